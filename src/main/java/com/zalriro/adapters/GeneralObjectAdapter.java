/*
 * Shows a list of named objects, with each row displaying the name beside its 1-based position.
 * Row views are recycled: the first inflate caches the row's two TextViews in a holder set as the
 * view's tag, and later binds read that holder back. update replaces the backing list and calls
 * notifyDataSetChanged so the list redraws.
 */
package com.zalriro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalriro.R;
import com.zalriro.interfaces.GeneralObjectGetName;

import java.util.List;

public class GeneralObjectAdapter extends BaseAdapter {

    private List<GeneralObjectGetName> values;

    private LayoutInflater inflater;
    private Context ctx;

    public GeneralObjectAdapter(List<GeneralObjectGetName> newValues, LayoutInflater layoutInflater, Context ctx) {
        inflater = layoutInflater;
        values = newValues;
        this.ctx = ctx;

    }

    public void update(List<GeneralObjectGetName> list) {
        values = list;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return values != null ? values.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return values != null ? values.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderItem holderItem = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.institutii_row_layout, parent, false);

            holderItem = new ViewHolderItem();
            holderItem.namtTxt = (TextView) convertView.findViewById(R.id.menu_row_layout_textview);
            holderItem.countTxt = (TextView) convertView.findViewById(R.id.menu_row_layout_count_txtview);
            convertView.setTag(holderItem);

        } else {

            holderItem = (ViewHolderItem) convertView.getTag();
        }

        holderItem.namtTxt.setText(values.get(position).getName());
        // Position 0 shows "1 " and position 4 shows "5 ".
        holderItem.countTxt.setText((position + 1) + " ");

        return convertView;
    }

    /**
     * Caches the row's TextViews so recycled rows skip the findViewById lookups.
     */
    static class ViewHolderItem {
        TextView namtTxt;
        TextView countTxt;

    }



}
