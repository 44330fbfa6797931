/*
 * Checks the intro's two outward buttons: Rules starts a view intent for the rules page under the
 * web_host string, and Info shows a version alert whose positive button starts a mail intent.
 */
package dalvilin.fanwars;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

/** The intro's Rules and Info buttons. */
public class IntroTest extends AppTestBase {

    @Test
    public void rulesOpenTheWebHostsRulesPage() {
        launch();
        click(R.id.btn_rules);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.web_host) + "/FanWarsRules.htm", intent.getDataString());
    }

    @Test
    public void infoShowsTheVersionAndContactUsWritesAMail() {
        launch();
        click(R.id.btn_info);
        assertEquals("Fan Wars version 1.0", alertMessage());
        alert().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // This wait sits between the click and the intent check, so work posted by the button runs
        // before the started activity is read.
        waitFor(() -> true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("mailto:fanwars@example.com?subject=Fan Wars", intent.getData().toString());
    }
}
