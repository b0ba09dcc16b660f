/*
 * Shows a static information screen. When the view is created, the details text gets its links
 * made clickable and the fragment registers itself with the host activity as the current fragment.
 * Each resume sets the action bar title.
 */
package com.zalriro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalriro.R;
import com.zalriro.activity.HomeActivity;
import com.zalriro.fragments.base.BaseFragment;
import com.zalriro.ui.ActionBarHandler;
import com.zalriro.utils.Util;

public class InformatiiFragment extends BaseFragment
{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.informatii_layout, null);
		init(v, inflater);
		((HomeActivity)getActivity()).setCurrentFragment(this);
		return v;
	}
	
	@Override
	public void onResume()
	{
		// Set on every resume, so the title comes back when the user returns from another screen.
		ActionBarHandler.setTitleText((HomeActivity)getActivity(), getActivity().getResources().getString(R.string.informatii));
		super.onResume();
	}
	
	private void init(View v, final LayoutInflater inflater)
	{
		TextView details = (TextView)v.findViewById(R.id.detalii_acar);
		// Runs after inflation so the links are made on the text already in the layout.
		Util.linkify(details);
	}
}
