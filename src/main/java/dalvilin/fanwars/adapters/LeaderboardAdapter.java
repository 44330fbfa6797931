/*
 * Shows one of four leaderboards in a list: fans or teams, each for the season or the week.
 * setActiveData picks the mode. getCount, getItem and getView all switch on it, reading the fans
 * list for the two fan modes and the teams list for the two team modes. The data setters replace a
 * list and notify the view. Each row is inflated anew and filled from the list at its position,
 * with avatars and logos loaded through the shared ImageLoader.
 */
package dalvilin.fanwars.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import dalvilin.fanwars.R;
import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.api.response.GetTeamsResponse;
import dalvilin.fanwars.api.response.GetUsersLeaderboardResponse;
import dalvilin.fanwars.model.FWTeam;
import dalvilin.fanwars.model.FwUser;

public class LeaderboardAdapter extends BaseAdapter {
	/**
	 * Mode codes for setActiveData. With any other value, including the default 0 before a mode is
	 * set, getCount returns 0 and getItem returns null.
	 */
	public static final int FANS_SEASON_DATA = 1;
	public static final int FANS_WEEKLY_DATA = 2;
	public static final int TEAMS_SEASON_DATA = 3;
	public static final int TEAMS_WEEKLY_DATA = 4;
	
	private int activeData;
	private ArrayList<FwUser> fans;
	private ArrayList<FWTeam> teams;
	private Context context;
	
	/**
	 * Both lists start unset, so the matching setter must run before a mode that reads that list
	 * is active, since getCount takes its size.
	 */
	public LeaderboardAdapter(Context ctx) {
		this.context = ctx;
	}
	

	@Override
	public int getCount() {
		int size = 0;
		switch (activeData) {
		case FANS_SEASON_DATA:
		case FANS_WEEKLY_DATA:
			size = fans.size();
			break;
		case TEAMS_SEASON_DATA:
		case TEAMS_WEEKLY_DATA:
			size = teams.size();
			break;
		}
		
		return size;
	}

	@Override
	public Object getItem(int position) {
		Object o = null;
		switch (activeData) {
		case FANS_SEASON_DATA:
		case FANS_WEEKLY_DATA:
			o = fans.get(position);
			break;
		case TEAMS_SEASON_DATA:
		case TEAMS_WEEKLY_DATA:
			o = teams.get(position);
			break;
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		switch (activeData) {
		case FANS_SEASON_DATA:
		case FANS_WEEKLY_DATA:
			// A new row is inflated on every call, so a setting made for one row, such as the
			// hidden points view, never carries over to another.
			convertView = mInflater.inflate(R.layout.item_leaderboard_dashboard_fan, null);

			ImageView avatar = (ImageView) convertView.findViewById(R.id.fan_avatar);
			
			// Avatars are cached on disk and drawn with rounded corners of radius 10. The blank
			// avatar shows while loading, on failure, or when the URL is empty.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(10))
			.showImageForEmptyUri(R.drawable.blank_avatar_none)
			.showImageOnFail(R.drawable.blank_avatar_none)
			.showImageForEmptyUri(R.drawable.blank_avatar_none)
			.showImageOnLoading(R.drawable.blank_avatar_none)
					.build();
			
			ImageLoader.getInstance().displayImage(fans.get(position).getImageUrl(), avatar, options, null);
						
			TextView username = (TextView) convertView.findViewById(R.id.fan_name);
			username.setText(fans.get(position).getUserName());

			TextView teamName = (TextView) convertView.findViewById(R.id.fan_team_name);
			teamName.setText(fans.get(position).getTeam().getNickname());

			TextView totalPoints = (TextView) convertView.findViewById(R.id.fan_points);
			TextView fanIQ = (TextView) convertView.findViewById(R.id.fan_fan_iq);
			
			setFansPtsIq(fanIQ, totalPoints, position);

			break;
		case TEAMS_SEASON_DATA:
		case TEAMS_WEEKLY_DATA:
			convertView = mInflater.inflate(R.layout.item_leaderboard_dashboard_team, null);

			ImageView imgTeam = (ImageView) convertView.findViewById(R.id.team_img);
			ImageLoader.getInstance().displayImage(UrlBuilder.getTeamLogo(teams.get(position).getTeamId()), imgTeam);

			TextView teamNickname = (TextView) convertView.findViewById(R.id.team_name);
			teamNickname.setText(teams.get(position).getNickname());

			TextView ptsIq = (TextView) convertView.findViewById(R.id.team_pts_iq);
			
			setTeamsPtsIq(ptsIq, position);
			break;
		
		}
		
		return convertView;

	}
	
	public void setFansData(GetUsersLeaderboardResponse fansData){		
		// The response object is stored as the list itself, so it must be an ArrayList of FwUser.
		this.fans=fansData;
		notifyDataSetChanged();
	}
	
	/**
	 * Changing the mode does not notify the list, so a data setter or notifyDataSetChanged has to
	 * follow before rows redraw.
	 */
	public void setActiveData(int active){
		this.activeData=active;
	}
	
	public void setTeamsData(GetTeamsResponse teamsData){
		this.teams=teamsData;
		notifyDataSetChanged();
	}
	
	/**
	 * Season team rows show team IQ in white. Weekly team rows show total points with a plus sign
	 * in green, for example "+12".
	 */
	private void setTeamsPtsIq(TextView ptsIq, int position){
		if(activeData==TEAMS_SEASON_DATA){
			ptsIq.setText(teams.get(position).getTeamIQ()+"");
			ptsIq.setTextColor(context.getResources().getColor(R.color.white));
		}else
			if(activeData==TEAMS_WEEKLY_DATA){
				ptsIq.setText("+"+teams.get(position).getTotalPoints());
				ptsIq.setTextColor(context.getResources().getColor(R.color.green));
			}
	}
	
	/**
	 * Season fan rows show "+points" in the points view and fan IQ in white. Weekly rows hide the
	 * points view but keep its space, and put "+points" in green in the IQ view instead.
	 */
	private void setFansPtsIq(TextView fanIq, TextView pts, int position){
		if(activeData==FANS_SEASON_DATA){
			pts.setText("+"+fans.get(position).getTotalPoints());
			
			
			fanIq.setText(fans.get(position).getFanIQ()+"");
			fanIq.setTextColor(context.getResources().getColor(R.color.white));
		}else
			if(activeData==FANS_WEEKLY_DATA){
				pts.setVisibility(View.INVISIBLE);
				
				fanIq.setText("+"+fans.get(position).getTotalPoints());
				fanIq.setTextColor(context.getResources().getColor(R.color.green));
			}
	}
}
