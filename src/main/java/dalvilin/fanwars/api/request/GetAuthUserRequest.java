/*
 * Fetches one auth user by id with a GET to the authuser path, and the success listener receives
 * the result as an AuthUser.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.Request;
import com.android.volley.Response;

import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;
import dalvilin.fanwars.model.AuthUser;

/**
 * Request to GET auth user
 */
public class GetAuthUserRequest extends BaseRequest<AuthUser> {

    public GetAuthUserRequest(Response.Listener<AuthUser> successListener, Response.ErrorListener errorListener, String userId) {
        super(Request.Method.GET, UrlBuilder.getAuthUser(userId), AuthUser.class, successListener, errorListener);
    }
}
