/*
 * Sends sign-in details as a form built from a ValidateUserBean when Volley asks for the body.
 * Only fields that were set are sent, so a bean with just an email and a password yields a
 * two-field form.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;

/**
 * POSTs sign-in details as form fields. The reply is the user's UID, or empty when nothing
 * matches.
 */
public class ValidateUserRequest extends BaseRequest<String> {

    /**
     * Read when the form is built, not at construction.
     */
    private ValidateUserBean bean;

    public ValidateUserRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, ValidateUserBean bean) {
        // An empty reply reaches the listener as null through BaseRequest, not as an empty string.
        super(Request.Method.POST, UrlBuilder.postValidateAuthUser(), String.class, listener, errorListener);
        this.bean = bean;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Built anew on each call, from the bean's current values.
        Map<String, String> params = new HashMap<String, String>();

        addParam(params, "emailAddress", bean.emailAddress);
        addParam(params, "password", bean.password);
        addParam(params, "facebookID", bean.facebookID);
        addParam(params, "twitterID", bean.twitterID);

        return params;
    }

    private void addParam(Map<String, String> params, String paramKey, String paramValue) {
        // A null value is left out of the form rather than sent empty.
        if (paramValue != null) {
            params.put(paramKey, paramValue);
        }
    }

    /**
     * Fields left unset stay null and are dropped from the form by addParam.
     */
    public static class ValidateUserBean {

        private String emailAddress;
        private String password;
        private String facebookID;
        private String twitterID;

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setFacebookID(String facebookID) {
            this.facebookID = facebookID;
        }

        public void setTwitterID(String twitterID) {
            this.twitterID = twitterID;
        }
    }
}
