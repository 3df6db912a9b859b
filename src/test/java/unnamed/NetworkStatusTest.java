/*
 * Tests the "com.welvemex/network" event stream. Listening sends the current internet status at
 * once, and after that only changes, driven by ConnectivityManager network callbacks under
 * Robolectric's shadow. setInternet sets the capabilities of the active network, and notifyChange
 * calls every registered callback as the system would, then idles the main looper so queued work
 * is delivered. events lists the values sent on the stream, in order. The second test checks that
 * cancelling the listen and destroying the activity each unregister the callback, and that destroy
 * also removes the stream handler.
 */
package unnamed;

import static com.welvemex.nova.ConsentedStart.messenger;
import static com.welvemex.nova.ConsentedStart.startWithConsent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.welvemex.nova.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

/** The network status event channel. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStatusTest {
    static final String NETWORK = "com.welvemex/network";

    /** The default network, with or without the internet capability. */
    private static void setInternet(ConnectivityManager manager, boolean internet) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Whether the internet capability is present decides the status the app reports.
        if (internet) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** Tells every registered callback that the default network changed, as the system would. */
    private static void notifyChange(ConnectivityManager manager) {
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(manager.getActiveNetwork(), manager.getNetworkCapabilities(manager.getActiveNetwork()));
        }
        // Idling runs whatever the callbacks queued on the main looper before the test reads
        // events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Object> events(BinaryMessenger messenger) {
        List<Object> events = new ArrayList<>();
        for (MethodInvocation sent : messenger.sent(NETWORK)) events.add(sent.arguments);
        return events;
    }

    @Test
    public void listeningSendsTheStatusAtOnceAndThenOnlyItsChanges() {
        MainActivity activity = startWithConsent().get();
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        BinaryMessenger messenger = messenger(activity);
        setInternet(manager, true);

        // Listening sends the current status, true, right away.
        messenger.listen(NETWORK, true);
        assertEquals(List.of(true), events(messenger));

        // A change callback carrying the same status sends nothing new.
        notifyChange(manager);
        assertEquals(List.of(true), events(messenger));

        // Losing the default network reports no internet; getting it back reports internet again.
        shadowOf(manager).setDefaultNetworkActive(false);
        // No manual notifyChange is needed here; after idling, the loss is already reported as
        // false.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true, false), events(messenger));
        shadowOf(manager).setDefaultNetworkActive(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true, false, true), events(messenger));
    }

    @Test
    public void cancelAndDestroyUnregisterTheCallback() {
        ActivityController<MainActivity> controller = startWithConsent();
        MainActivity activity = controller.get();
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager shadow = shadowOf(manager);
        BinaryMessenger messenger = messenger(activity);
        setInternet(manager, true);

        messenger.listen(NETWORK, true);
        // Exactly one callback is registered while listening, and cancelling unregisters it.
        assertEquals(1, shadow.getNetworkCallbacks().size());
        ConnectivityManager.NetworkCallback callback = shadow.getNetworkCallbacks().iterator().next();
        messenger.listen(NETWORK, false);
        assertTrue(shadow.getNetworkCallbacks().isEmpty());
        setInternet(manager, false);
        // The kept callback is then invoked with internet gone. Because the stream was cancelled,
        // nothing is sent and the list still holds only the first true.
        callback.onCapabilitiesChanged(manager.getActiveNetwork(), manager.getNetworkCapabilities(manager.getActiveNetwork()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), events(messenger));

        // A new listener gets the current status again, and the screen's end stops the stream.
        messenger.listen(NETWORK, true);
        // Listening again sends the current status, now false, right away.
        assertEquals(List.of(true, false), events(messenger));
        // Destroying the activity unregisters the callback and removes the network stream handler.
        controller.pause().stop().destroy();
        assertTrue(shadow.getNetworkCallbacks().isEmpty());
        assertFalse(messenger.streamHandlers.containsKey(NETWORK));
    }
}
