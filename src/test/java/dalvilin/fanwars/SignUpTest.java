/*
 * Covers sign-up: choosing a team on the grid, the e-mail dialog and its field checks, and what
 * creating the user leads to. pickTeam launches the app, opens sign-up, waits until the grid holds
 * teams, taps one and goes on to the login screen. fillEmailDialog opens the e-mail dialog and
 * submits its three fields. One test builds its own SelectTeamAdapter from JSON to check how
 * conferences of different sizes are laid out.
 */
package dalvilin.fanwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import dalvilin.fanwars.adapters.SelectTeamAdapter;
import dalvilin.fanwars.fragments.DashboardFragment;
import dalvilin.fanwars.fragments.IntroFragment;
import dalvilin.fanwars.fragments.LoginFragment;
import dalvilin.fanwars.model.Conference;
import dalvilin.fanwars.model.FWTeam;

public class SignUpTest extends AppTestBase {

    /** Intro › Sign Up › a team of the grid › Next: the login screen in sign-up mode. */
    private void pickTeam(int position) {
        launch();
        click(R.id.btn_sign_up);
        // The tap waits until the grid reports at least one team.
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
        // Reached through sign-up, the login screen labels its e-mail button for signing up.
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
        // Next with no team chosen shows the pick_team_error_msg toast.
        click(R.id.btn_next);
        assertEquals(activity.getString(R.string.pick_team_error_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void conferencesOfUnequalSizeKeepEveryTeamAndLeaveEmptyCells() {
        launch();
        click(R.id.btn_sign_up);
        waitForText(R.id.txt_team);
        Gson gson = new Gson();
        // Conference 1 gets three teams and conference 2 one, so the two columns differ in length.
        SelectTeamAdapter adapter = new SelectTeamAdapter(activity,
                Arrays.asList(gson.fromJson("[{ConferenceID: 1}, {ConferenceID: 2}]", Conference[].class)),
                Arrays.asList(gson.fromJson("[{TeamID: 1, ConferenceID: 1}, {TeamID: 2, ConferenceID: 1},"
                        + " {TeamID: 3, ConferenceID: 1}, {TeamID: 4, ConferenceID: 2}]", FWTeam[].class)));
        GridView grid = (GridView) find(R.id.grid_view_teams);
        grid.setAdapter(adapter);
        // The same adapter goes into the fragment's adapter field, so the fragment reads the
        // grid's cells when Next is pressed.
        ReflectionHelpers.setField(shown(), "adapter", adapter);
        // Teams 1, 4, 2, an empty cell under team 4, then team 3.
        assertEquals(5, grid.getCount());
        assertEquals(3, adapter.getItem(4).getTeamId());
        assertNull(adapter.getItem(3));
        // Cell 0 is rendered first and passed back as the recycled view for position 3, which
        // checks that the empty cell clears team 1's text.
        TextView cell = (TextView) adapter.getView(0, null, grid);
        assertEquals("", ((TextView) adapter.getView(3, cell, grid)).getText().toString());

        // Tapping the empty cell is no choice, so Next still shows the error toast.
        clickRow(R.id.grid_view_teams, 3);
        click(R.id.btn_next);
        assertEquals(activity.getString(R.string.pick_team_error_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEmailDialogChecksItsFields() {
        pickTeam(0);
        fillEmailDialog("", "zed@example.com", "zed123");
        // A blank name is rejected with the require_fields toast.
        assertEquals(activity.getString(R.string.require_fields), ShadowToast.getTextOfLatestToast());
        type(R.id.edit_name, "Zed");
        // An e-mail value with no at-sign fails the format check, and the dialog stays open.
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
        // An e-mail that already has an account goes back to the intro with a User Exists alert
        // and an empty back stack.
        assertEquals("User Exists", shadowOf(alert()).getTitle());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
