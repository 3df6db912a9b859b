/*
 * Turns each default-network event into one call to the stream handler's sendNetworkStatus, posted
 * on its main-thread handler.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Reports every change of the default network to the stream handler, on its main-thread handler.
 */
public final class DefaultNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final NetworkStatusStreamHandler handler;

    public DefaultNetworkCallback(int kind, NetworkStatusStreamHandler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    /**
     * The network and capabilities arguments are not passed on, so the handler reads the current
     * status itself, once per event.
     */
    public final void post() {
        handler.mainHandler.post(handler::sendNetworkStatus);
    }

    @Override
    public void onAvailable(Network network) {
        post();
    }

    @Override
    public void onLost(Network network) {
        post();
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        post();
    }
}
