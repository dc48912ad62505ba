/*
 * Checks how HttpClient delivers results against the stub server. The tests cover typed JSON
 * parsing, untyped bodies, HTTP error text and refused connections, all arriving on the main
 * looper. Each callback writes into one map keyed by a name, and Sdk.idleUntil waits for the
 * expected number of entries. Because completion order is not fixed, the map is used rather than a
 * list.
 */
package app.net;

import static org.junit.Assert.*;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import stubserver.ConfigServer;
import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private final Map<String, String> got = new HashMap<>();
    private ConfigServer server;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        server = Sdk.server(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void put(String key, Object value) {
        // Each value is prefixed with true or false according to whether the callback ran on the
        // main looper, so every assertion also checks the delivery thread.
        got.put(key, (Looper.myLooper() == Looper.getMainLooper()) + ":" + value);
    }

    /**
     * This callback has no type argument, so the body is recorded as it comes; a failure is stored
     * under key-failed with the exception message.
     */
    private ResultCallback raw(String key) {
        return new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                put(key, response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                put(key + "-failed", e.getMessage());
            }
        };
    }

    @Test
    public void mainThreadDeliveryFailureTextAndTypedJson() throws Exception {
        HttpClient.getInstance().get(server.baseUrl() + "/gamecenter/cfg/version", new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                put("typed", response.getAsJsonObject("data").get("switch").getAsInt());
            }

            @Override
            public void onFailure(Call call, Exception e) {
                put("typed-failed", e);
            }
        }, null);
        // An unknown path gives a 404, which must reach onFailure with the message "404:Not
        // Found".
        HttpClient.getInstance().postJson(server.baseUrl() + "/nope", "{}", raw("post"));
        // The body has the header/body envelope that the stub's login handler answers with uid
        // 10001.
        HttpClient.getInstance().postJsonWithParams(server.baseUrl() + "/game/login",
                "{\"header\":{},\"body\":{\"openid\":\"o\"}}", raw("login"), null);
        Sdk.idleUntil(() -> got.size() == 3);
        assertEquals("true:1", got.get("typed"));
        assertEquals("true:404:Not Found", got.get("post-failed"));
        assertTrue(got.get("login"), got.get("login").startsWith("true:{\"code\":0,\"data\":{\"uid\":\"10001\""));
    }

    @Test
    public void refusedConnectionAndMismatchedTypeReachTheCallback() throws Exception {
        // The reply cannot become an Integer. The expected result is onSuccess with null, not
        // onFailure.
        HttpClient.getInstance().get(server.baseUrl() + "/gamecenter/cfg/version", new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer response) {
                put("typed", response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                put("typed-failed", e);
            }
        }, null);
        Sdk.idleUntil(() -> got.size() == 1);
        // Once the server is stopped, the request is refused, and the failure must still reach the
        // callback on the main thread.
        server.stop();
        HttpClient.getInstance().get(server.baseUrl() + "/gamecenter/cfg/version", raw("down"), null);
        Sdk.idleUntil(() -> got.size() == 2);
        assertEquals("true:null", got.get("typed"));
        assertTrue(got.get("down-failed"), got.get("down-failed").startsWith("true:"));
    }
}
