/*
 * Drives the weekly game-picks screen from a signed-in dashboard: opening it, choosing and
 * clearing teams, submitting, and how the server's replies come back. The helpers find the games
 * list and a team cell inside one row, report whether the submit footer is visible, open the
 * screen, and submit. Opening passes the one-time intro only on the first visit, and submitting
 * waits until the dashboard's picks summary reads the expected line. Each test starts with
 * launchSignedIn and opens the screen itself.
 */
package dalvilin.fanwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dalvilin.fanwars.adapters.GamesAdapter;
import dalvilin.fanwars.fragments.DashboardFragment;
import dalvilin.fanwars.fragments.UserGamePicksFragment;

public class GamePicksTest extends AppTestBase {

    private ListView games() {
        return (ListView) find(R.id.list_view_games);
    }

    /**
     * The cell comes from the list's laid-out children, so game is a visible row position;
     * openPicks waits for four rows before any call here.
     */
    private TextView team(int game, int id) {
        return games().getChildAt(game).findViewById(id);
    }

    private boolean footerShown() {
        return find(R.id.container_footer).getVisibility() == View.VISIBLE;
    }

    /** Opens the picks from the dashboard, past the one-time intro on the first visit. */
    private void openPicks(boolean firstVisit) {
        waitForText(R.id.txt_picks);
        click(R.id.btn_picks);
        waitForScreen(UserGamePicksFragment.class);
        if (firstVisit) {
            assertEquals("Game Picks", text(R.id.text_intro_title));
            assertEquals(View.GONE, find(R.id.game_picks_layout).getVisibility());
            click(R.id.btnGo);
        }
        // The later lookups index rows 0 to 3, so the wait is for exactly four children.
        waitFor(() -> games() != null && games().isShown() && games().getChildCount() == 4);
        assertEquals(View.GONE, find(R.id.game_picks_intro_layout).getVisibility());
    }

    private void submit(String picksLine) {
        click(R.id.btn_submit);
        waitForScreen(DashboardFragment.class);
        waitFor(() -> picksLine.equals(text(R.id.txt_picks)));
    }

    @Test
    public void pickingTheWeeksGames() {
        launchSignedIn("u-alice");
        openPicks(true);
        assertEquals("Week 2", text(R.id.games_header));
        // Row 0 is completed with its away team picked and its home cell disabled, row 1 is in
        // progress and locked, and row 2 still takes a pick.
        assertEquals("completed", team(0, R.id.txt_game_status).getText().toString());
        assertTrue(team(0, R.id.txt_away_team).isSelected());
        assertFalse(team(0, R.id.txt_home_team).isEnabled());
        assertEquals("in progress", team(1, R.id.txt_game_status).getText().toString());
        assertFalse(team(1, R.id.txt_away_team).isEnabled());
        assertTrue(team(2, R.id.txt_home_team).isEnabled());
        assertFalse(footerShown());

        // Tapping the same cell twice clears the pick; the footer is shown after the first tap and
        // hidden again after the second.
        team(2, R.id.txt_home_team).performClick();
        assertTrue(team(2, R.id.txt_home_team).isSelected());
        assertTrue(footerShown());
        team(2, R.id.txt_home_team).performClick();
        assertFalse(team(2, R.id.txt_home_team).isSelected());
        assertFalse(footerShown());
        team(2, R.id.txt_home_team).performClick();
        team(3, R.id.txt_away_team).performClick();
        // The count includes the pick already on game 0 plus the two new ones on games 2 and 3,
        // which gives 3 of 4.
        submit("3 of 4 picks made, 2 games upcoming");

        openPicks(false);
        assertTrue(team(2, R.id.txt_home_team).isSelected());
        assertTrue(team(3, R.id.txt_away_team).isSelected());
        // Clearing the pick on game 3 and submitting drops the summary back to 2 of 4.
        team(3, R.id.txt_away_team).performClick();
        submit("2 of 4 picks made, 2 games upcoming");
    }

    @Test
    public void picksOnStartedGamesAreListedAsRefused() {
        launchSignedIn("u-alice");
        openPicks(true);
        // The game started after the list was loaded: its pick reaches the server all the same.
        ((GamesAdapter) games().getAdapter()).getGames().get(1).setPickTeamId(2);
        team(2, R.id.txt_home_team).performClick();
        click(R.id.btn_submit);
        waitFor(() -> alert() != null && alert().isShowing());
        // The message is the game_picks_invalid string, a blank line, then one line per refused
        // game.
        assertEquals(activity.getString(R.string.game_picks_invalid) + "\n\nLake Shore Otters at Pine Falls Bears\n", alertMessage());
        alert().getButton(android.app.AlertDialog.BUTTON_NEUTRAL).performClick();
        waitForScreen(DashboardFragment.class);
        // Only the picks on game 0 and game 2 stand after the refusal, so the summary reads 2 of
        // 4.
        waitFor(() -> "2 of 4 picks made, 2 games upcoming".equals(text(R.id.txt_picks)));
    }

    @Test
    public void aFailedSubmitCanBeSentAgain() {
        launchSignedIn("u-alice");
        openPicks(true);
        team(2, R.id.txt_home_team).performClick();
        // With the server stopped, the submit fails: one toast, the progress dialog closed, and
        // the submit button enabled so the picks can be sent again.
        server.stop();
        click(R.id.btn_submit);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(find(R.id.btn_submit).isEnabled());
    }

    @Test
    public void cancelReturnsToTheDashboard() {
        launchSignedIn("u-alice");
        openPicks(true);
        click(R.id.btn_cancel);
        waitForScreen(DashboardFragment.class);
    }
}
