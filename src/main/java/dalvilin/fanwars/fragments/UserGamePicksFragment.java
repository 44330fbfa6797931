/*
 * Shows a user's game picks for one league and lets the user change and submit them. On first use
 * a LocalStorage flag is unset, so an intro panel is shown; its Go button sets the flag and shows
 * a new instance through showFragment. Otherwise a GET request loads the picks, a copy is kept in
 * gamesBeforePicks, and the response is bound to a GamesAdapter. List clicks compare the adapter's
 * games with that copy to show or hide the footer. Submit posts only the changed picks, then
 * either lists the games the server returned or pops to root.
 */
package dalvilin.fanwars.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import dalvilin.fanwars.R;
import dalvilin.fanwars.activity.base.BaseActivity;
import dalvilin.fanwars.adapters.GamesAdapter;
import dalvilin.fanwars.api.request.GetUserGamePicksRequest;
import dalvilin.fanwars.api.request.PostFwUserGamePicksRequest;
import dalvilin.fanwars.api.response.GetUserGamePicksResponse;
import dalvilin.fanwars.api.response.PostFwUserGamePicksResponse;
import dalvilin.fanwars.fragments.base.BaseFragment;
import dalvilin.fanwars.model.GamePick;
import dalvilin.fanwars.model.UserGamePick;
import dalvilin.fanwars.storage.LocalStorage;
import dalvilin.fanwars.utils.Logger;
import dalvilin.fanwars.utils.RequestQueueHolder;

public class UserGamePicksFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Bundle keys written by newInstance and read back in onActivityCreated.
	 */
	private static final String USER_ID = "USER_ID";
	private static final String LEAGUE_ID = "LEAGUE_ID";
	
	private ProgressBar headerProgress;
	private ProgressBar picksProgress;
	private TextView header;
	private LinearLayout footer;
	private ListView list;
	private View view;
	private GamesAdapter adapter;
	private LinearLayout containerGames;
	private String userId;
	private int leagueId;
	private ProgressDialog progress;
	/**
	 * Built from new UserGamePick objects, not the ones handed to the adapter, so it keeps the
	 * pick ids as loaded for comparison with the adapter's games.
	 */
	private List<UserGamePick> gamesBeforePicks;
	/**
	 * Kept in a field because the load success listener reads getDisplayWeek from it.
	 */
	private GetUserGamePicksRequest request;

	/**
	 * Passes the user and league through the arguments Bundle, which the fragment framework
	 * restores when it re-creates the fragment.
	 */
	public static UserGamePicksFragment newInstance(String user, int league){
		UserGamePicksFragment fragment = new UserGamePicksFragment();
		Bundle bundle = new Bundle();
		bundle.putString(USER_ID, user);
		bundle.putInt(LEAGUE_ID, league);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses rootView if it already exists, so the views and listeners set up earlier stay in
		// place.
		super.inflateViewIfNull(inflater, container, R.layout.fragment_user_game_pick);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		userId = getArguments().getString(USER_ID);
		leagueId = getArguments().getInt(LEAGUE_ID);

		// The intro is shown only until Go is pressed once; after that the flag sends every new
		// instance to the picks branch.
		if(!LocalStorage.from(baseActivity.getBaseContext()).hasStartedPicks()){
			LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.game_picks_intro_layout);
			layout.setVisibility(View.VISIBLE);
			FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.frame_header);
			frameLayout.setVisibility(View.GONE);
			RelativeLayout layout2 = (RelativeLayout) rootView.findViewById(R.id.game_picks_layout);
			layout2.setVisibility(View.GONE);
			
			TextView title = (TextView)rootView.findViewById(R.id.text_intro_title);
			title.setText(Html.fromHtml(this.getString(R.string.game_picks_intro_title)));
	        TextView message = (TextView)rootView.findViewById(R.id.text_intro_message);
	        message.setText(Html.fromHtml(this.getString(R.string.game_picks_intro_message)));
	        Button btnSubmit = (Button) rootView.findViewById(R.id.btnGo);
	        btnSubmit.setOnClickListener(this);
	        Button btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
	        btnCancel.setOnClickListener(this);
		}else{
			LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.game_picks_intro_layout);
			layout.setVisibility(View.GONE);
			headerProgress = (ProgressBar) rootView.findViewById(R.id.progress_header);
			picksProgress = (ProgressBar) rootView.findViewById(R.id.progress_games);
			header = (TextView) rootView.findViewById(R.id.games_header);
			footer = (LinearLayout) rootView.findViewById(R.id.container_footer);
			containerGames = (LinearLayout) rootView.findViewById(R.id.container_games);
			// The footer stays hidden until a pick differs from the loaded one, and both spinners
			// show until the load succeeds.
			footer.setVisibility(View.GONE);
			showProgress(headerProgress, header);
			showProgress(picksProgress, containerGames);
			Button btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
			btnSubmit.setOnClickListener(this);
			Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
			btnCancel.setOnClickListener(this);
			// getView returns the view from onCreateView, here rootView; the load listener finds
			// the list through it.
			view = getView();
			callGetUserGamePicks();
		}
		
		// Set in both branches, whether or not picks load.
		LocalStorage.from(baseActivity).setPickTotalsUpdateNeeded(true);
	}
	
	@Override
	public boolean backButtonPressed() {
		baseActivity.popToRoot();
		// Pops to root itself and returns false, where the base returns true.
		return false;
	}
	
	private void showProgress(View progress, View v) {
		progress.setVisibility(View.VISIBLE);
		v.setVisibility(View.GONE);
	}

	private void hideProgress(View progress, View v) {
		progress.setVisibility(View.GONE);
		v.setVisibility(View.VISIBLE);
	}

	// Compares picked team ids by value; either may be null when no team is picked
	private static boolean samePick(Integer a, Integer b) {
		// Uses equals rather than ==, because two boxed Integers of 300 from separate boxing can
		// be different objects, while equals gives true.
		return a == null ? b == null : a.equals(b);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_submit){
			// Prevents a second submit while the post is in flight; requestFailed enables it
			// again.
			v.setEnabled(false);
			PostFwUserGamePicksRequest.PostFwUserGamePicksBean bean = new PostFwUserGamePicksRequest.PostFwUserGamePicksBean();
			bean.setPicks(new ArrayList<GamePick>());
			// Adds one GamePick for each loaded game whose current pick differs. For example, if
			// game 7 was loaded with team 12 and is now unpicked, GamePick(7, 0) is sent, since a
			// null pick is sent as 0.
			for(UserGamePick game : gamesBeforePicks){
				for(UserGamePick gamePick : adapter.getGames()){
					if(game.getGameId() == gamePick.getGameId() && !samePick(game.getPickTeamId(), gamePick.getPickTeamId())){
						if(gamePick.getPickTeamId() == null){
							bean.getPicks().add(new GamePick(gamePick.getGameId(), 0));
						}else{
							bean.getPicks().add(new GamePick(gamePick.getGameId(), gamePick.getPickTeamId()));
						}
					}
				}
			}
			// Dismissed in the success listener, or in requestFailed.
			progress = new ProgressDialog(getActivity());
			progress.setMessage("Sending picks...");
			progress.show();

			// Tagged with rootView like the load request, so BaseFragment.onDestroyView cancels it
			// if the view goes away.
			PostFwUserGamePicksRequest request = new PostFwUserGamePicksRequest(postUserGamePicksSuccessListener,
					errorListener, bean,
					userId, leagueId);
			request.setTag(rootView);
			// No cached response is used, so each submit reaches the server.
			request.setShouldCache(false);
			RequestQueue queue = RequestQueueHolder.getRequestQueue();
			queue.add(request);
		}else if (v.getId() == R.id.btn_cancel) {
			baseActivity.popToRoot();
		}else if(v.getId() == R.id.btnGo){
			LocalStorage.from(baseActivity.getBaseContext()).setHasStartedPicks(true);
			baseActivity.showFragment(BaseActivity.content_frame, newInstance(userId,leagueId), true);
		}else if(v.getId() == R.id.btnCancel){
			baseActivity.popToRoot();
		}
	}
	
	@Override
	protected void requestFailed() {
		// After a failed submit the picks can be sent again. A failed load has shown no dialog.
		if (progress != null) {
			progress.dismiss();
		}
		rootView.findViewById(R.id.btn_submit).setEnabled(true);
	}
	
	/**
	 * The response is iterated as game id strings. Each id is matched to an adapter game by its
	 * string form and listed as "home versus away" under the invalid-picks message; the user
	 * confirms, then returns to root. An empty response goes straight to root.
	 */
	protected Response.Listener<PostFwUserGamePicksResponse> postUserGamePicksSuccessListener = new Response.Listener<PostFwUserGamePicksResponse>() {
		@Override
		public void onResponse(PostFwUserGamePicksResponse response) {
			progress.dismiss();
			Logger.d(getClass(), response.toString());
			if(response.size() > 0){
				StringBuilder games = new StringBuilder();
				for(String id : response){
					for(UserGamePick game : adapter.getGames()){
						if(String.valueOf(game.getGameId()).equals(id)){
							games.append(game.getHomeTeamName()+ " " + UserGamePicksFragment.this.getString(R.string.game_picks_versus) + " " + game.getAwayTeamName() + "\n");
						}
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(UserGamePicksFragment.this.getActivity());
		        builder.setMessage(UserGamePicksFragment.this.getString(R.string.game_picks_invalid) + "\n\n" + games.toString());
		        builder.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						baseActivity.popToRoot();
					}
		        });
		        // The message TextView exists only once the dialog is shown, so it is looked up
		        // after show and then centered.
		        AlertDialog dialog = builder.show();
		        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
		        messageText.setGravity(Gravity.CENTER);
		        dialog.show();
			}else{
				baseActivity.popToRoot();
			}
		}
	};
	
	private void callGetUserGamePicks() {
		// Uses the shared errorListener, whose requestFailed finds no progress dialog on a failed
		// load.
		request = new GetUserGamePicksRequest(getUserGamePicksSuccessListener, errorListener, userId, leagueId);
		request.setTag(rootView);
		request.setShouldCache(false);
		RequestQueue queue = RequestQueueHolder.getRequestQueue();
		queue.add(request);
	}
	

	protected Response.Listener<GetUserGamePicksResponse> getUserGamePicksSuccessListener = new Response.Listener<GetUserGamePicksResponse>() {
		@Override
		public void onResponse(GetUserGamePicksResponse response) {
			// With a null response the spinners stay visible and no adapter is created.
			if(response != null){
				gamesBeforePicks = new ArrayList<>();
				for(UserGamePick game : response){
					gamesBeforePicks.add(new UserGamePick(game.getGameId(), 
							game.getAwayTeamId(), game.getAwayTeamName(), 
							game.getHomeTeamId(), game.getHomeTeamName(), 
							game.getStartTimeStr(), game.getStatus(), 
							game.getPickTeamId()));
				}
				// A positive week uses the week format. A negative one uses the pre format with
				// its absolute value, so -2 shows as 2. A zero week leaves the header text from
				// the layout.
				if(request.getDisplayWeek() > 0){
					header.setText(String.format(
							UserGamePicksFragment.this
									.getString(R.string.game_picks_week),
							request.getDisplayWeek()));
				}else if (request.getDisplayWeek() < 0){
					header.setText(String.format(
							UserGamePicksFragment.this
									.getString(R.string.game_picks_pre),
							Math.abs(request.getDisplayWeek())));
				}
				hideProgress(headerProgress, header);
				// The adapter gets the response objects themselves, while gamesBeforePicks holds
				// separate copies.
				adapter = new GamesAdapter(getActivity(), response);
				list = (ListView) view.findViewById(R.id.list_view_games);
				list.setAdapter(adapter);
			    list.setSelector(android.R.color.transparent);
				// Lets focusable views inside the rows take focus, while the list itself takes
				// neither focus nor clicks.
				list.setItemsCanFocus(true);
				list.setFocusable(false);
				list.setFocusableInTouchMode(false);
				list.setClickable(false);
				list.setOnItemClickListener(UserGamePicksFragment.this);
				hideProgress(picksProgress, containerGames);
			}
		}
	};

	/**
	 * Stops at the first loaded game whose pick differs, so numberChanged is only 0 or 1. The
	 * footer with submit is shown exactly when some pick has changed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Logger.d(getClass(), "CLICKED");
		int numberChanged = 0;
		for(UserGamePick game : gamesBeforePicks){
			for(UserGamePick gamePick : adapter.getGames()){
				if(game.getGameId() == gamePick.getGameId() && !samePick(game.getPickTeamId(), gamePick.getPickTeamId())){
					numberChanged++;
					break;
				}
			}
			if(numberChanged > 0){
				break;
			}
		}
		if(numberChanged == 0){
			footer.setVisibility(View.GONE);
		}else{
			footer.setVisibility(View.VISIBLE);
		}
	}
	
}
