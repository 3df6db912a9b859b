/*
 * Implements many unrelated roles in one class: each constructor fixes kind, and the untyped
 * target and state fields hold whatever that role needs. Playback methods cast state to a
 * MediaPlayer and, where needed, target to a PlayerController. The callback methods share an
 * ArrayList in state guarded by a lock object in target. getString pairs a ConcurrentHashMap cache
 * in target with a ConfigSource in state, while handleMessage and runSuspend branch on kind.
 * Calling a method on an instance built for another role throws at one of its casts, and the
 * companion keeps one lazily built queue-draining instance.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.media.MediaPlayer
import android.os.BaseBundle
import android.os.PowerManager
import android.util.Log
import android.widget.EditText

import com.welvemex.nova.NovaApplication

import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

import kotlin.coroutines.coroutineContext

import org.json.JSONException
import org.json.JSONObject

/**
 * Shared implementation behind several roles; [kind] selects the role an instance plays.
 */
class AudioPlayer : PlaybackEngine, ValueFlow, CallbackRegistry, ValueProvider, ResourceReader,
    BinaryMessageListener, ReplyListener, ResultCallback, MediaControls {

    /**
     * Fixed at construction; handleMessage, runSuspend and toString branch on it to pick their
     * behaviour.
     */
    @JvmField
    val kind: Int

    /**
     * Its type depends on the role: the PlayerController, a lock object, a cache map, a channel, a
     * task queue, a Context and others, depending on the constructor.
     */
    @JvmField
    var target: Any? = null

    /**
     * Pairs with target for each role; constructors that never assign it, such as the
     * NovaApplication one, leave it null.
     */
    @JvmField
    var state: Any? = null

    /**
     * Builds the playback role: a fresh MediaPlayer, kept in state, whose prepared, completion,
     * seek, error and buffering events are routed to the controller held in target.
     */
    constructor(controller: PlayerController) {
        kind = 11
        target = controller
        val mediaPlayer = MediaPlayer()

        mediaPlayer.setOnPreparedListener(PlayerPreparedListener(0x1, controller))
        mediaPlayer.setOnCompletionListener(PlayerCompletionListener(0x1, controller))
        mediaPlayer.setOnSeekCompleteListener(PlayerSeekListener(controller))
        mediaPlayer.setOnErrorListener(PlayerErrorListener(controller))
        mediaPlayer.setOnBufferingUpdateListener(PlayerBufferingListener())

        // Attributes are applied before any data source or prepare call, using the controller's
        // current audio context; setAudioConfig can replace them later.
        mediaPlayer.setAudioAttributes(controller.audioContext.buildAttributes())

        state = mediaPlayer
    }

    constructor(kind: Int, state: Any?, target: Any?, flag: Boolean) {
        this.kind = kind
        this.state = state
        this.target = target
    }

    /**
     * Decryption role: target is the result cache that getString reads and fills, and state is the
     * ConfigSource whose reader supplies the key material.
     */
    constructor(context: Context, def: String) {
        kind = 22
        target = ConcurrentHashMap<String, String>()
        state = ConfigSource(context, def)
    }

    constructor(application: NovaApplication) {
        kind = 13
        target = application
    }

    constructor(value: String, resolver: ResourceResolver, clock: ClockModule) {
        kind = 2
        state = value
        target = resolver
    }

    constructor(host: HostComponent) {
        kind = 24
        state = ComponentState()
        target = host
        TimingModule.initialize()
    }

    constructor(kind: Int, target: Any?, state: Any?) {
        this.kind = kind
        this.target = target
        this.state = state
    }

    constructor(scope: FlowScope) {
        kind = 20
        val flow = ValueChannelFlow(4)
        target = scope
        state = flow
    }

    /**
     * Registers a handler on the platform views channel; the handler is given this instance, and
     * target keeps the channel.
     */
    constructor(messenger: MessengerEndpoint) {
        kind = 14
        val platformViewsHandler = PlatformViewsHandler(12, this)
        val channel = CallChannel(messenger, "flutter/platform_views_2", MethodCodecs.STANDARD, null)
        target = channel
        channel.setHandler(platformViewsHandler)
    }

    /**
     * Queue role: target is the task queue and state the Context. An InitialTask is queued before
     * the drain is posted, so scheduleDrain finds a non-empty queue and posts it.
     */
    constructor(context: Context) {
        kind = 0
        val queue = ConcurrentLinkedQueue<Any>()
        target = queue
        state = context
        queue.add(InitialTask(this))
        scheduleDrain(0L)
    }

    /**
     * Only kind 10 gets fields here: target becomes a private lock object and state the
     * pending-callback list used by enqueue, drain and cancelMatching; any other kind leaves both
     * null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            10 -> {
                target = Any()
                state = ArrayList<PendingCallback>()
            }
        }
    }

    /**
     * Text processing role: the handler is given this instance, the channel itself is not stored,
     * and target keeps the PackageManager.
     */
    constructor(messenger: MessengerEndpoint, packageManager: PackageManager) {
        kind = 15
        val processTextHandler =
            ProcessTextHandler(
                13, this
            )
        target = packageManager

        CallChannel(messenger,
            "flutter/processtext",
            MethodCodecs.STANDARD, null).setHandler(processTextHandler)
    }

    constructor(connection: ConnectionHandle, options: ConnectionOptions) {
        kind = 5
        target = connection
        state = options
    }

    /**
     * Text field role: attaches a SpanTextWatcher, kept in state, and installs the shared editable
     * factory on the field.
     */
    constructor(editText: EditText) {
        kind = 7
        target = editText
        val watcher = SpanTextWatcher(editText)
        state = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked locking builds the shared factory once; the outer null check skips the
        // lock once the instance exists.
        if (WatcherEditableFactory.instance == null) {
            synchronized(WatcherEditableFactory.LOCK) {
                if (WatcherEditableFactory.instance == null) {
                    val factory = WatcherEditableFactory()
                    try {
                        // Looks the class up without initialising it; if the lookup throws,
                        // watcherClass stays unset but the factory is still installed.
                        WatcherEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            WatcherEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // The watcher class may be missing on this platform.
                    }
                    WatcherEditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(WatcherEditableFactory.instance)
    }

    override fun pause2() {
        MediaPlayer::class.java.cast(state)!!.pause()
    }

    override fun setLooping2(looping: Boolean) {
        MediaPlayer::class.java.cast(state)!!.isLooping = looping
    }

    override fun setAudioConfig(
        audioContext: AudioContextConfig,
    ) {
        val mediaPlayer = MediaPlayer::class.java.cast(state)!!

        mediaPlayer.setAudioAttributes(audioContext.buildAttributes())
        // Wake mode is only set here, never cleared; a config with stayAwake false leaves any
        // earlier wake mode in place.
        if (audioContext.stayAwake) {
            // The application context is used so the player does not hold on to an activity.
            mediaPlayer.setWakeMode(PlayerController::class.java.cast(target)!!.host.context.applicationContext, PowerManager.PARTIAL_WAKE_LOCK)
        }
    }

    /**
     * Flushes the queued callbacks under the same lock as enqueue: each sink receives its id with
     * a null payload, then its handle is completed, and the list is emptied only after all have
     * run. A throw from a sink leaves the list uncleared.
     */
    override fun drain() {
        synchronized(target!!) {
            val callbacks = state as ArrayList<PendingCallback>
            repeat(callbacks.size) {
                val pending = callbacks.get(it)
                pending.sink.deliver(pending.id, null)
                pending.handle.complete()
            }
            (state as ArrayList<PendingCallback>).clear()
        }
    }

    /**
     * Appends in call order, and drain later delivers in that same order.
     */
    override fun enqueue(id: Int, handle: CallbackHandle, sink: CallbackSink) {
        synchronized(target!!) {
            (state as ArrayList<PendingCallback>).add(PendingCallback(id, handle, sink))
        }
    }

    /**
     * Returns at once; the prepared listener set in the constructor reports when preparation
     * finishes.
     */
    override fun prepare() {
        MediaPlayer::class.java.cast(state)!!.prepareAsync()
    }

    /**
     * Builds a new ServiceBundle on each call, with fresh clock and timing modules, the backend
     * obtained from the provider in target, and the provider in state passed along as is.
     */
    override fun get(): Any {
        val clock = ClockModule(26)
        val timing = TimingModule(25)
        val backend = (target as InstanceProvider).get() as ServiceBackend
        val provider = state as InstanceProvider
        val config = StoreConfig.DEFAULT
        return ServiceBundle(clock, timing, config, backend, provider)
    }

    /**
     * MediaPlayer reports -1 when no duration is known, and that value maps to null: a 5000 ms
     * track returns 5000, while -1 returns null.
     */
    override fun getDuration(): Int? {
        return MediaPlayer::class.java.cast(state)!!.duration.let {
            if (it != -1) {
                it
            } else null
        }
    }

    /**
     * Decrypts the resource value for [key]; results are cached.
     */
    override fun getString(
        key: String,
        defValue: String?
    ): String? {
        // The cache is checked first, and a hit skips decryption. Only non-null results are
        // stored, so a key that decrypts to null is read and decrypted again on every call.
        val cache = target as ConcurrentHashMap<String, String>
        val cached = cache.get(key)
        if (cached != null) {
            return cached
        }
        val reader = (state as ConfigSource).reader as DecryptingReader
        val decrypted: String?

        when (reader.mode) {
            // Mode 0 always uses the fixed key material and reads entries with the agc_ prefix.
            0 -> {
                val resourcePath = reader.resourcePath
                val context = reader.context

                // The Decryptor is built once per reader and reused; the four lookups supply its
                // three parts and salt, with 5000 PBKDF2WithHmacSHA1 iterations.
                if (reader.crypto == null) {
                    val rx = ResourceStrings.read(context, resourcePath, "agc_",
                        "/AD91D45E3E72DB6989DDCB13287E75061FABCB933D886E6C6ABEF0939B577138")

                    val ry = ResourceStrings.read(context, resourcePath, "agc_",
                        "/B314B3BF013DF5AC4134E880AF3D2B7C9FFBE8F0305EAC1C898145E2BCF1F21C")

                    val rz = ResourceStrings.read(context, resourcePath, "agc_",
                        "/C767BD8FDF53E53D059BE95B09E2A71056F5F180AECC62836B287ACA5793421B")

                    val salt = ResourceStrings.read(context, resourcePath, "agc_",
                        "/DCB3E6D4C2CF80F30D89CDBC412C964DA8381BB84668769391FBCC3E329AD0FD")

                    reader.crypto = Decryptor(
                        KeyMaterial(
                            5000,
                            rx,
                            ry,
                            rz,
                            salt,
                            "PBKDF2WithHmacSHA1"))
                }

                decrypted = reader.crypto!!.decrypt(ResourceStrings.read(context, resourcePath, "agc_", key))
            }

            else -> {
                val resourcePath = reader.resourcePath
                val context = reader.context
                if (reader.crypto == null) {
                    // Other modes first try the key material described by the plugin's
                    // crypto_component entry.
                    val component = ResourceStrings.read(context, resourcePath, "agc_plugin_", "crypto_component")
                    var crypto: Decryptor?
                    if (component != null) {
                        try {
                            // The entry is decoded to UTF-8 text holding a JSON object whose rx,
                            // ry, rz, salt, iterationCount and algorithm fields make up the key
                            // material.
                            val decoded = String(Encodings.decode(component),
                                charset("utf-8"))
                            val json = JSONObject(decoded)

                            val rx = json.getString("rx")
                            val ry = json.getString("ry")
                            val rz = json.getString("rz")
                            val salt = json.getString("salt")
                            val iterationCount = json.getInt("iterationCount")
                            val algorithm = json.getString("algorithm")
                            val keyMaterial = KeyMaterial(iterationCount, rx, ry, rz, salt, algorithm)
                            crypto = Decryptor(keyMaterial)
                        } catch (e: UnsupportedEncodingException) {
                            Log.e("AGC_FlexibleDecrypt", "FlexibleDecrypt exception: " + e.message)
                            crypto = null
                        } catch (e: JSONException) {
                            Log.e("AGC_FlexibleDecrypt", "FlexibleDecrypt exception: " + e.message)
                            crypto = null
                        } catch (e: IllegalArgumentException) {
                            Log.e("AGC_FlexibleDecrypt", "FlexibleDecrypt exception: " + e.message)
                            crypto = null
                        }
                    } else {
                        crypto = null
                    }
                    // Stored even when null, so the fallback check below sees the outcome.
                    reader.crypto = crypto
                }
                // Fall back to the fixed key material when the plugin component is unusable.
                if (reader.crypto == null) {
                    // Once the fallback is stored, crypto is no longer null, so the component
                    // entry is not read again for this reader.
                    Log.w("AGC_FlexibleDecrypt", "decrypt Flexible Decrypt error, use old instead")
                    Log.d("AGC_FixedDecrypt", "init")
                    val rx = ResourceStrings.read(context, resourcePath, "agc_",
                        "/AD91D45E3E72DB6989DDCB13287E75061FABCB933D886E6C6ABEF0939B577138")
                    val ry = ResourceStrings.read(context, resourcePath, "agc_",
                        "/B314B3BF013DF5AC4134E880AF3D2B7C9FFBE8F0305EAC1C898145E2BCF1F21C")
                    val rz = ResourceStrings.read(context, resourcePath, "agc_",
                        "/C767BD8FDF53E53D059BE95B09E2A71056F5F180AECC62836B287ACA5793421B")
                    val salt = ResourceStrings.read(context, resourcePath, "agc_",
                        "/DCB3E6D4C2CF80F30D89CDBC412C964DA8381BB84668769391FBCC3E329AD0FD")
                    reader.crypto = Decryptor(KeyMaterial(5000, rx, ry, rz, salt, "PBKDF2WithHmacSHA1"))
                }

                // This branch reads the encrypted value under the agc_plugin_ prefix, unlike mode
                // 0.
                decrypted = reader.crypto!!.decrypt(ResourceStrings.read(context, resourcePath, "agc_plugin_", key))
            }
        }
        if (decrypted == null) {
            return null
        }
        cache.put(key, decrypted)
        return decrypted
    }

    override fun handleMessage(
        byteBuffer: ByteBuffer?,
        result: BinaryReplyCallback
    ) {
        // Kind 4 serves a basic message channel; every other kind is treated as a method channel.
        when (kind) {
            4 -> {
                val channel = state as BasicChannel
                try {
                    (target as ChannelMessageHandler).onMessage(
                        (channel.codec as MessageDecoder).decodeMessage(byteBuffer),
                        ChannelReply(4, this, result, false))
                } catch (e: RuntimeException) {
                    // After a handler failure the sender still gets a null reply.
                    Log.e("BasicMessageChannel#" + channel.name, "Failed to handle message", e)
                    result.reply(null)
                }
            }
            else -> {
                val channel = state as CallChannel
                val codec = channel.codec

                // Decoding runs outside the try, so only exceptions from the handler become an
                // encoded error reply.
                val methodCall = codec.decodeCall(byteBuffer)
                try {
                    (target as CallHandler).onMethodCall(methodCall, CallResult(1, this, result))
                } catch (e: RuntimeException) {
                    Log.e("MethodChannel#" + channel.name, "Failed to handle method call", e)
                    // The error carries the exception message, with the full stack trace as its
                    // details.
                    result.reply(codec.encodeError(e.message, Log.getStackTraceString(e)))
                }
            }
        }
    }

    override fun seekTo2(position: Int) {
        MediaPlayer::class.java.cast(state)!!.seekTo(position)
    }

    /**
     * Settings acknowledgement: removes the configuration held in target from the shared queue
     * inside the holder in state.
     */
    override fun reply(response: Any?) {
        val holder = state as ObjectHolder
        val queue = holder.value as ConcurrentLinkedQueue<Any?>
        val sent = target as SentConfiguration
        queue.remove(sent)
        if (!(holder.value as ConcurrentLinkedQueue<Any?>).isEmpty()) {
            Log.e(
                "SettingsChannel",
                "The queue becomes empty after removing config generation " + sent.generation
            )
        }
    }

    override suspend fun runSuspend(
        collector: ValueCollector
    ) {
        // Kind 8 runs the upstream and then a completion action, and kind 9 collects through a
        // PredicateCollector that may abort. Every other kind passes each value through the
        // transform in state.
        when (kind) {
            8 -> {
                val action = state as CompletionAction
                try {
                    (target as ConfigSource).runSuspend(collector)
                } catch (e: Throwable) {
                    // On upstream failure, the action runs with a FailingCollector wrapping e, and
                    // e is then rethrown so the caller still sees the original failure.
                    CompletionActions.runSafely(FailingCollector(e), action, e)
                    throw e
                }
                // After normal completion, the action gets a collector bound to the current
                // coroutine context and a null cause; the collector is released even if the action
                // throws.
                val safeCollector = SafeFlowCollector(collector, coroutineContext)
                try {
                    action.invoke(safeCollector, null)
                } finally {
                    safeCollector.releaseIntercepted()
                }
            }
            9 -> {
                val flow = target as ValueChannelFlow
                val predicateCollector = PredicateCollector(2, state as CollectPredicate, collector)
                try {
                    flow.runSuspend(predicateCollector)
                } catch (e: FlowAbortException) {
                    // Only the abort raised by this collector ends collection quietly.
                    if (e.owner !== predicateCollector) {
                        throw e
                    }
                    CoroutineChecks.ensureActive(coroutineContext)
                }
            }
            else -> {
                (target as ValueFlow).runSuspend(TransformingCollector(collector, state as ValueTransform, 3))
            }
        }
    }

    override fun setVolume2(left: Float, right: Float) {
        MediaPlayer::class.java.cast(state)!!.setVolume(left, right)
    }

    /**
     * Completes the handle once for each queued entry that holds it, so a handle queued twice is
     * completed twice, and then drops every such entry. Entries for other handles stay queued for
     * drain.
     */
    override fun cancelMatching(
        handle: CallbackHandle
    ) {
        synchronized(target!!) {
            val pending = state as ArrayList<PendingCallback>
            repeat(
                pending.size
            ) {
                if (pending[it].handle == handle) {
                    handle.complete()
                }
            }
            pending.removeAll { it.handle == handle }
        }
    }

    /**
     * True both when no duration is known and when the duration is 0.
     */
    override fun isDurationZero(): Boolean {
        return getDuration().let { it == null || it == 0 }
    }

    override fun setPlaybackSpeed(speed: Float) {
        val mediaPlayer = MediaPlayer::class.java.cast(state)!!

        // PlaybackParams is read, given the new speed and written back, so its other settings are
        // kept.
        mediaPlayer.playbackParams = mediaPlayer.playbackParams.setSpeed(speed)
    }

    override fun onSuccess(
        result: Any?
    ) {
        val output = result as OutputSurface
        val processor = (state as ObjectHolder).value as ProcessorHandle

        // A surface arriving after the processor was released is closed at once instead of being
        // queued on the processor.
        if (processor.released.get()) {
            output.close()
        } else {
            processor.submit(OutputTask(0x17, processor, output), CloseTask(0xd, output))
        }
    }

    override fun applyTo(
        source: MediaSource
    ) {
        // Reset comes first because MediaPlayer accepts a new data source only in its idle state,
        // and reset returns it there.
        reset()
        source.configure(MediaPlayer::class.java.cast(state)!!)
    }

    override fun getPosition2(): Int? {
        return MediaPlayer::class.java.cast(state)!!.currentPosition
    }

    override fun release() {
        val mediaPlayer = MediaPlayer::class.java.cast(state)!!
        mediaPlayer.reset()
        // The player cannot be used after this call.
        mediaPlayer.release()
    }

    override fun reset() {
        MediaPlayer::class.java.cast(state)!!.reset()
    }

    override fun onFailure(
        exception: Throwable
    ) {
        val targets = (target as OutputConfig).targets

        // A cancelled surface request for target value 2 is logged only at debug level; every
        // other failure is logged as an error with its target described.
        if (targets == 2 && exception is CancellationException) {
            CameraLog.debug("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
            return
        }
        CameraLog.error(
            "SurfaceProcessorNode",
            "Downstream node failed to provide Surface. Target: ${TargetNames.describe(targets)}",
            exception)
    }

    override fun start() {
        // There is no explicit start call: playback begins by applying the controller's current
        // rate, since MediaPlayer starts playing when a non-zero speed is set.
        setPlaybackSpeed(PlayerController::class.java.cast(target)!!.rate)
    }

    override fun stop() {
        MediaPlayer::class.java.cast(state)!!.stop()
    }

    /**
     * Only kind 22 overrides the default description, returning a fixed string.
     */
    override fun toString(): String = when (kind) {
        22 -> "SecurityResourcesReader{mKey=, encrypt=true}"
        else -> super.toString()
    }

    /**
     * @param peekTime Delay before the next drain
     */
    fun tryDrain(
        peekTime: Long
    ) {
        // Peeks without removing; a drain is posted only if the head task reports ready, so an
        // empty queue or a head that is not ready schedules nothing.
        val head = (target as ConcurrentLinkedQueue<*>).peek() as QueuedTask?
        if (head != null && head.isReady()) {
            scheduleDrain(peekTime)
        }
    }

    /**
     * @param delayMillis Number of millis in future
     */
    fun scheduleDrain(
        delayMillis: Long
    ) {
        // Nothing is posted for an empty queue; otherwise a DrainTask is wrapped and posted to the
        // main handler after delayMillis, so 0 runs it as soon as the main looper reaches it.
        if (!(target as ConcurrentLinkedQueue<*>).isEmpty()) {
            val task = DrainTask(this)
            val executor = MainHandlers.MAIN
            executor.handler.postDelayed(
                HandlerTask(
                    22,
                    executor,
                    task,
                    false
                ),
                delayMillis)
        }
    }

    /**
     * Reads the component registrars declared in the service's manifest metadata.
     */
    fun discoverRegistrars(): ArrayList<LazyRegistrar> {
        val list = ArrayList<LazyRegistrar>()
        val holder = state as ServiceClassHolder
        val context = target as Context
        val serviceClass = holder.serviceClass as Class<*>
        // Stays null if any lookup fails, and the checks below then yield an empty list instead of
        // throwing.
        var bundle: BaseBundle? = null
        try {
            val packageManager = context.packageManager
            if (packageManager == null) {
                Log.w("ComponentDiscovery", "Context has no PackageManager.")
            } else {
                val serviceInfo: ServiceInfo? =
                    packageManager.getServiceInfo(ComponentName(context, serviceClass), PackageManager.GET_META_DATA)
                if (serviceInfo == null) {
                    Log.w("ComponentDiscovery", "$serviceClass has no service info.")
                } else {
                    bundle = serviceInfo.metaData
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w("ComponentDiscovery", "Application info not found.")
        }
        val registrarNames: List<String>
        if (bundle == null) {
            Log.w("ComponentDiscovery", "Could not retrieve metadata, returning empty list of registrars.")
            registrarNames = Collections.emptyList()
        } else {
            val names = ArrayList<String>()
            registrarNames = names
            // Keeps only entries whose key starts with the components prefix and whose value is
            // the registrar marker. substring(31) drops that 31-character prefix, so the key
            // com.google.firebase.components:a.B yields a.B.
            for (name in bundle.keySet()) {
                if ("com.google.firebase.components.ComponentRegistrar" == bundle.get(name)
                    && name.startsWith("com.google.firebase.components:")
                ) {
                    names.add(name.substring(31))
                }
            }
        }
        for (name in registrarNames) {
            list.add(LazyRegistrar(0, name))
        }
        return list
    }

    companion object {
        /**
         * The single queue-draining instance returned by getInstance.
         */
        @Volatile
        @JvmField
        var instance: AudioPlayer? = null

        /**
         * Kind 1 instance with the pair (0, 0) in target and (1, 1) in state.
         */
        @JvmField
        val DEFAULT: AudioPlayer = AudioPlayer(1, ValuePair(0.0f, 0.0f), ValuePair(1.0f, 1.0f))

        @JvmStatic
        fun getInstance(context: Context): AudioPlayer {
            // Double-checked creation under the class lock means concurrent first calls build only
            // one instance, whose constructor queues the first task and posts a drain.
            if (instance == null) {
                synchronized(AudioPlayer::class.java) {
                    if (instance == null) {
                        instance = AudioPlayer(context)
                    }
                }
            }
            // Runs on every call, so state holds the most recent Context passed in, not the one
            // the instance was built with.
            instance!!.state = context
            return instance!!
        }
    }
}
