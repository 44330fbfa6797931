/*
 * Lets the user pick a team from a grid with one column per conference, either at sign-up or when
 * changing their favorite team. Building the view shows a spinner and requests the conferences.
 * Their success handler stores them and only then requests the teams, whose handler builds the
 * headers and the grid from both lists, so the conferences must arrive first. Tapping a team
 * stores it in lastSelectedTeam and reveals the footer. Next then either opens the login screen
 * with that team's id or, when editing, confirms the change and posts it, popping back once the
 * server answers.
 */
package dalvilin.fanwars.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;

import java.util.List;

import dalvilin.fanwars.R;
import dalvilin.fanwars.adapters.SelectTeamAdapter;
import dalvilin.fanwars.api.request.GetConferencesRequest;
import dalvilin.fanwars.api.request.GetTeamRequest;
import dalvilin.fanwars.api.request.SetFavoriteTeamRequest;
import dalvilin.fanwars.api.response.GetConferencesResponse;
import dalvilin.fanwars.api.response.GetTeamsResponse;
import dalvilin.fanwars.fragments.base.BaseFragment;
import dalvilin.fanwars.model.Conference;
import dalvilin.fanwars.model.FWTeam;
import dalvilin.fanwars.storage.LocalStorage;
import dalvilin.fanwars.utils.RequestQueueHolder;
import dalvilin.fanwars.utils.UIUtils;

public class SelectTeamFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Argument keys are read back in onCreate. LEAGUE_ID is the league id sent with the
     * conference, team and favorite-team requests.
     */
    private static final String EXTRA_IS_EDITING = "IS_EDITING";
    private static final String EXTRA_TEAM = "TEAM";
    private static final int LEAGUE_ID = 2;
    /**
     * Both come from the arguments. currentUserTeam is read only on the editing path, to compare
     * ids and to name the old team in the confirmation.
     */
    private boolean isEditing;
    private FWTeam currentUserTeam;

    private ProgressBar loadingProgress;
    private GridView teamsGridView;

    private SelectTeamAdapter adapter;
    /**
     * Set by each grid tap and null until the first one; while it is null, Next shows the
     * pick-team message instead of moving on.
     */
    private FWTeam lastSelectedTeam;
    private List<Conference> conferences;

    private ViewGroup conferenceHeadersContainer;

    /**
     * Stores the editing flag and the user's current team, as a Parcelable, in the arguments so
     * they survive the fragment being recreated.
     */
    public static SelectTeamFragment newInstance(boolean isEditing, FWTeam currentUserTeam) {
        SelectTeamFragment f = new SelectTeamFragment();

        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_EDITING, isEditing);
        args.putParcelable(EXTRA_TEAM, currentUserTeam);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = this.getArguments();

        if (args != null) {
            isEditing = args.getBoolean(EXTRA_IS_EDITING);
            currentUserTeam = args.getParcelable(EXTRA_TEAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup and the conferences request run only when inflateViewIfNull returns true, so a
        // reused rootView neither rebinds listeners nor fetches again.
        if (super.inflateViewIfNull(inflater, container, R.layout.fragment_select_team)) {

            conferenceHeadersContainer = (ViewGroup) rootView.findViewById(R.id.container_headers);
            teamsGridView = (GridView) rootView.findViewById(R.id.grid_view_teams);
            loadingProgress = (ProgressBar) rootView.findViewById(R.id.progress_circular);

            teamsGridView.setOnItemClickListener(this);

            Button btnNext = (Button) rootView.findViewById(R.id.btn_next);
            btnNext.setOnClickListener(this);

            Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(this);

            // The spinner stays up and the grid hidden through both chained requests, until the
            // teams handler calls hideProgress.
            showProgress();

            RequestQueueHolder.getRequestQueue().add(new GetConferencesRequest(
                    conferencesSuccessListener, errorListener, LEAGUE_ID));
        }
        return rootView;
    }

    private Response.Listener<GetConferencesResponse> conferencesSuccessListener = new Response.Listener<GetConferencesResponse>() {

        @Override
        public void onResponse(GetConferencesResponse response) {
            // Kept in a field because the teams handler needs it for the headers, the adapter and
            // the column count.
            conferences = response;

            // Follow up Teams request
            RequestQueueHolder.getRequestQueue().add(
                    new GetTeamRequest(teamsSuccessListener, errorListener, LEAGUE_ID));
        }

    };

    private Response.Listener<GetTeamsResponse> teamsSuccessListener = new Response.Listener<GetTeamsResponse>() {

        @Override
        public void onResponse(GetTeamsResponse response) {
            hideProgress();
            fillConferencesHeader();

            adapter = new SelectTeamAdapter(baseActivity, conferences, response);
            // One column per conference: with 2 conferences the grid is 2 wide, lining up with the
            // two headers built just above.
            teamsGridView.setNumColumns(conferences.size());
            teamsGridView.setAdapter(adapter);
        }

    };

    private Response.Listener<String> setTeamSuccessListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String result) {
            hideProgress();

            // The dialog appears only for a result equal to FAVORITE_TEAM_NOT_SET and not to
            // FAVORITE_TEAM_SET; any other string skips it.
            if (!SetFavoriteTeamRequest.FAVORITE_TEAM_SET.equals(result) && SetFavoriteTeamRequest.FAVORITE_TEAM_NOT_SET.equals(result)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.change_team_disabled))
                        .setTitle(" ")
                        .setIcon(android.R.drawable.ic_dialog_alert);
                builder.show();

            }
            // Pops back whatever the result. The dialog was built on the activity, so it stays on
            // screen after this fragment leaves.
            getFragmentManager().popBackStack();
        }
    };


    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.next, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    // AdapterView.onItemClickListener
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The adapter maps the grid position to its team. The choice is only stored here and is
        // acted on when Next is pressed.
        lastSelectedTeam = adapter.getItem(pos);

        // Show footer, if hidden
        View v = getView();

        // Repeated taps just set VISIBLE again, which changes nothing further.
        LinearLayout containerFooter = (LinearLayout) v.findViewById(R.id.container_footer);
        containerFooter.setVisibility(View.VISIBLE);

        // Check grid scroll position
        checkGridViewScroll(pos);
    }

    @Override
    public void onClick(View v) {
        // Next works through four cases. With no pick it shows an error message. When editing with
        // the same team id it shows the same-team message. When editing with another team it asks
        // for confirmation. Otherwise it opens the login screen with the picked team's id.
        if (v.getId() == R.id.btn_next) {
            // Check if team is picked
            if (lastSelectedTeam != null) {
                if (isEditing) {
                    // Teams are compared by id, so picking the team the user already follows never
                    // reaches the server.
                    if (lastSelectedTeam.getTeamId() == currentUserTeam.getTeamId()) {
                        UIUtils.showMessage(String.format(getResources().getString(
                                R.string.pick_team_same_error_msg),
                                lastSelectedTeam.getNickname()));
                    } else {
                        AlertDialog.Builder builder = 
                                new AlertDialog.Builder(getActivity())
                                .setMessage(String.format(getResources().getString(
                                                R.string.change_team_confirm),
                                                currentUserTeam.getTeamName(),
                                                lastSelectedTeam.getTeamName()))
                                .setTitle("Pick New Team")
                                .setNegativeButton("No", null)
                                .setPositiveButton("Yes", 
                                        new DialogInterface.OnClickListener() {
                                            // Only Yes saves; No has a null listener and just
                                            // closes the dialog.
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Save the newly picked team
                                                updateFavoriteTeam();
                                            }
                                        });
                        // The message view exists only once the dialog is shown, so centering it
                        // must come after show().
                        AlertDialog alert = builder.show();
                        TextView messageText = (TextView) alert.findViewById(
                                android.R.id.message);
                        messageText.setGravity(Gravity.CENTER);
                    }
                } else {
                    // go to login page
                    baseActivity.showFragment(R.id.container_fragment,
                            LoginFragment.newInstance(lastSelectedTeam.getTeamId()), true);
                }
            } else {
                UIUtils.showMessage(R.string.pick_team_error_msg);
            }
        } else if (v.getId() == R.id.btn_cancel) {
           // Cancel pops this fragment at once, without sending anything.
           getFragmentManager().popBackStackImmediate();
        }        
    }
    
    /**
     * Sends the stored auth user id, the picked team id and LEAGUE_ID, all as strings, so team 7
     * goes as "7". When the server answers, setTeamSuccessListener hides the spinner and pops
     * back.
     */
    private void updateFavoriteTeam() {
        showProgress();
        SetFavoriteTeamRequest.SetFavoriteTeamBean bean = new SetFavoriteTeamRequest.SetFavoriteTeamBean();
        bean.setAuthUserUID(LocalStorage.from(getActivity()).getAuthUserId());
        bean.setTeamID(String.valueOf(lastSelectedTeam.getTeamId()));
        bean.setLeagueID(String.valueOf(LEAGUE_ID));
        RequestQueueHolder.getRequestQueue()
            .add(new SetFavoriteTeamRequest(setTeamSuccessListener, errorListener, bean));
    }

    /**
     * Spinner and grid are toggled together, so only one is visible at a time.
     */
    private void showProgress() {
        loadingProgress.setVisibility(View.VISIBLE);
        teamsGridView.setVisibility(View.GONE);
    }

    private void hideProgress() {
        loadingProgress.setVisibility(View.GONE);
        teamsGridView.setVisibility(View.VISIBLE);
    }

    private void fillConferencesHeader() {
        LayoutInflater inflater = LayoutInflater.from(baseActivity);
        TextView headerTextView;

        // Zero width with weight 1 splits the header row evenly: with 3 conferences, each header
        // gets a third of the width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        for (Conference conference : conferences) {
            headerTextView = (TextView) inflater.inflate(
                    R.layout.item_conference, conferenceHeadersContainer, false);
            headerTextView.setText(conference.getConferenceName());
            // Headers are appended to the container, once for each teams response.
            conferenceHeadersContainer.addView(headerTextView, params);
        }
    }
    
    /**
     * Scrolls when the tapped cell lies past the last visible position minus 4. If position 11 is
     * the last visible, taps at 8 or later scroll and taps at 7 or earlier do not.
     */
    private void checkGridViewScroll(int pos) {
        // Scroll part of a line if necessary
        int last = teamsGridView.getLastVisiblePosition();

        last = last - 4;
        if (pos > last) {
            scrollGridView();
        }
    }

    private void scrollGridView() {
        // The Handler is created on the UI thread during a click, so the runnable runs there 50 ms
        // later, after the click handling has returned.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Asks the grid to smooth-scroll by a position offset of 2.
                teamsGridView.smoothScrollByOffset(2);
            }
        }, 50);
    }

}
