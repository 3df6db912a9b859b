/*
 * Xiaomi push SDK stand-in: the caller's callback for a compressed log request.
 */
package unnamed;

import android.net.Uri;
import android.os.RemoteException;

public interface LogUploadCallback {
    void onResult(Uri uri, int code) throws RemoteException;
}
