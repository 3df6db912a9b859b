package unnamed

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import com.welvemex.nova.MainActivity

// Streams the network status to the engine on "com.welvemex/network".
class NetworkStatusStreamHandler : StreamHandler {

    /**
     * Every field is typed Any?; the methods below cast each to its type.
     */
    @JvmField val channel: Any?
    @JvmField val connectivityManager: Any?
    @JvmField val mainHandler: Any?
    @JvmField var eventSink: Any? = null
    @JvmField var networkCallback: Any? = null

    // Last sent state for de-duplication
    @JvmField var lastNetwork: Any? = null
    @JvmField var lastHasInternet: Any? = null
    @JvmField var lastValidated: Any? = null

    constructor(activity: MainActivity, mess: BinaryMessenger) {
        this.channel = EventChannel(mess, "com.welvemex/network")
        this.connectivityManager = activity.getSystemService(ConnectivityManager::class.java)
        this.mainHandler = Handler(Looper.getMainLooper())

        (channel as EventChannel).setHandler(this)
    }

    override fun onListen(arguments: Any?, events: EventSink) {
        // Ensure no stale registration
        onCancel(null)

        eventSink = events as EventSink

        // The sink is set before registering, so a callback that fires at once still has a sink to
        // report to.
        val callback = DefaultNetworkCallback(0, this)
        (connectivityManager as ConnectivityManager).registerDefaultNetworkCallback(callback)
        networkCallback = callback

        // Send initial snapshot immediately
        sendNetworkStatus()
    }

    // Sends the current network state if it changed since the last report.
    fun sendNetworkStatus() {
        val manager = connectivityManager as ConnectivityManager
        val sink = eventSink as EventSink? ?: return

        val net = manager.activeNetwork
        val caps = net?.let { manager.getNetworkCapabilities(it) }

        val hasInternet = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        val validated = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true

        // A null last value never equals a Boolean, so the first report after a reset is always
        // sent.
        val changed = (net != lastNetwork) || (hasInternet != lastHasInternet) || (validated != lastValidated)
        if (!changed) return

        lastNetwork = net
        lastHasInternet = hasInternet
        lastValidated = validated

        // Only hasInternet is sent, so a change of network or validation alone can repeat the
        // previous value.
        sink.success(hasInternet)
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null

        (networkCallback as DefaultNetworkCallback?)?.let { cb ->
            (connectivityManager as ConnectivityManager).unregisterNetworkCallback(cb)
        }
        networkCallback = null

        // Clearing these lets the next onListen send its initial snapshot.
        lastNetwork = null
        lastHasInternet = null
        lastValidated = null

        (mainHandler as Handler).removeCallbacksAndMessages(null)
    }
}
