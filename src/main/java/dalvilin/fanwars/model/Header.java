package dalvilin.fanwars.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dalvilin.fanwars.R;

/**
 * A section caption row; name is the name of the caption's string resource. The row type is
 * HEADER_ITEM.
 */
public class Header implements Item {

    private final String name;

    public Header(String name) {
        this.name = name;
    }

    @Override
    public int getViewType() {
        return RowType.HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.item_header, parent, false));
        view.setText(view.getResources().getIdentifier(name, "string", view.getContext().getPackageName()));
        return view;
    }
}
