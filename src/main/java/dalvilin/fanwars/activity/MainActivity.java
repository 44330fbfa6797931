/*
 * Picks the launcher's first screen from the stored sign-in and makes it the container's root, off
 * the back stack, so pressing back on it leaves the app.
 */
package dalvilin.fanwars.activity;

import android.os.Bundle;
import android.text.TextUtils;

import dalvilin.fanwars.activity.base.BaseActivity;
import dalvilin.fanwars.fragments.DashboardFragment;
import dalvilin.fanwars.fragments.IntroFragment;
import dalvilin.fanwars.storage.LocalStorage;

/**
 * The launcher: the dashboard for a signed-in user, the intro screen otherwise.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, because after recreation the fragment manager restores the shown
        // screen by itself and replacing it would lose that state.
        if (savedInstanceState == null) {
            if (TextUtils.isEmpty(LocalStorage.from(this).getAuthUserId())) {
                showFragment(content_frame, new IntroFragment(), false);
            } else {
                showFragment(content_frame, new DashboardFragment(), false);
            }
        }
    }
}
