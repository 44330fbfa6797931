/*
 * Shows one user's finished picks for one week: a header with avatar, name, week title, win-loss
 * record and signed net score, followed by a list filled from a server request. newInstance stores
 * every value in the arguments, which onActivityCreated reads back before building the header and
 * sending the request. A spinner covers the load and is dismissed on reply or on failure.
 */
package dalvilin.fanwars.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import dalvilin.fanwars.R;
import dalvilin.fanwars.adapters.UserCompletePicksAdapter;
import dalvilin.fanwars.api.request.GetUserCompletedGamePicksRequest;
import dalvilin.fanwars.api.response.GetUserGamePicksResponse;
import dalvilin.fanwars.fragments.base.BaseFragment;
import dalvilin.fanwars.model.FontFitTextView;
import dalvilin.fanwars.utils.RequestQueueHolder;

public class PicksResultsFragment extends BaseFragment {

	private static final String EXTRA_AUTH_ID = "authID";
	private static final String EXTRA_USER_NAME = "username";
	private static final String EXTRA_IMAGE_URL = "imageUrl";
	private static final String EXTRA_LEAGUE_ID = "leagueID";
	private static final String EXTRA_WEEK_ID = "weekID";
	private static final String EXTRA_WEEK_TITLE = "weekTitle";
	private static final String EXTRA_CORRECT_PICKS = "correctPicks";
	private static final String EXTRA_INCORRECT_PICKS = "incorrectPicks";
	private String authID;
	private String username;
	private String imageUrl;
	private int correctPicks;
	private int incorrectPicks;

	/**
	 * -1 until onActivityCreated reads the real league from the arguments.
	 */
	private int leagueID = -1;
	private int weekID;
	private String weekTitle;
	private ProgressDialog progress;
	private Context context;

	private UserCompletePicksAdapter adapter;
	private ListView listPicks;

	public static PicksResultsFragment newInstance(int leagueID,
			String authID, String username, String imageUrl, int weekID,
			String weekTitle, int correctPicks, int incorrectPicks) {
		PicksResultsFragment f = new PicksResultsFragment();

		Bundle args = new Bundle();
		args.putInt(EXTRA_LEAGUE_ID, leagueID);
		args.putString(EXTRA_AUTH_ID, authID);
		args.putString(EXTRA_USER_NAME, username);
		args.putString(EXTRA_IMAGE_URL, imageUrl);
		args.putInt(EXTRA_WEEK_ID, weekID);
		args.putString(EXTRA_WEEK_TITLE, weekTitle);
		args.putInt(EXTRA_CORRECT_PICKS, correctPicks);
		args.putInt(EXTRA_INCORRECT_PICKS, incorrectPicks);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class call sets rootView, and the view returned is that shared field.
		super.inflateViewIfNull(inflater, container,
				R.layout.fragment_pick_results);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = baseActivity;
		Bundle args = getArguments();

		authID = args.getString(EXTRA_AUTH_ID);
		username = args.getString(EXTRA_USER_NAME);
		imageUrl = args.getString(EXTRA_IMAGE_URL);
		leagueID = args.getInt(EXTRA_LEAGUE_ID);
		weekID = args.getInt(EXTRA_WEEK_ID);
		weekTitle = args.getString(EXTRA_WEEK_TITLE);

		correctPicks = args.getInt(EXTRA_CORRECT_PICKS);
		incorrectPicks = args.getInt(EXTRA_INCORRECT_PICKS);

		// pull avatar
		ImageView avatar = (ImageView) rootView
				.findViewById(R.id.fan_picks_user_avatar);

		// Rounded corners of radius 10, with the blank avatar for a missing URL or a failed load.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(10))
				.showImageForEmptyUri(R.drawable.blank_avatar_none)
				.showImageOnFail(R.drawable.blank_avatar_none).build();
		ImageLoader.getInstance().displayImage(imageUrl, avatar, options, null);

		// pull user name
		FontFitTextView userNameTxt = (FontFitTextView) rootView
				.findViewById(R.id.fan_picks_user_name);
		userNameTxt.setText(username);

		// pull selected week
		TextView weekTitleTxt = (TextView) rootView
				.findViewById(R.id.fan_picks_week_title);
		weekTitleTxt.setText(weekTitle);

		// pull total week
		TextView totalWeek = (TextView) rootView
				.findViewById(R.id.fan_picks_result_week);
		// Record as correct-incorrect, e.g. 7 and 3 give "7-3".
		totalWeek.setText(correctPicks + "-" + incorrectPicks);

		// pull delta
		TextView totalPicks = (TextView) rootView
				.findViewById(R.id.fan_picks_result_total_week);
		// Net score, e.g. 7-3 gives "+4" in green and 2-5 gives "-3" in red. 4-4 gives "0" with no
		// colour set, so the layout's colour stays.
		int total = correctPicks - incorrectPicks;

		String resText = "";
		if (total > 0) {
			resText = "+" + total;
			totalPicks.setTextColor(getResources().getColor(R.color.green));
		} else if (total < 0) {
			resText = "-" + Math.abs(total);
			totalPicks.setTextColor(getResources().getColor(R.color.red));
		} else {
			resText = "" + total;
		}
		totalPicks.setText(resText);

		// pull list of picks
		listPicks = (ListView) rootView.findViewById(R.id.complete_picks_list);

		LayoutInflater inflater = baseActivity.getLayoutInflater();
		ViewGroup header = (ViewGroup) inflater.inflate(
				R.layout.complete_picks_list_header, listPicks, false);
		// The header is added before any adapter is set and is not selectable. A kept root view
		// has its header already.
		if (listPicks.getHeaderViewsCount() == 0) {
			listPicks.addHeaderView(header, null, false);
		}

		// Shown before the request and dismissed either by the reply listener or by requestFailed.
		progress = new ProgressDialog(context);
		progress.setMessage("Loading...");
		progress.show();
		callGetUserCompletedGamePicks();

	}

	private void callGetUserCompletedGamePicks() {
		GetUserCompletedGamePicksRequest request = new GetUserCompletedGamePicksRequest(
				getUserCompletedGamePicksRequestSuccessListener, errorListener,
				authID, leagueID, weekID);
		// Tagged with rootView, which lets Volley's cancelAll cancel it by that tag, and not
		// cached, so the results are read fresh each time.
		request.setTag(rootView);
		request.setShouldCache(false);
		RequestQueue queue = RequestQueueHolder.getRequestQueue();
		queue.add(request);
	}

	@Override
	protected void requestFailed() {
		progress.dismiss();
	}

	protected Response.Listener<GetUserGamePicksResponse> getUserCompletedGamePicksRequestSuccessListener = new Response.Listener<GetUserGamePicksResponse>() {
		@Override
		public void onResponse(GetUserGamePicksResponse response) {
			// Dismissed on any reply. A null reply leaves the list with only its header.
			progress.dismiss();
			if (response != null) {
				// A new adapter is built from the whole reply and replaces any earlier one, below
				// the header.
				adapter = new UserCompletePicksAdapter(baseActivity, response);
				listPicks.setAdapter(adapter);
			}
		}
	};
}
