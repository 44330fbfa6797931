/*
 * GETs the conferences for one league, with the league id placed in the URL path, and hands the
 * success listener a GetConferencesResponse.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.Request;
import com.android.volley.Response;

import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.api.response.GetConferencesResponse;

/**
 * Request to get conferences
 */
public class GetConferencesRequest extends BaseRequest<GetConferencesResponse> {

    public GetConferencesRequest(Response.Listener<GetConferencesResponse> successListener, Response.ErrorListener errorListener, int leagueId) {
        super(Request.Method.GET, UrlBuilder.getConferences(leagueId), GetConferencesResponse.class, successListener, errorListener);
    }

}
