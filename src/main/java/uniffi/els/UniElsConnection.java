/*
 * Wraps a native connection pointer and exposes its operations as suspend calls. Each operation
 * reserves the object through callCounter, clones the pointer, and starts a native future. It then
 * hands that future to uniffiRustCallAsync with four per-method helper objects that poll,
 * complete, free and convert the result. callCounter starts at 1 for the object's own reference,
 * and destroy or close removes that reference once. Whichever decrement reaches 0 runs the
 * cleanable, whose UniffiCleanAction frees the native pointer. Once the counter is 0, every entry
 * point logs and returns null instead of calling native code. New connections come from
 * Companion.buildConnection__Nb5tCc.
 */
package uniffi.els;

import com.sun.jna.Pointer;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import unnamed.Logger2;
import unnamed.ExceptionHandler;
import unnamed.CoroutineIntrinsics;
import unnamed.EncoderRegistry;
import unnamed.MessageId;
import unnamed.ConstructorMarker;

public class UniElsConnection implements Disposable, AutoCloseable, UniElsConnectionInterface
{

    /**
     * Singleton holder for the factory method; the marker argument only selects the public
     * constructor.
     */
    public static final Companion Companion = new Companion((ConstructorMarker) null);
    /**
     * Set at most once by destroy, so repeated destroy or close calls remove the base reference
     * only once.
     */
    private final AtomicBoolean wasDestroyed;
    /**
     * Number of live references: 1 for the object itself, plus 1 for each operation currently
     * between its increment and its finally block. When it reaches 0, the native pointer is
     * released and no further calls can start.
     */
    private final AtomicLong callCounter;
    /**
     * Null only for objects built through the NoPointer constructor. uniffiClonePointer fails on
     * such objects, so they cannot run methods.
     */
    private final Pointer pointer;
    /**
     * Registered with the shared cleaner at construction and run explicitly when callCounter
     * reaches 0.
     */
    private final UniffiCleaner.Cleanable cleanable;

    /**
     * Registers the cleanup action for this pointer at construction, so the free happens either on
     * the last decrement or through the cleaner.
     */
    public UniElsConnection(Pointer pointer)
    {
        this.wasDestroyed = new AtomicBoolean(false);
        this.callCounter = new AtomicLong(1L);
        this.pointer = pointer;
        UniffiCleaner CLEANER$els_release = uniffi.els.UniffiLib.Companion.getCLEANER$els_release();
        UniffiCleaner.Cleanable cleanable = CLEANER$els_release.register(this, new uniffi.els.UniElsConnection.UniffiCleanAction(pointer));
        this.cleanable = cleanable;
    }

    /**
     * Builds an object with no native pointer; its registered clean action has nothing to free.
     */
    public UniElsConnection(NoPointer noPointer)
    {
        this.wasDestroyed = new AtomicBoolean(false);
        this.callCounter = new AtomicLong(1L);
        this.pointer = null;
        UniffiCleaner CLEANER$els_release = uniffi.els.UniffiLib.Companion.getCLEANER$els_release();
        UniffiCleaner.Cleanable cleanable = CLEANER$els_release.register(this, new uniffi.els.UniElsConnection.UniffiCleanAction((Pointer) null));
        this.cleanable = cleanable;
    }

    public final Pointer getPointer()
    {
        return this.pointer;
    }

    public final UniffiCleaner.Cleanable getCleanable()
    {
        return this.cleanable;
    }

    /**
     * Runs exceptionHandler with a freshly cloned pointer while holding a reference on
     * callCounter, and returns its result cast to R. It returns null if the object is already
     * destroyed or the counter is saturated.
     */
    public final <R> R callWithPointer$els_release(ExceptionHandler exceptionHandler)
    {
        while(true)
        {
            long count = callCounter.get();
            // A count of 0 means the base reference and every call have been released, so the
            // pointer is already freed and the method must not use it.
            if(count == 0L)
            {
                break;
            }
            // Refuses a new call rather than let count + 1 wrap to a negative value.
            if(count == Long.MAX_VALUE)
            {
                Logger2.i(EncoderRegistry.concat(this, " call counter would overflow"));
                return null;
            }
            // A failed compare-and-set means another thread changed the count in between, so the
            // loop rereads and retries. Example: with two calls racing at count 1, one moves it to
            // 2 and the other retries and moves it from 2 to 3.
            if(callCounter.compareAndSet(count, count + 1L))
            {
                try
                {
                    // The handler receives a clone rather than this.pointer itself.
                    return (R) exceptionHandler.invoke(this.uniffiClonePointer());
                }
                finally
                {
                    // Runs even if cloning or the handler throws. If destroy ran during the call,
                    // this decrement is the one that reaches 0: for example 1 becomes 2 on entry,
                    // destroy drops it to 1, and this drops it to 0 and cleans.
                    if(callCounter.decrementAndGet() == 0L) getCleanable().clean();
                }
            }
        }
        Logger2.i(EncoderRegistry.concat(this, " object has already been destroyed"));
        return null;
    }

    @Override
    public void destroy()
    {
        // Only the first caller removes the base reference. The pointer is freed immediately when
        // no call is in flight (1 to 0); otherwise the last call's finally block does it.
        if(wasDestroyed.compareAndSet(false, true) && callCounter.decrementAndGet() == 0L) getCleanable().clean();
    }

    /**
     * Asks the native side for a new pointer to the same connection; every method call and
     * callWithPointer passes this clone, not the stored pointer.
     */
    public final Pointer uniffiClonePointer()
    {
        UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        UniffiLib lib = uniffi.els.UniffiLib.Companion.getINSTANCE$els_release();
        Pointer pointer = this.pointer;
        // Throws for NoPointer instances before any native call is made.
        Intrinsics.checkNotNull(pointer);
        Pointer cloned = lib.uniffi_els_fn_clone_unielsconnection(pointer, status);
        // The status filled in by the clone call is checked with the null error handler before the
        // clone is returned.
        ElsKt.uniffiCheckCallStatus(errorHandler, status);
        return cloned;
    }

    /**
     * Lets try-with-resources release the object; because destroy is guarded by wasDestroyed,
     * closing twice has no further effect.
     */
    @Override
    public synchronized void close()
    {
        destroy();
    }

    /**
     * Cleanup run by the cleanable. It holds only the pointer and never the connection object.
     */
    public static final class UniffiCleanAction implements Runnable
    {
        private final Pointer pointer;

        public UniffiCleanAction(Pointer pointer)
        {
            this.pointer = pointer;
        }

        @Override
        public void run()
        {
            Pointer pointer = this.pointer;
            // NoPointer objects register a null pointer, so their cleanup skips the native free.
            if(pointer != null)
            {
                UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
                UniffiRustCallStatus status = new UniffiRustCallStatus();
                uniffi.els.UniffiLib.Companion.getINSTANCE$els_release().uniffi_els_fn_free_unielsconnection(pointer, status);
                Unit unit = Unit.INSTANCE;
                // The free call's status is checked after the call, with the null error handler.
                ElsKt.uniffiCheckCallStatus(errorHandler, status);
            }
        }
    }

    /**
     * Same reference guard as callWithPointer, but it starts the native disconnect future and
     * awaits it through uniffiRustCallAsync.
     */
    static public Object disconnect$suspendImpl(UniElsConnection $this, Continuation<? super Unit> continuation){
        long counterOffset = 1L;
        while(true){
            long count = $this.callCounter.get();
            if(count == 0L){
                break;
            }
            if(count == Long.MAX_VALUE){
                Logger2.i(EncoderRegistry.concat($this, " call counter would overflow"));
                return null;
            }
            // The reference covers only the synchronous start of the future. The finally block
            // below releases it before the await, so a concurrent destroy can free this object's
            // pointer while the future is still pending.
            if($this.callCounter.compareAndSet(count, count + counterOffset)){
                long result;
                try{
                    Pointer pointer = $this.uniffiClonePointer();
                    // The native method takes the cloned pointer and returns a future handle as a
                    // long.
                    result = uniffi.els.UniffiLib.Companion.getINSTANCE$els_release().uniffi_els_fn_method_unielsconnection_disconnect(pointer);
                }finally{
                    if($this.callCounter.decrementAndGet() == 0L){
                        $this.getCleanable().clean();
                    }
                }
                // The helper objects are passed in poll, complete, free, convert order, followed
                // by the error handler for call status.
                Object a = ElsKt.uniffiRustCallAsync(result, UniElsConnection$disconnect$3.INSTANCE,
                        UniElsConnection$disconnect$4.INSTANCE,
                        UniElsConnection$disconnect$5.INSTANCE,
                        UniElsConnection$disconnect$6.INSTANCE,
                        UniffiNullRustCallStatusErrorHandler.INSTANCE, continuation
                );
                // Passes the suspension marker through so the coroutine machinery resumes the
                // caller later; any other outcome is reported as Unit.
                if(a == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()){
                    return a;
                }
                else{
                    return Unit.INSTANCE;
                }
            }
        }
        // Reached only when the count was 0; the caller gets null instead of an exception.
        Logger2.i(EncoderRegistry.concat($this, " object has already been destroyed"));
        return null;
    }

    @Override
    public Object disconnect(Continuation<? super Unit> continuation)
    {
        return disconnect$suspendImpl(this, continuation);
    }

    /**
     * Returns whatever uniffiRustCallAsync returns, either the suspension marker or the value
     * produced by genMessageId$6, which is a MessageId wrapping the lifted u32. It does not
     * normalise that result to Unit.
     */
    public static Object genMessageId_OGnWXxg$suspendImpl(UniElsConnection ths, Continuation<? super MessageId> continuation){
        long counterOffset = 1L;
        while(true){
            long count = ths.callCounter.get();
            if(count == 0L){
                break;
            }
            if(count == Long.MAX_VALUE){
                Logger2.i(EncoderRegistry.concat(ths, " call counter would overflow"));
                return null;
            }
            if(ths.callCounter.compareAndSet(count, count + counterOffset)){
                long result;
                try{
                    Pointer pointer = ths.uniffiClonePointer();
                    result = uniffi.els.UniffiLib.Companion.getINSTANCE$els_release().uniffi_els_fn_method_unielsconnection_gen_message_id(pointer);
                } finally{
                    if(ths.callCounter.decrementAndGet() == 0L){
                        ths.getCleanable().clean();
                    }
                }
                Object a = ElsKt.uniffiRustCallAsync(result, UniElsConnection$genMessageId$3.INSTANCE,
                        UniElsConnection$genMessageId$4.INSTANCE,
                        UniElsConnection$genMessageId$5.INSTANCE,
                        UniElsConnection$genMessageId$6.INSTANCE,
                        UniffiNullRustCallStatusErrorHandler.INSTANCE, continuation
                );
                return a;
            }
        }
        Logger2.i(EncoderRegistry.concat(ths, " object has already been destroyed"));
        return null;
    }

    @Override
    public Object genMessageId_OGnWXxg(Continuation<? super MessageId> continuation)
    {
        return genMessageId_OGnWXxg$suspendImpl(this, continuation);
    }

    /**
     * Same guard and start pattern as the other methods. The RustBuffer result from the future is
     * turned into a UniElsEvent by queryCurrentEvent$6, and that value or the suspension marker is
     * returned as-is.
     */
    static public Object queryCurrentEvent$suspendImpl(UniElsConnection $this, Continuation<? super UniElsEvent> continuation){
        long counterOffset = 1L;
        while(true){
            long count = $this.callCounter.get();
            if(count == 0L){
                break;
            }
            if(count == Long.MAX_VALUE){
                Logger2.i(EncoderRegistry.concat($this, " call counter would overflow"));
                return null;
            }
            if($this.callCounter.compareAndSet(count, count + counterOffset)){
                long result;
                try{
                    Pointer pointer = $this.uniffiClonePointer();
                    result = uniffi.els.UniffiLib.Companion.getINSTANCE$els_release().uniffi_els_fn_method_unielsconnection_query_current_event(pointer);
                } finally{
                    if($this.callCounter.decrementAndGet() == 0L){
                        $this.getCleanable().clean();
                    }
                }

                Object a = ElsKt.uniffiRustCallAsync(result, UniElsConnection$queryCurrentEvent$3.INSTANCE,
                        UniElsConnection$queryCurrentEvent$4.INSTANCE,
                        UniElsConnection$queryCurrentEvent$5.INSTANCE,
                        UniElsConnection$queryCurrentEvent$6.INSTANCE,
                        UniffiNullRustCallStatusErrorHandler.INSTANCE, continuation
                );
                return a;
            }
        }
        Logger2.i(EncoderRegistry.concat($this, " object has already been destroyed"));
        return null;
    }

    @Override
    public Object queryCurrentEvent(Continuation<? super UniElsEvent> continuation)
    {
        return queryCurrentEvent$suspendImpl(this, continuation);
    }

    /**
     * Reports an app event. state is lowered into a RustBuffer and seconds through the unsigned
     * converter, and call-status errors go to UniElsException.ErrorHandler rather than the null
     * handler.
     */
    static public Object reportAppEvent_OsBMiQA$suspendImpl(UniElsConnection $this, UniAppEventType state, int seconds, Continuation<? super Unit> continuation) throws UniElsException{
        long counterOffset = 1L;
        while(true){
            long count = $this.callCounter.get();
            if(count == 0L){
                break;
            }
            if(count == Long.MAX_VALUE){
                Logger2.i(EncoderRegistry.concat($this, " call counter would overflow"));
                return null;
            }
            if($this.callCounter.compareAndSet(count, count + counterOffset)){
                long result;
                try{
                    Pointer pointer = $this.uniffiClonePointer();
                    // Lowering happens inside the try, so an exception here still releases the
                    // reference in the finally block.
                    RustBuffer.ByValue buffer = FfiConverterTypeUniAppEventType.INSTANCE.lower(state);
                    result = uniffi.els.UniffiLib.Companion.getINSTANCE$els_release().uniffi_els_fn_method_unielsconnection_report_app_event(pointer, buffer, FfiConverterUInt.INSTANCE.lower_WZ4Q5Ns(seconds));
                }finally{
                    if($this.callCounter.decrementAndGet() == 0L){
                        $this.getCleanable().clean();
                    }
                }
                // Unlike disconnect, this call uses the UniElsException handler for failures
                // reported in the call status.
                Object a = ElsKt.uniffiRustCallAsync(result, UniElsConnection$reportAppEvent$3.INSTANCE,
                        UniElsConnection$reportAppEvent$4.INSTANCE,
                        UniElsConnection$reportAppEvent$5.INSTANCE,
                        UniElsConnection$reportAppEvent$6.INSTANCE,
                        UniElsException.ErrorHandler, continuation
                );
                if(a == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()){
                    return a;
                }
                else{
                    return Unit.INSTANCE;
                }
            }
        }
        Logger2.i(EncoderRegistry.concat($this, " object has already been destroyed"));
        return null;
    }

    @Override
    public Object reportAppEvent_OsBMiQA(UniAppEventType state, int seconds, Continuation<? super Unit> continuation) throws UniElsException
    {
        return reportAppEvent_OsBMiQA$suspendImpl(this, state, seconds, continuation);
    }

    /**
     * Registers an event callback. The callback is lowered by FfiConverterTypeUniEventCallback
     * before the native call, and the Unit result is normalised as in disconnect.
     */
    static public Object setUniEventCallBack$suspendImpl(UniElsConnection $this, UniEventCallback callback, Continuation<? super Unit> continuation){
        long counterOffset = 1L;
        while(true){
            long count = $this.callCounter.get();
            if(count == 0L){
                break;
            }
            if(count == Long.MAX_VALUE){
                Logger2.i(EncoderRegistry.concat($this, " call counter would overflow"));
                return null;
            }
            if($this.callCounter.compareAndSet(count, count + counterOffset)){
                long result;
                try{
                    Pointer pointer = $this.uniffiClonePointer();
                    // The callback is lowered inside the try, so a failure while lowering still
                    // decrements callCounter.
                    result = uniffi.els.UniffiLib.Companion.getINSTANCE$els_release().uniffi_els_fn_method_unielsconnection_set_uni_event_call_back(pointer, FfiConverterTypeUniEventCallback.INSTANCE.lower(callback));
                } finally{
                    if($this.callCounter.decrementAndGet() == 0L){
                        $this.getCleanable().clean();
                    }
                }

                Object a = ElsKt.uniffiRustCallAsync(result,
                        UniElsConnection$setUniEventCallBack$3.INSTANCE,
                        UniElsConnection$setUniEventCallBack$4.INSTANCE,
                        UniElsConnection$setUniEventCallBack$5.INSTANCE,
                        UniElsConnection$setUniEventCallBack$6.INSTANCE,
                        UniffiNullRustCallStatusErrorHandler.INSTANCE, continuation
                );
                if(a == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()){
                    return a;
                }
                else{
                    return Unit.INSTANCE;
                }
            }
        }
        Logger2.i(EncoderRegistry.concat($this, " object has already been destroyed"));
        return null;
    }

    @Override
    public Object setUniEventCallBack(UniEventCallback callback, Continuation<? super Unit> continuation)
    {
        return setUniEventCallBack$suspendImpl(this, callback, continuation);
    }

    /**
     * Registers a message callback in the same way, lowering it through
     * FfiConverterTypeUniMsgCallback. Call-status errors go to the null error handler, as with
     * setUniEventCallBack.
     */
    static public Object setUniMsgCallBack$suspendImpl(UniElsConnection $this, UniMsgCallback callback, Continuation<? super Unit> continuation){
        long counterOffset = 1L;
        while(true){
            long count = $this.callCounter.get();
            if(count == 0L){
                break;
            }
            if(count == Long.MAX_VALUE){
                Logger2.i(EncoderRegistry.concat($this, " call counter would overflow"));
                return null;
            }
            if($this.callCounter.compareAndSet(count, count + counterOffset)){
                long result;
                try{
                    Pointer pointer = $this.uniffiClonePointer();
                    result = uniffi.els.UniffiLib.Companion.getINSTANCE$els_release().uniffi_els_fn_method_unielsconnection_set_uni_msg_call_back(pointer, FfiConverterTypeUniMsgCallback.INSTANCE.lower(callback));
                } finally{
                    if($this.callCounter.decrementAndGet() == 0L){
                        $this.getCleanable().clean();
                    }
                }
                Object a = ElsKt.uniffiRustCallAsync(result,
                        UniElsConnection$setUniMsgCallBack$3.INSTANCE,
                        UniElsConnection$setUniMsgCallBack$4.INSTANCE,
                        UniElsConnection$setUniMsgCallBack$5.INSTANCE,
                        UniElsConnection$setUniMsgCallBack$6.INSTANCE,
                        UniffiNullRustCallStatusErrorHandler.INSTANCE, continuation
                );
                if(a == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()){
                    return a;
                }
                else{
                    return Unit.INSTANCE;
                }
            }
        }
        Logger2.i(EncoderRegistry.concat($this, " object has already been destroyed"));
        return null;
    }

    @Override
    public Object setUniMsgCallBack(UniMsgCallback callback, Continuation<? super Unit> continuation)
    {
        return setUniMsgCallBack$suspendImpl(this, callback, continuation);
    }

    /**
     * Sends an acknowledgement: ack is lowered as an unsigned byte and seqA and seqB as unsigned
     * ints. Failures go to UniElsException.ErrorHandler, and the Unit result is normalised as in
     * disconnect.
     */
    public static Object sendAck_lBUiN5w$suspendImpl(UniElsConnection ths, byte ack, int seqA,
                                                     int seqB, Continuation<? super Unit> continuation)
            throws UniElsException
    {
        long counterOffset = 1L;
        while(true){
            long count = ths.callCounter.get();
            if(count == 0L){
                break;
            }
            if(count == Long.MAX_VALUE){
                Logger2.i(EncoderRegistry.concat(ths, " call counter would overflow"));
                return null;
            }
            if(ths.callCounter.compareAndSet(count, count + counterOffset)){
                long result;
                try{
                    Pointer bufferPointer = ths.uniffiClonePointer();
                    UniffiLib instance = UniffiLib.Companion.getINSTANCE$els_release();
                    // The lowering calls run in argument order before the native method, all
                    // inside the try guarded by the counter.
                    byte lowerUByte = FfiConverterUByte.INSTANCE.lower_7apg3OU(ack);
                    FfiConverterUInt fcUint = FfiConverterUInt.INSTANCE;
                    long methodResult = instance.uniffi_els_fn_method_unielsconnection_send_ack(bufferPointer, lowerUByte,
                            fcUint.lower_WZ4Q5Ns(seqA), fcUint.lower_WZ4Q5Ns(seqB));
                    result = methodResult;
                }finally{
                    if(ths.callCounter.decrementAndGet() == 0L){
                        ths.getCleanable().clean();
                    }
                }
                // The future is awaited outside the try, so this object's reference is already
                // released while it runs.
                Object a = ElsKt.uniffiRustCallAsync(result,
                        UniElsConnection$sendAck$3.INSTANCE,
                        UniElsConnection$sendAck$4.INSTANCE,
                        UniElsConnection$sendAck$5.INSTANCE,
                        UniElsConnection$sendAck$6.INSTANCE,
                        UniElsException.ErrorHandler, continuation
                );
                if(a == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()){
                    return a;
                }
                else{
                    return Unit.INSTANCE;
                }
            }
        }
        Logger2.i(EncoderRegistry.concat(ths, " object has already been destroyed"));
        return null;
    }

    @Override
    public Object sendAck_lBUiN5w(byte ack, int seqA, int seqB, Continuation<? super Unit> continuation)
            throws UniElsException
    {
        return sendAck_lBUiN5w$suspendImpl(this, ack, seqA, seqB, continuation);
    }

    /**
     * Sends a business message. msgType is lowered as an unsigned byte; bizData, serializeAlg and
     * bizMode become three RustBuffers; and mode, mode1 and mode2 are passed as unsigned ints. The
     * buffer result is converted to byte[] by sendBizMessage$6 and returned without normalisation.
     */
    public static Object sendBizMessage_OpIH0os$suspendImpl(UniElsConnection ths, byte msgType,
                                                            byte[] bizData, UniSerializeAlg serializeAlg,
                                                            UniBizMode bizMode, int mode, int mode1,
                                                            int mode2, Continuation<? super byte[]> continuation)
            throws UniElsException
    {
        long counterOffset = 1L;
        while(true){
            long count = ths.callCounter.get();
            if(count == 0L){
                break;
            }
            if(count == Long.MAX_VALUE){
                Logger2.i(EncoderRegistry.concat(ths, " call counter would overflow"));
                return null;
            }
            if(ths.callCounter.compareAndSet(count, count + counterOffset)){
                long result;
                try{
                    Pointer bufferPointer = ths.uniffiClonePointer();
                    UniffiLib instance = UniffiLib.Companion.getINSTANCE$els_release();
                    byte lowerUByte = FfiConverterUByte.INSTANCE.lower_7apg3OU(msgType);
                    // Each RustBuffer is built before the native call; the order matches the
                    // native function's parameter order.
                    RustBuffer.ByValue bufferB = FfiConverterByteArray.INSTANCE.lower(bizData);
                    RustBuffer.ByValue bufferC = FfiConverterTypeUniSerializeAlg.INSTANCE.lower(serializeAlg);
                    RustBuffer.ByValue bufferD = FfiConverterTypeUniBizMode.INSTANCE.lower(bizMode);
                    FfiConverterUInt fcUint = FfiConverterUInt.INSTANCE;

                    long sendBizMessageMethod = instance.uniffi_els_fn_method_unielsconnection_send_biz_message(
                            bufferPointer, lowerUByte, bufferB, bufferC, bufferD,
                            fcUint.lower_WZ4Q5Ns(mode), fcUint.lower_WZ4Q5Ns(mode1), fcUint.lower_WZ4Q5Ns(mode2)
                    );
                    result = sendBizMessageMethod;
                }finally{
                    if(ths.callCounter.decrementAndGet() == 0L){
                        ths.getCleanable().clean();
                    }
                }

                // Call-status errors from this future go to UniElsException.ErrorHandler.
                Object a = ElsKt.uniffiRustCallAsync(result,
                        UniElsConnection$sendBizMessage$3.INSTANCE,
                        UniElsConnection$sendBizMessage$4.INSTANCE,
                        UniElsConnection$sendBizMessage$5.INSTANCE,
                        UniElsConnection$sendBizMessage$6.INSTANCE,
                        UniElsException.ErrorHandler, continuation
                );
                return a;
            }
        }
        Logger2.i(EncoderRegistry.concat(ths, " object has already been destroyed"));
        return null;
    }

    @Override
    public Object sendBizMessage_OpIH0os(byte msgType, byte[] bizData, UniSerializeAlg serializeAlg,
                                         UniBizMode bizMode, int mode, int mode1, int mode2,
                                         Continuation<? super byte[]> continuation) throws UniElsException
    {
        return sendBizMessage_OpIH0os$suspendImpl(this, msgType, bizData, serializeAlg, bizMode,
                mode, mode1, mode2, continuation);
    }

    /**
     * Sends a ping with two unsigned ints lowered through FfiConverterUInt. Failures go to
     * UniElsException.ErrorHandler, and a non-suspended result is reported as Unit.
     */
    public static Object sendPing_t3GQkyU$suspendImpl(UniElsConnection ths, int mode, int mode1,
                                                      Continuation<? super Unit> continuation)
            throws UniElsException
    {
        long counterOffset = 1L;
        while(true){
            long count = ths.callCounter.get();
            if(count == 0L){
                break;
            }
            if(count == Long.MAX_VALUE){
                Logger2.i(EncoderRegistry.concat(ths, " call counter would overflow"));
                return null;
            }
            if(ths.callCounter.compareAndSet(count, count + counterOffset)){
                long result;
                try{
                    Pointer bufferPointer = ths.uniffiClonePointer();
                    UniffiLib instance = UniffiLib.Companion.getINSTANCE$els_release();
                    FfiConverterUInt fcUint = FfiConverterUInt.INSTANCE;
                    // Both ints pass through lower_WZ4Q5Ns in argument order, mode then mode1.
                    long methodResult = instance.uniffi_els_fn_method_unielsconnection_send_ping(bufferPointer,
                            fcUint.lower_WZ4Q5Ns(mode), fcUint.lower_WZ4Q5Ns(mode1));
                    result = methodResult;
                }finally{
                    if(ths.callCounter.decrementAndGet() == 0L){
                        ths.getCleanable().clean();
                    }
                }

                Object a = ElsKt.uniffiRustCallAsync(result,
                        UniElsConnection$sendPing$3.INSTANCE,
                        UniElsConnection$sendPing$4.INSTANCE,
                        UniElsConnection$sendPing$5.INSTANCE,
                        UniElsConnection$sendPing$6.INSTANCE,
                        UniElsException.ErrorHandler, continuation
                );
                if(a == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()){
                    return a;
                }
                else{
                    return Unit.INSTANCE;
                }
            }
        }
        Logger2.i(EncoderRegistry.concat(ths, " object has already been destroyed"));
        return null;
    }

    @Override
    public Object sendPing_t3GQkyU(int mode, int mode1, Continuation<? super Unit> continuation)
            throws UniElsException
    {
        return sendPing_t3GQkyU$suspendImpl(this, mode, mode1, continuation);
    }

    /**
     * Holds the factory that makes new connections.
     */
    public static final class Companion
    {
        private Companion()
        {
        }

        /**
         * Public entry point that takes a marker and delegates to the private no-argument
         * constructor; the static field passes null for the marker.
         */
        public Companion(ConstructorMarker $constructor_marker)
        {
            this();
        }

        /**
         * Builds a connection from fourteen settings. Strings go through FfiConverterString, port
         * as a long, isSecure as a boolean, romType as a signed int, and timeout as an unsigned
         * int. The pointer the native constructor returns is wrapped in a UniElsConnection.
         */
        public final UniElsConnection buildConnection__Nb5tCc(String host, long port, boolean isSecure,
                                                              String appkey, String clientName,
                                                              String deviceSn, String token, String uid,
                                                              String omnidSn, String omniIp, String appSign,
                                                              int romType, int timeout, String remark) throws UniElsException
        {
            FfiConverterTypeUniElsConnection fcTypeUniElsConnection = FfiConverterTypeUniElsConnection.INSTANCE;
            UniElsException.ErrorHandler errorHandler = UniElsException.ErrorHandler;
            UniffiRustCallStatus status = new UniffiRustCallStatus();
            UniffiLib lib = UniffiLib.Companion.getINSTANCE$els_release();
            FfiConverterString fcStr = FfiConverterString.INSTANCE;
            FfiConverterLong fcLong = FfiConverterLong.INSTANCE;
            FfiConverterBoolean fcBool = FfiConverterBoolean.INSTANCE;
            FfiConverterInt fcInt = FfiConverterInt.INSTANCE;
            FfiConverterUInt fcUint = FfiConverterUInt.INSTANCE;

            // The status object is filled in by this synchronous native call and examined right
            // after it.
            Pointer connect_client = lib.uniffi_els_fn_constructor_unielsconnection_build_connection(
                    fcStr.lower(host), fcLong.lower(port), fcBool.lower(isSecure), fcStr.lower(appkey),
                    fcStr.lower(clientName), fcStr.lower(deviceSn), fcStr.lower(token), fcStr.lower(uid),
                    fcStr.lower(omnidSn), fcStr.lower(omniIp), fcStr.lower(appSign), fcInt.lower(romType),
                    fcUint.lower_WZ4Q5Ns(timeout), fcStr.lower(remark), status
            );
            // The status is checked before the pointer is lifted, so a failed build is handled by
            // UniElsException.ErrorHandler before any wrapper object exists.
            ElsKt.uniffiCheckCallStatus(errorHandler, status);

            // Lifting produces the UniElsConnection; its constructor registers the cleanup for
            // this pointer.
            UniElsConnection ffiResult = fcTypeUniElsConnection.lift(connect_client);

            return ffiResult;
        }

    }
}
