/*
 * Backs a ListView of games where the user picks the home or the away team. Each row is inflated
 * once and keeps a ViewHolder in its tag, and every getView call rebinds that holder to the game
 * at its position. Tapping a team name flips the selection, writes the chosen team id (or null)
 * straight into the UserGamePick from the list, and then reports the row to the ListView through
 * performItemClick. Team logos load asynchronously, and each holder remembers the game it shows so
 * that late results for a recycled row are dropped. The game's status number sets the status line
 * and decides whether picking is enabled.
 */
package dalvilin.fanwars.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import dalvilin.fanwars.R;
import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.model.UserGamePick;
import dalvilin.fanwars.utils.Logger;

public class GamesAdapter extends BaseAdapter {
    /**
     * Full weekday name, then 12-hour time and AM/PM marker, for example "Sunday 1:05 PM". It is
     * used only for games that have not started.
     */
    private static final String dateFormatStr = "EEEE h:mm a";
    private Context context;
    private LayoutInflater inflater;
    private List<UserGamePick> games;
    private SimpleDateFormat dateFormat;
    private DisplayMetrics displayMetrics;

    /**
     * Numeric status codes that populateData compares against game.getStatus(), so these numbers
     * must match the values the model holds.
     */
    private enum StatusType {
        NOT_STARTED(1),
        IN_PROGRESS(2),
        COMPLETED(3);
        private int value;

        private StatusType(int value) {
            this.value = value;
        }

        private int getValue() {
            return this.value;
        }
    }

    /**
     * Reads the default display's metrics once so logo drawables can be sized in dp. The games
     * list is kept by reference, so picks written by rows land in the caller's list.
     */
    public GamesAdapter(Context context, List<UserGamePick> games) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.games = games;
        this.dateFormat = new SimpleDateFormat(dateFormatStr, Locale.US);
        this.displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(this.displayMetrics);
    }

    @Override
    public int getCount() {
        return this.games.size();
    }

    @Override
    public UserGamePick getItem(int position) {
        return this.games.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the game ids from the model.
        return getItem(position).getGameId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a fresh row is inflated and given a holder. A recycled row keeps its holder and is
        // rebound to the new game.
        if (view == null) {
            view = inflater.inflate(R.layout.item_game_pick, parent, false);
            view.setTag(new ViewHolder(view));
        }
        ((ViewHolder) view.getTag()).populateData(getItem(position), position, parent);
        return view;
    }

    /**
     * Returns the same list the adapter reads, including picks set by taps, so callers can collect
     * the user's choices from it.
     */
    public List<UserGamePick> getGames() {
        return this.games;
    }

    private class ViewHolder {
        private TextView txtAwayTeam;
        private TextView txtHomeTeam;
        private TextView versusText;
        private TextView dateText;
        /**
         * The game this row last bound. The logo callbacks compare against it to tell whether the
         * row still shows their game.
         */
        private UserGamePick shownGame;

        public ViewHolder(View v) {
            txtAwayTeam = (TextView) v.findViewById(R.id.txt_away_team);
            txtHomeTeam = (TextView) v.findViewById(R.id.txt_home_team);
            versusText = (TextView) v.findViewById(R.id.txt_versus);
            dateText = (TextView) v.findViewById(R.id.txt_game_status);
        }

        public void populateData(final UserGamePick game, final int position, final ViewGroup parent) {
            // Set first, so that logo loads started for the previous game on this row now see a
            // different game and return early.
            shownGame = game;
            if (game != null) {
                Logger.d(this.getClass(), "PICK TEAM ID: " + String.valueOf(game.getPickTeamId()));
                txtAwayTeam.setText(game.getAwayTeamName());
                txtHomeTeam.setText(game.getHomeTeamName());
                // Tapping the selected team clears the pick, and tapping the other team moves both
                // the highlight and the pick to it. parent must be a ListView, because the
                // listener casts it to report the tap.
                txtAwayTeam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (txtAwayTeam.isSelected()) {
                            clearSelect(txtAwayTeam);
                            game.setPickTeamId(null);
                        } else {
                            setAwaySelected();
                            game.setPickTeamId(game.getAwayTeamId());
                        }
                        ((ListView) parent).performItemClick(v, position, 0);   // Let the listview know we're selecting a game.
                    }
                });
                txtHomeTeam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (txtHomeTeam.isSelected()) {
                            clearSelect(txtHomeTeam);
                            game.setPickTeamId(null);
                        } else {
                            setHomeSelected();
                            game.setPickTeamId(game.getHomeTeamId());
                        }
                        ((ListView) parent).performItemClick(v, position, 0);   // Let the listview know we're selecting a game.
                    }
                });
                // The logo loads asynchronously and becomes the left compound drawable. A failed
                // load removes any drawable the row already had. A load that ends after the row
                // was reused for another game changes nothing.
                ImageLoader.getInstance().loadImage(UrlBuilder.getTeamLogo(game.getHomeTeamId()), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed load strips any logo the row still shows, so a recycled row
                        // never keeps another team's logo.
                        if (shownGame != game) return;
                        txtHomeTeam.setCompoundDrawables(null, null, null, null);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (shownGame != game) return;
                        BitmapDrawable d = new BitmapDrawable(context.getResources(), loadedImage);
                        // The logo is a 28 dp square: with density 2.0 the bounds are 0..56 px.
                        // setCompoundDrawables draws using these bounds, which is why setBounds
                        // comes first.
                        d.setBounds(0, 0, Math.round(28 * displayMetrics.density), Math.round(28 * displayMetrics.density));
                        txtHomeTeam.setCompoundDrawables(d, null, null, null);
                    }
                });
                // Same flow for the away logo, applied to the away team view.
                ImageLoader.getInstance().loadImage(UrlBuilder.getTeamLogo(game.getAwayTeamId()), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (shownGame != game) return;
                        txtAwayTeam.setCompoundDrawables(null, null, null, null);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (shownGame != game) return;
                        BitmapDrawable d = new BitmapDrawable(context.getResources(), loadedImage);
                        d.setBounds(0, 0, Math.round(28 * displayMetrics.density), Math.round(28 * displayMetrics.density));
                        txtAwayTeam.setCompoundDrawables(d, null, null, null);
                    }
                });
                versusText.setText(context.getString(R.string.game_picks_versus));

                // Status 1 shows the start time and lets the user pick. Statuses 2 and 3 show a
                // fixed label and disable both team views, so taps no longer change the pick.
                if (game.getStatus() == StatusType.NOT_STARTED.getValue()) {
                    dateText.setText(dateFormat.format(game.getStartTime()));
                    setEnabled(true);
                } else if (game.getStatus() == StatusType.IN_PROGRESS.getValue()) {
                    dateText.setText(context.getString(R.string.game_picks_in_progress));
                    setEnabled(false);
                } else if (game.getStatus() == StatusType.COMPLETED.getValue()) {
                    dateText.setText(context.getString(R.string.game_picks_completed));
                    setEnabled(false);
                }
                // A pick of null or 0 means no pick. Otherwise the pick is matched against the
                // home and away ids to restore the highlight after the row is rebound.
                if (game.getPickTeamId() != null && game.getPickTeamId() != 0) {
                    if (game.getPickTeamId() == game.getHomeTeamId()) {
                        setHomeSelected();
                    } else if (game.getPickTeamId() == game.getAwayTeamId()) {
                        setAwaySelected();
                    }
                } else {
                    // No pick selected
                    clearSelect(txtHomeTeam);
                    clearSelect(txtAwayTeam);
                }
            }
        }

        private void clearSelect(View v) {
            v.setSelected(false);
        }

        /**
         * Selection is exclusive: marking one team unmarks the other, so a row never shows both
         * teams picked.
         */
        private void setHomeSelected() {
            txtHomeTeam.setSelected(true);
            txtAwayTeam.setSelected(false);
        }

        private void setAwaySelected() {
            txtAwayTeam.setSelected(true);
            txtHomeTeam.setSelected(false);
        }

        /**
         * Both team views share one enabled state, since a game is either open for picking or not.
         */
        private void setEnabled(boolean enabled) {
            txtAwayTeam.setEnabled(enabled);
            txtHomeTeam.setEnabled(enabled);
        }
    }
}
