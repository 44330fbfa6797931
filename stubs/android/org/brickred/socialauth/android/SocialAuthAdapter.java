/*
 * Stand-in for the SocialAuth Android adapter, a sign-in service that is not served and is not
 * rebuilt here. authorize() reports completion at once, and getUserProfile() answers the profile
 * that a test's own call or ./start's account command put in signedInProfile, or null when none
 * was given.
 */
package org.brickred.socialauth.android;

import android.content.Context;
import android.os.Bundle;

import org.brickred.socialauth.Profile;

public class SocialAuthAdapter {

    public enum Provider { FACEBOOK, TWITTER }

    /** Set by a test's own call or ./start's account command; null means the sign-in gave no profile. */
    public static Profile signedInProfile;

    private final DialogListener listener;

    public SocialAuthAdapter(DialogListener listener) {
        this.listener = listener;
    }

    public void authorize(Context context, Provider provider) {
        listener.onComplete(new Bundle());
    }

    public Profile getUserProfile() {
        return signedInProfile;
    }
}
