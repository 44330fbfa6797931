/*
 * GETs the team linked to a user in one league, using the user id and league id, and passes it to
 * the success listener as an FWTeam.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.Request;
import com.android.volley.Response;

import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.model.FWTeam;

/**
 * Request to get user team
 */
public class GetUserTeamRequest extends BaseRequest<FWTeam>{

    public GetUserTeamRequest(Response.Listener<FWTeam> successListener, Response.ErrorListener errorListener, String userId, int leagueId) {
        super(Request.Method.GET, UrlBuilder.getUserTeam(userId, leagueId), FWTeam.class, successListener, errorListener);
    }
}
