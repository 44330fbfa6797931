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
import android.widget.AdapterView;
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
        // Placeholder positions hold null and have no team id.
        return getItem(position) == null ? AdapterView.INVALID_ROW_ID : getItem(position).getTeamId();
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
     * is A0, B0, A1, B1, A2. Slots are dealt until every team is placed, so with A (3 teams) and
     * B (1 team) the order is A0, B0, A1, null, A2. Conference order follows the conferences list.
     * Its first entries, one per group, must each have teams. With no teams the loop never runs,
     * so there is no division by zero.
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
        int placed = 0;
        for (int i = 0; placed < teamsSize; i++) {
            int j = i % teamGroupsSize;
            int k = i / teamGroupsSize;
            List<FWTeam> items = teamsMap.get(conferences.get(j).getConferenceID());
            if (k < items.size()) {
                this.data.add(items.get(k));
                placed++;
            } else {
                // A null keeps the column alignment when a conference has fewer teams than this
                // depth.
                this.data.add(null);
            }
        }
    }

    private class ViewHolder {
        private TextView teamText;
        private FWTeam shownTeam;

        public ViewHolder(View v) {
            teamText = (TextView) v.findViewById(R.id.txt_team);
        }

        public void populateData(final FWTeam team) {
            // A recycled cell that showed another team is cleared first, so placeholder cells
            // stay empty and no earlier logo stays up. A logo load that ends after the cell was
            // reused changes nothing.
            if (team != shownTeam) {
                teamText.setText("");
                teamText.setCompoundDrawables(null, null, null, null);
                shownTeam = team;
            }
            if (team != null) {
                teamText.setText(team.getLocation() + "\n" + team.getNickname());
                ImageLoader.getInstance().loadImage(UrlBuilder.getTeamLogo(team.getTeamId()), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (shownTeam != team) return;
                        teamText.setCompoundDrawables(null, null, null, null);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (shownTeam != team) return;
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
