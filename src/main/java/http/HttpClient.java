/*
 * Sends GET or POST calls through one lazily built Retrofit service and turns the replies into
 * callback results. Callers build a RequestParams with newGetRequest or newPostRequest, fill it,
 * and pass it to execute. execute resolves the path against the shared base URL and enqueues the
 * call. It then reports success with the parsed body, an error for a bad status or an unreadable
 * body, or a failure.
 */
package http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import api.ApiConstants;
import callback.ResponseCallback;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The app's one HTTP client. Requests go to the server set by init (ApiConstants.miniProgramBaseUrl);
 * the JSON reply is parsed with Gson into the callback's type on the main thread.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";

    interface Service {
        @GET
        Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> query);

        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(@Url String url, @FieldMap Map<String, String> fields);
    }

    private static String baseUrl;
    private static Service service;
    private static final Gson gson = new Gson();

    public static synchronized void init(Context context, String serverUrl) {
        // One trailing slash is dropped so resolve can join paths with a single "/". Retrofit gets
        // the slash back because it requires a base URL that ends in "/".
        baseUrl = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        service = new Retrofit.Builder()
                .baseUrl(baseUrl + "/")
                .client(client)
                .build()
                .create(Service.class);
    }

    /**
     * If init has not run yet, this builds the service with the default server from ApiConstants.
     * It is synchronized with init, so the two fields are set without overlap.
     */
    private static synchronized Service service() {
        if (service == null) {
            init(null, ApiConstants.miniProgramBaseUrl);
        }
        return service;
    }

    /**
     * Absolute URLs pass through unchanged; otherwise service() runs first so that baseUrl is set.
     * Example: a server given as ".../api/" is kept as ".../api", and both "user" and "/user"
     * become ".../api/user".
     */
    static String resolve(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        service();
        return baseUrl + (path.startsWith("/") ? path : "/" + path);
    }

    // ---- making a request ----

    public static RequestParams newPostRequest(String path) {
        return new RequestParams(path, false);
    }

    public static RequestParams newGetRequest(String path) {
        return new RequestParams(path, true);
    }

    // ---- sending it ----

    public static <T> Call<ResponseBody> execute(RequestParams params, final ResponseCallback<T> callback) {
        Call<ResponseBody> call = params.isGet()
                ? service().get(resolve(params.getPath()), params.getParams())
                : service().post(resolve(params.getPath()), params.getParams());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any status outside 2xx ends here without reading the body; for example, a 404
                // gives the message "HTTP 404".
                if (!response.isSuccessful()) {
                    callback.onError(call, "HTTP " + response.code());
                    return;
                }
                T result;
                String text = "";
                try {
                    // text starts empty so that errorMessage still gets a string if reading the
                    // body throws.
                    text = response.body() == null ? "" : response.body().string();
                    result = parse(text, callback.getType());
                } catch (IOException | JsonParseException e) {
                    Log.w(TAG, "unreadable reply from " + call.request().url(), e);
                    callback.onError(call, errorMessage(text));
                    return;
                }
                callback.onSuccess(result, response.raw());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(call, t);
            }
        });
        // The call is returned so the caller can cancel it.
        return call;
    }

    /** The msg of an error reply that does not fit the expected type, such as {"code":"0","msg":"..."}. */
    private static String errorMessage(String text) {
        // A body that is not a JSON object, including an empty one, throws inside this block and
        // falls through to the fixed message below.
        try {
            JsonElement msg = JsonParser.parseString(text).getAsJsonObject().get("msg");
            if (msg != null && msg.isJsonPrimitive()) {
                return msg.getAsString();
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "not a JSON object: " + text);
        }
        return "数据解析错误";
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String text, Type type) {
        // A String target gets the raw body, so that reply need not be JSON; every other type goes
        // through Gson.
        if (type == String.class) {
            return (T) text;
        }
        return gson.fromJson(text, type);
    }
}
