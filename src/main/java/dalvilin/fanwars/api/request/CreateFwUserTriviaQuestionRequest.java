/*
 * POSTs a request for a trivia question for one user and league, and the success listener receives
 * an FwQuestion. The caller fills a CreateFwUserTriviaQuestionBean and passes it in. When Volley
 * asks for form parameters, getParams reads the bean and adds the stored auth token.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import dalvilin.fanwars.FanWarsApp;
import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.model.FwQuestion;
import dalvilin.fanwars.storage.LocalStorage;

public class CreateFwUserTriviaQuestionRequest extends BaseRequest<FwQuestion> {

    private CreateFwUserTriviaQuestionBean bean;

    public CreateFwUserTriviaQuestionRequest(Response.Listener<FwQuestion> successListener,
           Response.ErrorListener errorListener, CreateFwUserTriviaQuestionBean bean) {
        super(Request.Method.POST, UrlBuilder.createUserTriviaQuestion(), FwQuestion.class, successListener, errorListener);

        this.bean = bean;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();

        addParam(params, "authUserUID", bean.getAuthUserUID());
        // leagueID must be set on the bean, because calling toString on a null Integer throws
        // NullPointerException here. A null user id is simply left out by addParam.
        addParam(params, "leagueID", bean.getLeagueID().toString());
        // The token is read from LocalStorage when the parameters are built rather than when the
        // request is constructed, so it reflects the value stored at that moment.
        addParam(params, "authToken", LocalStorage.from(FanWarsApp.getContext()).getAuthToken());

        return params;
    }

    /**
     * Drops null values so the map never holds a null, which means a key with no value is left out
     * of the form entirely.
     */
    private void addParam(Map<String, String> params, String paramKey, String paramValue) {
        if (paramValue != null) {
            params.put(paramKey, paramValue);
        }
    }

    public static class CreateFwUserTriviaQuestionBean {

        private String authUserUID;
        private Integer leagueID;

        public String getAuthUserUID() {
            return authUserUID;
        }

        public void setAuthUserUID(String authUserUID) {
            this.authUserUID = authUserUID;
        }

        public Integer getLeagueID() {
            return leagueID;
        }

        public void setLeagueID(Integer leagueID) {
            this.leagueID = leagueID;
        }
    }
}
