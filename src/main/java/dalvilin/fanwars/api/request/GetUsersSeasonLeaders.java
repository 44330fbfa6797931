/*
 * Builds a GET for one league's season leaderboard. BaseRequest parses the body into the same
 * GetUsersLeaderboardResponse type used for weekly leaders, with no extra header handling.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.Request;
import com.android.volley.Response;

import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.api.response.GetUsersLeaderboardResponse;

public class GetUsersSeasonLeaders extends BaseRequest<GetUsersLeaderboardResponse> {

    /**
     * leagueId only shapes the URL through UrlBuilder.
     */
    public GetUsersSeasonLeaders(Response.Listener<GetUsersLeaderboardResponse> listener, Response.ErrorListener errorListener, int leagueId) {
        super(Request.Method.GET, UrlBuilder.getUsersSeasonLeaders(leagueId), GetUsersLeaderboardResponse.class, listener, errorListener);
    }

}
