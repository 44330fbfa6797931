/*
 * GETs one user's completed game picks for a given league and week, sending the week as the weekID
 * query value, and delivers them as a GetUserGamePicksResponse. That response type is shared with
 * GetUserGamePicksRequest, but this request reads no response headers, so no display week is
 * captured.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.Request;
import com.android.volley.Response;

import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.api.response.GetUserGamePicksResponse;

/**
 * Get user's completed game picks for a week
 */
public class GetUserCompletedGamePicksRequest extends BaseRequest<GetUserGamePicksResponse> {

    public GetUserCompletedGamePicksRequest(Response.Listener<GetUserGamePicksResponse> successListener,
                                            Response.ErrorListener errorListener,
                                            String authId,
                                            int leagueId,
                                            int weekId) {

        super(Request.Method.GET,
                UrlBuilder.getUsersCompletedGamePicks(authId, leagueId, weekId),
                GetUserGamePicksResponse.class,
                successListener,
                errorListener);
    }
}
