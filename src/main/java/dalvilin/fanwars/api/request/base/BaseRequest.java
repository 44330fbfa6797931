/*
 * Connects Volley to Gson: the body is decoded with the response's charset, parsed into clazz, and
 * the result is handed to the listener given at construction. Encoding or JSON errors become a
 * ParseError, which goes to the error listener.
 */
package dalvilin.fanwars.api.request.base;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

/**
 * A request whose JSON reply is parsed with Gson into the given class. An empty body gives a null
 * result.
 */
public class BaseRequest<T> extends Request<T> {

    /**
     * One Gson serves all requests; Gson instances can be shared across threads.
     */
    private static final Gson gson = new Gson();

    private final Class<T> clazz;
    private final Response.Listener<T> listener;

    public BaseRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset from Content-Type, or else Volley's default.
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            T result = body.trim().isEmpty() ? null : gson.fromJson(body, clazz);
            // The cache entry is built from the response headers, so Volley's caching follows
            // them.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this on the main thread.
        listener.onResponse(response);
    }
}
