/*
 * Opens trivia, picks and the leaderboard from the dashboard in turn, pressing back on each;
 * back() fails unless the dashboard returns.
 */
package dalvilin.fanwars;

import org.junit.Test;

import dalvilin.fanwars.fragments.DashboardFragment;
import dalvilin.fanwars.fragments.LeaderboardFragment;
import dalvilin.fanwars.fragments.TriviaIntroFragment;
import dalvilin.fanwars.fragments.UserGamePicksFragment;

/** The back key asks the shown screen first; trivia and picks go back to the dashboard. */
public class BackKeyTest extends AppTestBase {

    private void back() {
        activity.onBackPressed();
        waitForScreen(DashboardFragment.class);
    }

    @Test
    public void backLeavesTriviaAndPicksForTheDashboard() {
        launchSignedIn("u-alice");
        click(R.id.btn_trivia);
        waitForScreen(TriviaIntroFragment.class);
        // Waits for loaded content, so back is pressed on a filled screen.
        waitForText(R.id.text_intro_header);
        back();

        click(R.id.btn_picks);
        waitForScreen(UserGamePicksFragment.class);
        // Picks needs btnGo pressed before its games list shows.
        click(R.id.btnGo);
        waitForText(R.id.games_header);
        back();

        click(R.id.btn_Leaderboard);
        waitForScreen(LeaderboardFragment.class);
        back();
    }
}
