/*
 * Builds its POST form from a CreateUserBean when Volley asks for the body, copying only the
 * fields that were set. BaseRequest then turns the reply into a String, or null when the body is
 * empty. Callers fill the bean through its setters before queuing the request.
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
 * POSTs a new user as form fields. The reply is the new user's UID, or EXISTING_USER.
 */
public class CreateUserRequest extends BaseRequest<String> {

    private CreateUserBean bean;

    public CreateUserRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, CreateUserBean bean) {
        // String.class makes Gson read the reply as a JSON string.
        super(Request.Method.POST, UrlBuilder.postCreateAuthUser(), String.class, listener, errorListener);
        // The bean is held by reference, so setter calls made before the form is built still
        // change what is sent.
        this.bean = bean;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the body; because it is a HashMap, the order of fields
        // in the body is not fixed.
        Map<String, String> params = new HashMap<String, String>();

        // Keys are sent exactly as written here, as the form field names.
        addParam(params, "fwLeagueID", bean.fwLeagueID);
        addParam(params, "facebookID", bean.facebookID);
        addParam(params, "twitterID", bean.twitterID);
        addParam(params, "imageUrl", bean.imageUrl);
        addParam(params, "userName", bean.userName);
        addParam(params, "appUserUID", bean.appUserUID);
        addParam(params, "emailAddress", bean.emailAddress);
        addParam(params, "password", bean.password);

        return params;
    }

    private void addParam(Map<String, String> params, String paramKey, String paramValue) {
        // A null value is left out of the form rather than sent empty.
        if (paramValue != null) {
            params.put(paramKey, paramValue);
        }
    }

    /**
     * A plain holder whose private fields the outer class reads directly; any field never set
     * stays null and is left out of the form.
     */
    public static class CreateUserBean {

        private String fwLeagueID;
        private String facebookID;
        private String twitterID;
        private String imageUrl;
        private String userName;
        private String appUserUID;
        private String emailAddress;
        private String password;

        public void setFwLeagueID(String fwLeagueID) {
            this.fwLeagueID = fwLeagueID;
        }

        public void setFacebookID(String facebookID) {
            this.facebookID = facebookID;
        }

        public void setTwitterID(String twitterID) {
            this.twitterID = twitterID;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setAppUserUID(String appUserUID) {
            this.appUserUID = appUserUID;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
