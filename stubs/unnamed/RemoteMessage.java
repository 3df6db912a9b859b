/*
 * Firebase stand-in: a received message. bundle is its raw data; data is the string map the
 * receiving service builds from it and caches here.
 */
package unnamed;

import android.os.Bundle;

public final class RemoteMessage {
    public Bundle bundle;
    public DataMap data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
