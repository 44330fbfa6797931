/*
 * Renders one fan row in a list that mixes row types through the Item interface. When getView gets
 * a recycled row it reuses it; otherwise it inflates item_fan and caches the five child views in a
 * ViewHolder stored as the view's tag. It then fills rank, name, points, Fan IQ and avatar from
 * the wrapped FwUser. Universal Image Loader loads the avatar asynchronously.
 */
package dalvilin.fanwars.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import dalvilin.fanwars.R;

public class FanListItem implements Item {

    private Context context;
    private FwUser userInfo;

    public FanListItem(Context context, FwUser userInfo) {
        this.context = context;
        this.userInfo = userInfo;
    }

    @Override
    public int getViewType() {
        // Uses the RowType ordinal, so every fan row reports the same type, 0.
        return Item.RowType.LIST_ITEM.ordinal();
    }

    public FwUser getItem() {
        return userInfo;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // A recycled view must be an item_fan row whose tag is a ViewHolder, because the cast in
        // the else branch relies on that.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_fan, parent, false);
            holder = new ViewHolder();
            holder.fan_rank = (TextView) view.findViewById(R.id.fan_rank);
            holder.fan_name = (TextView) view.findViewById(R.id.fan_name);
            holder.fan_points = (TextView) view.findViewById(R.id.fan_points);
            holder.fan_fan_iq = (TextView) view.findViewById(R.id.fan_fan_iq);
            holder.fan_avatar = (ImageView) view.findViewById(R.id.fan_avatar);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        if(userInfo.getTeamRank() != null){
            holder.fan_rank.setText(userInfo.getTeamRank().toString());
        }else{
            holder.fan_rank.setText("-");
        }

        holder.fan_name.setText(userInfo.getUserName());

        // Points are colour-coded by sign: 0 shows "0" in white, 5 shows "+5" in green, and -3
        // shows "-3" in red. Each branch sets the colour, because a recycled row can still carry
        // the previous fan's colour.
        if(userInfo.getTotalPoints() != null){
            if(userInfo.getTotalPoints() == 0) {
                holder.fan_points.setTextColor(context.getResources().getColor(R.color.white));
                holder.fan_points.setText(userInfo.getTotalPoints().toString());
            }
            else if(userInfo.getTotalPoints() > 0) {
                holder.fan_points.setTextColor(context.getResources().getColor(R.color.green));
                holder.fan_points.setText("+" + userInfo.getTotalPoints().toString());
            }else{
                holder.fan_points.setTextColor(context.getResources().getColor(R.color.red));
                holder.fan_points.setText(userInfo.getTotalPoints().toString());
            }
        }else{
            holder.fan_points.setTextColor(context.getResources().getColor(R.color.white));
            holder.fan_points.setText("-");
        }

        if(userInfo.getFanIQ() != null){
            holder.fan_fan_iq.setText(userInfo.getFanIQ().toString());
        }else{
            holder.fan_fan_iq.setText("-");
        }

        // The options are rebuilt on every call. The same blank avatar appears while loading, on
        // failure and for an empty URL. Loaded images are cached on disk and drawn with rounded
        // corners of radius 10.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .showImageForEmptyUri(R.drawable.blank_avatar_none)
                .showImageOnFail(R.drawable.blank_avatar_none)
                .showImageForEmptyUri(R.drawable.blank_avatar_none)
                .showImageOnLoading(R.drawable.blank_avatar_none)
                .build();
        ImageLoader.getInstance().displayImage(userInfo.getImageUrl(), holder.fan_avatar, options, null);

        return view;
    }

    private class ViewHolder {
        public TextView fan_rank;
        public TextView fan_name;
        public TextView fan_points;
        public TextView fan_fan_iq;
        public ImageView fan_avatar;
    }
}
