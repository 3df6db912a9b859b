/*
 * Xiaomi push SDK stand-in: the binder proxy of a caller's log request callback. It keeps the
 * statuses and the answer it is given.
 */
package unnamed;

import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class LogUploadCallbackProxy implements LogUploadCallback {
    public final List<Integer> statuses = new ArrayList<>();
    public Uri uri;
    public Integer code;

    public void reportStatus(int status) throws RemoteException {
        statuses.add(status);
    }

    @Override
    public void onResult(Uri uri, int code) throws RemoteException {
        this.uri = uri;
        this.code = code;
    }
}
