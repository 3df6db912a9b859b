/*
 * Uncaught-exception handler that saves a short, sanitized crash summary to private shared
 * preferences, then passes the crash on to the handler it replaced. The summary is a JSON object
 * holding the exception's simple class name and up to 16 formatted stack frames. It is cut to 8000
 * characters and committed. Any exception raised while building or saving it is dropped, so the
 * chained handler still runs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvemex.nova.NovaApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class NovaCrashHandler implements Thread.UncaughtExceptionHandler {
    public final NovaApplication app;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public NovaCrashHandler(NovaApplication app, Thread.UncaughtExceptionHandler defaultHandler) {
        this.app = app;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        try {
            StackTraceElement[] frames = throwable.getStackTrace();
            frames.getClass();
            // only the top 16 frames are recorded
            List topFrames;
            // For a 40-frame trace only frames 0 to 15 are kept. A trace of 16 or fewer frames is
            // used whole.
            if (16 >= frames.length) {
                topFrames = ArraysKt.toList(frames);
            } else {
                topFrames = Arrays.asList(ArraysKt.copyOfRange(frames, 0, 16));
                topFrames.getClass();
            }
            ArrayList lines = new ArrayList(CollectionsKt.collectionSizeOrDefault(topFrames, 10));
            Iterator iterator = topFrames.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                int nextIndex = index + 1;
                // Guards the int frame counter against overflow, which cannot be reached with at
                // most 16 frames.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                StackTraceElement element = (StackTraceElement) next;
                String className = element.getClassName();
                className.getClass();
                String cleanClassName = NovaApplication.sanitizeName(className);
                String methodName = element.getMethodName();
                methodName.getClass();
                String cleanMethodName = NovaApplication.sanitizeName(methodName);
                String fileName = element.getFileName();
                // A frame with no file name is labelled native.
                if (fileName == null) {
                    fileName = "native";
                }
                // Each line reads like #0 Class.method (File.java:42). The class, method and file
                // names each pass through the app's sanitizeName first.
                lines.add("#" + index + " " + cleanClassName + "." + cleanMethodName + " (" + NovaApplication.sanitizeName(fileName) + ":"
                        + element.getLineNumber() + ")");
                index = nextIndex;
            }
            // Joins the lines with newlines and no prefix or suffix. A limit of -1 means nothing
            // is truncated, so the "..." argument never appears.
            String stack = CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", null);
            JSONObject report = new JSONObject().put("type", NovaApplication.sanitizeName(throwable.getClass().getSimpleName()))
                    .put("stack", stack);
            SharedPreferences.Editor editor = this.app.getSharedPreferences("nova-bug-report", Context.MODE_PRIVATE).edit();
            String json = report.toString();
            json.getClass();
            // commit() writes before returning, so the entry is stored before the previous handler
            // is called.
            editor.putString("pendingNativeCrash", StringsKt.take(json, 8000)).commit();
        }
        catch (Exception exception) {
            // failures while recording are ignored so the previous handler still runs
        }
        // Runs whether or not recording succeeded. With no previous handler nothing further
        // happens.
        Thread.UncaughtExceptionHandler previous = this.defaultHandler;
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
