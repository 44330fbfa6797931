/*
 * POSTs a user's game picks for one league. The URL carries the user id, the league id and the
 * stored auth token. The body is a JSON object built from the bean when Volley asks for it,
 * mapping each game id to the picked team id.
 */
package dalvilin.fanwars.api.request;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dalvilin.fanwars.FanWarsApp;
import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.api.response.PostFwUserGamePicksResponse;
import dalvilin.fanwars.model.GamePick;
import dalvilin.fanwars.storage.LocalStorage;
import dalvilin.fanwars.utils.Logger;

import org.json.JSONObject;

public class PostFwUserGamePicksRequest extends BaseRequest<PostFwUserGamePicksResponse> {

    /**
     * Read only in getBody, so changes to its pick list made before the request is sent still
     * reach the body.
     */
    private PostFwUserGamePicksBean bean;

    public PostFwUserGamePicksRequest(Response.Listener<PostFwUserGamePicksResponse> listener, Response.ErrorListener errorListener, PostFwUserGamePicksBean bean, String userId, int leagueId) {
        // The token is read once, at construction, and Uri.encode escapes characters that would
        // break the URL.
        super(Request.Method.POST, UrlBuilder.postUserGamePicks(userId, leagueId, Uri.encode(LocalStorage.from(FanWarsApp.getContext()).getAuthToken())), PostFwUserGamePicksResponse.class, listener, errorListener);
        this.bean = bean;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {

        Map<String, Integer> params = new HashMap<String, Integer>();

        // The pick list must be non-null. A repeated game id overwrites the earlier entry, so
        // picks (7→3) then (7→5) send {"7":5}.
        for (GamePick gamePick : bean.getPicks()) {
            // Game ids become string keys because JSON object keys are strings.
            addParam(params, String.valueOf(gamePick.getGameId()), gamePick.getPickTeamId());
        }

        JSONObject object = new JSONObject(params);

        Logger.d(getClass(), object.toString());

        // String.getBytes uses the platform default charset, which is UTF-8 on Android.
        return object.toString().getBytes();
    }

    /**
     * Picks with a null team id are left out, so games with no pick are absent from the JSON.
     */
    private void addParam(Map<String, Integer> params, String paramKey, Integer paramValue) {
        if (paramValue != null) {
            params.put(paramKey, paramValue);
        }
    }

    /**
     * Mutable holder for the picks, filled by the caller before the request is queued.
     */
    public static class PostFwUserGamePicksBean {

        private List<GamePick> picks;

        public List<GamePick> getPicks() {
            return picks;
        }

        public void setPicks(List<GamePick> picks) {
            this.picks = picks;
        }
    }
}
