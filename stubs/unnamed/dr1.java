/*
 * Firebase stand-in: a received message. a is its raw data bundle; b is the string map the
 * receiving service builds from it and caches here.
 */
package unnamed;

import android.os.Bundle;

public final class dr1 {
    public Bundle a;
    public DataMap b;

    public dr1(Bundle a) {
        this.a = a;
    }
}
