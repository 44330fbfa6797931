/*
 * GETs season totals for every team in one league, using the league id in the path. The result
 * comes back as the shared GetTeamsResponse, the same type used by the team list and leader
 * requests.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.Request;
import com.android.volley.Response;

import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.api.response.GetTeamsResponse;

/**
 * Request to get season totals for teams
 */
public class GetTeamsSeasonTotalsRequest extends BaseRequest<GetTeamsResponse> {

    public GetTeamsSeasonTotalsRequest(Response.Listener<GetTeamsResponse> successListener,
                                       Response.ErrorListener errorListener, int leagueId) {

        super(Request.Method.GET, UrlBuilder.getTeamsSeasonTotals(leagueId), GetTeamsResponse.class,
                successListener, errorListener);
    }

}
