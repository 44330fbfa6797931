/*
 * Drives both sign-up and sign-in through Twitter, Facebook or email, in a mode chosen by
 * favoriteTeamId: NO_FAVORITE_TEAM checks an existing account, and any other value creates a user
 * and then saves that team for them. The social buttons start a SocialAuthAdapter authorization
 * whose listener gets the profile and hands it on, while the email button opens the nested dialog,
 * which calls back into this fragment. Every server reply reaches loginRequestSuccessListener,
 * which branches on loginRequestState, so each request method sets that state before queuing. A
 * finished login stores authUserUID in LocalStorage and replaces the content with the dashboard.
 */
package dalvilin.fanwars.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dalvilin.fanwars.R;
import dalvilin.fanwars.activity.base.BaseActivity;
import dalvilin.fanwars.api.request.CreateUserRequest;
import dalvilin.fanwars.api.request.SetFavoriteTeamRequest;
import dalvilin.fanwars.api.request.ValidateUserRequest;
import dalvilin.fanwars.fragments.base.BaseFragment;
import dalvilin.fanwars.storage.LocalStorage;
import dalvilin.fanwars.utils.RequestQueueHolder;
import dalvilin.fanwars.utils.UIUtils;
import dalvilin.fanwars.utils.UserCredentials;

import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;

public class LoginFragment extends BaseFragment implements
		View.OnClickListener {

    /**
     * Marks sign-in mode: headers and buttons are relabelled, the dialog hides its name field, and
     * an existing account is checked instead of a new user being created.
     */
    public static final int NO_FAVORITE_TEAM = -1;

    private static final String EXTRA_FAVORITE_TEAM_ID = "EXTRA_FAVORITE_TEAM_ID";

    /**
     * Tells the social-auth listener what to do when no profile is ready: after AUTHORIZATION it
     * authorizes once more with GETPROFILE, and after GETPROFILE it gives up.
     */
    private static final String SOCIAL_ACTION_AUTHORIZATION = "SOCIAL_ACTION_AUTHORIZATION";
    private static final String SOCIAL_ACTION_GETPROFILE = "SOCIAL_ACTION_GETPROFILE";

    /**
     * Values of loginRequestState, one per kind of server request, so the shared success listener
     * can tell which reply it is reading.
     */
    private static final String USER_SIGN_UP = "USER_SIGN_UP";
    private static final String USER_AUTH_EXISTING = "USER_AUTH_EXISTING";
    private static final String SET_FAVORITE_TEAM = "SET_FAVORITE_TEAM";

    /**
     * League sent, as a string, with user creation and with the favourite-team request.
     */
    private static final Integer LEAGUE_ID = 2;

    /**
     * Created on the first social login and then reused; each authorize call overwrites its action
     * and provider.
     */
    private SocialAuthResponseListener responseListener;
    /**
     * Replaced on every authorize call; the listener and validateUserSocial read the profile from
     * whichever adapter is newest.
     */
    private SocialAuthAdapter adapter;
    /**
     * Set by onClick before either path starts, and read later to pick the messages shown for null
     * or EXISTING_USER replies.
     */
    private boolean isSocialLogin;
    private ProgressDialog progress;

    /**
     * Starts empty; a null reply in that state reaches only the generic branch, which hides the
     * spinner and enables the buttons.
     */
    private String loginRequestState = "";
    /**
     * User id returned by the server, from either a create reply or a validate reply; sent with
     * the favourite-team request and saved by loginCompleted.
     */
    protected String authUserUID = "";
    private int favoriteTeamId;

    /**
     * Pass NO_FAVORITE_TEAM for sign-in, or a team id for sign-up with that team as favourite.
     */
    public static LoginFragment newInstance(int favoriteTeamId) {
        LoginFragment f = new LoginFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_FAVORITE_TEAM_ID, favoriteTeamId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; the mode is fixed for the fragment's life.
        favoriteTeamId = getArguments().getInt(EXTRA_FAVORITE_TEAM_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view exists only after onCreateView, so listeners and labels are set up here rather
        // than in onCreate.
        View v = getView();

        // handle log in click
        v.findViewById(R.id.btn_twitter).setOnClickListener(this);
        v.findViewById(R.id.btn_facebook).setOnClickListener(this);
        v.findViewById(R.id.btn_email).setOnClickListener(this);

        if (favoriteTeamId == NO_FAVORITE_TEAM) {
            changeLabelsToSignIn(v);
        }

        // Shown by both authorize methods and hidden by the reply branches, requestFailed and
        // loginCompleted; the same dialog is reused for every attempt.
        progress = new ProgressDialog(baseActivity);
        progress.setMessage("loading...");

        // Initial state
        setButtonsEnabled(true);
    }

    private void changeLabelsToSignIn(View view) {
        TextView textHeader = (TextView) view.findViewById(R.id.text_header);
        textHeader.setText(getResources().getString(R.string.sign_in));

        Button btn = (Button) view.findViewById(R.id.btn_twitter);
        btn.setText(getResources().getString(R.string.sign_in_twitter));

        btn = (Button) view.findViewById(R.id.btn_facebook);
        btn.setText(getResources().getString(R.string.sign_in_facebook));

        btn = (Button) view.findViewById(R.id.btn_email);
        btn.setText(getResources().getString(R.string.sign_in_email));
    }

    @Override
    public void onClick(View v) {
        // isSocialLogin is set before each path starts, because the replies that come later depend
        // on it.
        if (v.getId() == R.id.btn_twitter) {
            isSocialLogin = true;
            initiateSocialAuth(SocialAuthAdapter.Provider.TWITTER);

        } else if (v.getId() == R.id.btn_facebook) {

            isSocialLogin = true;
            initiateSocialAuth(SocialAuthAdapter.Provider.FACEBOOK);

        } else if (v.getId() == R.id.btn_email) {

            isSocialLogin = false;
            // This instance only carries the target fragment; its show(FragmentManager) builds and
            // shows a fresh dialog with the same target.
            EmailRegistrationDialog emailDialog = new EmailRegistrationDialog();
            emailDialog.setTargetFragment(this, 0);
            emailDialog.show(getFragmentManager());

        }
    }

    /**
     * Uses getView, so it must run while the view exists, which includes calls from asynchronous
     * replies and from the dialog.
     */
    private void setButtonsEnabled(boolean isEnabled) {
        View v = getView();
        v.findViewById(R.id.btn_twitter).setEnabled(isEnabled);
        v.findViewById(R.id.btn_facebook).setEnabled(isEnabled);
        v.findViewById(R.id.btn_email).setEnabled(isEnabled);
    }

    // *** SOCIAL AUTH HANDLING ***
    private void initiateSocialAuth(SocialAuthAdapter.Provider provider) {
        callSocialAuthAuthorize(provider, SOCIAL_ACTION_AUTHORIZATION);
    }

    private void getSocialProfile(SocialAuthAdapter.Provider provider) {
        callSocialAuthAuthorize(provider, SOCIAL_ACTION_GETPROFILE);
    }

    /**
     * Authorization is asynchronous: its result arrives in SocialAuthResponseListener.onComplete,
     * which uses the action set here to decide whether to retry.
     */
    private void callSocialAuthAuthorize(SocialAuthAdapter.Provider provider, String socialAuthAction) {
        if (responseListener == null)
            responseListener = new SocialAuthResponseListener();
        responseListener.setSocialAuthAction(socialAuthAction);
        responseListener.setProvider(provider);

        adapter = new SocialAuthAdapter(responseListener);
        adapter.authorize(getActivity(), provider);
    }

    private void receiveSocialProfile(Profile profile) {
        // A profile without a validated id or an image URL ends the attempt; the spinner has not
        // been shown yet, so only the buttons need resetting.
        if(profile == null || TextUtils.isEmpty(profile.getValidatedId()) || TextUtils.isEmpty(profile.getProfileImageURL()))
        {
            errorProcessingAuthorization();
            return;
        }

        authorizeUserSocial(profile);
    }

    /**
     * Disables the buttons and shows the spinner, then either validates the account (sign-in) or
     * builds a create-user bean from the profile (sign-up).
     */
    private void authorizeUserSocial(Profile profile) {
        // disable sign in buttons
        setButtonsEnabled(false);

        progress.show();

        if (favoriteTeamId == NO_FAVORITE_TEAM) {
            validateUserSocial();
        } else {
            // setup up new user request
            CreateUserRequest.CreateUserBean bean = new CreateUserRequest.CreateUserBean();
            bean.setFwLeagueID(LEAGUE_ID.toString());

            // adjust facebook or twitter id's'
            if ("facebook".equalsIgnoreCase(
                    profile.getProviderId())) { // facebook
                bean.setFacebookID(profile.getValidatedId());
            } else if ("twitter".equalsIgnoreCase(
                    profile.getProviderId())) { // twitter
                bean.setTwitterID(profile.getValidatedId());
            }

            // change image url for twitter
            String imageUrl = profile.getProfileImageURL();
            // Asks Twitter for a larger avatar by renaming the size suffix, e.g.
            // ".../abc_normal.jpg" becomes ".../abc_bigger.jpg".
            if ("twitter".equalsIgnoreCase(profile.getProviderId()) && imageUrl != null) {
                imageUrl = imageUrl.replace("_normal", "_bigger");
            }

            bean.setImageUrl(imageUrl);
            bean.setUserName(profile.getFullName());
            // Only the social path sends the app user UID with the new user.
            bean.setAppUserUID(UserCredentials.getInstance().getAppUserUID());
            addCreateUserRequestBeanToQueue(bean);
        }
    }

    /**
     * userName is only used in sign-up mode; in sign-in mode it may be empty and is ignored.
     */
    private void authorizeUserEmailPassword(String email, String password, String userName) {
        // disable sign in buttons
        setButtonsEnabled(false);

        progress.show();

        if (favoriteTeamId == NO_FAVORITE_TEAM) {
            validateUserEmail(email,password);
        } else {
            // setup up new user request
            CreateUserRequest.CreateUserBean bean = new CreateUserRequest.CreateUserBean();
            bean.setFwLeagueID(LEAGUE_ID.toString());

            bean.setEmailAddress(email);
            bean.setPassword(password);
            bean.setUserName(userName);
            addCreateUserRequestBeanToQueue(bean);
        }
    }

    private void validateUserEmail(String email, String password) {
        // The state must be set before queuing, since the shared listener reads it when the reply
        // arrives.
        loginRequestState = USER_AUTH_EXISTING;
        ValidateUserRequest.ValidateUserBean bean = new ValidateUserRequest.ValidateUserBean();
        bean.setEmailAddress(email);
        bean.setPassword(password);
        RequestQueue queue = RequestQueueHolder.getRequestQueue();
        queue.add(new ValidateUserRequest(loginRequestSuccessListener, errorListener, bean));
    }

    private void addCreateUserRequestBeanToQueue(CreateUserRequest.CreateUserBean bean) {
        // Marks the reply as a sign-up result; the user-creation reply is not cached.
        loginRequestState = USER_SIGN_UP;
        CreateUserRequest request = new CreateUserRequest(
                loginRequestSuccessListener, errorListener, bean);
        request.setShouldCache(false);
        RequestQueue queue = RequestQueueHolder.getRequestQueue();
        queue.add(request);
    }

    /**
     * A null reply to a validation means no account matched. A sign-up reply is either the marker
     * EXISTING_USER or the new user id, which leads to the favourite-team request. A validation
     * reply is the user id and ends the login, and a favourite-team reply ends it whatever it
     * holds.
     */
    protected Response.Listener<String> loginRequestSuccessListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Social sign-in with no account shows a hint and pops the back stack, while email
            // sign-in shows a credentials error and stays here with the buttons enabled.
            if (response == null && loginRequestState.equals(USER_AUTH_EXISTING)) {
                progress.hide();
                if (isSocialLogin) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Account")
                            .setMessage("No Fan Wars login was found. Please tap Sign Up to create one.")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setNegativeButton("Ok", null);
                    builder.show();
                    getFragmentManager().popBackStack();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Login Error")
                            .setMessage("Incorrect e-mail address or password.")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setNegativeButton("Ok", null);
                    builder.show();

                    // reenable sign in buttons
                    setButtonsEnabled(true);
                }
            } else if (response == null && !loginRequestState.equals(SET_FAVORITE_TEAM)) {
                // A null reply to a sign-up hides the spinner and enables the buttons again.
                // A null reply in SET_FAVORITE_TEAM state skips both null branches and still
                // reaches loginCompleted.
                progress.hide();
                setButtonsEnabled(true);
            } else if (loginRequestState.equals(USER_SIGN_UP)) {

                // Social users may switch to signing in with the same profile; email users are
                // sent back to the intro screen.
                if (response.equals("EXISTING_USER")) {
                    if (isSocialLogin) { // social networks login

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("User Exists")
                                .setMessage("A Fan Wars user with this account already exists. Would you like to login as this user?")
                                .setCancelable(false)
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // reenable the sign in buttons
                                        setButtonsEnabled(true);
                                        progress.hide();
                                    }
                                })
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Keeps the spinner up and sends a validation for the
                                        // current social profile; its reply arrives in the
                                        // USER_AUTH_EXISTING branch.
                                        validateUserSocial();
                                    }
                                });
                        builder.show();

                    } else { // email login

                        progress.hide();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("User Exists")
                                .setMessage("A user with this e-mail is already signed up. To login please tap Sign In.")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setNegativeButton("Ok", null);
                        builder.show();

                        // back to Intro
                        baseActivity.showFragment(BaseActivity.content_frame,
                                new IntroFragment(), false, true);

                    }
                } else {
                    // Any reply other than the marker is taken as the new user's id, which the
                    // favourite-team request needs.
                    authUserUID = response;
                    // new user - set the new selected favorite team
                    setFavoriteTeam();
                }
            } else if (loginRequestState.equals(USER_AUTH_EXISTING)) {
                authUserUID = response;
                loginCompleted();
            } else if (loginRequestState.equals(SET_FAVORITE_TEAM)) {
                // The favourite-team reply's content is not read; any reply finishes the login.
                loginCompleted();
            }
        }
    };

    /**
     * Switches to USER_AUTH_EXISTING and sends the current social profile's provider id for
     * lookup. It reads the profile from the newest adapter, so a social authorization must have
     * completed first.
     */
    private void validateUserSocial() {
        loginRequestState = USER_AUTH_EXISTING;

        Profile profile = adapter.getUserProfile();

        ValidateUserRequest.ValidateUserBean bean = new ValidateUserRequest.ValidateUserBean();
        // adjust facebook or twitter id's'
        if ("facebook".equalsIgnoreCase(
                profile.getProviderId())) { // facebook
            bean.setFacebookID(profile.getValidatedId());
        } else if ("twitter".equalsIgnoreCase(
                profile.getProviderId())) { // twitter
            bean.setTwitterID(profile.getValidatedId());
        }

        RequestQueue queue = RequestQueueHolder.getRequestQueue();
        queue.add(new ValidateUserRequest(loginRequestSuccessListener,
                errorListener, bean));
    }

    /**
     * Resets the UI after a failed request so the user can try again.
     */
    @Override
    protected void requestFailed() {
        progress.hide();
        setButtonsEnabled(true);
    }

    /**
     * Leaves the spinner alone, because the profile checks that call this run before it is shown.
     */
    private void errorProcessingAuthorization() {
        setButtonsEnabled(true);
    }

    /**
     * Uses authUserUID from the create reply; the team and league ids are sent as strings.
     */
    private void setFavoriteTeam() {
        loginRequestState = SET_FAVORITE_TEAM;
        SetFavoriteTeamRequest.SetFavoriteTeamBean bean = new SetFavoriteTeamRequest.SetFavoriteTeamBean();
        bean.setAuthUserUID(authUserUID);
        bean.setTeamID(String.valueOf(favoriteTeamId));
        bean.setLeagueID(String.valueOf(LEAGUE_ID));

        RequestQueue queue = RequestQueueHolder.getRequestQueue();
        queue.add(new SetFavoriteTeamRequest(loginRequestSuccessListener, errorListener, bean));
    }

    /**
     * The id is saved first so that the dashboard and later screens can read it, and then the
     * content frame is replaced.
     */
    protected void loginCompleted() {
        // set authenticated user id in local storage
        LocalStorage.from(baseActivity).setAuthUserId(authUserUID);
        progress.hide();

        // on to the dashboard
        baseActivity.showFragment(BaseActivity.content_frame,
                new DashboardFragment(), false, true);
    }

    /**
     * Receives SocialAuthAdapter results for the action and provider last set on it, and turns a
     * finished authorization into a profile check, a second authorize call or a reset. Back and
     * cancel are only logged, and the buttons stay enabled because nothing has disabled them yet.
     */
    private class SocialAuthResponseListener implements DialogListener {
        private SocialAuthResponseListenerData data;

        public SocialAuthResponseListener() {
            data = new SocialAuthResponseListenerData();
        }

        public void setSocialAuthAction(String action) {
            data.socialAuthAction = action;
        }

        public void setProvider(SocialAuthAdapter.Provider prov) {
            data.provider = prov;
        }

        @Override
        public void onComplete(Bundle values) {
            // Trace: the first authorize has no profile, so the action AUTHORIZATION authorizes
            // again with GETPROFILE. If the profile is still missing, GETPROFILE resets the
            // buttons.
            Profile profile = adapter.getUserProfile();
            if (profile != null) {
                receiveSocialProfile(profile);
            } else if (data.socialAuthAction.equals(SOCIAL_ACTION_AUTHORIZATION)) {
                getSocialProfile(data.provider);
            } else if (data.socialAuthAction.equals(SOCIAL_ACTION_GETPROFILE)) {
                errorProcessingAuthorization();
            }
        }

        @Override
        public void onBack() {
            Log.d("SocialAuth", "backed out");
        }

        @Override
        public void onCancel() {
            Log.d("SocialAuth", "Cancelled");
        }

        @Override
        public void onError(SocialAuthError error) {
        }
    }

    private boolean validateEmail(String email) {
        Pattern p = Pattern.compile("[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Reads favoriteTeamId and calls the methods of its target fragment, the LoginFragment that
     * showed it. Static, so that the system can recreate it, and its target, on its own.
     */
	public static class EmailRegistrationDialog extends DialogFragment implements View.OnClickListener {
        /**
         * Class name used as the fragment tag when showing the dialog.
         */
        private final String TAG = EmailRegistrationDialog.class.getName();
        /**
         * Kept from onCreateDialog so that onClick can read the fields.
         */
        private View v;

        /**
         * Shows a new instance with the same target. The instance this is called on is never shown
         * itself.
         */
        public final void show(FragmentManager fm) {
            EmailRegistrationDialog dialog = new EmailRegistrationDialog();
            dialog.setTargetFragment(getTargetFragment(), 0);
            dialog.show(fm, TAG);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The target must be the LoginFragment that opened the dialog, since its mode decides
            // the fields.
            int favoriteTeamId = ((LoginFragment) getTargetFragment()).favoriteTeamId;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity()
                    .getLayoutInflater();

            // Inflated without a parent, because the AlertDialog hosts the view.
            v = inflater.inflate(R.layout.dialog_email_login, null);
            builder.setTitle(R.string.fill_fields_msg).setView(v);

            v.findViewById(R.id.email_btn_ok).setOnClickListener(this);
            v.findViewById(R.id.email_btn_cancel).setOnClickListener(this);

            // In sign-in mode the name field is hidden, because only email and password are sent.
            if (favoriteTeamId == NO_FAVORITE_TEAM) v.findViewById(R.id.edit_name).setVisibility(View.GONE);
            else v.findViewById(R.id.edit_name).setVisibility(View.VISIBLE);

            return builder.create();
        }

        @Override
        public void onClick(View view) {
            LoginFragment login = (LoginFragment) getTargetFragment();
            int favoriteTeamId = login.favoriteTeamId;
            // Cancel dismisses the dialog and re-enables the buttons; the login is not started.
            if (view.getId() == R.id.email_btn_cancel) {
                dismiss();
                login.setButtonsEnabled(true);
            } else if (view.getId() == R.id.email_btn_ok) {
                EditText userName = (EditText) v.findViewById(R.id.edit_name);
                EditText editEmail = (EditText) v.findViewById(R.id.edit_email);
                EditText editPassword = (EditText) v.findViewById(R.id.edit_password);

                String user_name = userName.getText().toString().trim();
                String email_address = editEmail.getText().toString().trim();
                String user_password = editPassword.getText().toString().trim();

                // The name is required and the email format checked only in sign-up mode; e.g.
                // sign-in with "bob" and a password passes, while sign-up with "bob" shows
                // invalid_email.
                if ((TextUtils.isEmpty(user_name) && favoriteTeamId != NO_FAVORITE_TEAM) || TextUtils.isEmpty(email_address) || TextUtils.isEmpty(user_password)) {
                    UIUtils.showMessage(R.string.require_fields);
                } else if (favoriteTeamId != NO_FAVORITE_TEAM && !login.validateEmail(email_address)) {
                    UIUtils.showMessage(R.string.invalid_email);
                } else {
                    // The login starts before the dismiss, and the login fragment owns the spinner
                    // and buttons from here on.
                    login.authorizeUserEmailPassword(email_address, user_password, user_name);
                    dismiss();
                }
            }
        }
    }
}
