/*
 * Signs in as different users and reads the dashboard's header, its week summary and its
 * leaderboard panel. The leaderboard has two pairs of toggles, teams or fans and week or season.
 * Each of the four combinations sets the caption, the column headers and which row fields show. A
 * row opens the stats or details of its fan or team.
 */
package dalvilin.fanwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

import dalvilin.fanwars.fragments.FanStatsFragment;
import dalvilin.fanwars.fragments.TeamDetailsFragment;

public class DashboardTest extends AppTestBase {

    @Test
    public void dashboardShowsTheTeamTheUserAndTheWeek() {
        launchSignedIn("u-alice");
        // Fields fill in as replies arrive, so each field read is waited for first.
        waitForText(R.id.text_username);
        waitForText(R.id.txt_trivia);
        assertEquals("Harbor City Gulls", text(R.id.text_teamName));
        assertEquals("1", text(R.id.text_rank));
        assertEquals("58", text(R.id.text_faniq));
        assertEquals("2 fans", text(R.id.btn_TotalFans));
        assertEquals("Alice Archer", text(R.id.text_username));
        assertEquals("+4", text(R.id.txt_points));
        // Positive points are green, compared as resolved colors.
        assertEquals(res(R.color.green), color(R.id.txt_points));
        assertEquals("83", text(R.id.txt_fanIQ));
        assertEquals("3 trivia questions remaining this week", text(R.id.txt_trivia));
        assertEquals("1 of 4 picks made, 2 games upcoming", text(R.id.txt_picks));
        assertTrue(find(R.id.btn_trivia).isEnabled());
    }

    @Test
    public void negativePointsAreRed() {
        launchSignedIn("u-bob");
        waitForText(R.id.txt_points);
        assertEquals("-1", text(R.id.txt_points));
        assertEquals(res(R.color.red), color(R.id.txt_points));
    }

    @Test
    public void aTiedRankIsMarkedAndZeroPointsAreWhite() {
        launchSignedIn("u-dan");
        waitForText(R.id.txt_points);
        waitForText(R.id.text_rank);
        // A "t" after the rank marks a tie.
        assertEquals("4t", text(R.id.text_rank));
        assertEquals("0", text(R.id.txt_points));
        assertEquals(res(R.color.white), color(R.id.txt_points));
    }

    private LinearLayout rows() {
        return (LinearLayout) find(R.id.leaderboard_layout);
    }

    private String rowText(int row, int id) {
        return ((TextView) rows().getChildAt(row).findViewById(id)).getText().toString();
    }

    private void toggle(int button, String caption) {
        click(button);
        waitFor(() -> find(R.id.leaderboard_caption).isShown() && caption.equals(text(R.id.leaderboard_caption)));
    }

    @Test
    public void theTogglesChooseOneOfFourLeaderboards() {
        launchSignedIn("u-alice");
        // Six rows mean the leaderboard has loaded.
        waitFor(() -> rows().getChildCount() == 6);
        assertEquals("Top Teams - This Season", text(R.id.leaderboard_caption));
        assertEquals("fan IQ", text(R.id.leaderboard_header_iq));
        // Team lists show one value column, so the points header is hidden but keeps its space.
        assertEquals(View.INVISIBLE, find(R.id.leaderboard_header_pts).getVisibility());
        assertEquals("Gulls", rowText(0, R.id.team_name));
        assertEquals("58", rowText(0, R.id.team_pts_iq));

        // toggle waits until the caption names the wanted board.
        toggle(R.id.btn_leaderboard_week, "Top Teams - This Week");
        assertTrue(find(R.id.btn_leaderboard_week).isActivated());
        // On the week board the value column becomes points.
        assertEquals("points", text(R.id.leaderboard_header_iq));
        assertEquals("+1", rowText(0, R.id.team_pts_iq));

        toggle(R.id.btn_leaderboard_fans, "Top Fans - This Week");
        // Choosing fans deactivates the teams toggle.
        assertTrue(!find(R.id.btn_leaderboard_teams).isActivated());
        assertEquals("+1", rowText(0, R.id.fan_fan_iq));
        // Weekly fan rows put the week's points in the IQ column and hide fan_points.
        assertEquals(View.INVISIBLE, rows().getChildAt(0).findViewById(R.id.fan_points).getVisibility());

        toggle(R.id.btn_leaderboard_season, "Top Fans - This Season");
        // Season fan rows show both columns.
        assertEquals(View.VISIBLE, find(R.id.leaderboard_header_pts).getVisibility());
        assertEquals("Alice Archer", rowText(0, R.id.fan_name));
        assertEquals("+4", rowText(0, R.id.fan_points));
        assertEquals("Gulls", rowText(0, R.id.fan_team_name));

        // Row 1 is the second fan; clicking it opens that fan's stats.
        rows().getChildAt(1).performClick();
        waitForScreen(FanStatsFragment.class);
        waitForText(R.id.fan_stats_user_name);
        assertEquals("Carol Cruz", text(R.id.fan_stats_user_name));
    }

    @Test
    public void aTeamRowOpensTeamDetails() {
        launchSignedIn("u-alice");
        waitFor(() -> rows().getChildCount() == 6);
        // A team row opens the details of that row's team.
        rows().getChildAt(2).performClick();
        waitForScreen(TeamDetailsFragment.class);
        assertEquals("Lake Shore Otters", text(R.id.detail_team_name));
    }
}
