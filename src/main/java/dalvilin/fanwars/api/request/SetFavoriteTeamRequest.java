/*
 * Sets a user's favorite team in a league with a POST of form parameters, taken from the bean plus
 * the stored auth token. The response's status code, not its body, picks the result: 200 yields
 * FAVORITE_TEAM_SET and 204 yields FAVORITE_TEAM_NOT_SET. Any other status is left to
 * BaseRequest's parsing.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

import dalvilin.fanwars.FanWarsApp;
import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.storage.LocalStorage;

public class SetFavoriteTeamRequest extends BaseRequest<String> {

    /**
     * The listener receives this exact String instance for a 200 response, so callers can compare
     * against it.
     */
    public static final String FAVORITE_TEAM_SET = "FAVORITE_TEAM_SET";

    /**
     * Delivered for a 204 response, which carries no body to parse.
     */
    public static final String FAVORITE_TEAM_NOT_SET = "FAVORITE_TEAM_NOT_SET";

    /**
     * Read in getParams when the body is built, not at construction.
     */
    private SetFavoriteTeamBean bean;

    public SetFavoriteTeamRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, SetFavoriteTeamBean bean) {
        super(Request.Method.POST, UrlBuilder.postSetFavoriteTeam(), String.class, listener, errorListener);
        this.bean = bean;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // For 200 and 204 the body is ignored; only cache headers are taken from the response.
        if(response.statusCode == 200) {
            return Response.success(FAVORITE_TEAM_SET, HttpHeaderParser.parseCacheHeaders(response));
        } else if(response.statusCode == 204) {
            return Response.success(FAVORITE_TEAM_NOT_SET, HttpHeaderParser.parseCacheHeaders(response));
        }
        // Statuses other than 200 and 204, such as 201, fall through to the generic parsing of the
        // body as a String.
        return super.parseNetworkResponse(response);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        Map<String, String> params = new HashMap<String, String>();

        addParam(params, "authUserUID", bean.getAuthUserUID());
        addParam(params, "leagueID", bean.getLeagueID());
        addParam(params, "teamID", bean.getTeamID());
        // The token is fetched from local storage each time the parameters are built.
        addParam(params, "authToken", LocalStorage.from(FanWarsApp.getContext()).getAuthToken());

        return params;
    }

    /**
     * Only null is filtered; an empty string is still sent as a parameter.
     */
    private void addParam(Map<String, String> params, String paramKey, String paramValue) {

        if (paramValue != null) {
            params.put(paramKey, paramValue);
        }
    }

    /**
     * Holder for the three ids, all null until set. The caller must set them before the request is
     * queued for them to be sent.
     */
    public static class SetFavoriteTeamBean {

        private String authUserUID;
        private String leagueID;
        private String teamID;

        public String getAuthUserUID() {
            return authUserUID;
        }

        public void setAuthUserUID(String authUserUID) {
            this.authUserUID = authUserUID;
        }

        public String getLeagueID() {
            return leagueID;
        }

        public void setLeagueID(String leagueID) {
            this.leagueID = leagueID;
        }

        public String getTeamID() {
            return teamID;
        }

        public void setTeamID(String teamID) {
            this.teamID = teamID;
        }
    }
}
