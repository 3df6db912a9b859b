/*
 * Runs one of many unrelated tasks picked by taskType, using three untyped argument slots that
 * run() casts back to the types its case expects. Each constructor fills the slots in a fixed
 * order: the typed ones pin taskType to 5, 7 or 8, while the others take it from the caller, who
 * must pass arguments that fit that case or run() throws ClassCastException. The cases forward
 * results or errors to callbacks, schedule or route events, pick one of two runnables by a flag,
 * or hand off to static helpers; reporter is read only by case 5.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxServiceFactory;
import com.alibaba.sdk.android.push.MeizuPushReceiver;
import com.cloudwebrtc.webrtc.GetUserMediaImpl;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.welvemex.nova.MainActivity;
import com.xiao.imappios.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import org.webrtc.EglRenderer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;

public final class DispatchRunnable implements Runnable {
   /**
    * Chooses the branch in run(); any value without its own case runs the default branch.
    */
   public final int taskType;
   /**
    * Meaning depends on taskType; run() casts the slots without checks.
    */
   public final Object firstArg;
   public final Object secondArg;
   public final Object thirdArg;
   /** Told of an event that case 5 could not schedule; only the event constructor sets it. */
   public ErrorReporter reporter;

   /**
    * Slot order read by cases 2 and 3: dispatcher, context, then listener.
    */
   public DispatchRunnable(ResponseDispatcher dispatcher, RequestConverter converter, RequestContext context, Object listener, int taskType) {
      this.taskType = taskType;
      this.firstArg = dispatcher;
      this.secondArg = context;
      this.thirdArg = listener;
   }

   /**
    * Case 5 reads the backend name from the event.
    */
   public DispatchRunnable(EventDispatcher dispatcher, EventData event, ErrorReporter reporter, EventPayload payload) {
      this.taskType = 5;
      this.firstArg = dispatcher;
      this.secondArg = event;
      this.thirdArg = payload;
      this.reporter = reporter;
   }

   /**
    * Slot order read by case 7: gate, request, then callback.
    */
   public DispatchRunnable(TaskGate gate, Request request, ResultCallback callback) {
      this.taskType = 7;
      this.firstArg = gate;
      this.secondArg = request;
      this.thirdArg = callback;
   }

   /**
    * Same slot order as the case 7 constructor, read by case 8.
    */
   public DispatchRunnable(SessionHolder holder, Request request, ResultCallback callback) {
      this.taskType = 8;
      this.firstArg = holder;
      this.secondArg = request;
      this.thirdArg = callback;
   }

   /**
    * General form for the remaining tasks; the caller must give a taskType whose case expects
    * these types in this order.
    */
   public DispatchRunnable(Object first, Object second, Object third, int taskType) {
      this.taskType = taskType;
      this.firstArg = first;
      this.secondArg = second;
      this.thirdArg = third;
   }

   public final void run() {
      // Used only by case 4; stays null when no service name matches.
      Object match = null;
      switch(this.taskType) {
      case 0: {
         Throwable error = (Throwable)this.firstArg;
         DataCallbacks callbacks = (DataCallbacks)this.secondArg;
         List items = (List)this.thirdArg;
         // A non-null error wins, and items are passed on as is, even when null or empty.
         if(error != null) {
            callbacks.listener.onFailure(error);
         } else {
            callbacks.listener.onSuccess(items);
         }
         break;
      }
      case 1: {
         TokenReportHandler handler = (TokenReportHandler)this.firstArg;
         Context context = (Context)this.secondArg;
         TokenRequest request = (TokenRequest)this.thirdArg;
         TaggedLogger log = TokenReportHandler.log;
         String tokenType = request.tokenType;

         // A false return is logged as a failure; an exception is logged with its message and ends
         // run() early, the same outcome as break.
         try {
            if(TokenReportSender.report(context, tokenType, request.token, request.vendorSdkVersion)) {
               log.info("Token report success: ".concat(tokenType));
            } else {
               log.error("Token report failed: ".concat(tokenType));
            }
         } catch (Exception e) {
            log.error("Token report error: " + e.getMessage());
            return;
         }
         break;
      }
      // The request context is converted before dispatch; case 3 does the same on the error path.
      case 2:
         ((ResponseDispatcher)this.firstArg).dispatchSuccess(RequestConverter.convert((RequestContext)this.secondArg), (SuccessListener)this.thirdArg);
         break;
      case 3:
         ((ResponseDispatcher)this.firstArg).dispatchError(RequestConverter.convert((RequestContext)this.secondArg), (ErrorListener2)this.thirdArg);
         break;
      case 4: {
         ArrayList services = (ArrayList)this.firstArg;
         ItemCallback callback = (ItemCallback)this.secondArg;
         String name = (String)this.thirdArg;

         try {
            // Linear scan for the first service whose name equals name, null-aware; later
            // duplicates are ignored. Example: names a, b, a with name a picks the first entry.
            Iterator iterator = services.iterator();

            while(iterator.hasNext()) {
               Object candidate = iterator.next();
               if(ObjectEquality.areEqual(((ServiceItemImpl)candidate).getName(), name)) {
                  match = candidate;
                  break;
               }
            }

            ServiceItem item = (ServiceItemImpl)match;
            // With no match, or a match without a dispatcher, the callback is never called.
            if(item != null) {
               ResultDispatcher dispatcher = item.getDispatcher();
               if(dispatcher != null) {
                  dispatcher.dispatch(callback);
               }
            }
         } catch (IllegalArgumentException e) {
            // An IllegalArgumentException is dropped without telling the callback; other exception
            // types leave run().
            return;
         }
         break;
      }
      case 5: {
         EventDispatcher dispatcher = (EventDispatcher)this.firstArg;
         EventData event = (EventData)this.secondArg;
         String backendName = event.transportName;
         EventPayload payload = (EventPayload)this.thirdArg;
         Logger logger = EventDispatcher.logger;

         try {
            // An unregistered backend name is logged and reported, and the event is dropped without
            // being scheduled.
            TransportBackend backend = dispatcher.backends.get(backendName);
            if(backend == null) {
               StringBuilder builder = new StringBuilder("Transport backend '");
               builder.append(backendName);
               builder.append("' is not registered");
               String message = builder.toString();
               logger.warning(message);
               // Uses the reporter given to the event constructor.
               this.reporter.report(new IllegalArgumentException(message));
            } else {
               // The scheduled event carries the backend's encoded payload, not the one the caller
               // passed.
               payload = ((EventEncoder)backend).encode(payload);
               dispatcher.scheduler.execute(new ScheduledEvent(dispatcher, event, payload, 0));
            }
         } catch (Exception e) {
            // Any failure in lookup, encoding or scheduling is logged and reported.
            StringBuilder builder = new StringBuilder("Error scheduling event ");
            builder.append(e.getMessage());
            logger.warning(builder.toString());
            this.reporter.report(e);
         }
         break;
      }
      case 6: {
         TaskGate gate = (TaskGate)this.firstArg;
         Runnable whenOpen = (Runnable)this.secondArg;
         Runnable otherwise = (Runnable)this.thirdArg;
         // The flag is read once when the task runs, so exactly one runnable runs.
         if(gate.open) {
            whenOpen.run();
         } else {
            otherwise.run();
         }
         break;
      }
      case 7: {
         TaskGate gate = (TaskGate)this.firstArg;
         Request request = (Request)this.secondArg;
         ResultCallback callback = (ResultCallback)this.thirdArg;
         try {
            // onSuccess(null) is called only if handle returns; a RuntimeException from handle or
            // from onSuccess itself goes to onError, and Errors leave run().
            gate.delegate.handle(request);
            callback.onSuccess(null);
         } catch (RuntimeException e) {
            callback.onError(e);
         }
         break;
      }
      case 8: {
         SessionHolder holder = (SessionHolder)this.firstArg;
         Request request = (Request)this.secondArg;
         ResultCallback callback = (ResultCallback)this.thirdArg;
         try {
            // Same flow as case 7, delegating through the session holder instead of the gate.
            holder.delegate.handle(request);
            callback.onSuccess(null);
         } catch (RuntimeException e) {
            callback.onError(e);
         }
         break;
      }
      case 9: {
         SessionHolder holder = (SessionHolder)this.firstArg;
         Runnable whenConnected = (Runnable)this.secondArg;
         Runnable otherwise = (Runnable)this.thirdArg;
         // Read once at run time; exactly one of the two runnables runs.
         if(holder.connected) {
            whenConnected.run();
         } else {
            otherwise.run();
         }
         break;
      }
      case 10:
         EglRenderer.f((EglRenderer)this.firstArg, (CountDownLatch)this.secondArg, (EglRenderer.FrameListener)this.thirdArg);
         break;
      case 11:
         EglRenderer.b((EglRenderer)this.firstArg, (CountDownLatch)this.secondArg, (EglRenderer.RenderListener)this.thirdArg);
         break;
      case 12: {
         FontProviderHolder holder = (FontProviderHolder)this.firstArg;
         ErrorCallback callback = (ErrorCallback)this.secondArg;
         ThreadPoolExecutor executor = (ThreadPoolExecutor)this.thirdArg;

         try {
            // A null helper is turned into an exception so it shares the catch path with load
            // failures.
            FontProviderHelper helper = FontProviderLoader.load((Context)holder.context);
            if(helper == null) {
               throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }

            FontMetadataLoader loader = (FontMetadataLoader)helper.loader;
            // Set under the loader's lock and before load is called, so the loader holds this
            // executor when loading starts.
            synchronized(loader.lock) {
               loader.executor = executor;
            }

            helper.loader.load(new FontLoadCallback(callback, executor));
         } catch (Throwable e) {
            // On any Throwable the callback gets the error and the executor is shut down; on
            // success it keeps running, held by the loader and FontLoadCallback.
            callback.onError(e);
            executor.shutdown();
         }
         break;
      }
      case 13: {
         FirebaseMessagingService service = (FirebaseMessagingService)this.firstArg;
         Intent intent = (Intent)this.secondArg;
         TaskCompletionHelper completion = (TaskCompletionHelper)this.thirdArg;

         // The finally sets the completion's result to null whether the call returns or throws; a
         // thrown exception still leaves run() afterwards.
         try {
            service.b(intent);
            return;
         } finally {
            completion.setResult(null);
         }
      }
      case 14:
         GetUserMediaImpl.a((GetUserMediaImpl)this.firstArg, (Integer)this.secondArg, (Runnable)this.thirdArg);
         break;
      case 16: {
         PendingResult pending = (PendingResult)this.firstArg;
         MethodResult result = (MethodResult)this.secondArg;
         MainActivity activity = (MainActivity)this.thirdArg;
         String deviceId;
         // A failed gate check leaves deviceId null, which takes the failure branch below.
         if(SecurityBoxGate.INSTANCE.check("getDeviceId", null, null)) {
            deviceId = SecurityBoxServiceFactory.getSecurityBoxService().getMpsDeviceId();
         } else {
            deviceId = null;
         }

         // Null and empty ids both count as missing. On success the registered flag is set and the
         // token is sent when a channel exists, before replying.
         if(deviceId != null && !TextUtils2.isEmpty(deviceId)) {
            PushRegistrationState.registered = true;
            Log.i("OrbitPushRegistration", "provider=aliyun result=registered");
            DeviceTokenChannel channel = activity.deviceTokenChannel;
            if(channel != null) {
               channel.send("deviceToken", StringConcat.concat("aliyun:", activity.getPackageName(), ":", deviceId), null);
            }

            // pending.replied limits result to one reply, so running this task again sends nothing
            // more.
            if(!pending.replied) {
               pending.replied = true;
               result.success(Boolean.TRUE);
            }
         } else {
            Log.w("OrbitPushRegistration", "provider=aliyun result=failed code=device_id_missing");
            if(!pending.replied) {
               pending.replied = true;
               result.error("push_device_missing", activity.getString(R.string.push_device_missing), null);
            }
         }
         break;
      }
      case 17: {
         MeizuPushReceiver receiver = (MeizuPushReceiver)this.firstArg;
         Context context = (Context)this.secondArg;
         Intent intent = (Intent)this.thirdArg;
         Context applicationContext = context.getApplicationContext();
         MessageHandlerRegistry registry = MessageHelperHolder.registry;
         MessageLog.info("MessageHelper", "processMessage start");

         try {
            // Handlers are tried in HashMap iteration order, which is unspecified; the loop stops
            // at the first handleMessage that returns true, logging each key before its handler
            // runs. An empty map tries nothing.
            Iterator iterator = ((HashMap)registry.handlers).entrySet().iterator();

            Map.Entry entry;
            do {
               if(!iterator.hasNext()) {
                  break;
               }

               entry = (Map.Entry)iterator.next();
               MessageLog.info("MessageHelper", "processMessage, method: " + (String)entry.getKey());
            } while(!((PushMessageHandler)entry.getValue()).handleMessage(applicationContext, intent, receiver));
         } catch (Exception e) {
            // An exception from any handler ends the loop, so later handlers are not tried.
            MessageLog.error("MessageHelper", "processMessage error " + e.getMessage());
         }
         break;
      }
      case 18: {
         ConnectionState state = (ConnectionState)this.firstArg;
         StateToken token = (StateToken)this.secondArg;
         ErrorResult error = (ErrorResult)this.thirdArg;
         ConnectionManager manager = state.manager;
         Throwable cause = ((ErrorHolder)error).cause;
         ConnectionAttempt attempt = manager.attempt;
         // Only the attempt that owns this token may be finished.
         if(attempt != null && token == attempt.token) {
            // Clearing the attempt first means a repeated error with the same token finds no
            // attempt and does nothing.
            manager.attempt = null;
            ConnectionManager.finishAttempt(manager, attempt, false, cause, new DelayedAction(6, manager, cause), 2);
         }
         break;
      }
      case 19:
         ((RecordRouter)this.firstArg).route((EventRecord)this.secondArg, (Map.Entry)this.thirdArg);
         break;
      // Every taskType without its own case lands here, so its slots must hold a
      // VideoFileRenderer, an I420 buffer and a frame.
      default:
         VideoFileRenderer.d((VideoFileRenderer)this.firstArg, (VideoFrame.I420Buffer)this.secondArg, (VideoFrame)this.thirdArg);
      }

   }
}
