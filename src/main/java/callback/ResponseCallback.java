package callback;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Answer of one request, on the main thread: onSuccess with the reply parsed into T (T = String
 * gives the raw text); onError when the server answers with an error or with what can't be read;
 * onFailure when the server can't be reached.
 */
public abstract class ResponseCallback<T> {
    private static final String TAG = "ResponseCallback";

    public abstract void onSuccess(T t, Response response);

    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.w(TAG, "request failed: " + call.request().url(), t);
    }

    public void onError(Call<ResponseBody> call, String message) {
        Log.w(TAG, "request error: " + call.request().url() + ": " + message);
    }

    /**
     * The T of the anonymous subclass, read from its declaration.
     */
    public Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        // Some class in the chain must give T a type argument; otherwise the walk passes Object
        // and fails with a NullPointerException.
        while (!(superclass instanceof ParameterizedType)) {
            superclass = ((Class<?>) superclass).getGenericSuperclass();
        }
        // Index 0 is T, the only type parameter; new ResponseCallback<String>() {} gives
        // String.class.
        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }
}
