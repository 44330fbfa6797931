package dalvilin.fanwars.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import dalvilin.fanwars.R;
import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.model.Conference;
import dalvilin.fanwars.model.FWTeam;

/**
 * Adapter of teams laid out so that each column holds one conference. Empty grid slots are null
 * entries.
 */
public class SelectTeamAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<FWTeam> data;
    private DisplayMetrics displayMetrics;

    public SelectTeamAdapter(Context context, List<Conference> conferences, List<FWTeam> teams) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = new ArrayList<FWTeam>();
        generateData(conferences, teams);

        this.displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(this.displayMetrics);
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public FWTeam getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Only valid for positions that hold a team. Placeholder positions hold null.
        return getItem(position).getTeamId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.item_team, parent, false);
            v.setTag(new ViewHolder(v));
        }
        ((ViewHolder) v.getTag()).populateData(getItem(position));
        return v;
    }

    /**
     * Teams are grouped by conference id and then dealt round robin. Position i takes conference j
     * = i % groups at depth k = i / groups. With conferences A (3 teams) and B (2 teams) the order
     * is A0, B0, A1, B1, A2. Conference order follows the conferences list. Its first entries, one
     * per group, must each have teams. With no teams the loop never runs, so there is no division
     * by zero.
     */
    private void generateData(List<Conference> conferences, List<FWTeam> teams) {
        this.data.clear();
        SparseArray<List<FWTeam>> teamsMap = new SparseArray<List<FWTeam>>();
        for (FWTeam team : teams) {
            if (teamsMap.get(team.getConferenceId()) == null) {
                teamsMap.put(team.getConferenceId(), new ArrayList<FWTeam>());
            }
            teamsMap.get(team.getConferenceId()).add(team);
        }
        int teamGroupsSize = teamsMap.size();
        int teamsSize = teams.size();
        for (int i = 0; i < teamsSize; i++) {
            int j = i % teamGroupsSize;
            int k = i / teamGroupsSize;
            List<FWTeam> items = teamsMap.get(conferences.get(j).getConferenceID());
            if (k < items.size()) {
                this.data.add(items.get(k));
            } else {
                // A null keeps the column alignment when a conference has fewer teams than this
                // depth.
                this.data.add(null);
            }
        }
    }

    private class ViewHolder {
        private TextView teamText;

        public ViewHolder(View v) {
            teamText = (TextView) v.findViewById(R.id.txt_team);
        }

        public void populateData(final FWTeam team) {
            // Placeholder rows are left unpopulated.
            if (team != null) {
                teamText.setText(team.getLocation() + "\n" + team.getNickname());
                ImageLoader.getInstance().loadImage(UrlBuilder.getTeamLogo(team.getTeamId()), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        teamText.setCompoundDrawables(null, null, null, null);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        BitmapDrawable d = new BitmapDrawable(context.getResources(), loadedImage);
                        // 28 dp scaled to pixels. Bounds are required before setCompoundDrawables.
                        d.setBounds(0, 0, Math.round(28 * displayMetrics.density), Math.round(28 * displayMetrics.density));
                        teamText.setCompoundDrawables(d, null, null, null);
                    }
                });
            }
        }
    }
}
