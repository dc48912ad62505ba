/*
 * Checks whether a hostname matches an SSL session's peer by asking the platform's default
 * HttpsURLConnection hostname verifier; verifyHostname is the public entry point.
 */
package app.net;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HostnameVerifierHelper {
    private static boolean isTrusted(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public static boolean verifyHostname(String hostname, SSLSession session) {
        return isTrusted(hostname, session);
    }
}
