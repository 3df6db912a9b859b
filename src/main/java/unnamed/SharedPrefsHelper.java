/*
 * Lazily creates one shared helper bound to the first Context passed in. The helper then writes
 * two SharedPreferences files: one holds image picker paths and error details, and one holds long
 * report-status values.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Singleton helper for SharedPreferences operations.
 */
public final class SharedPrefsHelper {

    public static volatile SharedPrefsHelper instance;

    public Context context;

    public static SharedPrefsHelper getInstance(Context context) {
        // This is double-checked locking. Because instance is volatile, the unsynchronized first
        // check sees a fully built helper. Later calls ignore their context argument.
        if (instance == null) {
            synchronized (SharedPrefsHelper.class) {
                if (instance == null) {
                    SharedPrefsHelper helper = new SharedPrefsHelper();
                    helper.context = context;
                    instance = helper;
                }
            }
        }
        return instance;
    }

    /**
     * Clear all flutter_image_picker SharedPreferences.
     */
    public void clearImagePickerPrefs() {
        // clear removes every key in the picker file, including the paths and both error entries
        // that saveImagePickerResult writes.
        context.getSharedPreferences("flutter_image_picker_shared_preference", Context.MODE_PRIVATE)
               .edit()
               .clear()
               .apply();
    }

    /**
     * Save image picker result to SharedPreferences.
     * Stores image paths, error code, and error message separately.
     */
    public void saveImagePickerResult(ArrayList imagePaths, String errorCode, String errorMessage) {
        SharedPreferences prefs = context.getSharedPreferences(
                "flutter_image_picker_shared_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Null arguments are skipped, so the value already stored under that key survives; for
        // example, passing only an error code keeps the earlier saved paths.
        if (imagePaths != null) {
            // Copying into a HashSet drops duplicate paths and loses their order.
            editor.putStringSet("flutter_image_picker_image_path", new HashSet(imagePaths));
        }
        if (errorCode != null) {
            editor.putString("flutter_image_picker_error_code", errorCode);
        }
        if (errorMessage != null) {
            editor.putString("flutter_image_picker_error_message", errorMessage);
        }
        // apply changes the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Save a long value to SharedPreferences under sp_client_report_status.
     */
    public synchronized void saveLong(String key, long value) {
        // commit writes synchronously, unlike apply above.
        SharedPreferences prefs = context.getSharedPreferences("sp_client_report_status", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        // Because the method is synchronized on the helper, concurrent saveLong calls in this
        // process run their blocking commits one at a time.
        editor.commit();
    }
}
