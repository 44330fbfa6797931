/*
 * Holds a social sign-in provider and the action string that goes with it.
 */
package dalvilin.fanwars.fragments;

import org.brickred.socialauth.android.SocialAuthAdapter;

public class SocialAuthResponseListenerData  {
    public SocialAuthAdapter.Provider provider;
    public String socialAuthAction;
}
