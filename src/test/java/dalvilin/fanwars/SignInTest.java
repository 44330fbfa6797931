package dalvilin.fanwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dalvilin.fanwars.fragments.DashboardFragment;
import dalvilin.fanwars.fragments.LoginFragment;

public class SignInTest extends AppTestBase {

    private void signIn(String email, String password) {
        launch();
        click(R.id.btn_sign_in);
        waitForScreen(LoginFragment.class);
        click(R.id.btn_email);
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
        assertEquals("Bob Baker", text(R.id.text_username));
    }

    @Test
    public void aWrongPasswordShowsLoginErrorAndEnablesTheButtons() {
        signIn("bob@example.com", "wrong");
        waitFor(() -> alert() != null && alert().isShowing());
        assertEquals("Incorrect e-mail address or password.", alertMessage());
        assertTrue(shown() instanceof LoginFragment);
        assertEquals("Sign in with E-mail", text(R.id.btn_email));
        assertTrue(find(R.id.btn_email).isEnabled());
        assertTrue(find(R.id.btn_twitter).isEnabled());
    }
}
