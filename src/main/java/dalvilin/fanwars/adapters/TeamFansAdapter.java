/*
 * Hands both the view type and the view building to each Item, so list recycling only passes a row
 * a convertView of its own type.
 */
package dalvilin.fanwars.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import dalvilin.fanwars.model.Item;

/**
 * List of fan rows and section headers; each Item builds its own view.
 */
public class TeamFansAdapter extends ArrayAdapter<Item> {

    private LayoutInflater inflater;

    public TeamFansAdapter(Context context, ArrayList<Item> items) {
        // Resource 0 is never inflated because getView is overridden.
        super(context, 0, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // Types must lie in 0..count-1; Header returns its RowType ordinal, which always fits.
        return Item.RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(inflater, convertView, parent);
    }
}
