/*
 * GETs the teams of one league from the teams path and hands them to the listener as a
 * GetTeamsResponse, the same type the team leader and totals requests return.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.Request;
import com.android.volley.Response;

import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.api.response.GetTeamsResponse;

/**
 * Request to get team data
 */
public class GetTeamRequest extends BaseRequest<GetTeamsResponse> {

    public GetTeamRequest(Response.Listener<GetTeamsResponse> successListener, Response.ErrorListener errorListener, int leagueId) {
        super(Request.Method.GET, UrlBuilder.getTeams(leagueId), GetTeamsResponse.class, successListener, errorListener);
    }

}
