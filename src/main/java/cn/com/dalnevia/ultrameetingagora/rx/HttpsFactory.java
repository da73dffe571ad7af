/*
 * Builds TLS trust from one X.509 certificate bundled as a raw resource. getKeyStore parses that
 * certificate into a new in-memory key store under the alias "ca". getSslContextForCertificateFile
 * passes that store to a trust manager factory using the platform default algorithm and
 * initialises an SSLContext with the resulting trust managers. Servers are then checked against
 * that certificate. Failures are logged rather than thrown.
 */
package cn.com.dalnevia.ultrameetingagora.rx;

import android.content.Context;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class HttpsFactory {

    /**
     * @description 创建keyStore，并加载raw资源中的证书。
     */
    public static KeyStore getKeyStore(Context context) {
        KeyStore keyStore = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // The certificate comes from the app's raw resources, so it ships with the app and is
            // read on every call.
            InputStream is = context.getResources().openRawResource(R.raw.ultrapower);
            Certificate cert = certificateFactory.generateCertificate(is);
            UltraLog.e("ca: " + ((X509Certificate) cert).getSubjectDN());

            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null arguments creates an empty store. setCertificateEntry would throw
            // on a key store that had not been loaded first.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", cert);

            return keyStore;

        } catch (CertificateException | KeyStoreException | IOException | NoSuchAlgorithmException e) {
            UltraLog.e("Error during getting keystore: " + e);
        }
        return keyStore;
    }

    /**
     * @description 创建sslContext，用于返回SSLSocketFactory和自定义TrustManager使用
     */
    public static SSLContext getSslContextForCertificateFile(Context context) {
        try {
            KeyStore keyStore = getKeyStore(context);

            SSLContext sslContext = SSLContext.getInstance("SSL");
            String alg = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory;
            trustManagerFactory = TrustManagerFactory.getInstance(alg);
            // Only the certificates in this key store become trust anchors for the returned
            // context.
            trustManagerFactory.init(keyStore);
            // No key managers are supplied, so the context presents no client certificate; only
            // the server side is verified.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext;
        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
            UltraLog.e("Exception: " + e.toString());
            e.printStackTrace();
            return null;
        }
    }
}
