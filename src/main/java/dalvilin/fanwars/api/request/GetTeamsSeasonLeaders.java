/*
 * GETs the season leader list of teams for one league. The result is typed as GetTeamsResponse,
 * the type shared with the other team list requests, so one listener type can handle all of them.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.Request;
import com.android.volley.Response;

import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.api.response.GetTeamsResponse;

/**
 * Get season total leaders for team
 */
public class GetTeamsSeasonLeaders extends BaseRequest<GetTeamsResponse> {

    public GetTeamsSeasonLeaders(Response.Listener<GetTeamsResponse> successListener,
                                 Response.ErrorListener errorListener, int leagueId) {

        super(Request.Method.GET,
                UrlBuilder.getTeamsSeasonLeaders(leagueId),
                GetTeamsResponse.class,
                successListener, errorListener);
    }
}
