/*
 * Declares the binder descriptor, built when the class loads by replacing every '$' with '.'.
 */
package unnamed;

import android.os.IInterface;

public interface EngagementSignalsInterface extends IInterface {
    public static final String DESCRIPTOR = "android$support$customtabs$IEngagementSignalsCallback".replace('$', '.');
}
