/*
 * Builds an SSLSocketFactory whose trust decisions come from a BKS keystore bundled as a raw
 * resource, so TLS connections made with it trust the certificates held there. Any failure along
 * the way is printed, and null is returned.
 */
package miot.service.common.miotcloud.client.https;

import android.content.Context;

import com.mi.miotservice.R;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SocketFactory {
    public static SSLSocketFactory createSslSocketFactory(Context context) {

        SSLSocketFactory ssf = null;
        try{
            KeyStore ks = KeyStore.getInstance("BKS");
            InputStream ins = context.getResources().openRawResource(R.raw.elrorel);
            try {
                ks.load(ins,"helloworld".toCharArray());
            } finally{
                // The resource stream is closed even when load throws.
                ins.close();
            }

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(ks);

            SSLContext ctx = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // lets the platform pick its default.
            ctx.init(null, tmf.getTrustManagers(), null);

            ssf = ctx.getSocketFactory();
        }catch(Exception e){
            e.printStackTrace();
        }

        return ssf;
    }
}
