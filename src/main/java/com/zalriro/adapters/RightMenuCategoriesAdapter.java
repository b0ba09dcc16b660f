/*
 * Lists categories by title and colors each row white when its status map entry is true and gray
 * when it is false. The category list is fixed at construction, while update replaces only the
 * status map and redraws.
 */
package com.zalriro.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalriro.R;
import com.zalriro.models.Category;

import java.util.HashMap;
import java.util.List;

public class RightMenuCategoriesAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Category> categoriesList;
    private HashMap<Category, Boolean> status = new HashMap<Category, Boolean>();

    
    public RightMenuCategoriesAdapter(HashMap<Category, Boolean> stat, List<Category> categories, LayoutInflater layoutInflater) {
        inflater = layoutInflater;
        categoriesList = categories;
        status = stat;

    }

    public void update(HashMap<Category, Boolean> listStatus) {
       status = listStatus ;
       notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // A null category list counts as empty.
        return categoriesList == null ? 0 : categoriesList.size();
    }

    /**
     * Redraws without swapping the map, for when values in the existing map were changed in place.
     */
    public void refreshAdapterPictures() {
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return categoriesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.right_menu_row_layout, parent, false);

        ((TextView) view.findViewById(R.id.menu_row_layout_textview)).setText(categoriesList.get(position).getTitle());
        // The status Boolean is unboxed, so each listed category needs a key in the map; a missing
        // key yields null and a NullPointerException.
        if (status.get(categoriesList.get(position))) {
            ((TextView) view.findViewById(R.id.menu_row_layout_textview)).setTextColor(Color.WHITE);
        } else
            ((TextView) view.findViewById(R.id.menu_row_layout_textview)).setTextColor(Color.GRAY);

        return view;
    }

}
