/*
 * Builds the dashboard screen for the signed-in user: their team card, profile and points, trivia
 * and pick summaries, and a small leaderboard, each filled from its own Volley request.
 * onCreateView inflates and wires the views once and starts the default leaderboard request.
 * onStart then fetches the team, user, trivia and pick data when it is missing or stale. Each
 * success listener stores its result in a field and updates the views. The leaderboard is picked
 * on two axes, season or week and teams or fans, held as the activated state of four buttons; its
 * listeners load LeaderboardAdapter and copy its rows into a LinearLayout.
 */
package dalvilin.fanwars.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Date;

import dalvilin.fanwars.R;
import dalvilin.fanwars.activity.base.BaseActivity;
import dalvilin.fanwars.adapters.LeaderboardAdapter;
import dalvilin.fanwars.api.request.GetFwUserPickTotalsRequest;
import dalvilin.fanwars.api.request.GetFwUserRequest;
import dalvilin.fanwars.api.request.GetFwUserTriviaTotalsRequest;
import dalvilin.fanwars.api.request.GetTeamsSeasonLeaders;
import dalvilin.fanwars.api.request.GetTeamsWeeklyLeaders;
import dalvilin.fanwars.api.request.GetUserTeamRequest;
import dalvilin.fanwars.api.request.GetUsersSeasonLeaders;
import dalvilin.fanwars.api.request.GetUsersWeeklyLeaders;
import dalvilin.fanwars.api.response.GetFwUserTriviaTotalsResponse;
import dalvilin.fanwars.api.response.GetTeamsResponse;
import dalvilin.fanwars.api.response.GetUsersLeaderboardResponse;
import dalvilin.fanwars.fragments.base.BaseFragment;
import dalvilin.fanwars.model.FWTeam;
import dalvilin.fanwars.model.FwGamePickTotals;
import dalvilin.fanwars.model.FwTriviaQuestionTotals;
import dalvilin.fanwars.model.FwUser;
import dalvilin.fanwars.storage.LocalStorage;
import dalvilin.fanwars.utils.RequestQueueHolder;
import dalvilin.fanwars.utils.UIUtils;

/**
 * A single onClick serves every button on the screen, dispatching on the view id, including the
 * four leaderboard toggles and the leaderboard rows' own listeners.
 */
public class DashboardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Lifetime handed to UIUtils.IsCacheValid for both the team and the user cache dates, so both
     * entries expire on the same rule.
     */
    private static final int USER_TEAM_CACHE_EXPIRATION = 60;

    //region Properties
    private LeaderboardAdapter leaderboardAdapter;

    /**
     * The activated flags of these four buttons are the leaderboard selection: one of season or
     * week and one of teams or fans is active at a time, and onClick reads the pair to choose
     * which request to send.
     */
    private Button btnLeaderboardSeason;
    private Button btnLeaderboardWeek;
    private Button btnLeaderboardTeams;
    private Button btnLeaderboardFans;
    private TextView txtLeaderboardCaption;
    private LinearLayout layoutLeaderboard;
    private View leaderboardHeader;
    private TextView txtLeaderboardHeaderPoints;
    private TextView txtLeaderboardHeaderIq;
    private ProgressBar progressBar;
    /**
     * Set only when a non-null team response arrives, and compared in onStart to decide whether
     * the team needs fetching again.
     */
    private Date teamCacheDate;

    private Date userCacheDate;

    /**
     * Read from LocalStorage during view setup, before onStart sends the user-specific requests
     * that include it.
     */
    private String userId;
    /**
     * Never reassigned in this class; every request and every fragment opened from here receives
     * this value.
     */
    private int leagueId = 2;

    /**
     * Stays -1 until a team response arrives; it is cast to int for TeamFansFragment, so tapping
     * the fans button before the team loads passes -1.
     */
    private long teamId = -1;
    /**
     * Assigned on every team response, including a null one, so a null reply clears it and the
     * next onStart asks again.
     */
    public FWTeam userTeam;

    /**
     * Null until the user response arrives; displayUser dereferences it without checking, and the
     * stats button does nothing while it is null.
     */
    public FwUser userInfo;

    /**
     * Set only on non-null responses; together with the LocalStorage flags it decides in onStart
     * whether the totals are fetched again.
     */
    private FwTriviaQuestionTotals triviaTotals;
    private FwGamePickTotals pickTotals;
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup and the first leaderboard request run only when inflateViewIfNull returns true;
        // otherwise the existing rootView is returned without rewiring.
        if (inflateViewIfNull(inflater, container, R.layout.fragment_dashboard)) {
            rootView.findViewById(R.id.btn_TotalFans).setOnClickListener(this);
            rootView.findViewById(R.id.btn_trivia).setOnClickListener(this);
            rootView.findViewById(R.id.btn_picks).setOnClickListener(this);
            rootView.findViewById(R.id.btn_Leaderboard).setOnClickListener(this);
            rootView.findViewById(R.id.btn_user_stats).setOnClickListener(this);

            // Must be set here because onStart, which runs after view creation, sends requests
            // that carry userId.
            userId = LocalStorage.from(baseActivity).getAuthUserId();

            // Initial state is season plus teams active, week and fans inactive, matching the
            // teams-season request sent at the end of this block.
            btnLeaderboardSeason = (Button) rootView.findViewById(R.id.btn_leaderboard_season);
            btnLeaderboardSeason.setActivated(true);
            btnLeaderboardSeason.setOnClickListener(this);
            btnLeaderboardTeams = (Button) rootView.findViewById(R.id.btn_leaderboard_teams);
            btnLeaderboardTeams.setActivated(true);
            btnLeaderboardTeams.setOnClickListener(this);
            btnLeaderboardWeek = (Button) rootView.findViewById(R.id.btn_leaderboard_week);
            btnLeaderboardWeek.setActivated(false);
            btnLeaderboardWeek.setOnClickListener(this);
            btnLeaderboardFans = (Button) rootView.findViewById(R.id.btn_leaderboard_fans);
            btnLeaderboardFans.setActivated(false);
            btnLeaderboardFans.setOnClickListener(this);
            txtLeaderboardCaption = (TextView) rootView.findViewById(R.id.leaderboard_caption);
            // Placeholder caption for the default teams-season board; whichever leaderboard
            // listener answers replaces it.
            txtLeaderboardCaption.setText(getResources().getText(R.string.leaderboard_caption_top_teams) + " - " + getResources().getText(R.string.leaderboard_caption_this_season));
            layoutLeaderboard = (LinearLayout) rootView.findViewById(R.id.leaderboard_layout);
            txtLeaderboardHeaderPoints = (TextView) rootView.findViewById(R.id.leaderboard_header_pts);
            txtLeaderboardHeaderIq = (TextView) rootView.findViewById(R.id.leaderboard_header_iq);
            leaderboardHeader =  rootView.findViewById(R.id.header);
            // Created once per inflation; each leaderboard listener swaps data and mode on this
            // same adapter instead of making a new one.
            leaderboardAdapter = new LeaderboardAdapter(getActivity());
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress_layout);

            callGetTeamsSeasonLeaders(); //default the call on load to the team season leaders
        }

        // Runs on every view creation, even when setup was skipped; onDestroyView turns the pane
        // off again, so it is enabled only while this view exists.
        baseActivity.setEnableNavigationPane(true);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The team is fetched when none is held or its cache date has expired; for example a null
        // team response leaves userTeam null and forces a new request on the next start.
        if (userTeam == null || !UIUtils.IsCacheValid(teamCacheDate, USER_TEAM_CACHE_EXPIRATION))
            callGetUserTeam();
        // The user profile follows the same rule as the team, using userCacheDate.
        if (userInfo == null || !UIUtils.IsCacheValid(userCacheDate, USER_TEAM_CACHE_EXPIRATION))
            callGetFwUser();

        // The success listener clears this LocalStorage flag, so after one good response the
        // totals are fetched again only when the flag is set once more or the field is null.
        if (triviaTotals == null || LocalStorage.from(baseActivity).triviaTotalsUpdateNeeded()) {
            callGetTriviaTotals();
        }

        if (pickTotals == null || LocalStorage.from(baseActivity).pickTotalsUpdateNeeded()) {
            callGetPickTotals();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        baseActivity.setEnableNavigationPane(false);
    }

    @Override
    public void onClick(View v) {
        // Opens the fans list with whatever userInfo and teamId hold at tap time, which may still
        // be null and -1 if the responses have not arrived.
        if (v.getId() == R.id.btn_TotalFans) {
            baseActivity.showFragment(BaseActivity.content_frame, TeamFansFragment.newInstance(userInfo, (int)teamId, leagueId), true);
        }
        else if(v.getId() == R.id.btn_trivia) {
            baseActivity.showFragment(BaseActivity.content_frame, TriviaIntroFragment.newInstance(userId, leagueId), true);
        }
        else if(v.getId() == R.id.btn_picks) {
            baseActivity.showFragment(BaseActivity.content_frame, UserGamePicksFragment.newInstance(userId, leagueId), true);
        }
        else if (v.getId() == R.id.btn_Leaderboard) {
            baseActivity.showFragment(BaseActivity.content_frame, LeaderboardFragment.newInstance(leagueId), true);
        }
        else if (v.getId() == R.id.btn_user_stats) {
            // Taps on the stats button are ignored until the user profile has loaded.
            if (userInfo != null)
                baseActivity.showFragment(BaseActivity.content_frame, FanStatsFragment.newInstance(leagueId, userInfo), true);
        }
        else if (v.getId() == R.id.btn_leaderboard_season) {
            // Each toggle follows one pattern: a tap on the already active button does nothing;
            // otherwise it activates itself, deactivates its partner on the same axis, shows
            // progress and requests the board for the new pair. Since the tapped button is now
            // active, the other axis alone picks the call; for example season plus fans, tap week,
            // then week plus fans, so callGetUsersWeeklyLeaders runs.
            if (!btnLeaderboardSeason.isActivated()) {
                btnLeaderboardSeason.setActivated(true);
                btnLeaderboardWeek.setActivated(false);
                // Hides the caption while the request is in flight; the matching leaderboard
                // listener hides the bar and shows the caption again.
                showProgressBar(true);
                if (btnLeaderboardSeason.isActivated() && btnLeaderboardTeams.isActivated()) {
                    callGetTeamsSeasonLeaders();
                } else if (btnLeaderboardSeason.isActivated() && btnLeaderboardFans.isActivated()) {
                    callGetUsersSeasonLeaders();
                }
            }
        }
        else if (v.getId() == R.id.btn_leaderboard_teams) {
            if (!btnLeaderboardTeams.isActivated()) {
                btnLeaderboardTeams.setActivated(true);
                btnLeaderboardFans.setActivated(false);
                showProgressBar(true);
                if (btnLeaderboardTeams.isActivated() && btnLeaderboardSeason.isActivated()) {
                    callGetTeamsSeasonLeaders();
                } else if (btnLeaderboardTeams.isActivated() && btnLeaderboardWeek.isActivated()) {
                    callGetTeamsWeeklyLeaders();
                }
            }
        }
        else if (v.getId() == R.id.btn_leaderboard_week) {
            if (!btnLeaderboardWeek.isActivated()) {
                btnLeaderboardWeek.setActivated(true);
                btnLeaderboardSeason.setActivated(false);
                showProgressBar(true);
                if (btnLeaderboardWeek.isActivated() && btnLeaderboardTeams.isActivated()) {
                    callGetTeamsWeeklyLeaders();
                } else if (btnLeaderboardWeek.isActivated() && btnLeaderboardFans.isActivated()) {
                    callGetUsersWeeklyLeaders();
                }
            }
        }
        else if (v.getId() == R.id.btn_leaderboard_fans) {
            if (!btnLeaderboardFans.isActivated()) {
                btnLeaderboardFans.setActivated(true);
                btnLeaderboardTeams.setActivated(false);
                showProgressBar(true);
                if (btnLeaderboardFans.isActivated() && btnLeaderboardSeason.isActivated()) {
                    callGetUsersSeasonLeaders();
                } else if (btnLeaderboardFans.isActivated() && btnLeaderboardWeek.isActivated()) {
                    callGetUsersWeeklyLeaders();
                }
            }
        }
    }

    /**
     * Public and dereferences userInfo without a null check, so callers must ensure the profile is
     * loaded; the user listener calls it only after a non-null response.
     */
    public void displayUser() {
        TextView textUserName = (TextView)rootView.findViewById(R.id.text_username);
        // Only the username view and an empty name are guarded; the other views are used directly
        // and are expected in the layout.
        if(textUserName != null && !TextUtils.isEmpty(userInfo.getUserName()))
            textUserName.setText(userInfo.getUserName());

        ImageView imageView = (ImageView)rootView.findViewById(R.id.image_avatar);
        // Avatar is cached on disk, drawn with rounded corners of radius 10, and falls back to the
        // blank avatar both for an empty URL and for a failed load.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(10)) //rounded corners
                .showImageForEmptyUri(R.drawable.blank_avatar_none)
                .showImageOnFail(R.drawable.blank_avatar_none)
                .build();
        ImageLoader.getInstance().displayImage(userInfo.getImageUrl(), imageView, options, null);

        TextView txtPoints = (TextView)rootView.findViewById(R.id.txt_points);
        // Points are boxed and may be null: null or 0 show a white "0", a positive value shows
        // green with a plus sign, for example 15 gives "+15", and a negative value shows red with
        // its own minus, for example -3 gives "-3".
        if(userInfo.getTotalPoints() != null && userInfo.getTotalPoints() != 0) {
            if(userInfo.getTotalPoints() > 0) {
                txtPoints.setTextColor(getResources().getColor(R.color.green));
                txtPoints.setText("+" + userInfo.getTotalPoints().toString());
            } else if(userInfo.getTotalPoints() < 0) {
                txtPoints.setTextColor(getResources().getColor(R.color.red));
                txtPoints.setText(userInfo.getTotalPoints().toString());
            }
        } else {
            txtPoints.setTextColor(getResources().getColor(R.color.white));
            txtPoints.setText("0");
        }

        TextView txtFanIQ = (TextView)rootView.findViewById(R.id.txt_fanIQ);
        // A null fan IQ shows "n/a" instead of a number.
        if(userInfo.getFanIQ() != null) {
            txtFanIQ.setText(userInfo.getFanIQ().toString());
        } else {
            txtFanIQ.setText("n/a");
        }
    }

    //region Request System
    private Response.Listener<FWTeam> getUserTeamRequestSuccessListener = new Response.Listener<FWTeam>() {
        @Override
        public void onResponse(FWTeam response) {
            // The team card is revealed and its spinner hidden before the null check, so even a
            // null response ends the loading state.
            rootView.findViewById(R.id.layout_team).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.progress_team).setVisibility(View.GONE);

            userTeam = response;

            if(response != null) {
                teamCacheDate = new Date();

                // Stored for the Total Fans button, which passes it on to TeamFansFragment.
                teamId = response.getTeamId();

                TextView textTeamName = (TextView)rootView.findViewById(R.id.text_teamName);
                if(textTeamName != null && !TextUtils.isEmpty(response.getTeamName()))
                    textTeamName.setText(response.getTeamName());

                TextView textRank = (TextView)rootView.findViewById(R.id.text_rank);
                // A tied rank gets a "t" suffix, for example rank 4 tied shows "4t" and untied
                // shows "4".
                if (response.getSeasonRankTied()) {
                    textRank.setText(String.format("%dt", response.getSeasonRank()));
                } else {
                    textRank.setText(String.format("%d", response.getSeasonRank()));
                }

                TextView textFanIQ = (TextView)rootView.findViewById(R.id.text_faniq);
                if(textFanIQ != null && !TextUtils.isEmpty(String.valueOf(response.getTeamIQ())))
                    textFanIQ.setText(String.valueOf(response.getTeamIQ()));

                Button btnFans = (Button)rootView.findViewById(R.id.btn_TotalFans);
                // Button text is the fan count followed by the fans string, for example 120
                // becomes "120 " plus that string.
                btnFans.setText(String.format("%d %s", response.getTotalFans(), baseActivity.getResources().getString(R.string.fans)));
            }
        }
    };

    private Response.Listener<FwUser> getFwUserRequestSuccessListener = new Response.Listener<FwUser>() {
        @Override
        public void onResponse(FwUser response) {
            // Mirrors the team listener: the bottom section shows and its spinner hides whatever
            // the response, and the field is overwritten even with null.
            rootView.findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.progress_user).setVisibility(View.GONE);

            userInfo = response;

            if(response != null) {
                userCacheDate = new Date();
                displayUser();
            }
        }
    };

    private Response.Listener<GetFwUserTriviaTotalsResponse> getUserQuestionWeekTotalSuccessListener = new Response.Listener<GetFwUserTriviaTotalsResponse>() {
        @Override
        public void onResponse(GetFwUserTriviaTotalsResponse response) {
            // A null response changes nothing, so the old totals stay and the update flag stays
            // set, which makes the next onStart try again.
            if (response != null) {
                triviaTotals = response;
                // The remaining-question count is saved to LocalStorage alongside the update flag.
                LocalStorage.from(baseActivity).setTotalAnswers(response.getTotalRemaining());
                LocalStorage.from(baseActivity).setTriviaTotalsUpdateNeeded(false);

                TextView txtTrivia = (TextView) rootView.findViewById(R.id.txt_trivia);
                // With questions left the message includes the count and the trivia button is
                // enabled; with zero or fewer it shows the next week start and disables the
                // button.
                if (response.getTotalRemaining() > 0) {
                    txtTrivia.setText(String.format(baseActivity.getResources().getString(R.string.trivia_message), response.getTotalRemaining()));
                    rootView.findViewById(R.id.btn_trivia).setEnabled(true);
                } else {
                    txtTrivia.setText(String.format(baseActivity.getResources().getString(R.string.trivia_message_no_questions), response.NextWeekStart));
                    rootView.findViewById(R.id.btn_trivia).setEnabled(false);
                }
            }
        }
    };

    private Response.Listener<FwGamePickTotals> getUserPickTotalsSuccessListener = new Response.Listener<FwGamePickTotals>() {
        @Override
        public void onResponse(FwGamePickTotals response) {
            // As with trivia, a null response keeps the previous totals and leaves the update flag
            // set for the next start.
            if (response != null) {
                pickTotals = response;
                LocalStorage.from(baseActivity).setPickTotalsUpdateNeeded(false);
                TextView txtPicks = (TextView) rootView.findViewById(R.id.txt_picks);
                // The picks message takes three values in this order: picks made, total games and
                // upcoming games.
                txtPicks.setText(String.format(baseActivity.getResources().getString(R.string.picks_message), response.getPicksMade(), response.getTotalGames(), response.getUpcomingGames()));
                rootView.findViewById(R.id.btn_picks).setEnabled(true);
            }
        }
    };

    /**
     * Every leaderboard listener follows the same pattern. A null response hides the header and
     * rows and shows a fallback caption. Otherwise the header, the adapter mode and the rebuilt
     * rows all use one mode code, TEAMS_SEASON_DATA here. Data and mode are set before
     * addViewsToLeaderBoard because it reads the row count and views from the adapter.
     */
    private Response.Listener<GetTeamsResponse> getTeamsSeasonLeadersListener = new Response.Listener<GetTeamsResponse>() {
        @Override
        public void onResponse(GetTeamsResponse response) {
            // The progress bar is hidden before branching, so the caption becomes visible again on
            // both the null and the data path.
            showProgressBar(false);
            if (response == null) {
                leaderboardHeader.setVisibility(View.GONE);
                layoutLeaderboard.setVisibility(View.GONE);
                txtLeaderboardCaption.setText("no leaders available yet");
            } else {
                leaderboardHeader.setVisibility(View.VISIBLE);
                layoutLeaderboard.setVisibility(View.VISIBLE);
                txtLeaderboardCaption.setText(getResources().getText(R.string.leaderboard_caption_top_teams) + " - " + getResources().getText(R.string.leaderboard_caption_this_season));
                formatLeaderboardHeader(LeaderboardAdapter.TEAMS_SEASON_DATA);
                leaderboardAdapter.setTeamsData(response);
                leaderboardAdapter.setActiveData(LeaderboardAdapter.TEAMS_SEASON_DATA);
                addViewsToLeaderBoard(LeaderboardAdapter.TEAMS_SEASON_DATA);
            }
        }
    };

    /**
     * Mode TEAMS_WEEKLY_DATA.
     */
    private Response.Listener<GetTeamsResponse> getTeamsWeeklyLeadersListener = new Response.Listener<GetTeamsResponse>() {
        @Override
        public void onResponse(GetTeamsResponse response) {
            showProgressBar(false);
            if (response == null) {
                leaderboardHeader.setVisibility(View.GONE);
                layoutLeaderboard.setVisibility(View.GONE);
                txtLeaderboardCaption.setText("no leaders available yet");
            } else {
                leaderboardHeader.setVisibility(View.VISIBLE);
                layoutLeaderboard.setVisibility(View.VISIBLE);
                txtLeaderboardCaption.setText(getResources().getText(R.string.leaderboard_caption_top_teams) + " - " + getResources().getText(R.string.leaderboard_caption_this_week));
                formatLeaderboardHeader(LeaderboardAdapter.TEAMS_WEEKLY_DATA);
                leaderboardAdapter.setTeamsData(response);
                leaderboardAdapter.setActiveData(LeaderboardAdapter.TEAMS_WEEKLY_DATA);
                addViewsToLeaderBoard(LeaderboardAdapter.TEAMS_WEEKLY_DATA);
            }
        }
    };

    /**
     * Mode FANS_SEASON_DATA.
     */
    private Response.Listener<GetUsersLeaderboardResponse> getUsersSeasonLeadersListener = new Response.Listener<GetUsersLeaderboardResponse>() {
        @Override
        public void onResponse(GetUsersLeaderboardResponse response) {
            showProgressBar(false);
            if (response == null) {
                leaderboardHeader.setVisibility(View.GONE);
                layoutLeaderboard.setVisibility(View.GONE);
                txtLeaderboardCaption.setText("no leaders available yet");
            } else {
                leaderboardHeader.setVisibility(View.VISIBLE);
                layoutLeaderboard.setVisibility(View.VISIBLE);
                txtLeaderboardCaption.setText(getResources().getText(R.string.leaderboard_caption_top_fans) + " - " + getResources().getText(R.string.leaderboard_caption_this_season));
                formatLeaderboardHeader(LeaderboardAdapter.FANS_SEASON_DATA);
                leaderboardAdapter.setFansData(response);
                leaderboardAdapter.setActiveData(LeaderboardAdapter.FANS_SEASON_DATA);
                addViewsToLeaderBoard(LeaderboardAdapter.FANS_SEASON_DATA);
            }
        }
    };

    /**
     * Mode FANS_WEEKLY_DATA. The caption depends on WeekOffset.
     */
    private Response.Listener<GetUsersLeaderboardResponse> getUsersWeeklyLeadersListener = new Response.Listener<GetUsersLeaderboardResponse>() {
        @Override
        public void onResponse(GetUsersLeaderboardResponse response) {
            showProgressBar(false);
            if (response == null) {
                leaderboardHeader.setVisibility(View.GONE);
                layoutLeaderboard.setVisibility(View.GONE);
                txtLeaderboardCaption.setText("no leaders available yet");
            } else {
                leaderboardHeader.setVisibility(View.VISIBLE);
                layoutLeaderboard.setVisibility(View.VISIBLE);
                //show last week leaders if they are set
                if (response.WeekOffset == -1) {
                    // WeekOffset -1 selects the last-week caption; any other value, 0 included,
                    // shows the this-week caption.
                    txtLeaderboardCaption.setText(getResources().getText(R.string.leaderboard_caption_top_fans) + " - " + getResources().getText(R.string.leaderboard_caption_last_week));
                } else {
                    txtLeaderboardCaption.setText(getResources().getText(R.string.leaderboard_caption_top_fans) + " - " + getResources().getText(R.string.leaderboard_caption_this_week));
                }
                formatLeaderboardHeader(LeaderboardAdapter.FANS_WEEKLY_DATA);
                leaderboardAdapter.setFansData(response);
                leaderboardAdapter.setActiveData(LeaderboardAdapter.FANS_WEEKLY_DATA);
                addViewsToLeaderBoard(LeaderboardAdapter.FANS_WEEKLY_DATA);
            }
        }
    };
    //endregion

    private void callGetUserTeam() {
        // Every call method has the same shape: build the request with its success listener and
        // the shared errorListener, turn off Volley's response cache so each call goes to the
        // network, and add it to the shared queue from RequestQueueHolder.
        GetUserTeamRequest request = new GetUserTeamRequest(getUserTeamRequestSuccessListener, errorListener, userId, leagueId);
        request.setShouldCache(false);
        RequestQueue queue = RequestQueueHolder.getRequestQueue();
        queue.add(request);
    }

    private void  callGetFwUser() {
        GetFwUserRequest request = new GetFwUserRequest(getFwUserRequestSuccessListener, errorListener, userId, leagueId);
        request.setShouldCache(false);
        RequestQueue queue = RequestQueueHolder.getRequestQueue();
        queue.add(request);
    }

    private void callGetTriviaTotals() {
        GetFwUserTriviaTotalsRequest request = new GetFwUserTriviaTotalsRequest(getUserQuestionWeekTotalSuccessListener, errorListener, userId, leagueId);
        request.setShouldCache(false);
        RequestQueue queue = RequestQueueHolder.getRequestQueue();
        queue.add(request);
    }

    private void callGetPickTotals() {
        GetFwUserPickTotalsRequest request = new GetFwUserPickTotalsRequest(getUserPickTotalsSuccessListener, errorListener, userId, leagueId);
        request.setShouldCache(false);
        RequestQueue queue = RequestQueueHolder.getRequestQueue();
        queue.add(request);
    }

    /**
     * The leaderboard requests send only leagueId, so these boards do not depend on userId.
     */
    private void callGetTeamsSeasonLeaders() {
        GetTeamsSeasonLeaders request = new GetTeamsSeasonLeaders(getTeamsSeasonLeadersListener, errorListener, leagueId);
        request.setShouldCache(false);
        RequestQueue queue = RequestQueueHolder.getRequestQueue();
        queue.add(request);
    }

    private void callGetTeamsWeeklyLeaders() {
        GetTeamsWeeklyLeaders request = new GetTeamsWeeklyLeaders(getTeamsWeeklyLeadersListener, errorListener, leagueId);
        request.setShouldCache(false);
        RequestQueue queue = RequestQueueHolder.getRequestQueue();
        queue.add(request);
    }

    private void callGetUsersWeeklyLeaders() {
        GetUsersWeeklyLeaders request = new GetUsersWeeklyLeaders(getUsersWeeklyLeadersListener, errorListener, leagueId);
        request.setShouldCache(false);
        RequestQueue queue = RequestQueueHolder.getRequestQueue();
        queue.add(request);
    }

    private void callGetUsersSeasonLeaders() {
        GetUsersSeasonLeaders request = new GetUsersSeasonLeaders(getUsersSeasonLeadersListener, errorListener, leagueId);
        request.setShouldCache(false);
        RequestQueue queue = RequestQueueHolder.getRequestQueue();
        queue.add(request);
    }

    /**
     * The progress bar and the caption swap visibility, so exactly one of them is shown; true
     * shows progress and hides the caption.
     */
    private void showProgressBar(boolean value) {
        progressBar.setVisibility(value ? View.VISIBLE : View.GONE);
        txtLeaderboardCaption.setVisibility(value ? View.GONE : View.VISIBLE);
    }

    // activeData: one of LeaderboardAdapter's four *_DATA modes
    private void addViewsToLeaderBoard(int activeData) {
        // Clears rows from the previous board first; without this, switching boards would append
        // the new rows below the old ones.
        layoutLeaderboard.removeAllViews();
        int totalItems = leaderboardAdapter.getCount();
        for (int i = 0; i < totalItems; i++) {
            // Rows are built directly from the adapter with no view to reuse and no parent, and
            // every row is added to the LinearLayout at once, so the board's length is the
            // adapter's full count.
            View view = leaderboardAdapter.getView(i, null, null);
            layoutLeaderboard.addView(view);
            // Team modes open team details and fan modes open fan stats; any other code adds the
            // rows without click handlers.
            if(activeData == LeaderboardAdapter.TEAMS_SEASON_DATA || activeData == LeaderboardAdapter.TEAMS_WEEKLY_DATA) {
                // Copies the loop index into a final local so each click listener keeps its own
                // row position.
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast to FWTeam relies on the adapter's active data being a teams
                        // mode, which the listeners set before calling this method.
                        baseActivity.showFragment(BaseActivity.content_frame, TeamDetailsFragment.newInstance((FWTeam) leaderboardAdapter.getItem(position), leagueId), true);
                    }
                });
            } else if(activeData == LeaderboardAdapter.FANS_SEASON_DATA || activeData == LeaderboardAdapter.FANS_WEEKLY_DATA) {
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast to FwUser likewise relies on setActiveData having switched the
                        // adapter to a fans mode first.
                        baseActivity.showFragment(BaseActivity.content_frame, FanStatsFragment.newInstance(leagueId,
                                (FwUser) leaderboardAdapter.getItem(position)), true);
                    }
                });
            }
        }
    }

    /**
     * Uses the same mode codes as addViewsToLeaderBoard. INVISIBLE keeps the points column's space
     * so the columns stay aligned. Only FANS_SEASON_DATA shows the points header, and only it sets
     * the IQ header's visibility. The weekly modes relabel the IQ column as points, while the season
     * modes label it fan IQ. An unknown code leaves the header as it was.
     */
    private void formatLeaderboardHeader(int value) {
        switch (value) {
            case LeaderboardAdapter.TEAMS_SEASON_DATA:
                // Team modes hide the points header without touching the IQ header's visibility,
                // so it keeps whatever state it had before.
                txtLeaderboardHeaderPoints.setVisibility(View.INVISIBLE);
                txtLeaderboardHeaderIq.setText(getResources().getString(R.string.leaderboard_fan_iq));
                break;
            case LeaderboardAdapter.TEAMS_WEEKLY_DATA:
                txtLeaderboardHeaderPoints.setVisibility(View.INVISIBLE);
                txtLeaderboardHeaderIq.setText(getResources().getString(R.string.team_detail_points));
                break;
            case LeaderboardAdapter.FANS_SEASON_DATA:
                txtLeaderboardHeaderPoints.setVisibility(View.VISIBLE);
                txtLeaderboardHeaderIq.setVisibility(View.VISIBLE);
                txtLeaderboardHeaderIq.setText(getResources().getString(R.string.leaderboard_fan_iq));
                break;
            case LeaderboardAdapter.FANS_WEEKLY_DATA:
                txtLeaderboardHeaderPoints.setVisibility(View.INVISIBLE);
                txtLeaderboardHeaderIq.setText(getResources().getString(R.string.team_detail_points));
                break;
        }
    }
}
