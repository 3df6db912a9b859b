/*
 * Xiaomi push SDK stand-in: the binder that UploadLogSDKService returns from onBind.
 */
package unnamed;

import android.os.Binder;

import com.xiaomi.push.service.UploadLogSDKService;

public final class UploadLogServiceStub extends Binder {
    public final UploadLogSDKService service;

    public UploadLogServiceStub(UploadLogSDKService service) {
        this.service = service;
    }
}
