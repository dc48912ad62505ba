/*
 * Process-wide HTTP client on OkHttp that sends GET and JSON POST requests asynchronously and
 * delivers each outcome on the main thread. Every request goes through enqueue. OkHttp runs it on
 * its own threads, then postSuccess or postFailure wraps the outcome in a SuccessTask or
 * FailureTask and posts it to a Handler on the main looper. A 200 response is delivered as raw
 * text or as an object parsed into the callback's responseType. Other status codes, transport
 * errors and JSON parse errors all become failures. The single instance is created lazily with
 * double-checked locking.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParseException;

import app.log.Logger;
import app.util.JsonUtil;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {
    /**
     * Volatile so the double-checked read in getInstance never sees a partly constructed client.
     */
    private static volatile HttpClient instance;
    private OkHttpClient client;
    /**
     * Bound to the main looper, so every callback runs on the UI thread rather than on OkHttp's
     * worker threads.
     */
    private Handler handler;

    static {
        MediaType.parse("text/x-markdown; charset=utf-8");
    }

    private HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.connectTimeout(6L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);
        X509TrustManager trustManager = null;
        SSLSocketFactory socketFactory;
        try {
            // Loads the platform trust managers from the system CA store (null KeyStore). Anything
            // other than exactly one X509TrustManager throws, and the empty catch then leaves
            // trustManager null.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            TrustManager[] defaultManagers = factory.getTrustManagers();
            if (defaultManagers.length != 1 || !(defaultManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(defaultManagers));
            }

            trustManager = ((X509TrustManager)defaultManagers[0]);
        } catch (Exception e) {}

        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // 使用系统默认的证书校验
            TrustManager[] trustManagers = trustManager == null ? null : new TrustManager[]{trustManager};
            // A null trust manager array lets SSLContext.init fall back to the installed default;
            // any SSLContext failure aborts construction with a RuntimeException.
            sslContext.init(null, trustManagers, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
        builder.sslSocketFactory(socketFactory, trustManager);
        this.client = builder.build();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static HttpClient getInstance() {
        // The first unsynchronized check avoids locking once the instance exists; the second,
        // under the class lock, keeps two racing threads from each building a client.
        if (HttpClient.instance == null) {
            synchronized(HttpClient.class) {
                if (HttpClient.instance == null) {
                    HttpClient.instance = new HttpClient();
                }
            }
        }
        return HttpClient.instance;
    }

    /**
     * Called from OkHttp's threads; it only hands the result to the main-thread handler, so the
     * callback itself never runs here.
     */
    static void postSuccess(final HttpClient client, final Object result, final ResultCallback callback) {
        client.handler.post(new SuccessTask(client, callback, result));
    }

    static void postFailure(final HttpClient client, final Call call, final Exception e, final ResultCallback callback) {
            client.handler.post(new FailureTask(client, callback, call, e));
    }

    /**
     * Stands in when the caller passes a null callback, so the response is still read but its
     * result is dropped.
     */
    private final ResultCallback<String> defaultCallback = new ResultCallback<String>() {

        @Override
        public void onSuccess(String response) {

        }

        @Override
        public void onFailure(Call call, Exception e) {

        }
    };

    private void enqueue(ResultCallback callback, Request request) {
        final ResultCallback actualCallback = callback == null ? this.defaultCallback : callback;
        if(actualCallback == null) {
            throw new NullPointerException();
        }
        // Asynchronous: this returns at once, and one of the two methods below later runs on an
        // OkHttp thread. onFailure covers connection and I/O errors where no response arrived.
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HttpClient.postFailure(HttpClient.this, call, e, actualCallback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseMessage = response.message();
                    // The body is read before the status check, so an I/O error while reading it
                    // is caught below and reported as a failure, even for non-200 codes.
                    String responseText = response.body().string();
                    // Only exactly 200 counts as success. A 404 with message Not Found is reported
                    // as an Exception whose text is 404:Not Found.
                    if(response.code() == 200) {
                        if(actualCallback.responseType == String.class) {
                            HttpClient.postSuccess(HttpClient.this, responseText, actualCallback);
                            return;
                        }
                        else {
                            // JsonUtil.fromJson returns null for an empty body or one Gson cannot
                            // parse, and that null is still delivered through onSuccess.
                            Object res = JsonUtil.fromJson(responseText, actualCallback.responseType);
                            HttpClient.postSuccess(HttpClient.this, res, actualCallback);
                        }
                    }
                    else {
                        Exception e = new Exception(response.code() + ":" + responseMessage);
                        HttpClient.postFailure(HttpClient.this, call, e, actualCallback);
                        return;
                    }
                } catch (final IOException e) {
                    HttpClient.postFailure(HttpClient.this, call, e, actualCallback);
                }
                catch (final JsonParseException e) {
                    HttpClient.postFailure(HttpClient.this, call, e, actualCallback);
                }
            }
        });
    }

    public void get(final String url, final ResultCallback callback, Object arg2) {
        // Builds a plain GET for the URL; an invalid URL makes Request.Builder throw here, on the
        // calling thread.
        final Request request = new Request.Builder().url(url).get().build();
        this.enqueue(callback, request);
    }

    public void postJson(String url, String jsonString, ResultCallback callback) {
        final Request.Builder builder = new Request.Builder();
        // Logs the full body at debug level before sending it as an application/json POST.
        Logger.logDebug("buildPostStringRequest:" + jsonString);
        final Request request = builder.url(url).post(RequestBody.Companion.create(jsonString, MediaType.parse("application/json"))).build();
        this.enqueue(callback, request);
    }

    /**
     * Sends jsonString as an application/json POST exactly as postJson does, after logging it.
     */
    public void postJsonWithParams(String url, String jsonString, ResultCallback callback, Map<String, Object> params) {
        Logger.logDebug("buildPostStringRequest:" + jsonString);
        final Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(RequestBody.Companion.create(jsonString, MediaType.parse("application/json")));
        final Request request = builder.build();
        this.enqueue(callback, request);
    }
}
