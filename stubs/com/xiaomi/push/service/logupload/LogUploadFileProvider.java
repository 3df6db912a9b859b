/*
 * Xiaomi push SDK stand-in: the file provider that shares compressed log files by content uri.
 */
package com.xiaomi.push.service.logupload;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class LogUploadFileProvider {
    /** The content uri under which file is shared. */
    public static Uri a(Context context, File file) {
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".logupload.fileprovider")
                .appendPath("logs").appendPath(file.getName()).build();
    }
}
