/*
 * Keeps one shared wrapper over the app's default SharedPreferences with typed getters and
 * setters. It stores the signed-in user id and token, a total-answers count, whether trivia and
 * picks have been started, and two flags marking trivia and pick totals as needing an update. Each
 * setter writes one key and commits at once. Each getter returns a fixed default when its key is
 * absent.
 */
package dalvilin.fanwars.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LocalStorage {
	
	private static LocalStorage sInstance;
	private final SharedPreferences mSharedPreferences;
	
	private LocalStorage(Context context) {
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance. The context from the
	 * first call selects the preferences, and later contexts are ignored.
	 */
	public static synchronized LocalStorage from(Context context) {
		if (sInstance == null) {
			sInstance = new LocalStorage(context);
		}
		return sInstance;
	}
	
	private static final String AUTH_USER_ID = "AUTH_USER_ID";
	public void setAuthUserId(String value) {
		// commit writes to disk synchronously, blocking the caller until the write finishes; the
		// same holds for every setter below.
		mSharedPreferences.edit().putString(AUTH_USER_ID, value).commit();
	}
	public String getAuthUserId() {
		// Returns an empty string, not null, when no id has been stored.
		return mSharedPreferences.getString(AUTH_USER_ID, "");
	}
	
	private static final String AUTH_TOKEN = "AUTH_TOKEN";
	public void setAuthToken(String value) {
		mSharedPreferences.edit().putString(AUTH_TOKEN, value).commit();
	}
	public String getAuthToken() {
		return mSharedPreferences.getString(AUTH_TOKEN, "");
	}
	
	/**
	 * The stored key string differs from the constant name, so saved data lives under this string.
	 */
	private static final String TOTAL_ANSWERS = "WEEK_TOTAL_ANSWERS";
	public void setTotalAnswers(int value) {
		mSharedPreferences.edit().putInt(TOTAL_ANSWERS, value).commit();
	}
	public int getTotalAnswers() {
		// Falls back to 20 when no count has been saved.
		return mSharedPreferences.getInt(TOTAL_ANSWERS, 20);
	}
	
	private static final String HAS_STARTED_TRIVIA = "HAS_STARTED_TRIVIA";
	public void setHasStartedTrivia(boolean value) {
		mSharedPreferences.edit().putBoolean(HAS_STARTED_TRIVIA, value).commit();
	}
	public boolean hasStartedTrivia() {
		return mSharedPreferences.getBoolean(HAS_STARTED_TRIVIA, false);
	}
	
	private static final String HAS_STARTED_PICKS = "HAS_STARTED_PICKS";
	public void setHasStartedPicks(boolean value) {
		mSharedPreferences.edit().putBoolean(HAS_STARTED_PICKS, value).commit();
	}
	public boolean hasStartedPicks() {
		return mSharedPreferences.getBoolean(HAS_STARTED_PICKS, false);
	}
	
	//If triviaTotals have changed then update should occur
	private static final String TRIVIA_TOTALS_UPDATE_NEEDED = "TRIVIA_TOTALS_UPDATE_NEEDED";
	public void setTriviaTotalsUpdateNeeded(boolean value) {
		mSharedPreferences.edit().putBoolean(TRIVIA_TOTALS_UPDATE_NEEDED, value).commit();
	}
	public boolean triviaTotalsUpdateNeeded() {
		return mSharedPreferences.getBoolean(TRIVIA_TOTALS_UPDATE_NEEDED, false);
	}

	//If pickTotals have changed then update should occur
	private static final String PICK_TOTALS_UPDATE_NEEDED = "PICK_TOTALS_UPDATE_NEEDED";
	public void setPickTotalsUpdateNeeded(boolean value) {
		mSharedPreferences.edit().putBoolean(PICK_TOTALS_UPDATE_NEEDED, value).commit();
	}
	public boolean pickTotalsUpdateNeeded() {
		return mSharedPreferences.getBoolean(PICK_TOTALS_UPDATE_NEEDED, false);
	}
}
