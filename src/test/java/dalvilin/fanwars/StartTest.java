/*
 * Checks where the app starts: with no stored user it shows the intro with four labelled buttons,
 * and launchSignedIn opens straight onto the dashboard with the user's team.
 */
package dalvilin.fanwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dalvilin.fanwars.fragments.DashboardFragment;
import dalvilin.fanwars.fragments.IntroFragment;

public class StartTest extends AppTestBase {

    @Test
    public void newUserSeesTheIntroWithItsFourButtons() {
        launch();
        waitForScreen(IntroFragment.class);
        assertEquals("Sign Up", text(R.id.btn_sign_up));
        assertEquals("Sign In", text(R.id.btn_sign_in));
        assertEquals("Rules", text(R.id.btn_rules));
        assertEquals("Info", text(R.id.btn_info));
    }

    @Test
    public void signedInUserStartsOnTheDashboard() {
        launchSignedIn("u-alice");
        // No wait comes before these checks, so the dashboard and its team name are expected to be
        // in place once launchSignedIn returns.
        assertTrue(shown() instanceof DashboardFragment);
        assertEquals("Harbor City Gulls", text(R.id.text_teamName));
    }
}
