/*
 * GETs the user record for one user id within one league and passes it to the success listener as
 * an FwUser.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.Request;
import com.android.volley.Response;

import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.model.FwUser;

/**
 * Request to get FW user
 */
public class GetFwUserRequest extends BaseRequest<FwUser> {

    public GetFwUserRequest(Response.Listener<FwUser> successListener, Response.ErrorListener errorListener, String userId, int leagueId) {
        super(Request.Method.GET, UrlBuilder.getFwUser(userId, leagueId), FwUser.class, successListener, errorListener);
    }
}
