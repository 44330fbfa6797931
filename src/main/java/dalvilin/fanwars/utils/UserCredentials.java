package dalvilin.fanwars.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import dalvilin.fanwars.FanWarsApp;

/**
 * This class will hold references for application and fan war user UID. It will also store
 * the current state of user being logged in or logged out
 * When logged in Users mobile device will have 2 UID = One is default for application in the mobile
 * device, another will be FanWar server generated UID for current user logged in.
 * During login the FanWar UID is stored and upon logout it is removed from mobile device
 *
 *  Singleton class
 */
public class UserCredentials {
    /**
     * Unlike LocalStorage.from, getInstance below is not synchronized.
     */
    private static UserCredentials instance;
    private static final String USER_CREDENTIALS = "user-credentials";
    private SharedPreferences preferences;

    private static final String AUTH_UID_KEY = "AUTH_UID_KEY";

    private UserCredentials() {
        // A private file separate from the default preferences, so this auth UID is stored apart
        // from LocalStorage's AUTH_USER_ID.
        preferences = FanWarsApp.getContext().getSharedPreferences(USER_CREDENTIALS, Context.MODE_PRIVATE);
    }

    public static UserCredentials getInstance() {
        if (instance == null) {
            instance = new UserCredentials();
        }
        return instance;
    }

    //*********************************************************************************************
    //*********************************************************************************************
    // APPLICATION USER
    //*********************************************************************************************
    //*********************************************************************************************
    public String getAppUserUID() {
        // The device's ANDROID_ID is read on every call and never stored by this class.
        return Settings.Secure.getString(FanWarsApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    //*********************************************************************************************
    //*********************************************************************************************
    // AUTHORIZED USER
    //*********************************************************************************************
    //*********************************************************************************************
    public String getAuthUserUID() {
        // Returns null when no UID has been saved or after clearCredentials.
        return preferences.getString(AUTH_UID_KEY, null);
    }

    public boolean isLoggedIn() {
        // Both a null and an empty UID count as logged out, so saving "" leaves the user logged
        // out.
        return !TextUtils.isEmpty(getAuthUserUID());
    }

    public void clearCredentials() {
        // Removes only the server UID. getAppUserUID is unaffected.
        preferences.edit().remove(AUTH_UID_KEY).commit();
    }

    public void saveCredentials(String authUID) {
        preferences.edit().putString(AUTH_UID_KEY, authUID).commit();
    }

}
