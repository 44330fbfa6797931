/*
 * Shows one team's name, season rank and team IQ, then lists up to 100 of its fans fetched from
 * the server. The team and league travel in the arguments, the team as a Gson JSON string, and
 * onCreate restores both before onCreateView uses them. Tapping a fan row opens that fan's stats
 * for the same league.
 */
package dalvilin.fanwars.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;

import dalvilin.fanwars.R;
import dalvilin.fanwars.activity.base.BaseActivity;
import dalvilin.fanwars.adapters.TeamFansAdapter;
import dalvilin.fanwars.api.request.GetUsersForTeamRequest;
import dalvilin.fanwars.api.response.GetUsersForTeamResponse;
import dalvilin.fanwars.fragments.base.BaseFragment;
import dalvilin.fanwars.model.FWTeam;
import dalvilin.fanwars.model.FanListItem;
import dalvilin.fanwars.model.FwUser;
import dalvilin.fanwars.model.Item;
import dalvilin.fanwars.utils.RequestQueueHolder;

/**
 * The lint check is suppressed for the non-default constructor. Recreation relies on the empty
 * constructor plus the arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class TeamDetailsFragment extends BaseFragment {
	
	private FWTeam teamInfo ;
	private int leagueID ;
	/**
	 * Most fans requested per fetch. The key strings below name entries in the arguments Bundle.
	 */
	static private final int USERS_COUNT = 100;
	static private final String TEAM_INFO = "TEAM_INFO";
	static private final String LEAGUE_ID = "LEAGUE_ID";
	private TeamFansAdapter adapter;

	/**
	 * Goes through the two-argument constructor, so the arguments are always filled in.
	 */
	public static TeamDetailsFragment newInstance(FWTeam teamInfo, int leagueID){
    	return new TeamDetailsFragment(teamInfo, leagueID);
	}
		
	public TeamDetailsFragment() {
	}
	
	/**
	 * Team and league are kept in fields and in the arguments Bundle, from which onCreate reads
	 * them back when the system recreates the fragment through the empty constructor.
	 */
	public TeamDetailsFragment(FWTeam teamInfo, int lid) {
        this.teamInfo = teamInfo;
        this.leagueID = lid;
        Bundle args = new Bundle();
        args.putString(TEAM_INFO, new Gson().toJson(teamInfo));
        args.putInt(LEAGUE_ID, lid);
        setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads from the arguments rather than the constructor fields, so a recreated fragment
		// gets the same team. This requires arguments, which only the two-argument constructor
		// sets.
		teamInfo = new Gson().fromJson(getArguments().getString(TEAM_INFO), FWTeam.class);
		leagueID = getArguments().getInt(LEAGUE_ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The header and the fetch run only when inflateViewIfNull returns true, so a kept
		// rootView is neither refilled nor fetched again.
		if (super.inflateViewIfNull(inflater, container, R.layout.fragment_team_details)) {
            setupTeamboard();
            callGetUsersForTeam();
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
    private void setupTeamboard(){
        TextView teamName = (TextView) rootView.findViewById(R.id.detail_team_name);
        TextView text_rank = (TextView)rootView.findViewById(R.id.detail_text_rank);
        TextView fan_iq = (TextView)rootView.findViewById(R.id.detail_text_faniq);

        teamName.setText(teamInfo.getTeamName());
        // A tied rank gets a "t" suffix: rank 4 shows "4t" when tied and "4" when not.
        if (teamInfo.getSeasonRankTied()) {
        	text_rank.setText(Integer.toString(teamInfo.getSeasonRank()) + "t");
        } else {
        	text_rank.setText(Integer.toString(teamInfo.getSeasonRank()));
        }
        fan_iq.setText(Integer.toString(teamInfo.getTeamIQ()));
    }

	private void callGetUsersForTeam(){
		GetUsersForTeamRequest request = new GetUsersForTeamRequest(getUsersForTeamSuccessListener, 
				errorListener, leagueID, teamInfo.getTeamId(), USERS_COUNT);
        // Tagging with rootView lets the queue cancel this request by that tag.
        // setShouldCache(false) keeps Volley's response cache out of this fetch.
        request.setTag(rootView);
        request.setShouldCache(false);
        RequestQueue queue = RequestQueueHolder.getRequestQueue();
		queue.add(request);
	}

	
	protected Response.Listener<GetUsersForTeamResponse> getUsersForTeamSuccessListener = new Response.Listener<GetUsersForTeamResponse>() {
        @Override
        public void onResponse(GetUsersForTeamResponse response) {
            // The spinner is hidden only on success.
            rootView.findViewById(R.id.progress_circular).setVisibility(View.GONE);
            setupFansboard(response);
        }
    };
    

	private void setupFansboard(GetUsersForTeamResponse response) {
        TextView total_fans = (TextView) rootView.findViewById(R.id.txt_total_fans);
        // The total comes from the static total_fans on the request class, not from this response:
        // 250 shows "250 fans".
        total_fans.setText(Integer.toString(GetUsersForTeamRequest.total_fans) + " fans");
      
        TextView detail_header_fans = (TextView) rootView.findViewById(R.id.team_details_header_fans);
        detail_header_fans.setText("top "+teamInfo.getNickname()+" fans");
        
		// One FanListItem per user, in the order the response lists them.
		ArrayList<Item> items = new ArrayList<Item>();
        for (int i=0; i < response.size(); i++){
        	FanListItem item = new FanListItem(baseActivity, response.get(i));
        	items.add(item);
        }
        adapter = new TeamFansAdapter(baseActivity, items); 
        
        ListView list = (ListView) rootView.findViewById(R.id.team_detail_fans_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

    			Item item = adapter.getItem(position);
    			// Only LIST_ITEM rows open FanStatsFragment, using this fragment's league; other
    			// row types ignore the tap.
    			if (item.getViewType() == Item.RowType.LIST_ITEM.ordinal()) {
    				FwUser selected = ((FanListItem)item).getItem();
    	            baseActivity.showFragment(BaseActivity.content_frame, FanStatsFragment.newInstance(leagueID, selected), true);
    			}

			}
        });
	}
}
