/*
 * Uploads a user's image by POSTing the given bytes unchanged as the request body, with the user
 * id placed in the URL by UrlBuilder.
 */
package dalvilin.fanwars.api.request;

import com.android.volley.Request;
import com.android.volley.Response;

import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.request.base.BaseRequest;

public class PostUserImageRequest extends BaseRequest<String> {

    /**
     * The caller's array is kept without copying, so changes to it before sending alter what is
     * uploaded.
     */
    private byte[] imageBytes;

    public PostUserImageRequest(Response.Listener<String> listener, Response.ErrorListener errorListener, String userId, byte[] imageBytes) {
        super(Request.Method.POST, UrlBuilder.postUserImage(userId), String.class, listener, errorListener);
        this.imageBytes = imageBytes;
    }

    @Override
    public byte[] getBody() {
        return imageBytes;
    }
}
