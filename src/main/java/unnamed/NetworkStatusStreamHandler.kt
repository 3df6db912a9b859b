package unnamed

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import com.welvemex.nova.MainActivity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

// The fields serve one of two roles, chosen by the constructor used:
// a network status stream handler, or a fetch pipeline.
class NetworkStatusStreamHandler : qd0 {

    /**
     * Every field is typed Any? because each constructor gives it a different role. Each cast
     * below works only on an instance built by the matching constructor.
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

    constructor(activity: MainActivity, mess: oj0) {
        this.channel = rd0(mess, "com.welvemex/network")
        this.connectivityManager = activity.getSystemService(ConnectivityManager::class.java)
        this.mainHandler = Handler(Looper.getMainLooper())

        (channel as rd0).a(this)
    }

    constructor(
        executor: FetchExecutor?,
        cache: EntryCache,
        client: FetchClient,
        storage: FetchStorage,
        logger: FetchLogger,
        settings: FetchSettings?,
        scheduler: FetchScheduler
    ) {
        this.channel = executor
        this.connectivityManager = cache
        this.mainHandler = client
        this.eventSink = storage
        this.networkCallback = logger
        this.lastNetwork = settings
        this.lastHasInternet = scheduler
        this.lastValidated = FetchState()
    }

    override fun onListen(arguments: Any?, events: od0) {
        // Ensure no stale registration
        onCancel(null)

        eventSink = events as pd0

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
        val sink = eventSink as pd0? ?: return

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

    // Looks up the cached entry for the url (loading it if absent) and runs the request.
    suspend fun fetchNetworkStatus(
        url: String,
        retry: Int,
        ttlMs: Long,
        listener: FetchListener,
        options: FetchOptions
    ): Any? {
        val cache = connectivityManager as EntryCache
        // The lock covers only the map lookup. The load runs outside it, so concurrent callers may
        // load the same url.
        val entry: CacheEntry = synchronized(cache.entries) {
            cache.entries[url]
        } ?: withContext(cache.executor.context) { cache.load(url) }

        // This requires the fetch constructor with non-null settings.
        val settings = lastNetwork as FetchSettings
        val request = NetworkRequest(
            url,
            entry,
            retry,
            ttlMs,
            networkCallback as FetchLogger,
            mainHandler as FetchClient,
            listener,
            eventSink as FetchStorage,
            lastHasInternet as FetchScheduler,
            options,
            settings.primary,
            settings.secondary
        )

        return coroutineScope { (channel as FetchExecutor).execute(url, request) }
    }
}
