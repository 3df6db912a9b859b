/*
 * Creates a constrained high-speed capture session. It gathers the configured surfaces and asks
 * the device to open the session. On success it wraps a config built from the same surface map; on
 * failure it notifies the callback and returns a shared failure marker.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ConstrainedSessionFactory implements SessionFactory {
    public ConstrainedSessionFactory(SurfaceConfigProvider surfaceConfigProvider, NetworkListener quirksSettings) {
        // quirksSettings is only null-checked here; it is not stored.
        quirksSettings.getClass();
        this.surfaceConfigProvider = surfaceConfigProvider;
    }
    public final SurfaceConfigProvider surfaceConfigProvider;


    @Override
    public SessionCreation createSession(CameraDeviceHandle device, Map configuredSurfaceMap, ContinuationRunner stateCallback) {
        device.getClass();
        configuredSurfaceMap.getClass();
        stateCallback.getClass();
        // Surfaces are taken from the map values in the map's iteration order.
        ArrayList surfaceList = new ArrayList(configuredSurfaceMap.size());
        Set entrySet = configuredSurfaceMap.entrySet();

        Iterator iter = entrySet.iterator();

        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            surfaceList.add(entry.getValue());
        }

        // A false return means the device did not start the session, so onFailed is called here
        // before returning.
        if (!device.createHighSpeedSession(surfaceList, stateCallback)) {
            Log.w("CXCP", "Failed to create ConstrainedHighSpeedCaptureSession from " + device + " for " + stateCallback + "!");
            stateCallback.onFailed();
            return FailedSession.INSTANCE;
        } else {
            SessionConfigAdapter sessionConfigAdapter = SessionConfigs.fromSurfaces(configuredSurfaceMap, this.surfaceConfigProvider);
            return new CreatedSession(SessionKinds.constrained, sessionConfigAdapter);
        }
    }
}
