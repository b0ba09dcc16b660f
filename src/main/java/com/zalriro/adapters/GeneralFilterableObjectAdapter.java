/*
 * Shows a list of named objects, one row each with the name and its 1-based position, and reuses
 * row views through a holder stored in each view's tag. It also indexes the list by the letters A
 * to Z: getSections supplies the letter labels, and getPositionForSection finds the first item
 * whose name starts with the chosen letter. update swaps the backing list and redraws.
 */
package com.zalriro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalriro.R;
import com.zalriro.interfaces.GeneralObjectGetName;

import java.util.List;

public class GeneralFilterableObjectAdapter extends BaseAdapter implements Filterable, SectionIndexer {

    private List<GeneralObjectGetName> values;

    private LayoutInflater inflater;
    private Context ctx;

    public GeneralFilterableObjectAdapter(List<GeneralObjectGetName> newValues, LayoutInflater layoutInflater, Context ctx) {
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
        // A null list counts as empty, so getView is never asked for rows.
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

        // A fresh row is inflated once and its two TextViews are cached in the tag, so recycled
        // rows skip findViewById.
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
        // Rows are numbered from 1, so position 0 shows "1 ".
        holderItem.countTxt.setText((position + 1) + " ");

        return convertView;
    }

    static class ViewHolderItem {
        TextView namtTxt;
        TextView countTxt;

    }

    // SectionIndexer

    private static String sections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Builds a new array of 26 one-letter strings on each call; section index i is letter i of
     * that alphabet.
     */
    public Object[] getSections() {
        String[] sectionsArr = new String[sections.length()];
        for (int i = 0; i < sections.length(); i++)
            sectionsArr[i] = "" + sections.charAt(i);

        return sectionsArr;
    }

    /**
     * Compares lowercased first characters, so section 2 matches 'c': for names "apple" and
     * "Cherry" it returns 1, and with no match it returns 0. Every name must be non-empty, and
     * section must lie within 0 to 25.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String item = ((GeneralObjectGetName) getItem(i)).getName().toLowerCase();

            if (item.charAt(0) == sections.toLowerCase().charAt(section))
                return i;
        }
        return 0;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

}
