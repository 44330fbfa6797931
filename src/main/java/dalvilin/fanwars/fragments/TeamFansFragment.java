/*
 * Lists one user and then up to 100 fans of a given team, each block under its own header. The
 * user, team id and league id travel in the arguments, the user as Gson JSON, and onCreate
 * restores them before the fetch. When the fans arrive, the list is built with the user first.
 * Tapping the user row or a fan row opens that person's stats.
 */
package dalvilin.fanwars.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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
import dalvilin.fanwars.model.FanListItem;
import dalvilin.fanwars.model.FwUser;
import dalvilin.fanwars.model.Header;
import dalvilin.fanwars.model.Item;
import dalvilin.fanwars.utils.RequestQueueHolder;

/**
 * The lint warning for the non-default constructor is suppressed. Recreation goes through the
 * empty constructor and the arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class TeamFansFragment extends BaseFragment  implements  View.OnClickListener {
	
	private FwUser userInfo ;
	/**
	 * The -1 defaults are always replaced by the constructor arguments, or by onCreate from the
	 * arguments Bundle.
	 */
	private int teamID = -1 ;
	private int leagueID = -1 ;
	private TeamFansAdapter adapter;
	static private final int USERS_COUNT = 100;
	static private final String USER_INFO = "USER_INFO";
	static private final String TEAM_ID = "TEAM_ID";
	static private final String LEAGUE_ID = "LEAGUE_ID";
	
	public TeamFansFragment(){
	}
	
	/**
	 * The user, team and league are kept in fields and in the arguments Bundle, from which
	 * onCreate reads them back when the system recreates the fragment through the empty
	 * constructor.
	 */
	public TeamFansFragment(FwUser userInfo, int teamID, int leagueID){
		this.leagueID = leagueID;
		this.userInfo = userInfo;
		this.teamID = teamID;
		Bundle args = new Bundle();
		args.putString(USER_INFO, new Gson().toJson(userInfo));
		args.putInt(TEAM_ID, teamID);
		args.putInt(LEAGUE_ID, leagueID);
		setArguments(args);
	}

	/**
	 * Delegates to the three-argument constructor, so the arguments are always set.
	 */
	public static TeamFansFragment newInstance(FwUser userInfo, int teamId, int leagueID){
    	return new TeamFansFragment(userInfo, teamId, leagueID);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The user is restored from its JSON form. This needs the arguments, which only the
		// three-argument constructor sets.
		userInfo = new Gson().fromJson(getArguments().getString(USER_INFO), FwUser.class);
		teamID = getArguments().getInt(TEAM_ID);
		leagueID = getArguments().getInt(LEAGUE_ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (super.inflateViewIfNull(inflater, container, R.layout.fragment_team_fans)) {
            // The spinner is shown before the fetch and hidden in the success handler.
            rootView.findViewById(R.id.progress_circular).setVisibility(View.VISIBLE);
            callGetUsersForTeam();
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void callGetUsersForTeam(){
		GetUsersForTeamRequest request = new GetUsersForTeamRequest(getUsersForTeamSuccessListener, 
				errorListener, leagueID, teamID, USERS_COUNT);
        // Tagged with rootView so the queue can cancel it by tag. Caching is off, so each fetch
        // goes to the network.
        request.setTag(rootView);
        request.setShouldCache(false);
        RequestQueue queue = RequestQueueHolder.getRequestQueue();
		queue.add(request);
	}
	
	protected Response.Listener<GetUsersForTeamResponse> getUsersForTeamSuccessListener = new Response.Listener<GetUsersForTeamResponse>() {
        @Override
        public void onResponse(GetUsersForTeamResponse response) {
            rootView.findViewById(R.id.progress_circular).setVisibility(View.GONE);
            setupFansboard(response);
        }
    };

	private void setupFansboard(GetUsersForTeamResponse response) {
        
		ArrayList<Item> items = new ArrayList<Item>();
        // Fans are added first, in response order; the user and the headers are then inserted
        // ahead of them.
        for(int i=0; i < response.size(); i++){
        	FanListItem item = new FanListItem(baseActivity, response.get(i));
        	items.add(item);
        }
        // Insertion order matters. Starting from fans [f1, f2], adding the user at 0 gives [user,
        // f1, f2]. The fans header at 1 then gives [user, fans_header, f1, f2]. The user header at
        // 0 finally gives [user_header, user, fans_header, f1, f2].
        items.add(0, new FanListItem(baseActivity, userInfo));
        items.add(1, new Header("fans_header"));
        items.add(0, new Header("user_header"));
        adapter = new TeamFansAdapter(baseActivity, items); 
        
        ListView list = (ListView) rootView.findViewById(R.id.leaderboard_fans_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
    			Item item = adapter.getItem(position);
    			// Header rows are skipped. The user row is a FanListItem, so tapping it opens the
    			// user's own stats.
    			if(item.getViewType() == Item.RowType.LIST_ITEM.ordinal()){
    				FwUser selected = ((FanListItem)item).getItem();
    	            baseActivity.showFragment(BaseActivity.content_frame, FanStatsFragment.newInstance(leagueID, selected), true);
    			}
			}
        });
	}

	@Override
	public void onClick(View v) {
		
	}
}
