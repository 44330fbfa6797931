/*
 * GETs game pick totals for one user in one league from the pick totals path, built from the user
 * id and league id, and delivers them to the listener as FwGamePickTotals.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.Request;
import com.android.volley.Response;

import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.model.FwGamePickTotals;

/**
 * Request to get user's pick totals
 */
public class GetFwUserPickTotalsRequest extends BaseRequest<FwGamePickTotals> {

    public GetFwUserPickTotalsRequest(Response.Listener<FwGamePickTotals> successListener, Response.ErrorListener errorListener, String userUID, int leagueID) {
        super(Request.Method.GET, UrlBuilder.getUserPickTotals(userUID, leagueID), FwGamePickTotals.class, successListener, errorListener);
    }

}
