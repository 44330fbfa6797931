package dalvilin.fanwars.utils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import dalvilin.fanwars.FanWarsApp;

/**
 * The one request queue the app shares, made on first use.
 */
public class RequestQueueHolder {

    private static RequestQueue requestQueue;

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(FanWarsApp.getContext());
        }
        return requestQueue;
    }
}
