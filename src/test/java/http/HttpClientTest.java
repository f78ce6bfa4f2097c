/*
 * Runs the app's HTTP client against a local server that is started once for the class, and checks
 * which callback each kind of request ends in. Each test builds RequestParams and passes them to
 * run with a fresh Outcome. run waits until one of its callbacks has fired, and the test then
 * asserts on the fields that Outcome recorded. A reply that arrives is parsed into the callback's
 * type argument, or is given as raw text for String. A 404 or an unparseable body goes to onError,
 * and a refused connection goes to onFailure.
 */
package http;


import com.drarelin.app.Settle;
import com.drarelin.app.bean.ReviewVersionBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiConstants;
import callback.ResponseCallback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The one HTTP client against the stand-in server: replies parsed into the callback's type, and
 * the three ways a request can end badly.
 */
@RunWith(RobolectricTestRunner.class)

public class HttpClientTest {

    /**
     * Tests create this as an anonymous subclass (new Outcome<X>() { }), so the type argument is
     * kept in the class's generic superclass and can be read at runtime.
     */
    static class Outcome<T> extends ResponseCallback<T> {
        T result;
        Response response;
        String error;
        Throwable failure;

        @Override
        public void onSuccess(T t, Response response) {
            this.result = t;
            this.response = response;
        }

        @Override
        public void onError(Call<ResponseBody> call, String message) {
            this.error = message;
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            this.failure = t;
        }

        /**
         * Success is detected through response rather than result, so a reply that parses to null
         * still ends the wait.
         */
        boolean done() {
            return response != null || error != null || failure != null;
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureRunning();
    }

    /**
     * Fails with "no answer" if no callback fires within 5000 ms; it returns the same outcome it
     * was given.
     */
    private static <T> Outcome<T> run(RequestParams params, final Outcome<T> outcome) throws Exception {
        HttpClient.execute(params, outcome);
        assertTrue("no answer", Settle.until(new Settle.Condition() {
            @Override
            public boolean holds() {
                return outcome.done();
            }
        }, 5000));
        return outcome;
    }

    @Test
    public void replyIsParsedIntoTheCallbacksType() throws Exception {
        RequestParams params = HttpClient.newPostRequest(ApiConstants.versionPath).put("versioncode", 6);
        Outcome<ReviewVersionBean> outcome = run(params, new Outcome<ReviewVersionBean>() { });
        assertEquals(1, outcome.result.getCode());
        assertEquals(0, outcome.result.getMsg().getIskkpvop());

        params = HttpClient.newGetRequest(ApiConstants.versionPath).put("versioncode", 5);
        // With String as the type, the body comes back exactly as sent, and the request method can
        // be checked through the response.
        Outcome<String> raw = run(params, new Outcome<String>() { });
        assertEquals("{\"code\":1,\"msg\":{\"iskkpvop\":1}}", raw.result);
        assertEquals("GET", raw.response.request().method());
    }

    @Test
    public void unknownScriptAndUnreadableReplyAreErrors() throws Exception {
        // An unknown script reaches onError with the status text, not onFailure, because the
        // server did answer.
        Outcome<ReviewVersionBean> missing = run(HttpClient.newPostRequest("/appapi/none.php"), new Outcome<ReviewVersionBean>() { });
        assertEquals("HTTP 404", missing.error);

        // The version reply is a JSON object, which cannot become an Integer, so it ends in
        // onError; only the presence of a message is checked, not its wording.
        Outcome<Integer> unreadable = run(HttpClient.newPostRequest(ApiConstants.versionPath), new Outcome<Integer>() { });
        assertNotNull(unreadable.error);
    }

    @Test
    public void unreachableServerIsAFailure() throws Exception {
        String closed = ApiConstants.miniProgramBaseUrl.replaceFirst(":\\d+$", ":9");
        Outcome<ReviewVersionBean> outcome = run(HttpClient.newPostRequest(closed + ApiConstants.versionPath), new Outcome<ReviewVersionBean>() { });
        assertNotNull(outcome.failure);
    }

    @Test
    public void urlCarriesTheParameters() {
        RequestParams params = HttpClient.newPostRequest(ApiConstants.userInfoPath).put("userid", 7).put("token", "a b");
        // Parameters follow in put order, and the space is encoded as %20, not +.
        assertEquals(ApiConstants.miniProgramBaseUrl + ApiConstants.userInfoPath + "?userid=7&token=a%20b", params.getUrl());
    }
}
