/*
 * Feeds an expandable list whose group rows come from the values array, where only the group at
 * index 4 expands, with categories as its children. Each group row gets an icon chosen by its
 * position, and its pressed state comes from a flag read from PersistentUtil with the stored
 * Context on every bind. Child rows show a category title, white when its status entry is true and
 * gray otherwise. updateCategories swaps the list and the map together and redraws, while
 * refreshAdapterPictures only redraws.
 */
package com.zalriro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalriro.R;
import com.zalriro.models.Category;
import com.zalriro.utils.PersistentUtil;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Group labels; the array length sets the group count, so index 4 must exist for categories to
     * appear at all.
     */
    private String[] values;
    private LayoutInflater inflater;
    private Context ctx;
    private List<Category> categoriesList;
    /**
     * Display state per category; child views unbox the value, so every category shown needs a key
     * here.
     */
    private HashMap<Category, Boolean> status = new HashMap<Category, Boolean>();

    public ExpandableListAdapter(Context ctx, LayoutInflater layoutInflater, String[] values,
            HashMap<Category, Boolean> stat, List<Category> categories) {
        this.inflater = layoutInflater;
        this.values = values;
        this.ctx = ctx;
        categoriesList = categories;
        // Keeps the caller's list and map references rather than copies, so edits the caller makes
        // show on the next redraw.
        status = stat;

    }

    public void updateCategories(List<Category> newList, HashMap<Category, Boolean> stat) {
        categoriesList = newList;
        status = stat;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Only group 4 has children; the null check covers an absent category list, and any other
        // group yields null.
        if (groupPosition == 4 && categoriesList != null)
            return categoriesList.get(childPosititon);
        else
            return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions and shift when the list changes, which matches hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each bind starts
        // from the layout's defaults.
        View view = inflater.inflate(R.layout.right_menu_row_layout, parent, false);

        ((TextView) view.findViewById(R.id.menu_row_layout_textview)).setText(categoriesList.get(childPosition)
                .getTitle());
        // The lookup relies on Category's equals and hashCode; a missing key yields null, and
        // unboxing it throws NullPointerException.
        if (status.get(categoriesList.get(childPosition))) {
            ((TextView) view.findViewById(R.id.menu_row_layout_textview)).setTextColor(Color.WHITE);
        } else
            ((TextView) view.findViewById(R.id.menu_row_layout_textview)).setTextColor(Color.GRAY);


        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Mirrors getChild: group 4 reports the full category count, which needs a non-null list,
        // and every other group reports none.
        if (groupPosition == 4)
            return categoriesList.size();
        else
            return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition == 4)
            return categoriesList;
        else
            return null;
    }

    @Override
    public int getGroupCount() {
        return values.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {

        View view = inflater.inflate(R.layout.right_menu_row_layout, parent, false);

        ((TextView) view.findViewById(R.id.menu_row_layout_textview)).setText(values[groupPosition]);

        // Positions 0 to 5 each pair one drawable with one stored flag; setPressed puts the image
        // in its pressed state when that flag is true, and positions past 5 keep the layout's
        // default image.
        switch (groupPosition) {

            case 0: {
                view.findViewById(R.id.menu_row_layout_image)
                        .setBackgroundResource(R.drawable.radare_mobile_selector_small);

                view.findViewById(R.id.menu_row_layout_image).setPressed(PersistentUtil
                        .getRadareMobile(ctx));

            }
                break;

            case 1: {
                view.findViewById(R.id.menu_row_layout_image)
                        .setBackgroundResource(R.drawable.radare_fix_selector_small);

                view.findViewById(R.id.menu_row_layout_image).setPressed(PersistentUtil
                        .getRadareFixe(ctx));

            }
                break;

            case 2: {
                view.findViewById(R.id.menu_row_layout_image)
                        .setBackgroundResource(R.drawable.blocaje_selector_small);

                view.findViewById(R.id.menu_row_layout_image).setPressed(PersistentUtil
                        .getBlocaje(ctx));
            }

                break;

            case 3: {
                view.findViewById(R.id.menu_row_layout_image)
                        .setBackgroundResource(R.drawable.trafic_greu_selector);

                view.findViewById(R.id.menu_row_layout_image).setPressed(PersistentUtil
                        .getTraficGreu(ctx));

            }

                break;

            case 4: {
                view.findViewById(R.id.menu_row_layout_image)
                        .setBackgroundResource(R.drawable.parteneri_selector);

                view.findViewById(R.id.menu_row_layout_image).setPressed(PersistentUtil
                        .getParteneri_comerciali(ctx));

            }

                break;

            case 5: {
                view.findViewById(R.id.menu_row_layout_image)
                        .setBackgroundResource(R.drawable.institutii_selector);

                view.findViewById(R.id.menu_row_layout_image).setPressed(PersistentUtil
                        .getInstitutiiPublice(ctx));

            }
                break;

            default: {

            }
                break;

        }


        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * getGroupView rereads each PersistentUtil flag on every bind, so a redraw is enough to show
     * flags changed elsewhere.
     */
    public void refreshAdapterPictures() {
        notifyDataSetChanged();
    }

}
