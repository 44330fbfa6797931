/*
 * Each test clears the app's static singletons, starts a server through Device, and launches
 * MainActivity through a Robolectric controller. It then drives the screens with click, type and
 * clickRow, while waitFor settles pending work until a condition holds. find looks in shown
 * dialogs before the activity, so the helpers can read and press dialog views too. After each test
 * the queue, the image loader and the server are stopped.
 */
package dalvilin.fanwars;

import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

import dalvilin.fanwars.activity.MainActivity;
import dalvilin.fanwars.activity.base.BaseActivity;
import dalvilin.fanwars.storage.LocalStorage;
import dalvilin.fanwars.utils.RequestQueueHolder;
import dalvilin.fanwars.utils.UserCredentials;
import standin.Device;
import standin.StandInServer;

/**
 * Runs the app from its launcher activity against a fresh server stand-in for each test. The
 * app's singletons outlive a Robolectric test, so they are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public abstract class AppTestBase {

    protected StandInServer server;
    protected BaseActivity activity;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        // Field names are matched by reflection at run time, so renaming these statics breaks
        // every test without a compile error.
        ReflectionHelpers.setStaticField(LocalStorage.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UserCredentials.class, "instance", null);
        ReflectionHelpers.setStaticField(RequestQueueHolder.class, "requestQueue", null);
        // Drops any social sign-in left over from a previous test.
        SocialAuthAdapter.signedInProfile = null;
        server = Device.startServer();
    }

    @After
    public void stopServer() {
        RequestQueueHolder.getRequestQueue().stop();
        // Lets FanWarsApp.onCreate initialise the image loader again in the next test.
        ImageLoader.getInstance().destroy();
        server.stop();
    }

    protected void launch() {
        // setup() runs create, start and resume with no saved state, so MainActivity chooses its
        // first screen.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Makes the activity anew from its saved state, as the system does when the device turns. */
    protected void rotate() {
        Bundle state = new Bundle();
        // Runs the old activity down through its lifecycle, filling state as onSaveInstanceState
        // does.
        controller.pause().saveInstanceState(state).stop().destroy();
        // Non-null state means MainActivity keeps the restored screen instead of choosing one.
        controller = Robolectric.buildActivity(MainActivity.class).setup(state);
        activity = controller.get();
        waitFor(() -> true);
    }

    /** Starts as the launcher does for a user who signed in before. */
    protected void launchSignedIn(String authUserId) {
        // Stored before launch because MainActivity reads it in onCreate.
        LocalStorage.from(FanWarsApp.getContext()).setAuthUserId(authUserId);
        launch();
        // Returns only after the dashboard's picks line shows text.
        waitForText(R.id.txt_picks);
    }

    protected void waitFor(BooleanSupplier done) {
        try {
            // Up to 300 rounds, with the condition checked after each settle, so waitFor(() ->
            // true) runs exactly one round.
            for (int i = 0; i < 300; i++) {
                Device.settle(0);
                if (done.getAsBoolean()) return;
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        fail("the screen did not change");
    }

    protected void waitForText(int id) {
        // The null check comes first because find returns null when no view has the id.
        waitFor(() -> find(id) != null && find(id).isShown() && text(id).length() > 0);
    }

    protected void waitForScreen(Class<? extends Fragment> screen) {
        waitFor(() -> screen.isInstance(shown()));
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    /** The view with that id in the topmost shown dialog, or else on the activity. */
    protected View find(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest dialog first; dismissed dialogs stay in the list, hence the isShowing check.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (v != null) return v;
        }
        return activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    protected int color(int id) {
        return ((TextView) find(id)).getCurrentTextColor();
    }

    protected void click(int id) {
        find(id).performClick();
        // One settle round, so the click's work runs before the next step.
        waitFor(() -> true);
    }

    /**
     * Sets text without settling; a later click or waitFor runs any follow-up work.
     */
    protected void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    protected void clickRow(int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) find(listId);
        // A fresh row view from the adapter is passed as the clicked view, along with the
        // adapter's id for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        waitFor(() -> true);
    }

    protected AlertDialog alert() {
        // Returns the latest alert, even after it was dismissed.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected String alertMessage() {
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    protected int res(int colorId) {
        // Resolves a color resource to the ARGB value that getCurrentTextColor returns.
        return activity.getResources().getColor(colorId);
    }
}
