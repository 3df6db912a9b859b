/*
 * Packs many small jobs into one Runnable: the taskType fixed at construction picks which branch
 * of run executes, and payload and target carry that job's two operands, cast to whatever that
 * branch expects. Jobs include completing futures and continuations, stopping an activity through
 * reflection, ending service bindings, batching push and statistics records, and writing a data
 * file under a file lock. Types 11 and 17 loop over a shared queue and reuse payload as the task
 * currently running; the other types do one thing and return. Any throwable escaping a branch is
 * rethrown unchanged through sneakyThrow.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import com.alibaba.sdk.android.push.oldagoo.AgooInnerService;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.channels.FileLock;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import kotlin.Result;
import kotlin.Unit;

public final class MultiTaskRunnable implements Runnable {
  /**
   * Selects the branch taken by run and by toString; values from 0 to 28 have their own case, and
   * any other value takes the default branch.
   */
  public final int taskType;
  /**
   * First operand of the job; its type depends on taskType, and types 11 and 17 overwrite it with
   * each task as they run it.
   */
  public Object payload;
  /**
   * Second operand, usually the object the job acts on; its type also depends on taskType.
   */
  public Object target;

  /**
   * Builds a type-25 task, which makes run register a RegisterTask built from this router and
   * application.
   */
  public MultiTaskRunnable(EventRouter router, Application application) {
    taskType = 25;
    // Touches the gate so its class is initialised early.
    SecurityBoxGate lock = SecurityBoxGate.lock;
    this.payload = application;
    this.target = router;
  }

  /**
   * Stores the binder's query result in the session and then checks the binder; on success and on
   * failure alike it unbinds the connection, sets session state to 2 and wakes every thread
   * waiting on the session lock.
   */
  private final void finishBinding() {
    try {
      ((ServiceSession) ((ServiceConnectionImpl) this.target).session).result =
          ServiceBinderHelper.queryResult((IBinder) this.payload);
      // If this check throws, the result stored on the line above stays in the session while the
      // cleanup below still runs.
      ServiceBinderHelper.checkBinder((IBinder) this.payload);
    } catch (Exception ignored) {
      ServiceSession session = (ServiceSession) ((ServiceConnectionImpl) this.target).session;
      ServiceConnectionImpl connection = (ServiceConnectionImpl) session.connection;
      try {
        session.context.unbindService(connection);
      } catch (Exception ignored2) {
      }

      ((ServiceSession) ((ServiceConnectionImpl) this.target).session).state = 2;
      // notifyAll is only legal while holding the lock's monitor, hence the synchronized block
      // around it.
      synchronized (((ServiceSession) ((ServiceConnectionImpl) this.target).session).lock) {
        try {
          ((ServiceSession) ((ServiceConnectionImpl) this.target).session).lock.notifyAll();
        } catch (Exception ignored4) {
        }
      }
      // Exceptions end here after cleanup and are not passed to the caller.
      return;
    } catch (Throwable throwable) {
      ServiceSession session = (ServiceSession) ((ServiceConnectionImpl) this.target).session;
      ServiceConnectionImpl connection = (ServiceConnectionImpl) session.connection;
      try {
        session.context.unbindService(connection);
      } catch (Exception ignored5) {
      }

      ((ServiceSession) ((ServiceConnectionImpl) this.target).session).state = 2;
      synchronized (((ServiceSession) ((ServiceConnectionImpl) this.target).session).lock) {
        try {
          ((ServiceSession) ((ServiceConnectionImpl) this.target).session).lock.notifyAll();
        } catch (Exception ignored6) {
        }
      }
      // Errors and other non-Exception throwables get the same cleanup as the success path but are
      // then rethrown.
      throw throwable;
    }

    // Success path: the same cleanup runs, so waiters are woken whether or not a result was
    // stored.
    ServiceSession session = (ServiceSession) ((ServiceConnectionImpl) this.target).session;
    ServiceConnectionImpl connection = (ServiceConnectionImpl) session.connection;
    try {
      session.context.unbindService(connection);
    } catch (Exception ignored7) {
    }

    ((ServiceSession) ((ServiceConnectionImpl) this.target).session).state = 2;
    synchronized (((ServiceSession) ((ServiceConnectionImpl) this.target).session).lock) {
      try {
        ((ServiceSession) ((ServiceConnectionImpl) this.target).session).lock.notifyAll();
      } catch (Exception ignored8) {
      }
    }
  }

  /**
   * Same flow as finishBinding, but the result is queried with the session context's package name
   * and the session's key, and wrapped in a ServiceResult.
   */
  private final void finishBindingWithPackage() {
    try {
      String packageName = ((ServiceSession) ((ServiceConnectionImpl) this.target).session).context
              .getPackageName();
      String key = ServiceSession.getKey((ServiceSession) ((ServiceConnectionImpl) this.target).session);
      // The result object is assigned to the session only after the query returns, so a failed
      // query leaves the session's earlier result in place.
      ServiceResult result = new ServiceResult();
      result.value = null;
      result.value = RemoteServiceProxy.query((IBinder) this.payload, packageName, key);

      ((ServiceSession) ((ServiceConnectionImpl) this.target).session).result = result;
    } catch (Exception ignored) {
      ServiceSession session = (ServiceSession) ((ServiceConnectionImpl) this.target).session;
      ServiceConnectionImpl connection = (ServiceConnectionImpl) session.connection;
      try {
        session.context.unbindService(connection);
      } catch (Exception ignored2) {
      }

      ((ServiceSession) ((ServiceConnectionImpl) this.target).session).state = 2;
      synchronized (((ServiceSession) ((ServiceConnectionImpl) this.target).session).lock) {
        try {
          ((ServiceSession) ((ServiceConnectionImpl) this.target).session).lock.notifyAll();
        } catch (Exception ignored4) {
        }
      }
      return;
    } catch (Throwable throwable) {
      ServiceSession session = (ServiceSession) ((ServiceConnectionImpl) this.target).session;
      ServiceConnectionImpl connection = (ServiceConnectionImpl) session.connection;
      try {
        session.context.unbindService(connection);
      } catch (Exception ignored5) {
      }

      ((ServiceSession) ((ServiceConnectionImpl) this.target).session).state = 2;
      synchronized (((ServiceSession) ((ServiceConnectionImpl) this.target).session).lock) {
        try {
          ((ServiceSession) ((ServiceConnectionImpl) this.target).session).lock.notifyAll();
        } catch (Exception ignored6) {
        }
      }
      throw throwable;
    }

    ServiceSession session = (ServiceSession) ((ServiceConnectionImpl) this.target).session;
    ServiceConnectionImpl connection = (ServiceConnectionImpl) session.connection;
    try {
      session.context.unbindService(connection);
    } catch (Exception ignored7) {
    }

    ((ServiceSession) ((ServiceConnectionImpl) this.target).session).state = 2;
    synchronized (((ServiceSession) ((ServiceConnectionImpl) this.target).session).lock) {
      try {
        ((ServiceSession) ((ServiceConnectionImpl) this.target).session).lock.notifyAll();
      } catch (Exception ignored8) {
      }
    }
  }

  /**
   * Holds the gate lock for the whole registration, so concurrent register calls through this path
   * run one after another.
   */
  private final void registerCallback() {
    SecurityBoxGate lock = SecurityBoxGate.lock;
    Application application = (Application) this.payload;
    EventRouter router = (EventRouter) this.target;
    synchronized (lock) {
      SecurityBoxGate.logger.debug("call register");
      // The registry is created lazily: the outer null check skips the class lock once it exists,
      // and the inner check stops two threads from each creating one.
      if (PushRegistry.instance == null) {
        synchronized (PushRegistry.class) {
          if (PushRegistry.instance == null) {
            PushRegistry.instance = new PushRegistry();
          }
        }
      }
      PushRegistry.instance.register(new RegisterTask(router, application));
    }
  }

  /**
   * Guards persisting a message twice: TinyDataStore.lock serializes threads in this process, and
   * an exclusive lock on the tiny_data.lock file serializes processes sharing the app's files
   * directory.
   */
  private final void lockDataFile() {
    synchronized (TinyDataStore.lock) {
      RandomAccessFile file = null;
      FileLock fileLock = null;
      try {
        // The lock file must exist before it is opened, which createIfMissing ensures.
        File lockFile = new File(((Context) this.payload).getFilesDir(), "tiny_data.lock");
        FileUtils.createIfMissing(lockFile);
        file = new RandomAccessFile(lockFile, "rw");
        // FileChannel.lock blocks until no other process holds a lock on the file.
        fileLock = file.getChannel().lock();
        TinyDataStore.persist(((Context) this.payload), (PushMessage) this.target);
      } catch (Exception e) {
        DebugLogger.logThrowable(e);
      } finally {
        // Any failure is only logged, and the finally block still releases a valid lock and closes
        // the file, so a failed write never leaves the file locked.
        if (fileLock != null) {
          if (fileLock.isValid()) {
            try {
              fileLock.release();
            } catch (IOException e2) {
              DebugLogger.logThrowable(e2);
            }
          }
        }
        FileUtils.closeQuietly(file);
      }
    }
  }

  /**
   * Calls the listener under the holder's lock, so it cannot run at the same time as other code
   * synchronizing on that lock.
   */
  private final void notifyCompletion() {
    synchronized (((ListenerHolder) this.target).lock) {
      ((CompletionListener) ((ListenerHolder) this.target).listener)
          .onComplete((CompletionTask) this.payload);
    }
  }

  /**
   * Runs the executor's queued tasks on this thread until the queue is empty. Only one worker
   * drains at a time: the first pass takes the queue lock, quits if the state is already RUNNING,
   * and otherwise claims it and counts the run. Each task runs outside the lock, so producers can
   * keep adding while it executes.
   */
  public void drainQueue() {
    boolean hasSetRunning = false;
    boolean interruptedDuringTask = false;
    try {
      while (true) {
        ArrayDeque queue = ((SequentialExecutor) this.target).queue;
        synchronized (queue) {
          if (!hasSetRunning) {
            SequentialExecutor executor = (SequentialExecutor) this.target;
            // Another worker is already draining the queue.
            if (executor.workerRunningState == WorkerState.RUNNING) {
              return;
            }
            // Counts each time a worker claims the queue; the counter is read outside this file.
            executor.workerRunCount += 1L;
            executor.workerRunningState = WorkerState.RUNNING;
            hasSetRunning = true;
          }

          // Polling and resetting the state to IDLE happen under the same lock as the RUNNING
          // check, so a worker never quits the loop while still marked RUNNING.
          this.payload = (Runnable) ((SequentialExecutor) this.target).queue.poll();
          if (this.payload == null) {
            ((SequentialExecutor) this.target).workerRunningState = WorkerState.IDLE;
            return;
          }
        }

        // Clears the interrupt flag before each task; it is restored when the worker stops.
        interruptedDuringTask |= Thread.interrupted();
        try {
          ((Runnable) this.payload).run();
        } catch (RuntimeException e) {
          SequentialExecutor.log.log(Level.SEVERE, "Exception while executing runnable "
                                  + (Runnable) this.payload, e);
        } finally {
          // Cleared after each task so toString reports the worker state rather than a finished
          // task.
          this.payload = null;
        }
      }
    } finally {
      // An interrupt seen before any task is put back on the thread only once the worker leaves,
      // so the caller still sees it.
      if (interruptedDuringTask) {
        Thread.currentThread().interrupt();
      }
    }
  }

  /**
   * Dispatches on taskType; every branch runs on the calling thread, and anything thrown leaves
   * through sneakyThrow unchanged.
   */
  @Override
  public final void run() {
    try {
      CollectorScheduler scheduler;
      int runCount;
      switch (this.taskType) {
        // Completes resultFuture from an already finished future: an ExecutionException is
        // unwrapped to its cause, or passed as-is when the cause is null, and runtime exceptions
        // and errors are passed straight on.
        case 0:
          ResultFuture resultFuture = (ResultFuture) this.target;
          Object value;
          try {
            value = FutureUtils.getDone((Future) this.payload);
          } catch (ExecutionException exception) {
            Throwable cause = exception.getCause();
            if (cause == null) {
              resultFuture.handleFailure(exception);
              return;
            }

            resultFuture.handleFailure(cause);
            return;
          } catch (RuntimeException exception) {
            resultFuture.handleFailure(exception);
            return;
          } catch (Error error) {
            resultFuture.handleFailure(error);
            return;
          }
          resultFuture.onSuccess(value);
          return;
        // Opens a posted overflow popup: the presenter is told the menu mode changed, and the
        // popup is only shown or recorded while the menu view is attached to a window.
        case 1:
          PopupAction action = (PopupAction) this.payload;
          PopupWindowHolder popup = (PopupWindowHolder) this.target;
          PresenterState state = popup.menu;
          if (state != null) {
            PresenterHolder presenter = state.callback;
            if (presenter != null) {
              presenter.onMenuModeChange(state);
            }
          }
          View contentView = (View) popup.menuView;
          // A null window token means the view is detached, so the popup is neither shown nor
          // recorded.
          if (contentView != null && contentView.getWindowToken() != null) {
            if (!action.isShowing()) {
              if (action.anchorView != null) {
                action.showPopup(0, 0, false, false);
                popup.overflowPopup = action;
              }
            } else {
              popup.overflowPopup = action;
            }
          }

          // Cleared on every path so the holder knows this posted open has run.
          popup.postedOpenRunnable = null;
          return;
        case 2:
          ((ActivityTracker) this.payload).currentToken = this.target;
          return;
        case 3:
          ((Application) this.payload).unregisterActivityLifecycleCallbacks((ActivityTracker)
                  this.target);
          return;
        // Stops an activity by reflection, preferring the three-parameter method and falling back
        // to the two-parameter one when the former was not found.
        case 4:
          Object activityToken = this.target;
          Object activityThread = this.payload;

          try {
            Method recreateMethod = ActivityRecreator.performStopActivity3Params;
            if (recreateMethod != null) {
              recreateMethod.invoke(activityThread, activityToken, false, "AppCompat recreation");
            } else {
              ActivityRecreator.performStopActivity2Params.invoke(activityThread, activityToken, false);
            }
          } catch (RuntimeException runtimeException) {
            // Only a plain RuntimeException whose message starts with "Unable to stop" is
            // rethrown; other runtime exceptions are dropped, and everything else, including
            // failures wrapped by Method.invoke, is logged.
            if (runtimeException.getClass() == RuntimeException.class
                    && runtimeException.getMessage() != null
                    && runtimeException.getMessage().startsWith("Unable to stop")) {
              throw runtimeException;
            }
          } catch (Throwable throwable) {
            Log.e("ActivityRecreator", "Exception while invoking performStopActivity", throwable
            );
          }
          return;
        case 5:
          byte[] bytes = (byte[]) this.payload;
          DataWriter.write((String) this.target, bytes, true);
          return;
        // Hands the intent straight to the service's onHandleIntent on this thread; type 7 does
        // the same with the service itself as target.
        case 6:
          ((AgooInnerService) ((ServiceHolder) this.target).service).onHandleIntent((Intent)
                  this.payload);
          return;
        case 7:
          ((AgooInnerService) this.target).onHandleIntent((Intent) this.payload);
          return;
        case 8:
          LogFormatter formatter = (LogFormatter) this.payload;

          Typeface typeface = (Typeface) this.target;
          ((FontApplier) formatter.fontTarget).applyTypeface(typeface);
          return;
        case 9:
          // Forwards the finished future's value or failure to the callback if one is set;
          // cancellation cancels the target without interrupting it, and the finally block always
          // drops the future reference.
          try {
            FutureCallbackHolder callbackHolder = (TaskFuture) this.target;
            Object result = FutureUtils.getUninterruptibly((ListenableFuture) this.payload);
            ResultCallback callback = callbackHolder.callback;
            if (callback != null) {
              callback.set(result);
            }
          } catch (CancellationException exception) {
            ((TaskFuture) this.target).cancel(false);
          } catch (ExecutionException exception) {
            FutureCallbackHolder callbackHolder = (TaskFuture) this.target;
            Throwable cause = exception.getCause();
            ResultCallback callback = callbackHolder.callback;
            if (callback != null) {
              callback.setException(cause);
            }
          } finally {
            ((TaskFuture) this.target).future = null;
          }
          return;
        case 10:
          String token = (String) this.payload;
          Context context = ((PushConfig2) this.target).context;

          try {
            // GET_META_DATA has metaData filled in. Missing metadata ends up in the catch below.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String honorAppId = appInfo.metaData.getString("com.hihonor.push.app_id");
            HonorLogger.logger.debug("onToken appId:" + honorAppId + " token:" + token);
            TokenStore.saveToken(context, PushPlatform.HONOR.thirdTokenKeyword, token, "10.0.13.305");
          } catch (Exception e) {
            HonorLogger.logger.error("getToken failed. " + e.getMessage(), e);
          }
          return;
        // Runs tasks from the queue one after another, sending each task's failure to the error
        // handler so one bad task does not stop the loop.
        case 11:
          runCount = 0;
          try {
            while (true) {
              try {
                ((Runnable) this.payload).run();
              } catch (Throwable throwable) {
                ExceptionHandler.handle(ErrorHandlerHolder.instance, throwable);
              }

              // The worker ends when the queue returns no next task.
              Runnable next = ((TaskQueue) this.target).nextTask();
              if (next == null) {
                return;
              }
              this.payload = next;
              // Yields the thread back to the dispatcher after 16 tasks in a row.
              if (++runCount < 16) {
                continue;
              }

              // Once runCount reaches 16 the policy is asked after each later task, since the
              // count keeps growing; for example after task 16 it is 16, after task 17 it is 17,
              // and both are at least 16.
              TaskQueue queue = (TaskQueue) this.target;
              ResultPolicy policy = queue.dispatcher;
              boolean dispatchNeeded;
              try {
                dispatchNeeded = policy.shouldDispatch(queue);
              } catch (Throwable throwable) {
                throw new ExecutionFailure(throwable, policy, queue);
              }
              if (dispatchNeeded) {
                TaskQueue current = (TaskQueue) this.target;
                // When dispatch is needed this runnable is handed back to the dispatcher, carrying
                // the next task in payload, and this thread leaves.
                SystemProperties.dispatch(current.dispatcher, current, this);
                return;
              }
            }
          } catch (Throwable throwable) {
            // A throwable escaping the loop lowers the queue's running worker count under its lock
            // before being rethrown.
            TaskQueue queue = (TaskQueue) this.target;
            synchronized (queue.workerLock) {
              TaskQueue.runningWorkers.decrementAndGet(queue);
            }
            throw throwable;
          }
        // Adds the message to the pending batch and starts the flush task once; later messages see
        // a non-null future and only join the batch, flushed every second after a one-second
        // delay.
        case 12:
          scheduler = (CollectorScheduler) this.target;
          ((ArrayList) scheduler.pending).add((PushMessage) this.payload);
          if ((ScheduledFuture) scheduler.future == null) {
            scheduler.future = ((ScheduledThreadPoolExecutor) scheduler.executor).scheduleAtFixedRate(
                    (PeriodicRunnable) scheduler.flushTask,
                    1000L, 1000L, TimeUnit.MILLISECONDS);
          }

          return;
        case 13:
          NetworkStatusReceiver.a((NetworkStatusReceiver) this.target, (Context) this.payload);
          return;
        case 14:
          // A push click: PushProcessor.handleIntent opens what the click names.
          ((PushProcessor) this.target).handleIntent((Intent) this.payload);
          return;
        case 15:
          ((Acceptor) this.payload).accept(this.target);
          return;
        case 16:
          ((Continuation2) this.target).resumeUndispatched((ContinuationPayload) this.payload, Unit.INSTANCE);
          return;
        // drainQueue already catches RuntimeExceptions from tasks; an Error resets the state to
        // IDLE here so a later worker can claim the queue.
        case 17:
          try {
            drainQueue();
            return;
          } catch (Error error) {
            synchronized (((SequentialExecutor) this.target).queue) {
              ((SequentialExecutor) this.target).workerRunningState = WorkerState.IDLE;
            }

            throw error;
          }
        // Resumes a continuation from a finished future: cancellation cancels it, a value resumes
        // it successfully, and an execution failure resumes it with the cause.
        case 18:
          Future payloadFuture = (ListenableFuture) this.payload;
          boolean cancelled = payloadFuture.isCancelled();
          Continuation2 continuation = (Continuation2) this.target;
          if (cancelled) {
            continuation.cancel(null);
          } else {
            try {
              Object response = FutureResults.getUninterruptibly(payloadFuture);
              Result resultWrapper = Result.constructor_impl(response);
              continuation.resumeWith(resultWrapper);
            } catch (ExecutionException e) {
              Throwable cause = e.getCause();
              // With no cause to report, a new exception is thrown instead of resuming.
              if (cause == null) {
                ExecutionFailedException ex = new ExecutionFailedException();
                StackTraces.sanitize(ex, StackTraces.class.getName());
                throw ex;
              }

              Result resultWrapper = Result.constructor_impl(new Result.Failure(cause));
              continuation.resumeWith(resultWrapper);
            }
          }
          return;
        case 19:
          ((LbsSubscriber) this.target).subscribe((XMPushService) this.payload);
          DebugLogger.logError("listener is null when requesting LBS subscription");
          return;
        // Adds the event to the list for its type key, then flushes and cancels the pending task
        // once at least ten events are held, or otherwise schedules a type-0 StatsTask after
        // uploadDelay. Nothing happens when eventStats is null.
        case 20:
          EventReporter eventReporter = (EventReporter) this.target;
          Context eventContext = eventReporter.context;
          StatItem payloadEvent = (PushEvent) this.payload;
          EventStatistics eventStatistics = eventReporter.eventStats;
          if (eventStatistics != null) {
            if (eventStatistics.records != null) {
              // Events are grouped by their type as a string, e.g. type 5 goes under key "5",
              // appended to any list already stored there.
              String eventKey = String.valueOf(payloadEvent.eventType);
              ArrayList eventList = (ArrayList) eventStatistics.records.get(eventKey);
              if (eventList == null) {
                eventList = new ArrayList();
              }
              eventList.add(payloadEvent);
              eventStatistics.records.put(eventKey, eventList);
            }
            if (eventReporter.eventCount() >= 10) {
              eventReporter.flushEvents();
              TaskManager.getInstance(eventContext).cancelTask("100888");
            } else {
              StatsTask task = new StatsTask(0, eventReporter);
              int reportInterval = EventReporter.uploadDelay;
              TaskManager.getInstance(eventContext).scheduleTask(task, reportInterval);
            }

            return;
          }
          return;
        // Merges a perf record into the record with the same key, then flushes or schedules a
        // type-1 StatsTask as in type 20. Nothing happens when perfStats is null.
        case 21:
          EventReporter perfReporter = (EventReporter) this.target;
          Context perfContext = perfReporter.context;
          PerfRecord payloadRecord = (PerfRecord) this.payload;
          PerfStatistics perfStatistics = perfReporter.perfStats;
          if (perfStatistics != null) {
            if (perfStatistics.records != null) {
              // Records are grouped by type and code, e.g. type 3 with code 200 under "3#200", and
              // within that group by the key from KeyBuilder.
              String eventKey = String.valueOf(payloadRecord.eventType) + "#" +
                      payloadRecord.code;
              String recordKey = KeyBuilder.buildKey(payloadRecord);
              HashMap recordsMap = (HashMap) perfStatistics.records.get(eventKey);
              if (recordsMap == null) {
                recordsMap = new HashMap();
              }

              PerfRecord existingRecord = (PerfRecord) recordsMap.get(recordKey);
              // Merging adds the stored totals to the new record, e.g. stored count 2 and duration
              // 50 plus new count 1 and duration 20 gives count 3 and duration 70, which replaces
              // the stored one.
              if (existingRecord != null) {
                payloadRecord.count += existingRecord.count;
                payloadRecord.duration += existingRecord.duration;
              }

              recordsMap.put(recordKey, payloadRecord);
              perfStatistics.records.put(eventKey, recordsMap);
            }

            if (perfReporter.perfCount() >= 10) {
              perfReporter.flushPerf();
              TaskManager.getInstance(perfContext).cancelTask("100889");
            } else {
              StatsTask task = new StatsTask(1, perfReporter);
              int reportInterval = EventReporter.uploadDelay;
              TaskManager.getInstance(perfContext).scheduleTask(task, reportInterval);
            }

            return;
          }
          return;
        case 22:
          ((Dispatcher) this.target).dispatch((Event) this.payload);
          return;
        case 23:
          finishBinding();
          return;
        case 24:
          finishBindingWithPackage();
          return;
        case 25:
          registerCallback();
          return;
        case 26:
          lockDataFile();
          return;
        // Flushes the statistics record, then stores the current time as the last upload time for
        // its kind; exceptions are only logged.
        case 27:
          try {
            if (this.payload != null) {
              ((StatisticsRecord) this.payload).flush();
            }

            DebugLogger.logInfo("begin read and send perf / event");
            // instanceof is false for null, so a null payload records no upload time.
            if (((StatisticsRecord) this.payload) instanceof EventStatistics) {
              SharedPrefsHelper.getInstance(((Context) this.target))
                      .saveLong(
                              "event_last_upload_time",
                              System.currentTimeMillis()
                      );
              return;
            }
            if (((StatisticsRecord) this.payload) instanceof PerfStatistics) {
              SharedPrefsHelper.getInstance(((Context) this.target))
                      .saveLong(
                              "perf_last_upload_time",
                              System.currentTimeMillis()
                      );
            }

          } catch (Exception e) {
            DebugLogger.logThrowable(e);
          }

          return;
        case 28:
          notifyCompletion();
          return;
        // Any taskType outside 0 to 28: under the holder's lock it calls getResult on the task and
        // counts down the latch, releasing threads waiting on it; if getResult throws, the latch
        // is not counted down.
        default:
          synchronized (((ListenerHolder) this.target).lock) {
            FontProviderHolder holder = (FontProviderHolder) ((ListenerHolder) this.target).listener;
            ((CompletionTask) this.payload).getResult();
            ((CountDownLatch) holder.latch).countDown();
          }
          return;
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Types 0 and 17 print their own state; every other type falls back to Object's default text.
   */
  @Override
  public String toString() {
    switch (this.taskType) {
      case 0:
        return MultiTaskRunnable.class.getSimpleName() + ","
                + (ResultFuture) this.target;
      // A worker prints the task it is running, or, between tasks, the executor's worker state.
      case 17:
        Runnable currentTask = (Runnable) this.payload;
        if (currentTask != null) {
          return "SequentialExecutorWorker{" + "running=" + currentTask + "}";
        }

        return "SequentialExecutorWorker{" + "state=" + ((SequentialExecutor)
                this.target).workerRunningState + "}";
      default:
        return super.toString();
    }
  }

  /**
   * Generic constructor; the caller must pass operands whose types match what the chosen branch of
   * run casts them to.
   */
  public MultiTaskRunnable(int type, Object payload, Object target) {
    this.taskType = type;
    this.payload = payload;
    this.target = target;
  }

  /**
   * Sets the same fields as the three-argument constructor, but takes target before payload.
   */
  public MultiTaskRunnable(int type, Object target, Object payload, boolean useless) {
    this.taskType = type;
    this.target = target;
    this.payload = payload;
  }

  /**
   * Builds a type-5 task that writes the bytes through DataWriter.write, with the topic string as
   * target.
   */
  public MultiTaskRunnable(DataWriter writer, byte[] data, String topic) {
    taskType = 5;
    this.payload = data;
    this.target = topic;
  }

  /**
   * Builds a type-27 task with payload and target left null, so its flush step is skipped.
   */
  public MultiTaskRunnable() {
    taskType = 27;
  }

  /**
   * Builds a type-17 queue worker for this executor; payload stays null until a task is polled.
   */
  public MultiTaskRunnable(SequentialExecutor executor) {
    taskType = 17;
    this.target = executor;
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased at runtime, so the original throwable is thrown as-is, and the
    // return type lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }
}
