/*
 * Stand-in for the SocialAuth Android adapter's error (a sign-in service; see SocialAuthAdapter).
 */
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {
}
