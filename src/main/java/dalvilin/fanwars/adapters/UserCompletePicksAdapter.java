/*
 * Fills a list view with one row per completed game pick, showing each team's name and final score
 * plus the team the user picked. getView inflates a row layout only when no recycled view is
 * handed in, keeps a ViewHolder in the view's tag, and asks that holder to bind the pick at the
 * row's position. Binding reads the adapter's list and context directly, so each holder depends on
 * the adapter instance that created it.
 */
package dalvilin.fanwars.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import dalvilin.fanwars.R;
import dalvilin.fanwars.activity.base.BaseActivity;
import dalvilin.fanwars.model.UserGamePick;

public class UserCompletePicksAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Read by position in getItem and in every ViewHolder's bindData.
     */
    private ArrayList<UserGamePick> userGamePicks;
    private Context context;

    public UserCompletePicksAdapter(Context context, ArrayList<UserGamePick> userGamePicks) {
        this.userGamePicks = userGamePicks;
        this.context = context;
        // The context is cast to BaseActivity to borrow its inflater, so passing any other kind of
        // Context throws ClassCastException here.
        this.inflater = ((BaseActivity) context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return userGamePicks.size();
    }

    @Override
    public Object getItem(int position) {
        return userGamePicks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available. Recycled rows already carry their
        // ViewHolder in the tag, so findViewById runs once per inflated row rather than once per
        // bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.complete_picks_list_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        ((ViewHolder) convertView.getTag()).bindData(position);

        return convertView;
    }

    /**
     * Non-static so that bindData can read userGamePicks and context from the enclosing adapter.
     */
    private class ViewHolder {

        private TextView homeTeam;
        private TextView awayTeam;
        private TextView pickTextView;

        public ViewHolder(View view) {
            homeTeam = (TextView) view.findViewById(R.id.complete_picks_list_game_home);
            awayTeam = (TextView) view.findViewById(R.id.complete_picks_list_game_away);
            pickTextView = (TextView) view.findViewById(R.id.complete_picks_list_pick);
        }

        private void bindData(int position) {
            // position comes straight from getView and is expected to lie within 0 to getCount() -
            // 1.
            UserGamePick userGamePick = userGamePicks.get(position);

            // Each label is the team name followed by its score; an away team named "Hawks" with
            // 14 points shows "Hawks 14".
            awayTeam.setText(String.format("%s %d", userGamePick.getAwayTeamName(), userGamePick.getAwayScore()));
            homeTeam.setText(String.format("%s %d", userGamePick.getHomeTeamName(), userGamePick.getHomeScore()));

            // Reset field formatting
            awayTeam.setTypeface(Typeface.DEFAULT);
            homeTeam.setTypeface(Typeface.DEFAULT);

            // Rows are recycled, so a view may still be bold from an earlier pick, which is why
            // both typefaces are reset above before the winner is bolded. A positive result means
            // the home team scored more, a negative one the away team, and zero a draw; home 21
            // and away 14 give 7, so the home label turns bold.
            int result = userGamePick.getHomeScore() - userGamePick.getAwayScore();

            if (result > 0) {
                homeTeam.setTypeface(Typeface.DEFAULT_BOLD);

            } else if (result < 0) {
                awayTeam.setTypeface(Typeface.DEFAULT_BOLD);
            }

            // If pick is null, the user did not submit a pick
            if (userGamePick.getPickTeamId() != null) {

                // user picked away team
                if (userGamePick.getAwayTeamId() == userGamePick.getPickTeamId()) {
                    pickTextView.setText(userGamePick.getAwayTeamAbbrev());

                    // For an away pick a negative result is a correct pick: home 10 and away 17
                    // give -7, so the abbreviation turns green.
                    if (result <0) {
                        // User was correct
                        pickTextView.setTextColor(context.getResources().getColor(R.color.green));

                    } else if (result > 0) {
                        // User was incorrect
                        pickTextView.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        // Scores are equal, game is a draw
                        pickTextView.setTextColor(context.getResources().getColor(R.color.light_gray_text));
                    }

                    // User picked home team
                } else if (userGamePick.getHomeTeamId() == userGamePick.getPickTeamId()) {
                    pickTextView.setText(userGamePick.getHomeTeamAbbrev());

                    // The signs mirror the away branch, since here a positive result means the
                    // home pick won.
                    if (result <0) {
                        // User was incorrect
                        pickTextView.setTextColor(context.getResources().getColor(R.color.red));

                    } else if (result > 0) {
                        // User was correct
                        pickTextView.setTextColor(context.getResources().getColor(R.color.green));
                    } else {
                        // Scores are equal, game is a draw
                        pickTextView.setTextColor(context.getResources().getColor(R.color.light_gray_text));
                    }
                }
                // User did not set a pick
            } else {
                // A gray dash marks a game with no pick. It also replaces any abbreviation and
                // color left over from a recycled row.
                pickTextView.setText("-");
                pickTextView.setTextColor(context.getResources().getColor(R.color.light_gray_text));
            }
        }
    }
}
