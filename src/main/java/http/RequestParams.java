package http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request: the path (or a whole URL), GET or POST, and its parameters in the order they were
 * added.
 */
public class RequestParams {
    private final String path;
    private final boolean get;
    private final Map<String, String> params = new LinkedHashMap<>();

    public RequestParams(String path, boolean get) {
        this.path = path;
        this.get = get;
    }

    public RequestParams put(String key, Object value) {
        // A null value is kept as an empty string, so the key is still sent. Putting a key again
        // keeps its first position and takes the new value.
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public String getPath() {
        return path;
    }

    public boolean isGet() {
        return get;
    }

    /**
     * This is the live map, not a copy. Changes made through it show up in the next getUrl() and
     * in what gets sent.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * The whole URL with the parameters as its query, as a GET would send it.
     */
    public String getUrl() {
        okhttp3.HttpUrl url = okhttp3.HttpUrl.parse(HttpClient.resolve(path));
        // A path that does not resolve to an http or https URL comes back as it stands, without
        // the parameters.
        if (url == null) {
            return path;
        }
        okhttp3.HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
