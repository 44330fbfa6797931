/*
 * Contract for rows in a mixed list: each item reports a RowType-based view type and builds or
 * refills its own row view.
 */
package dalvilin.fanwars.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface Item {
	public int getViewType();
	public View getView(LayoutInflater inflater, View convertView, ViewGroup parent);

    public enum RowType{
        LIST_ITEM,HEADER_ITEM
    }
}
