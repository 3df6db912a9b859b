/*
 * Binder proxy that hands its binder, string and int straight to the base class.
 */
package unnamed;

import android.os.IBinder;

public final class BinderClient extends BinderProxyBase {
    public BinderClient(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
