/*
 * Shows one user's standing in a league: a header from the user passed in, a fetched user record
 * giving trivia, pick and combined records, and a horizontal strip of per-week totals. The league
 * ID and user travel through the arguments Bundle and are restored in onCreate. On a fresh view,
 * onCreateView fills the header, opens a progress dialog and requests the user record. That
 * request's success listener fills the top stats and only then requests the weekly totals, so the
 * two calls run one after the other. Tapping a week's picks opens PicksResultsFragment for that
 * week.
 */
package dalvilin.fanwars.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import dalvilin.fanwars.R;
import dalvilin.fanwars.activity.base.BaseActivity;
import dalvilin.fanwars.api.request.GetFwUserRequest;
import dalvilin.fanwars.api.request.GetUserWeeklyTotalsRequest;
import dalvilin.fanwars.api.response.GetUserWeeklyTotalsResponse;
import dalvilin.fanwars.fragments.base.BaseFragment;
import dalvilin.fanwars.model.FontFitTextView;
import dalvilin.fanwars.model.FwUser;
import dalvilin.fanwars.model.UserWeekTotal;
import dalvilin.fanwars.model.WeekItemLayout;
import dalvilin.fanwars.utils.RequestQueueHolder;

/**
 * The fragment takes its league and user through a constructor with arguments, so this lint check
 * is suppressed. The constructor also keeps them in the arguments Bundle, from which onCreate
 * reads them back when the system recreates the fragment through the empty constructor.
 */
@SuppressLint("ValidFragment")
public class FanStatsFragment extends BaseFragment implements WeekItemLayout.StatsPicksClickListener {
	
	/**
	 * Bundle keys shared by the constructor, which writes the arguments, and by onCreate, which
	 * reads them back.
	 */
	private static final String LEAGUE_ID = "LEAGUE_ID";
	private static final String USER_INFO = "USER_INFO";
	
	/**
	 * Always overwritten, by the constructor and again by onCreate from the arguments.
	 */
	private int leagueID = -1;
	/**
	 * The user whose stats are shown; its auth UID keys both requests. After onCreate it is a copy
	 * deserialized by Gson from the JSON in the arguments, not the instance given to the
	 * constructor.
	 */
	private FwUser userInfo;
	/**
	 * Created only when the view is freshly inflated; the weekly totals listener and requestFailed
	 * both dismiss it.
	 */
	private ProgressDialog progress;
	
	/**
	 * Used when the system recreates the fragment; onCreate then fills both fields from the
	 * arguments set by the original constructor.
	 */
	public FanStatsFragment() {
	}
	
	/**
	 * Sets the fields and also writes the same values into the arguments, with the user serialized
	 * to a JSON string, so that they survive recreation.
	 */
	public FanStatsFragment(int leagueID, FwUser userInfo) {
		this.leagueID = leagueID;
		this.userInfo = userInfo;
		Bundle args = new Bundle();
		args.putInt(LEAGUE_ID, leagueID);
		args.putString(USER_INFO, new Gson().toJson(userInfo));
		setArguments(args);
	}
	
	public static FanStatsFragment newInstance(int leagueID, FwUser userInfo) {
		return new FanStatsFragment(leagueID, userInfo);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes setArguments was called; the empty constructor never sets arguments on its own.
		leagueID = getArguments().getInt(LEAGUE_ID);
		userInfo = new Gson().fromJson(getArguments().getString(USER_INFO), FwUser.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The header, the dialog and the first request run only when inflateViewIfNull returns
		// true; otherwise the existing rootView is returned unchanged.
		if (super.inflateViewIfNull(inflater, container, R.layout.fragment_fan_stats)){
			setupUserContent();
			progress = new ProgressDialog(baseActivity);
			progress.setMessage("Loading...");
			// The dialog stays open through both requests and is dismissed when the weekly totals
			// arrive, or when either request fails.
			progress.show();
			// Only the user request starts here; the weekly totals request is sent from its
			// success listener.
			callGetFwUser();
		}

		return rootView;
	}
	 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
	}
	
	/**
	 * The header comes from userInfo rather than from the fetched record. The avatar is drawn with
	 * rounded corners of radius 10, and the blank avatar is shown when the URL is empty or loading
	 * fails.
	 */
	private void setupUserContent(){
		//set user image
		ImageLoader imageLoader = ImageLoader.getInstance();
		ImageView imageView = (ImageView)rootView.findViewById(R.id.fan_stats_user_avatar);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.displayer(new RoundedBitmapDisplayer(10))
			.showImageForEmptyUri(R.drawable.blank_avatar_none)
			.showImageOnFail(R.drawable.blank_avatar_none)
			.build();
		imageLoader.displayImage(userInfo.getImageUrl(), imageView, options, null);
		
		//set user name
		FontFitTextView fan_stats_name = (FontFitTextView)rootView.findViewById(R.id.fan_stats_user_name);
		fan_stats_name.setText(userInfo.getUserName());
		
		//set user fan IQ
		TextView txtFanIQ = (TextView)rootView.findViewById(R.id.fan_stats_user_fan_iq);
		// A null fan IQ shows as "n/a" rather than causing toString to fail.
		if (userInfo.getFanIQ() != null) {
			txtFanIQ.setText(userInfo.getFanIQ().toString());
		} else {
			txtFanIQ.setText("n/a");
		}
	}
	
	protected Response.Listener<FwUser> getFwUserRequestSuccessListener = new Response.Listener<FwUser>() {

		@Override
		public void onResponse(FwUser response) {
			// The top stats are filled before the second request starts, and that request is sent
			// only after this one succeeds.
			setupTopContent(response);
			callWeeklyTotals();
		}
	};

	private void callGetFwUser()
	{
		GetFwUserRequest request = new GetFwUserRequest(getFwUserRequestSuccessListener,errorListener, userInfo.getAuthUserUID(), leagueID);
		request.setTag(rootView);
		// Caching is off, so each visit fetches current counts.
		request.setShouldCache(false);	//call fresh everytime
		RequestQueue queue = RequestQueueHolder.getRequestQueue();
		queue.add(request);
	}
	
	/**
	 * Each row shows "correct - incorrect" plus a signed net value. For example, trivia 7 and 3
	 * with picks 5 and 6 gives "7 - 3" and +4, "5 - 6" and -1, then a total of "12 - 9" and +3.
	 */
	private void setupTopContent(FwUser user) {
		//TRIVIA
		TextView stats_trivia_record = (TextView) rootView.findViewById(R.id.stats_trivia_status);
		stats_trivia_record.setText(user.getCorrectTriviaAnswers() + " - " + user.getIncorrectTriviaAnswers());
		TextView stats_trivia_total = (TextView) rootView.findViewById(R.id.stats_trivia_total);
		formatTextView(stats_trivia_total, (user.getCorrectTriviaAnswers() - user.getIncorrectTriviaAnswers()));
		
		//PICKS
		TextView stats_pick_record = (TextView) rootView.findViewById(R.id.stats_pick_status);
		stats_pick_record.setText(user.getCorrectGamePicks() + " - " + user.getIncorrectGamePicks());
		TextView stats_pick_total = (TextView) rootView.findViewById(R.id.stats_pick_total);
		formatTextView(stats_pick_total, (user.getCorrectGamePicks() - user.getIncorrectGamePicks()));
		
		//TOTAL
		int correct = user.getCorrectTriviaAnswers() + user.getCorrectGamePicks();
		int incorrect = user.getIncorrectTriviaAnswers() + user.getIncorrectGamePicks();
		TextView stats_total_record = (TextView) rootView.findViewById(R.id.stats_total_status);
		stats_total_record.setText(Integer.toString(correct) + " - " + Integer.toString(incorrect));
		TextView stats_total_total = (TextView) rootView.findViewById(R.id.stats_total_total);
		formatTextView(stats_total_total, (correct - incorrect));
	}
	
	/**
	 * A positive value gets a "+" prefix and green text. A negative value keeps the minus sign
	 * from Integer.toString and turns red. Zero shows "0" in white. For example, 4 becomes "+4" in
	 * green, and -1 becomes "-1" in red.
	 */
	private void formatTextView(TextView view, int value) {
		String text = "";
		int color = Color.WHITE;
		if (value > 0) {
			text = "+";
			color = Color.GREEN;
		} else if (value < 0) {
			color = Color.RED;
		}
		
		text += Integer.toString(value);
		view.setText(text);
		view.setTextColor(color);
	}
	
	@Override
	protected void requestFailed() {
		progress.dismiss();
	}
	
	//get weekly totals
	protected Response.Listener<GetUserWeeklyTotalsResponse> getUserWeeklyTotalsSuccessListener = new Response.Listener<GetUserWeeklyTotalsResponse>() {
		@Override
		public void onResponse(GetUserWeeklyTotalsResponse response) {
			progress.dismiss();
			setupBottomContent(response);
		}
	};
	
	private void callWeeklyTotals() {
		GetUserWeeklyTotalsRequest request = new GetUserWeeklyTotalsRequest(getUserWeeklyTotalsSuccessListener, errorListener, userInfo.getAuthUserUID(), leagueID);
		request.setTag(rootView);
		request.setShouldCache(false);	//call fresh everytime
		RequestQueue queue = RequestQueueHolder.getRequestQueue();
		queue.add(request);
	}
	
	/**
	 * Adds one WeekItemLayout per entry, in response order, each followed by a 1dp vertical
	 * divider; the last item gets a divider too. Titles: a negative week becomes "pre" plus the
	 * number, so -2 gives "pre-2"; weeks above 17 become "playoffs"; anything else, including 0,
	 * becomes "week N".
	 */
	private void setupBottomContent(GetUserWeeklyTotalsResponse weeklyTotals) {
		LinearLayout scrollLayout = (LinearLayout)rootView.findViewById(R.id.weekly_total_layout);
		for (int i = 0; i < weeklyTotals.size(); i++) {
			UserWeekTotal weeklyTotal = weeklyTotals.get(i);

			String weekTitle;
			if(weeklyTotal.getDisplayWeek() < 0) {
				weekTitle = "pre" + weeklyTotal.getDisplayWeek().toString();
			} else if (weeklyTotal.getDisplayWeek() > 17) {
				weekTitle = "playoffs";
			} else {
				weekTitle = "week " + weeklyTotal.getDisplayWeek().toString();
			}
			WeekItemLayout item = new WeekItemLayout(baseActivity, weekTitle, weeklyTotal.getWeekID());
			item.setContent(weeklyTotal.getCorrectTriviaAnswers(), weeklyTotal.getIncorrectTriviaAnswers(), weeklyTotal.getCorrectGamePicks(), weeklyTotal.getIncorrectGamePicks());
			// Routes taps on the item's picks to onStatsPicksClickListener below.
			item.setListener(this);
			scrollLayout.addView(item);
			
			//add delimiter
			View delimiter = new View(baseActivity);
			// Converts 1dp to pixels for the current screen density, giving the divider width.
			int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
			LinearLayout.LayoutParams delimiter_params = new LinearLayout.LayoutParams(px,LinearLayout.LayoutParams.MATCH_PARENT);
			delimiter.setBackgroundColor(getResources().getColor(R.color.user_board));
			delimiter.setLayoutParams(delimiter_params);
			scrollLayout.addView(delimiter);
		}
		
		//set horizontal scroll to last element
		final Handler handler = new Handler();
		// The scroll to the right end, where the last week sits, runs 100 ms after the items are
		// added rather than straight away.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				HorizontalScrollView hScrollView = (HorizontalScrollView) rootView.findViewById(R.id.weekly_total_scrollview);
				hScrollView.fullScroll(View.FOCUS_RIGHT);
			}
		}, 100L);
	}

	@Override
	public void onStatsPicksClickListener(int weekID, String weekTitle, int correctPicks, int incorrectPicks) {
		baseActivity.showFragment(BaseActivity.content_frame, PicksResultsFragment.newInstance(leagueID, userInfo.getAuthUserUID(), userInfo.getUserName(),
				userInfo.getImageUrl(), weekID, weekTitle, correctPicks, incorrectPicks), true);
	}
}
