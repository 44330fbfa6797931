/*
 * GETs weekly totals for one user in one league, with the URL carrying the user id and then the
 * league id. The listener receives a GetUserWeeklyTotalsResponse parsed by the base request, with
 * no extra header handling.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.Request;
import com.android.volley.Response;

import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.api.response.GetUserWeeklyTotalsResponse;

/**
 * Request to get user weekly totals
 */
public class GetUserWeeklyTotalsRequest extends BaseRequest<GetUserWeeklyTotalsResponse> {

    public GetUserWeeklyTotalsRequest(Response.Listener<GetUserWeeklyTotalsResponse> successListener,
                                      Response.ErrorListener errorListener, String userId, int leagueId) {
        super(Request.Method.GET, UrlBuilder.getUserWeeklyTotals(userId, leagueId),
                GetUserWeeklyTotalsResponse.class, successListener, errorListener);
    }

}
