/*
 * Calls two request classes directly on the shared Volley queue and waits for their listeners.
 * authUser fetches a user by uid: the listener stores the result in an AtomicReference, and
 * waitFor polls until it is set. The upload test then uses authUser to confirm the returned image
 * URL was saved on that user.
 */
package dalvilin.fanwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Response;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import dalvilin.fanwars.api.request.GetAuthUserRequest;
import dalvilin.fanwars.api.request.PostUserImageRequest;
import dalvilin.fanwars.model.AuthUser;
import dalvilin.fanwars.utils.RequestQueueHolder;

/** The request classes that no screen uses yet, as a caller would use them. */
public class RequestsTest extends AppTestBase {

    private AuthUser authUser(String uid) {
        AtomicReference<AuthUser> user = new AtomicReference<>();
        // The error listener is null, so a failed request leaves the reference unset and the test
        // keeps waiting.
        RequestQueueHolder.getRequestQueue().add(new GetAuthUserRequest((Response.Listener<AuthUser>) user::set, null, uid));
        waitFor(() -> user.get() != null);
        return user.get();
    }

    @Test
    public void getAuthUserReturnsTheUser() {
        launch();
        AuthUser eve = authUser("u-eve");
        assertEquals("u-eve", eve.getAuthUserUid());
        assertEquals("Eve Evans", eve.getUserName());
        assertEquals("5551001", eve.getTwitterId());
    }

    @Test
    public void anUploadedImageBecomesTheUsersImage() {
        launch();
        AtomicReference<String> url = new AtomicReference<>();
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        RequestQueueHolder.getRequestQueue().add(new PostUserImageRequest((Response.Listener<String>) url::set, null, "u-bob", png));
        waitFor(() -> url.get() != null);
        // The upload answers with a .png URL, and a fresh fetch of the same user reports that URL
        // as its image.
        assertTrue(url.get().endsWith(".png"));
        assertEquals(url.get(), authUser("u-bob").getImageUrl());
    }
}
