/*
 * GETs a user's game picks for a league and also records the week the server says to display.
 * parseNetworkResponse reads the Display-Week header first and then lets the base class parse the
 * body, and the stored value is read back through getDisplayWeek.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.api.response.GetUserGamePicksResponse;

/**
 * User game picks request
 */
public class GetUserGamePicksRequest extends BaseRequest<GetUserGamePicksResponse> {

    /**
     * Stays 0 until a response has been parsed or setDisplayWeek is called.
     */
    private int displayWeek = 0;

    public GetUserGamePicksRequest(Response.Listener<GetUserGamePicksResponse> successListener,
                                   Response.ErrorListener errorListener,
                                   String userId,
                                   int leagueId) {

        super(Request.Method.GET, UrlBuilder.getUserGamePicks(userId, leagueId), GetUserGamePicksResponse.class,
                successListener, errorListener);
    }

    @Override
    protected Response<GetUserGamePicksResponse> parseNetworkResponse(NetworkResponse response) {

        // Volley calls parseNetworkResponse on a worker thread, so this field is written off the
        // main thread. Integer.parseInt needs the header to be a decimal integer.
        displayWeek = Integer.parseInt(response.headers.get("Display-Week"));

        return super.parseNetworkResponse(response);
    }

    public int getDisplayWeek() {
        return displayWeek;
    }

    public void setDisplayWeek(int displayWeek) {
        this.displayWeek = displayWeek;
    }
}
