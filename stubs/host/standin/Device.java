/*
 * Stand-in for the Android device: starts the server stand-in and the app's launcher activity under
 * Robolectric, prints the screen, and takes a user's taps and typing from standard input, one
 * command a line (see README). It is run by ./start, not by the tests.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dalvilin.fanwars.R;
import dalvilin.fanwars.activity.MainActivity;

/**
 * Runs the FanWars MainActivity under Robolectric as a single JUnit test, which main starts and
 * turns into exit code 0 or 1, and drives it from standard input one command per line. run() first
 * calls startServer, which pauses the choreographer and opens StandInServer on the port taken from
 * rest_host. It then builds the activity and loops, and after each handled command it calls
 * settle(1500) and print(). settle advances the main looper in 50 ms steps with real sleeps
 * between them, so the server's replies can arrive between frames. find and print walk the views
 * of showing dialogs first and the activity window last, matching a view by its id entry name or
 * its exact text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class Device {

    private Activity activity;
    private int toasts;

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Device.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * Starts the server stand-in on the port of the app's rest_host setting. Frames are drawn only
     * as the looper's clock moves on, so that an endless animation does not hold the looper.
     */
    public static StandInServer startServer() throws Exception {
        ShadowChoreographer.setPaused(true);
        StandInServer server = new StandInServer("stubs/seed.json", "stubs/team_logo.png");
        server.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.rest_host)).getPort());
        return server;
    }

    @Test
    public void run() throws Exception {
        StandInServer server = startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1500);
        print();
        System.out.println("commands: tap <id|text>[#n], type <id> <text>, row <list id> <n>, back, home, wait <s>, show, quit,"
                + " account <twitter|facebook> <id> <image url> <full name>");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            String[] w = line.trim().split(" ", 3);
            try {
                if (w[0].equals("tap")) {
                    tap(find(line.trim().substring(4)));
                } else if (w[0].equals("type")) {
                    ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : "");
                } else if (w[0].equals("row")) {
                    AdapterView<?> list = (AdapterView<?>) find(w[1]);
                    int n = Integer.parseInt(w[2]);
                    list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getAdapter().getItemId(n));
                } else if (w[0].equals("back")) {
                    activity.onBackPressed();
                } else if (w[0].equals("home")) {
                    activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
                } else if (w[0].equals("account")) {
                    String[] a = line.trim().split(" ", 5);
                    account(a[1], a[2], a[3], a[4]);
                } else if (w[0].equals("wait")) {
                    settle(Long.parseLong(w[1]) * 1000);
                } else if (!w[0].equals("show")) {
                    System.out.println("? " + line);
                    continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            settle(1500);
            print();
        }
        server.stop();
    }

    /** Sets the signed-in account that the SocialAuth stand-in answers Twitter or Facebook sign-in with. */
    public static void account(String provider, String id, String imageUrl, String fullName) {
        Profile profile = new Profile();
        profile.setProviderId(provider);
        profile.setValidatedId(id);
        profile.setProfileImageURL(imageUrl);
        profile.setFullName(fullName);
        SocialAuthAdapter.signedInProfile = profile;
    }

    /**
     * Lets the app's threads and the main looper run for about that long. The looper's clock moves
     * on in steps, so that a running animation gets its frames without holding the looper.
     */
    public static void settle(long millis) throws InterruptedException {
        for (long step = 0; step <= millis / 50; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Taps where a finger would: the nearest clickable view that holds v, or else the list row that holds it. */
    private void tap(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable()) {
                p.performClick();
                return;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int n = list.getPositionForView(p);
                list.performItemClick(p, n, list.getItemIdAtPosition(n));
                return;
            }
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) roots.add(0, d.getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /** The topmost shown view with that id name or text; "name#n" takes the n-th such view, from 0. */
    private View find(String target) {
        String[] t = target.split("#");
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            find(root, t[0], found);
        }
        int n = t.length > 1 ? Integer.parseInt(t[1]) : 0;
        if (found.size() <= n) throw new IllegalArgumentException("nothing shown is " + target);
        return found.get(n);
    }

    private void find(View v, String target, List<View> found) {
        if (!v.isShown()) return;
        if (target.equals(idName(v)) || (v instanceof TextView && target.contentEquals(((TextView) v).getText()))) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), target, found);
            }
        }
    }

    private void print() {
        System.out.println("----------------------------------------");
        for (View root : roots()) {
            if (root != activity.getWindow().getDecorView()) System.out.println("[dialog]");
            print(root, "");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("[opens] " + started.getAction() + " " + started.getData());
        }
        System.out.println("----------------------------------------");
    }

    private void print(View v, String indent) {
        if (!v.isShown()) return;
        String id = idName(v);
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            TextView t = (TextView) v;
            System.out.println(indent + (id == null ? "" : id + ": ") + "\"" + t.getText().toString().replace("\n", " / ") + "\""
                    + String.format(" #%06X", t.getCurrentTextColor() & 0xFFFFFF)
                    + (t.getTypeface() != null && (t.getTypeface().isBold() || t.getTypeface() == Typeface.DEFAULT_BOLD) ? " bold" : "")
                    + (v.isEnabled() ? "" : " [disabled]") + (v.isSelected() ? " [selected]" : "")
                    + (v.isActivated() ? " [on]" : ""));
        } else if (v instanceof ImageView && id != null) {
            System.out.println(indent + id + ": [image]");
        } else if (v instanceof AdapterView && id != null) {
            System.out.println(indent + id + ":");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), v instanceof AdapterView ? indent + "  " + i + ". " : indent);
            }
        }
    }

    private String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
