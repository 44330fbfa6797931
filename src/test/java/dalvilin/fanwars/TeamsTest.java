/*
 * Covers three lists reached from the dashboard: a team's fans, the league standings and a team's
 * detail page, plus the fan stats they lead to. row asks the list's adapter for a view at a
 * position instead of reading laid-out children, so rows that are off screen can be checked too.
 * rowText reads one TextView inside such a row. Two tests rotate the device and check that the
 * screen shows the same content again.
 */
package dalvilin.fanwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import dalvilin.fanwars.fragments.FanStatsFragment;
import dalvilin.fanwars.fragments.LeaderboardFragment;
import dalvilin.fanwars.fragments.TeamDetailsFragment;
import dalvilin.fanwars.fragments.TeamFansFragment;

/** Team fans, the season standings and team details. */
public class TeamsTest extends AppTestBase {

    private View row(int listId, int position) {
        ListView list = (ListView) find(listId);
        // A null convertView means no recycled row is handed back to the adapter.
        return list.getAdapter().getView(position, null, list);
    }

    private String rowText(int listId, int position, int id) {
        View row = row(listId, position);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void teamFansListTheUserThenTheTeamsFans() {
        launchSignedIn("u-bob");
        waitForText(R.id.text_username);
        waitForText(R.id.btn_TotalFans);
        click(R.id.btn_TotalFans);
        waitForScreen(TeamFansFragment.class);
        // Five rows: a You header, the user's own row, a Team Fans header, then the team's fans,
        // and the fan in row 4 has rank 2.
        waitFor(() -> ((ListView) find(R.id.leaderboard_fans_list)).getCount() == 5);
        assertEquals("You", ((TextView) row(R.id.leaderboard_fans_list, 0)).getText().toString());
        assertEquals("Bob Baker", rowText(R.id.leaderboard_fans_list, 1, R.id.fan_name));
        assertEquals("Team Fans", ((TextView) row(R.id.leaderboard_fans_list, 2)).getText().toString());
        assertEquals("Alice Archer", rowText(R.id.leaderboard_fans_list, 3, R.id.fan_name));
        assertEquals("2", rowText(R.id.leaderboard_fans_list, 4, R.id.fan_rank));

        rotate();
        waitForScreen(TeamFansFragment.class);
        waitFor(() -> ((ListView) find(R.id.leaderboard_fans_list)).getCount() == 5);
        assertEquals("Bob Baker", rowText(R.id.leaderboard_fans_list, 1, R.id.fan_name));
        // Tapping a header row leaves the screen as it is, while tapping a fan row opens that
        // fan's stats.
        clickRow(R.id.leaderboard_fans_list, 0);
        assertTrue(shown() instanceof TeamFansFragment);
        clickRow(R.id.leaderboard_fans_list, 3);
        waitForScreen(FanStatsFragment.class);
        assertEquals("Alice Archer", text(R.id.fan_stats_user_name));
    }

    @Test
    public void standingsMarkMedalsAndSharedRanks() {
        launchSignedIn("u-alice");
        click(R.id.btn_Leaderboard);
        waitForScreen(LeaderboardFragment.class);
        waitFor(() -> ((ListView) find(R.id.rankingTable)).getCount() == 6);
        // First place shows a medal background with no rank text and a bold team name.
        TextView gold = (TextView) row(R.id.rankingTable, 0).findViewById(R.id.txt_rank);
        assertEquals("", gold.getText().toString());
        assertNotNull(gold.getBackground());
        assertEquals(Typeface.DEFAULT_BOLD, ((TextView) row(R.id.rankingTable, 0).findViewById(R.id.txt_team_name)).getTypeface());
        TextView fourth = (TextView) row(R.id.rankingTable, 3).findViewById(R.id.txt_rank);
        // Fourth place reads 4t, a rank shared with another team, as plain text with no
        // background.
        assertEquals("4t", fourth.getText().toString());
        assertNull(fourth.getBackground());
        assertEquals("Bears", rowText(R.id.rankingTable, 3, R.id.txt_team_name));
    }

    @Test
    public void teamDetailsShowTheTeamAndItsTopFans() {
        launchSignedIn("u-alice");
        click(R.id.btn_Leaderboard);
        waitFor(() -> ((ListView) find(R.id.rankingTable)).getCount() == 6);
        // Row 1 of the standings opens that team's detail page.
        clickRow(R.id.rankingTable, 1);
        waitForScreen(TeamDetailsFragment.class);
        waitForText(R.id.team_details_header_fans);
        assertEquals("Red Mesa Hawks", text(R.id.detail_team_name));
        assertEquals("2", text(R.id.detail_text_rank));
        assertEquals("75", text(R.id.detail_text_faniq));
        assertEquals("1 fans", text(R.id.txt_total_fans));
        assertEquals("top Hawks fans", text(R.id.team_details_header_fans));

        // After rotation the rank and the fans header are waited for again before the fans list is
        // tapped.
        rotate();
        waitForScreen(TeamDetailsFragment.class);
        waitForText(R.id.team_details_header_fans);
        assertEquals("2", text(R.id.detail_text_rank));
        assertEquals("top Hawks fans", text(R.id.team_details_header_fans));
        clickRow(R.id.team_detail_fans_list, 0);
        waitForScreen(FanStatsFragment.class);
        assertEquals("Carol Cruz", text(R.id.fan_stats_user_name));
    }
}
