/*
 * Lists teams in a season ranking, each row showing the logo, nickname, team IQ and a rank badge.
 * The constructor counts how many teams share each season rank into rank_occurrence, and getView
 * reads those counts to mark ties with a trailing "t". On Jelly Bean and later, ranks up to 3 get
 * a medal drawable as the background and bold text instead of a number.
 */
package dalvilin.fanwars.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import dalvilin.fanwars.R;
import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.model.FWTeam;

public class TeamsSeasonTotalsAdapter extends BaseAdapter {

    /**
     * Indexed by rank: 1 is gold, 2 is silver, 3 is bronze. Each name is resolved at runtime as a
     * drawable in the app package.
     */
    private final String[] RANK_ICONS = new String[]{
            "",
            "gold_icon",
            "silver_icon",
            "bronze_icon"
    };

    private Context context;
    private ArrayList<FWTeam> rankingTableItems;
    private LayoutInflater inflater;
    /**
     * Slot r counts the teams whose season rank is r. The array has n+1 slots for n teams, so
     * every rank must lie between 0 and n.
     */
    private int[] rank_occurrence;

    public TeamsSeasonTotalsAdapter(Context context, ArrayList<FWTeam> rankingTableItems) {
        this.context = context;
        this.rankingTableItems = rankingTableItems;

        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rank_occurrence = new int[rankingTableItems.size() + 1];
        generateRankingNumber(rankingTableItems);
    }

    private void generateRankingNumber(final ArrayList<FWTeam> items) {
        for (int i = 1; i <= items.size(); i++) {
            rank_occurrence[i] = 0;
        }

        // Example: ranks 1, 2, 4, 4 give counts [0,1,1,0,2], so both rank-4 rows show "4t".
        for (int i = 1; i <= items.size(); i++) {

            int rank = items.get(i - 1).getSeasonRank();
            rank_occurrence[rank]++;
        }
    }

    @Override
    public int getCount() {
        return rankingTableItems.size();
    }

    @Override
    public FWTeam getItem(int position) {
        return rankingTableItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are team ids.
        return getItem(position).getTeamId();
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Only a fresh view is inflated. A recycled one is refilled, and on Jelly Bean and
            // later the numbered branch resets the background and typeface so that a former medal
            // row does not keep its look.
            convertView = inflater.inflate(R.layout.item_team_rank, parent,
                    false);
        }

        FWTeam team = rankingTableItems.get(position);

        TextView txtRank = (TextView) convertView.findViewById(R.id.txt_rank);
        TextView txtTeamName = (TextView) convertView.findViewById(R.id.txt_team_name);
        TextView txtFanIQ = (TextView) convertView.findViewById(R.id.txt_fan_IQ);
        ImageView imgTeam = (ImageView) convertView.findViewById(R.id.img_team);

        ImageLoader.getInstance().displayImage(UrlBuilder.getTeamLogo(team.getTeamId()), imgTeam);
        txtTeamName.setText(team.getNickname());
        txtFanIQ.setText(Integer.toString(team.getTeamIQ()));

        int rank_number = team.getSeasonRank();

        // setBackground needs API 16, hence this version check and the lint suppression. Older
        // devices show only the plain rank number with its tie marker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            if (rank_number <= 3) {
                // getIdentifier returns 0 when no drawable of that name exists, and the background
                // is then left as it was.
                int rankIconId = context.getResources().getIdentifier(
                        RANK_ICONS[rank_number], "drawable",
                        context.getPackageName());
                // The medal replaces the number, so top-three rows show no text and carry no tie
                // marker.
                txtRank.setText(null);

                if (rankIconId != 0) {
                    txtRank.setBackground(context.getResources().getDrawable(rankIconId));
                }

                txtTeamName.setTypeface(Typeface.DEFAULT_BOLD);
                txtFanIQ.setTypeface(Typeface.DEFAULT_BOLD);

            } else {
                txtRank.setBackground(null);
                String title = Integer.toString(rank_number);
                // A count above 1 means another team shares this rank. For example, two teams at 5
                // both show "5t".
                if (rank_occurrence[rank_number] > 1) {
                    title += "t";
                }
                txtRank.setText(title);
                txtTeamName.setTypeface(Typeface.DEFAULT);
                txtFanIQ.setTypeface(Typeface.DEFAULT);
            }
        } else {
            String title = Integer.toString(rank_number);
            if (rank_occurrence[rank_number] > 1) {
                title += "t";
            }
            txtRank.setText(title);
        }

        // Return the completed view to render on screen
        return convertView;
    }

}
