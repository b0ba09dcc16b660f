/*
 * Feeds a flat list of menu rows, one per label in values, each with an icon whose background and
 * pressed state depend on the row's position. Every bind inflates a new row and, for positions 0
 * to 5, reads a stored flag from PersistentUtil with the held Context. Calling
 * refreshAdapterPictures after those flags change therefore redraws every icon with current
 * values.
 */
package com.zalriro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalriro.R;
import com.zalriro.utils.PersistentUtil;

public class RightMenuAdapter extends BaseAdapter {

	private String[] values;
	private LayoutInflater inflater;
	private Context ctx;
	
	public RightMenuAdapter(String[] values, LayoutInflater layoutInflater,Context ctx) {
		this.inflater = layoutInflater;
		this.values = values;
		this.ctx=ctx;
	}

	@Override
	public int getCount() {
		// The row count is the label count; rows past position 5 still appear, but keep the
		// layout's default image.
		return values.length;
	}
	
	public void refreshAdapterPictures(){
	    notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is built each time, so no row carries an old icon
		// state into a new position.
		View view = inflater.inflate(R.layout.right_menu_row_layout, parent, false);
		
		((TextView)view.findViewById(R.id.menu_row_layout_textview)).setText(values[position]);
		
		// Uses the same position-to-drawable and position-to-flag mapping as the group rows of
		// ExpandableListAdapter, so a change to one mapping needs the same change in the other.
		// setPressed shows the pressed state when the flag is true.
		switch (position) {
		
        case 0: {
            view.findViewById(R.id.menu_row_layout_image).setBackgroundResource(R.drawable.radare_mobile_selector_small);
            
            view.findViewById(R.id.menu_row_layout_image).setPressed(PersistentUtil.getRadareMobile(ctx));
                
        }
            break;
            
        case 1: {
            view.findViewById(R.id.menu_row_layout_image).setBackgroundResource(R.drawable.radare_fix_selector_small);
            
            view.findViewById(R.id.menu_row_layout_image).setPressed(PersistentUtil.getRadareFixe(ctx));
            
        }
            break;
            
        case 2: {
            view.findViewById(R.id.menu_row_layout_image).setBackgroundResource(R.drawable.blocaje_selector_small);
            
            view.findViewById(R.id.menu_row_layout_image).setPressed(PersistentUtil.getBlocaje(ctx));
        }
        
            break;
            
        case 3: {
            view.findViewById(R.id.menu_row_layout_image).setBackgroundResource(R.drawable.trafic_greu_selector);
            
            view.findViewById(R.id.menu_row_layout_image).setPressed(PersistentUtil.getTraficGreu(ctx));
            
        }
        
            break;
            
        case 4: {
            view.findViewById(R.id.menu_row_layout_image).setBackgroundResource(R.drawable.parteneri_selector);
            
            view.findViewById(R.id.menu_row_layout_image).setPressed(PersistentUtil.getParteneri_comerciali(ctx));
            
        }
        
            break;
            
        case 5: {
            view.findViewById(R.id.menu_row_layout_image).setBackgroundResource(R.drawable.institutii_selector);
            
            view.findViewById(R.id.menu_row_layout_image).setPressed(PersistentUtil.getInstitutiiPublice(ctx));
            
        }
            break;

        default: {
            
        }
            break;
            
        }
		

		return view;
	}

   
}
