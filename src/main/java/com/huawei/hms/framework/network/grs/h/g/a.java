/*
 * Builds the HTTPS pieces for GRS requests: one shared host-name verifier, and an SSL socket
 * factory whose trust store is read from a BKS asset. The factory is built fresh on each call, and
 * any failure to open or load the asset surfaces as an unchecked AssertionError, never as a null
 * result.
 */
package com.huawei.hms.framework.network.grs.h.g;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import unnamed.BksKeyStore;
import unnamed.BksSocketFactory;
import unnamed.GrsHostnameVerifier;
import unnamed.TrustManagers;

public class a {
    /**
     * Created once when the class loads and handed out by every call to the no-argument a(), so
     * all callers share one instance.
     */
    private static final HostnameVerifier a = new GrsHostnameVerifier();

    public static HostnameVerifier a() {
        return a;
    }

    public static SSLSocketFactory a(Context ctx) {
        // The asset path is whatever GrsApp's getBrand("/") returns, followed by "grs_sp.bks".
        String paramCa = GrsApp.getInstance().getBrand("/") + "grs_sp.bks";
        try {
            InputStream in = ctx.getAssets().open(paramCa);
            try {
                // Loads the opened asset as the trust material, then pairs it with the trust
                // managers from TrustManagers.create() to build the factory.
                BksKeyStore trustStorebks = new BksKeyStore(in);
                SSLSocketFactory socketFactory = new BksSocketFactory(trustStorebks, TrustManagers.create());
                return socketFactory;
            } catch (IOException e) {
                // Checked errors from loading or initialising the store are rethrown as
                // AssertionError, so callers need no throws clause.
                throw new AssertionError(e);
            } catch (NoSuchAlgorithmException e2) {
                throw new AssertionError(e2);
            } catch (KeyManagementException e3) {
                throw new AssertionError(e3);
            }
        } catch (IOException e4) {
            // This outer catch covers a failed asset open, such as a missing file.
            throw new AssertionError(e4);
        }
    }
}
