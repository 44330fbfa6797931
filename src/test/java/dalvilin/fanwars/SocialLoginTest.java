/*
 * Covers Twitter and Facebook sign-up and sign-in using the account that Device.account sets up
 * before launch. A new account becomes a user with the profile's name, id and image, and a known
 * provider id signs that user in. An unknown id is refused, and with no account set up the buttons
 * come back. openLogin reaches the login screen either through sign-up with grid position 2 or
 * straight through sign-in.
 */
package dalvilin.fanwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AdapterView;

import com.android.volley.Response;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import dalvilin.fanwars.api.request.GetAuthUserRequest;
import dalvilin.fanwars.fragments.DashboardFragment;
import dalvilin.fanwars.fragments.IntroFragment;
import dalvilin.fanwars.fragments.LoginFragment;
import dalvilin.fanwars.model.AuthUser;
import dalvilin.fanwars.storage.LocalStorage;
import dalvilin.fanwars.utils.RequestQueueHolder;
import standin.Device;

/** Sign-up and sign-in through the SocialAuth stand-in, given a profile by the test. */
public class SocialLoginTest extends AppTestBase {

    private void openLogin(boolean signUp) {
        launch();
        if (signUp) {
            click(R.id.btn_sign_up);
            waitFor(() -> find(R.id.grid_view_teams) != null && ((AdapterView<?>) find(R.id.grid_view_teams)).getCount() > 0);
            // Position 2 of the grid is the team the Twitter sign-up test later expects on the
            // dashboard.
            clickRow(R.id.grid_view_teams, 2);
            click(R.id.btn_next);
        } else {
            click(R.id.btn_sign_in);
        }
        waitForScreen(LoginFragment.class);
    }

    @Test
    public void twitterSignUpCreatesTheUserFromTheProfile() {
        Device.account("twitter", "7001", "http://localhost:18765/images/tia_normal.png", "Tia Tweet");
        openLogin(true);
        click(R.id.btn_twitter);
        waitForScreen(DashboardFragment.class);
        waitForText(R.id.text_username);
        assertEquals("Tia Tweet", text(R.id.text_username));
        waitForText(R.id.text_teamName);
        assertEquals("Lake Shore Otters", text(R.id.text_teamName));

        // The created user is fetched by the id that LocalStorage saved. Its provider id matches
        // the profile, and its image URL has the profile's _normal suffix replaced by _bigger.
        AtomicReference<AuthUser> user = new AtomicReference<>();
        RequestQueueHolder.getRequestQueue().add(new GetAuthUserRequest((Response.Listener<AuthUser>) user::set, null,
                LocalStorage.from(activity).getAuthUserId()));
        waitFor(() -> user.get() != null);
        assertEquals("7001", user.get().getTwitterId());
        assertEquals("http://localhost:18765/images/tia_bigger.png", user.get().getImageUrl());
    }

    @Test
    public void socialSignInFindsTheUserByProviderId() {
        // This provider id belongs to an existing user, so the dashboard shows the stored name,
        // not the profile's display name.
        Device.account("twitter", "5551001", "http://localhost/eve.png", "Eve");
        openLogin(false);
        click(R.id.btn_twitter);
        waitForScreen(DashboardFragment.class);
        waitForText(R.id.text_username);
        assertEquals("Eve Evans", text(R.id.text_username));
    }

    @Test
    public void anUnknownAccountShowsNoAccount() {
        Device.account("facebook", "42", "http://localhost/n.png", "Nobody");
        openLogin(false);
        click(R.id.btn_facebook);
        waitForScreen(IntroFragment.class);
        // An unknown Facebook id goes back to the intro with a No Account alert.
        assertEquals("No Account", shadowOf(alert()).getTitle());
    }

    @Test
    public void anExistingAccountOffersToSignInInstead() {
        Device.account("twitter", "5551001", "http://localhost/eve.png", "Eve");
        openLogin(true);
        click(R.id.btn_twitter);
        // Signing up with a known provider id raises User Exists, and its positive button signs
        // that user in.
        waitFor(() -> alert() != null && "User Exists".contentEquals(shadowOf(alert()).getTitle()));
        alert().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitForScreen(DashboardFragment.class);
        waitForText(R.id.text_username);
        assertEquals("Eve Evans", text(R.id.text_username));
    }

    @Test
    public void withNoProfileTheButtonsComeBackEnabled() {
        openLogin(false);
        click(R.id.btn_twitter);
        // With no account set up, these checks run right after the click, with no wait.
        assertTrue(shown() instanceof LoginFragment);
        assertTrue(find(R.id.btn_twitter).isEnabled());
        assertTrue(find(R.id.btn_email).isEnabled());
    }
}
