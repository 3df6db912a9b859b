/*
 * Streams whether the device's active network has internet capability, as a boolean, over an event
 * channel. The constructor makes this object the channel's handler. onListen stores the sink,
 * registers a DefaultNetworkCallback and sends an immediate snapshot through sendNetworkStatus,
 * which emits only when the network or either capability flag differs from the last report.
 * onCancel drops the sink, unregisters the callback and resets the remembered state.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import com.welvemex.nova.MainActivity

// Streams the network status to the engine on "com.welvemex/network".
class NetworkStatusStreamHandler : StreamHandler {

    @JvmField val channel: EventChannel
    @JvmField val connectivityManager: ConnectivityManager?
    @JvmField val mainHandler: Handler
    @JvmField var eventSink: EventSink? = null
    @JvmField var networkCallback: DefaultNetworkCallback? = null

    // Last sent state for de-duplication
    @JvmField var lastNetwork: Network? = null
    /**
     * Null until the first report, so the first comparison in sendNetworkStatus always counts as a
     * change.
     */
    @JvmField var lastHasInternet: Boolean? = null
    @JvmField var lastValidated: Boolean? = null

    constructor(activity: MainActivity, messenger: BinaryMessenger) {
        this.channel = EventChannel(messenger, "com.welvemex/network")
        this.connectivityManager = activity.getSystemService(ConnectivityManager::class.java)
        this.mainHandler = Handler(Looper.getMainLooper())

        channel.setHandler(this)
    }

    override fun onListen(arguments: Any?, events: EventSink) {
        // Ensure no stale registration
        onCancel(null)

        eventSink = events

        val callback = DefaultNetworkCallback(0, this)
        connectivityManager!!.registerDefaultNetworkCallback(callback)
        networkCallback = callback

        // Send initial snapshot immediately
        sendNetworkStatus()
    }

    // Sends the current network state if it changed since the last report.
    fun sendNetworkStatus() {
        val manager = connectivityManager!!
        // With no listener nothing is sent, and nothing is recorded as the last state either.
        val sink = eventSink ?: return

        val net = manager.activeNetwork
        val caps = net?.let { manager.getNetworkCapabilities(it) }

        val hasInternet = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        val validated = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true

        // The network and the validation flag also count, so a switch from Wi-Fi to cellular with
        // internet on both sends true again.
        val changed = (net != lastNetwork) || (hasInternet != lastHasInternet) || (validated != lastValidated)
        if (!changed) return

        lastNetwork = net
        lastHasInternet = hasInternet
        lastValidated = validated

        sink.success(hasInternet)
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null

        networkCallback?.let { cb ->
            connectivityManager!!.unregisterNetworkCallback(cb)
        }
        networkCallback = null

        // Clearing these makes the next onListen send its snapshot even if nothing has changed.
        lastNetwork = null
        lastHasInternet = null
        lastValidated = null

        mainHandler.removeCallbacksAndMessages(null)
    }
}
