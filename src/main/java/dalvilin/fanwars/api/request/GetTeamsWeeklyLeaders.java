/*
 * GETs the weekly leader list of teams for one league. The result is typed as GetTeamsResponse,
 * matching the season leader and totals requests, so the same listener type serves all of them.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.Request;
import com.android.volley.Response;

import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.api.response.GetTeamsResponse;

/**
 * Get weekly total leaders for team
 */
public class GetTeamsWeeklyLeaders extends BaseRequest<GetTeamsResponse> {

    public GetTeamsWeeklyLeaders(Response.Listener<GetTeamsResponse> successListener,
                                 Response.ErrorListener errorListener, int leagueId) {

        super(Request.Method.GET,
                UrlBuilder.getTeamsWeeklyLeaders(leagueId),
                GetTeamsResponse.class,
                successListener, errorListener);
    }
}
