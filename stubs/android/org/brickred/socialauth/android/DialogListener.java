/*
 * Stand-in for the SocialAuth Android adapter's listener (a sign-in service; see
 * SocialAuthAdapter).
 */
package org.brickred.socialauth.android;

import android.os.Bundle;

public interface DialogListener {
    void onComplete(Bundle values);

    void onError(SocialAuthError error);

    void onCancel();

    void onBack();
}
