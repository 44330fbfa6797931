package dalvilin.fanwars.utils;

import android.widget.Toast;

import java.util.Date;

import dalvilin.fanwars.FanWarsApp;

public class UIUtils {

    /**
     * A cache is valid while it is younger than expiration seconds. A null date is never valid.
     */
    public static boolean IsCacheValid(Date cacheDate, int expiration) {
        return cacheDate != null && new Date().getTime() - cacheDate.getTime() < expiration * 1000L;
    }

    public static void showMessage(int resId) {
        showMessage(FanWarsApp.getContext().getString(resId));
    }

    public static void showMessage(String message) {
        Toast.makeText(FanWarsApp.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
