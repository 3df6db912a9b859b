/*
 * Xiaomi push SDK stand-in: the service that hands compressed push logs to the Xiaomi market app.
 * Its compressor (a) zips the log files written since a time into one file, and a(callback, uri,
 * code) answers a request.
 */
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.LogUploadCallback;
import unnamed.UploadLogServiceStub;

public class UploadLogSDKService extends Service {
    /** The service state; 0 while idle. */
    public static int d;

    public final LogCompressor a = new LogCompressor(this);

    @Override
    public IBinder onBind(Intent intent) {
        return new UploadLogServiceStub(this);
    }

    /** Answers a request with the log file's uri, or null and an error code. */
    public void a(LogUploadCallback callback, Uri uri, int code) {
        if (callback == null) return;
        try {
            callback.onResult(uri, code);
        } catch (RemoteException e) {
            Log.e("UploadLogSDKService", "answer failed: " + e.getMessage());
        }
    }

    /** Zips the files under filesDir/logs; b holds the error code of the last failed c. */
    public static final class LogCompressor {
        public final Context context;
        public int b;

        public LogCompressor(Context context) {
            this.context = context;
        }

        /**
         * Returns a zip of the log files changed at or after timestamp, or null with b set: 303
         * when there are none, 304 when the zip exceeds maxFileSize, 305 when writing fails.
         */
        public File c(String retrievalId, long timestamp, long maxFileSize, LogUploadCallback callback) {
            File[] logs = new File(context.getFilesDir(), "logs").listFiles(f -> f.isFile() && f.lastModified() >= timestamp);
            if (logs == null || logs.length == 0) {
                b = 303;
                return null;
            }
            File out = new File(context.getCacheDir(), retrievalId + ".zip");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
                for (File log : logs) {
                    zip.putNextEntry(new ZipEntry(log.getName()));
                    Files.copy(log.toPath(), zip);
                    zip.closeEntry();
                }
            } catch (IOException e) {
                out.delete();
                b = 305;
                return null;
            }
            if (out.length() > maxFileSize) {
                out.delete();
                b = 304;
                return null;
            }
            return out;
        }
    }
}
