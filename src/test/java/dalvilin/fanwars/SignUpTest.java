package dalvilin.fanwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AdapterView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import dalvilin.fanwars.fragments.DashboardFragment;
import dalvilin.fanwars.fragments.IntroFragment;
import dalvilin.fanwars.fragments.LoginFragment;
import dalvilin.fanwars.model.FWTeam;

public class SignUpTest extends AppTestBase {

    /** Intro › Sign Up › a team of the grid › Next: the login screen in sign-up mode. */
    private void pickTeam(int position) {
        launch();
        click(R.id.btn_sign_up);
        waitFor(() -> find(R.id.grid_view_teams) != null && ((AdapterView<?>) find(R.id.grid_view_teams)).getCount() > 0);
        clickRow(R.id.grid_view_teams, position);
        click(R.id.btn_next);
        waitForScreen(LoginFragment.class);
    }

    private void fillEmailDialog(String name, String email, String password) {
        click(R.id.btn_email);
        type(R.id.edit_name, name);
        type(R.id.edit_email, email);
        type(R.id.edit_password, password);
        click(R.id.email_btn_ok);
    }

    @Test
    public void signUpByEmailCreatesTheUserWithTheChosenTeam() {
        pickTeam(1);
        assertEquals("Sign up with E-mail", text(R.id.btn_email));
        fillEmailDialog("Zed Zulu", "zed@example.com", "zed123");
        waitForScreen(DashboardFragment.class);
        waitForText(R.id.text_username);
        waitForText(R.id.text_teamName);
        assertEquals("Zed Zulu", text(R.id.text_username));
        assertEquals("Red Mesa Hawks", text(R.id.text_teamName));
    }

    @Test
    public void theTeamsGridHasAColumnPerConference() {
        launch();
        click(R.id.btn_sign_up);
        waitForText(R.id.txt_team);
        AdapterView<?> grid = (AdapterView<?>) find(R.id.grid_view_teams);
        // Dealt round robin: East, Central, West, then the second team of each.
        assertEquals("Gulls", ((FWTeam) grid.getItemAtPosition(0)).getNickname());
        assertEquals("Hawks", ((FWTeam) grid.getItemAtPosition(1)).getNickname());
        assertEquals("Bears", ((FWTeam) grid.getItemAtPosition(3)).getNickname());
        click(R.id.btn_next);
        assertEquals(activity.getString(R.string.pick_team_error_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEmailDialogChecksItsFields() {
        pickTeam(0);
        fillEmailDialog("", "zed@example.com", "zed123");
        assertEquals(activity.getString(R.string.require_fields), ShadowToast.getTextOfLatestToast());
        type(R.id.edit_name, "Zed");
        type(R.id.edit_email, "zed.example.com");
        click(R.id.email_btn_ok);
        assertEquals(activity.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        assertTrue(find(R.id.edit_email).isShown());
    }

    @Test
    public void anEmailAlreadySignedUpGoesBackToTheIntro() {
        pickTeam(0);
        fillEmailDialog("Alice Again", "alice@example.com", "secret1");
        waitForScreen(IntroFragment.class);
        assertEquals("User Exists", shadowOf(alert()).getTitle());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
