/*
 * Covers e-mail sign-in from the intro. signIn launches the app, opens the login screen, opens the
 * e-mail dialog, fills both fields and confirms. The tests then wait for the dashboard, a failure
 * toast or an error alert. One test rotates the device between opening the dialog and typing, to
 * check that the dialog survives the activity being recreated.
 */
package dalvilin.fanwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dalvilin.fanwars.fragments.DashboardFragment;
import dalvilin.fanwars.fragments.LoginFragment;

public class SignInTest extends AppTestBase {

    private void signIn(String email, String password) {
        launch();
        click(R.id.btn_sign_in);
        waitForScreen(LoginFragment.class);
        click(R.id.btn_email);
        // In sign-in mode the dialog hides the name field; only sign-up asks for it.
        assertFalse(find(R.id.edit_name).isShown());
        type(R.id.edit_email, email);
        type(R.id.edit_password, password);
        click(R.id.email_btn_ok);
    }

    @Test
    public void signInByEmailOpensThatUsersDashboard() {
        signIn("bob@example.com", "bob123");
        waitForScreen(DashboardFragment.class);
        waitForText(R.id.text_username);
        waitForText(R.id.text_teamName);
        waitForText(R.id.txt_trivia);
        assertEquals("Bob Baker", text(R.id.text_username));
        assertEquals("Harbor City Gulls", text(R.id.text_teamName));
        assertEquals("3 trivia questions remaining this week", text(R.id.txt_trivia));
        // A user with no picks yet reads 0 of 4.
        assertEquals("0 of 4 picks made, 2 games upcoming", text(R.id.txt_picks));
    }

    @Test
    public void theEmailDialogComesBackWhenTheDeviceTurns() {
        launch();
        click(R.id.btn_sign_in);
        waitForScreen(LoginFragment.class);
        click(R.id.btn_email);
        // Rotation recreates the activity, so typing into the fields right after it needs the
        // dialog to have been restored.
        rotate();
        assertFalse(find(R.id.edit_name).isShown());
        type(R.id.edit_email, "bob@example.com");
        type(R.id.edit_password, "bob123");
        click(R.id.email_btn_ok);
        waitForScreen(DashboardFragment.class);
        waitForText(R.id.text_username);
        assertEquals("Bob Baker", text(R.id.text_username));
    }

    @Test
    public void aFailedSignInCanBeTriedAgain() {
        // The server is stopped before launch, so the sign-in request fails. The test expects one
        // toast, the progress dialog closed and the e-mail button enabled again.
        server.stop();
        signIn("bob@example.com", "bob123");
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(find(R.id.btn_email).isEnabled());
    }

    @Test
    public void aWrongPasswordShowsLoginErrorAndEnablesTheButtons() {
        signIn("bob@example.com", "wrong");
        waitFor(() -> alert() != null && alert().isShowing());
        assertEquals("Incorrect e-mail address or password.", alertMessage());
        // A wrong password keeps the login screen with its sign-in label, and both the e-mail and
        // Twitter buttons are enabled again.
        assertTrue(shown() instanceof LoginFragment);
        assertEquals("Sign in with E-mail", text(R.id.btn_email));
        assertTrue(find(R.id.btn_email).isEnabled());
        assertTrue(find(R.id.btn_twitter).isEnabled());
    }
}
