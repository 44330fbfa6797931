/*
 * Swaps every screen in and out of one container through showFragment, which replaces the
 * container's content and can push the change onto the back stack or empty that stack first. A
 * screen turns the navigation pane on or off with setEnableNavigationPane. While the pane is on,
 * the home item toggles it, and its change-team button opens the team picker for the dashboard's
 * team. The back key goes to the shown screen before the default pop runs.
 */
package dalvilin.fanwars.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import dalvilin.fanwars.R;
import dalvilin.fanwars.fragments.DashboardFragment;
import dalvilin.fanwars.fragments.SelectTeamFragment;
import dalvilin.fanwars.fragments.base.BaseFragment;

/**
 * Hosts the fragments in one container, and a navigation pane that the dashboard turns on. The
 * action bar's home button opens and closes the pane while it is enabled.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Id of the single container; findFragmentById on it gives the shown screen, here and in the
     * tests.
     */
    public static int content_frame = R.id.container_fragment;

    /**
     * False until a screen enables it, so the home item does nothing on other screens.
     */
    private boolean navigationPaneEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_change_team).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment shown = getSupportFragmentManager().findFragmentById(content_frame);
                // The button acts only over the dashboard, whose userTeam is passed to the picker.
                // The picker goes on the back stack, so back returns to the dashboard.
                if (shown instanceof DashboardFragment) {
                    showNavigationPane(false);
                    showFragment(content_frame, SelectTeamFragment.newInstance(true,
                            ((DashboardFragment) shown).userTeam), true);
                }
            }
        });
    }

    public void showFragment(int container, Fragment f, boolean addToBackStack) {
        showFragment(container, f, addToBackStack, false);
    }

    public void showFragment(int container, Fragment f, boolean addToBackStack, boolean clearBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        if (clearBackStack) {
            // The immediate pop empties the whole stack synchronously before the replace, so the
            // new screen ends up as the only one.
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction ft = fm.beginTransaction().replace(container, f);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    public void popToRoot() {
        // Asynchronous; it pops every entry, leaving the screen that was added without the back
        // stack.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void setEnableNavigationPane(boolean enabled) {
        navigationPaneEnabled = enabled;
        if (getActionBar() != null) {
            getActionBar().setHomeButtonEnabled(enabled);
        }
        // Disabling the pane also closes it if it is open.
        if (!enabled) {
            showNavigationPane(false);
        }
    }

    private void showNavigationPane(boolean show) {
        findViewById(R.id.navigation_pane).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && navigationPaneEnabled) {
            showNavigationPane(findViewById(R.id.navigation_pane).getVisibility() != View.VISIBLE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The shown fragment answers first: false from backButtonPressed() means it handled the key.
     */
    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(content_frame);
        if (shown instanceof BaseFragment && !((BaseFragment) shown).backButtonPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
