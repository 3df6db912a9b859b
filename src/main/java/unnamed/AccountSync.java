package unnamed;

import com.welvemex.nova.MainActivity;

/**
 * Asks the engine side to sync one account after a push said it has news.
 */
public final class AccountSync {
    /**
     * Sends "accountSync" with the account over the live device-token channel. Without a live
     * channel nothing is sent or kept: the engine side syncs anyway when it starts.
     */
    public static void sync(String account) {
        MethodChannel channel = MainActivity.deviceTokenChannel;
        if (channel != null) channel.invokeMethod("accountSync", account, null);
    }
}
