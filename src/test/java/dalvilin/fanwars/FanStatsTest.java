/*
 * openStats signs in, opens the stats screen from the dashboard and waits for the weekly list;
 * week(n) then picks a week card from that list. Tests read the season totals and their colors,
 * rotate the device, stop the server to see load failures, and open a week's picks results list.
 */
package dalvilin.fanwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dalvilin.fanwars.fragments.FanStatsFragment;
import dalvilin.fanwars.fragments.PicksResultsFragment;
import dalvilin.fanwars.model.WeekItemLayout;

/** Fan stats with one card a week, and a week's picks results. */
public class FanStatsTest extends AppTestBase {

    private void openStats(String user) {
        launchSignedIn(user);
        waitForText(R.id.text_username);
        click(R.id.btn_user_stats);
        waitForScreen(FanStatsFragment.class);
        // Six children hold three week cards; see week().
        waitFor(() -> ((LinearLayout) find(R.id.weekly_total_layout)).getChildCount() == 6);
    }

    private WeekItemLayout week(int n) {
        // Week cards sit at even children with other views between them, so week 2 is child 4 and
        // the six children cover weeks 0 to 2.
        return (WeekItemLayout) ((LinearLayout) find(R.id.weekly_total_layout)).getChildAt(2 * n);
    }

    @Test
    public void fanStatsShowTheSeasonAndEachWeek() {
        openStats("u-alice");
        // The total record is the sum of the trivia and picks records: 2 - 0 and 3 - 1 give 5 - 1.
        assertEquals("2 - 0", text(R.id.stats_trivia_status));
        assertEquals("+2", text(R.id.stats_trivia_total));
        assertEquals("3 - 1", text(R.id.stats_pick_status));
        assertEquals("5 - 1", text(R.id.stats_total_status));
        assertEquals("+4", text(R.id.stats_total_total));
        // The stats screen uses the framework Color constants, not the app's color resources.
        assertEquals(Color.GREEN, color(R.id.stats_total_total));

        assertEquals("pre-1", ((TextView) week(0).getChildAt(0)).getText().toString());
        assertEquals("week 1", ((TextView) week(1).getChildAt(0)).getText().toString());
        assertEquals("week 2", ((TextView) week(2).getChildAt(0)).getText().toString());
        // Child 1 of a card's picks container holds that week's value.
        TextView picks = (TextView) ((LinearLayout) week(1).findViewById(R.id.stats_picks_container)).getChildAt(1);
        assertEquals("0", picks.getText().toString());
        assertEquals(res(R.color.white), picks.getCurrentTextColor());
    }

    @Test
    public void fanStatsComeBackWhenTheDeviceTurns() {
        openStats("u-alice");
        // rotate saves and rebuilds the activity; the stats screen must come back with its data.
        rotate();
        waitForScreen(FanStatsFragment.class);
        waitFor(() -> ((LinearLayout) find(R.id.weekly_total_layout)).getChildCount() == 6);
        assertEquals("Alice Archer", text(R.id.fan_stats_user_name));
        assertEquals("5 - 1", text(R.id.stats_total_status));
    }

    @Test
    public void aFailedLoadTakesTheLoadingDialogDown() {
        openStats("u-alice");
        // With the server gone, loading the week's results fails, giving one toast, and the
        // loading dialog is closed rather than left up.
        server.stop();
        week(1).findViewById(R.id.stats_picks_container).performClick();
        waitForScreen(PicksResultsFragment.class);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Two backs: from results to stats, then from stats to the dashboard.
        activity.onBackPressed();
        activity.onBackPressed();
        waitForText(R.id.text_username);
        // Reopening stats also fails and must also take its dialog down; the toast count reaches
        // 2.
        click(R.id.btn_user_stats);
        waitForScreen(FanStatsFragment.class);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLosingRecordIsRed() {
        openStats("u-bob");
        assertEquals("0 - 1", text(R.id.stats_trivia_status));
        assertEquals("-1", text(R.id.stats_trivia_total));
        assertEquals(Color.RED, color(R.id.stats_trivia_total));
        assertEquals("0", text(R.id.stats_pick_total));
        // Zero is white, and a negative value is red.
        assertEquals(Color.WHITE, color(R.id.stats_pick_total));
    }

    @Test
    public void aWeeksPicksOpenItsResults() {
        openStats("u-alice");
        week(1).findViewById(R.id.stats_picks_container).performClick();
        waitForScreen(PicksResultsFragment.class);
        ListView list = (ListView) find(R.id.complete_picks_list);
        // The list is ready once its adapter holds four rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("week 1", text(R.id.fan_picks_week_title));
        assertEquals("1-1", text(R.id.fan_picks_result_week));
        assertEquals("0", text(R.id.fan_picks_result_total_week));

        // Row 1 holds a won pick: its pick text is green and the away side is bold.
        View won = list.getAdapter().getView(1, null, list);
        TextView away = won.findViewById(R.id.complete_picks_list_game_away);
        assertEquals("Harbor City Gulls 24", away.getText().toString());
        assertEquals(Typeface.DEFAULT_BOLD, away.getTypeface());
        assertEquals(Typeface.DEFAULT, ((TextView) won.findViewById(R.id.complete_picks_list_game_home)).getTypeface());
        TextView pick = won.findViewById(R.id.complete_picks_list_pick);
        assertEquals("HCG", pick.getText().toString());
        assertEquals(res(R.color.green), pick.getCurrentTextColor());

        // A lost pick is red.
        pick = list.getAdapter().getView(2, null, list).findViewById(R.id.complete_picks_list_pick);
        assertEquals("LSO", pick.getText().toString());
        assertEquals(res(R.color.red), pick.getCurrentTextColor());

        // No pick shows as "-" in light grey.
        pick = list.getAdapter().getView(3, null, list).findViewById(R.id.complete_picks_list_pick);
        assertEquals("-", pick.getText().toString());
        assertEquals(res(R.color.light_gray_text), pick.getCurrentTextColor());
    }

    @Test
    public void aPickOnADrawIsGrey() {
        openStats("u-alice");
        // Week 0 is pre-1; its third row is a pick on a draw, grey like a missing pick.
        week(0).findViewById(R.id.stats_picks_container).performClick();
        waitForScreen(PicksResultsFragment.class);
        ListView list = (ListView) find(R.id.complete_picks_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        TextView pick = list.getAdapter().getView(2, null, list).findViewById(R.id.complete_picks_list_pick);
        assertEquals("RMH", pick.getText().toString());
        assertEquals(res(R.color.light_gray_text), pick.getCurrentTextColor());
    }
}
