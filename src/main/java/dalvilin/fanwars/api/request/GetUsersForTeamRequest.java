/*
 * Sends a GET for the fans of one team in a league, capped by count, and parses the body through
 * BaseRequest. Before that parsing it copies the Total-Fans response header into a static field
 * that callers read after the listener fires.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.api.response.GetUsersForTeamResponse;

public class GetUsersForTeamRequest extends BaseRequest<GetUsersForTeamResponse> {

    /**
     * Static, so all instances share it: it holds the value from the most recently parsed response
     * and stays 0 until one arrives.
     */
    public static int total_fans = 0;

    public GetUsersForTeamRequest(Response.Listener<GetUsersForTeamResponse> listener, Response.ErrorListener errorListener, int leagueId, int teamId, int count) {
        super(Request.Method.GET, UrlBuilder.getUsersForTeam(leagueId, teamId, count), GetUsersForTeamResponse.class, listener, errorListener);
    }

    @Override
    protected Response<GetUsersForTeamResponse> parseNetworkResponse(NetworkResponse response) {
        // Read before the body is parsed; Integer.parseInt throws NumberFormatException when the
        // header is absent or not numeric.
        total_fans = Integer.parseInt(response.headers.get("Total-Fans"));
        return super.parseNetworkResponse(response);
    }
}
