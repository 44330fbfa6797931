/*
 * Submits a trivia answer as a POST with form parameters. The parameter map joins the user,
 * question and answer ids from the bean with the auth token read from local storage each time the
 * map is built. The listener receives the parsed String response.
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
import dalvilin.fanwars.storage.LocalStorage;

public class PostFwUserQuestionAnswerRequest extends BaseRequest<String> {

    /**
     * Read lazily in getParams, so bean edits made before the body is built still take effect.
     */
    private PostFwUserQuestionAnswerBean bean;

    public PostFwUserQuestionAnswerRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, PostFwUserQuestionAnswerBean bean) {
        // String.class makes BaseRequest hand the listener a String result.
        super(Request.Method.POST, UrlBuilder.postUserTriviaQuestionAnswer(), String.class, listener, errorListener);
        this.bean = bean;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        Map<String, String> params = new HashMap<String, String>();

        addParam(params, "authUserUID", bean.getAuthUserUID());
        addParam(params, "questionUID", bean.getQuestionUID());
        addParam(params, "answerUID", bean.getAnswerUID());
        // The token is read at body-building time, so it reflects the latest stored value rather
        // than one captured at construction.
        addParam(params, "authToken", LocalStorage.from(FanWarsApp.getContext()).getAuthToken());

        return params;
    }

    /**
     * Only null values are skipped; an empty string is still put and sent.
     */
    private void addParam(Map<String, String> params, String paramKey, String paramValue) {

        if (paramValue != null) {
            params.put(paramKey, paramValue);
        }
    }

    /**
     * Plain holder for the three ids; every field starts null until its setter is called.
     */
    public static class PostFwUserQuestionAnswerBean {

        private String authUserUID;
        private String questionUID;
        private String answerUID;

        public String getAuthUserUID() {
            return authUserUID;
        }

        public void setAuthUserUID(String authUserUID) {
            this.authUserUID = authUserUID;
        }

        public String getQuestionUID() {
            return questionUID;
        }

        public void setQuestionUID(String questionUID) {
            this.questionUID = questionUID;
        }

        public String getAnswerUID() {
            return answerUID;
        }

        public void setAnswerUID(String answerUID) {
            this.answerUID = answerUID;
        }
    }
}
