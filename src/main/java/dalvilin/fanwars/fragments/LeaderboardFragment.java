/*
 * Lists a league's team season standings and opens team details when a row is tapped. newInstance
 * stores the league ID in the arguments, and onCreate reads it back. On a fresh view, onCreateView
 * shows a spinner and requests the season totals. The success listener hides the spinner and
 * attaches a TeamsSeasonTotalsAdapter built from the response. onActivityCreated finds the list
 * and sets the click handler, which reads the tapped team from that adapter.
 */
package dalvilin.fanwars.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import dalvilin.fanwars.R;
import dalvilin.fanwars.activity.base.BaseActivity;
import dalvilin.fanwars.adapters.TeamsSeasonTotalsAdapter;
import dalvilin.fanwars.api.request.GetTeamsSeasonTotalsRequest;
import dalvilin.fanwars.api.response.GetTeamsResponse;
import dalvilin.fanwars.fragments.base.BaseFragment;
import dalvilin.fanwars.model.FWTeam;
import dalvilin.fanwars.utils.RequestQueueHolder;

public class LeaderboardFragment extends BaseFragment {
	
	/**
	 * Bundle key written by newInstance and read in onCreate.
	 */
	private static final String LEAGUE_ID = "LEAGUE_ID";
	
	private int leagueID;
	private ListView rankingTable;
	/**
	 * Null until the first successful response; the click handler depends on it. Rows only exist
	 * once it has been set.
	 */
	private TeamsSeasonTotalsAdapter adapter;
	
	public static LeaderboardFragment newInstance(int leagueID) {
		LeaderboardFragment f = new LeaderboardFragment();
		
		Bundle args = new Bundle();
		args.putInt(LEAGUE_ID, leagueID);
		f.setArguments(args);
		
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leagueID = getArguments().getInt(LEAGUE_ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The spinner and the request run only when inflateViewIfNull returns true; otherwise the
		// existing rootView is returned as is.
		if (super.inflateViewIfNull(inflater, container, R.layout.fragment_leaderboard)){
			//show progress animation, load standings
			rootView.findViewById(R.id.progress_circular).setVisibility(View.VISIBLE);
			callGetTeamsSeasonTotals();
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// rankingTable is assigned here, and the success listener later sets its adapter.
		rankingTable = (ListView) rootView.findViewById(R.id.rankingTable);
		rankingTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the current adapter, and the selected team and league ID go
				// to TeamDetailsFragment.
				FWTeam selected = adapter.getItem(position);
				baseActivity.showFragment(BaseActivity.content_frame, TeamDetailsFragment.newInstance(selected, leagueID), true);
			}
		});
	}
	
	protected Response.Listener<GetTeamsResponse> getTeamsSeasonTotalsSuccessListener = new Response.Listener<GetTeamsResponse>() {
		@Override
		public void onResponse(GetTeamsResponse response) {
			// Each success builds a new adapter from the response, replacing any earlier one.
			rootView.findViewById(R.id.progress_circular).setVisibility(View.GONE);
			adapter = new TeamsSeasonTotalsAdapter(baseActivity, response);
			rankingTable.setAdapter(adapter);
		}
	};
	
	private void callGetTeamsSeasonTotals() {
		GetTeamsSeasonTotalsRequest request = new GetTeamsSeasonTotalsRequest(getTeamsSeasonTotalsSuccessListener, errorListener, leagueID);
		// Caching is off, so the standings are fetched from the server each time this runs.
		request.setShouldCache(false);	//call the api for every request to get fresh data
		request.setTag(rootView);
		RequestQueue queue = RequestQueueHolder.getRequestQueue();
		queue.add(request);
	}
}
