/*
 * Each change goes through pickFromPane: open the pane with the home item, press change team, wait
 * for the team grid to fill, pick a cell and press next. The test checks the picker's replies: a
 * toast for the current team, a confirm dialog for a new one, and a refusal alert for a second
 * change.
 */
package dalvilin.fanwars;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AdapterView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import dalvilin.fanwars.fragments.DashboardFragment;
import dalvilin.fanwars.fragments.SelectTeamFragment;

/** The dashboard's navigation pane opens the team picker in its editing mode. */
public class ChangeTeamTest extends AppTestBase {

    private void pickFromPane(int position) {
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(View.VISIBLE, find(R.id.navigation_pane).getVisibility());
        click(R.id.btn_change_team);
        waitForScreen(SelectTeamFragment.class);
        // The grid fills asynchronously, and clicking before it has cells would find no row.
        waitFor(() -> ((AdapterView<?>) find(R.id.grid_view_teams)).getCount() > 0);
        clickRow(R.id.grid_view_teams, position);
        click(R.id.btn_next);
    }

    @Test
    public void changingTheFavouriteTeamOnce() {
        launchSignedIn("u-alice");
        waitForText(R.id.text_teamName);
        pickFromPane(0);
        // Cell 0 is the current team, so nothing changes and the picker stays open for the next
        // pick.
        assertEquals("The Gulls are already your team", ShadowToast.getTextOfLatestToast());

        clickRow(R.id.grid_view_teams, 1);
        click(R.id.btn_next);
        assertEquals("Change your team from Harbor City Gulls to Red Mesa Hawks?", alertMessage());
        alert().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitForScreen(DashboardFragment.class);

        pickFromPane(2);
        alert().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming a second change brings up the change_team_disabled alert instead.
        waitFor(() -> activity.getString(R.string.change_team_disabled).equals(alertMessage()));
        waitForScreen(DashboardFragment.class);
    }

    @Test
    public void thePaneIsOffAwayFromTheDashboard() {
        launch();
        // From the intro the pane was never enabled, so the home item leaves it gone.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(View.GONE, find(R.id.navigation_pane).getVisibility());
    }
}
