/*
 * Fetches one league's weekly leaderboard, then copies the optional Week-Offset header onto the
 * parsed result so callers get it with the leaders.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.api.response.GetUsersLeaderboardResponse;

public class GetUsersWeeklyLeaders extends BaseRequest<GetUsersLeaderboardResponse> {

    public GetUsersWeeklyLeaders(Response.Listener<GetUsersLeaderboardResponse> listener, Response.ErrorListener errorListener, int leagueId) {
        super(Request.Method.GET, UrlBuilder.getUsersWeeklyLeaders(leagueId), GetUsersLeaderboardResponse.class, listener, errorListener);
    }

    @Override
    protected Response<GetUsersLeaderboardResponse> parseNetworkResponse(NetworkResponse response) {
        // The body is parsed first so that a result object exists to receive the header value.
        Response<GetUsersLeaderboardResponse> leadersResponse = super.parseNetworkResponse(response);
        // Without the header, WeekOffset keeps whatever the body parsing gave it; with
        // "Week-Offset: 2" it becomes 2.
        if (response.headers.containsKey("Week-Offset")) {
            leadersResponse.result.WeekOffset = Integer.parseInt(response.headers.get("Week-Offset"));
        }
        return leadersResponse;
    }
}
