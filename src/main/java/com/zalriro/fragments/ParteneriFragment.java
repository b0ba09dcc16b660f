/*
 * Lists every partner from the database, with a search field that narrows the list and a button
 * that clears it. The full list is loaded on a background thread started in onAttach. Because that
 * load may end before or after the adapter exists, both the loader and a runnable posted from init
 * push the list through updateAdaptor, which applies it on the UI thread and hides the progress
 * dialog. Each text change starts a FilterPartnerThread and cancels the previous one, so only the
 * newest filter's result reaches the adapter. Tapping a row opens PartenerFragment with that
 * partner.
 */
package com.zalriro.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.zalriro.R;
import com.zalriro.activity.HomeActivity;
import com.zalriro.adapters.GeneralFilterableObjectAdapter;
import com.zalriro.fragments.base.BaseFragment;
import com.zalriro.interfaces.GeneralObjectGetName;
import com.zalriro.logger.LogService;
import com.zalriro.models.Category;
import com.zalriro.models.Partner;
import com.zalriro.ui.ActionBarHandler;
import com.zalriro.ui.FastSearchListView;
import com.zalriro.ui.widgets.ProgressFactory;
import com.zalriro.utils.Util;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class  ParteneriFragment extends BaseFragment {

	private static final String TAG = ParteneriFragment.class.getSimpleName();

	private FastSearchListView parteneriListview;
	private GeneralFilterableObjectAdapter adapter;

	/**
	 * The full list, written by the loader thread and read on the UI thread; it stays null until
	 * the load ends.
	 */
	private List<GeneralObjectGetName> partners;

	private HashMap<Category, Boolean> status;

	private Button search_list_btn;
	private EditText search_list_et;

	/**
	 * Holds the newest filter thread so the next keystroke or a cleared field can cancel it.
	 */
	private FilterPartnerThread getFilteredPartners;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Hidden again by updateAdaptor once a list reaches the adapter.
		ProgressFactory.show(getActivity(), "Incarcare Parteneri");
		status = new HashMap<Category, Boolean>();
		Thread t = new Thread(new Runnable() {

			public void run() {
				// Copying into a List<GeneralObjectGetName> compiles because Partner is a subtype
				// of that interface, and that is the element type the adapter takes.
				partners = new ArrayList<GeneralObjectGetName>(getPartnersFromDb());
				// If the view is not built yet, the runnable posted in init pushes partners
				// instead.
				if (adapter != null) {
					updateAdaptor(partners);
				}
			}
		});
		t.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.parteneri_layout, null);
		init(v, inflater);
		((HomeActivity) getActivity()).setCurrentFragment(this);
		return v;
	}

	/**
	 * @return a list of all parteners from the database
	 */
	private List<Partner> getPartnersFromDb() {
		// Relies on fragmentNavigator being the HomeActivity. RuntimeExceptionDao turns database
		// errors into unchecked exceptions, so nothing is caught here.
		RuntimeExceptionDao<Partner, Integer> partnerDao = ((HomeActivity) fragmentNavigator).getDbHelper().getPartnerExceptionDao();
		return partnerDao.queryForAll();
	}

	@Override
	public void onResume() {

		ActionBarHandler.setTitleText((HomeActivity) getActivity(), getActivity().getResources().getString(R.string.parteneri_comerciali));
		super.onResume();
	}

	private void init(View v, LayoutInflater inflater) {

		search_list_et = (EditText) v.findViewById(R.id.list_search_et_country);
		search_list_btn = (Button) v.findViewById(R.id.list_search_button_country);

		// do the initial filtering on the UI thread, once the view is shown
		v.post(new Runnable() {

			public void run() {
				// initSearchBar has already emptied the field, so normally the full list is shown;
				// if the field holds text when this runs, that text is filtered instead.
				if (search_list_et.getText().length() == 0) {
					search_list_btn.setVisibility(View.GONE);
					updateAdaptor(partners);
				} else {
					search_list_btn.setVisibility(View.VISIBLE);
					filterList(search_list_et.getText().toString());
				}
			}
		});

		parteneriListview = (FastSearchListView) v.findViewById(R.id.parteneri_publice_listview);

		// Starts with no data; updateAdaptor or a filter thread fills it later.
		adapter = new GeneralFilterableObjectAdapter(null, inflater, getActivity());
		parteneriListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The partner passed on is the adapter's item at the position, so a tap on a
				// filtered list opens the row actually tapped. It is cast to Serializable because
				// PartenerFragment reads it back with getSerializable under the same key.
				if (partners != null && partners.get(position) != null) {
					Util.hideSoftKeyboard(getActivity());

					Bundle b = new Bundle();
					b.putSerializable("BUNDLE_PARTENER", (Serializable) adapter.getItem(position));
					fragmentNavigator.navigateTo(PartenerFragment.class, true, true, false, b);
				}

			}
		});

		parteneriListview.setFastScrollEnabled(true);

		parteneriListview.setAdapter(adapter);

		initSearchBar();

	}

	private void initSearchBar() {
		// The field is emptied before the watcher is added, so this reset does not trigger a
		// filter.
		search_list_et.setText("");
		search_list_et.addTextChangedListener(textWatcher);

		search_list_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Emptying the field fires the watcher, which hides this button and restores the
				// full list.
				search_list_et.setText("");
				Util.hideSoftKeyboard(getActivity());

			}
		});

	}

	/**
	 * May be called from any thread; the update is posted to the UI thread and dropped if the
	 * fragment is no longer attached.
	 */
	private void updateAdaptor(final List<GeneralObjectGetName> list) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					adapter.update(list);
					ProgressFactory.hide();
				}
			});
		}
	}

	/**
	 * terminate only sets a flag: the earlier query still runs, but its result is discarded.
	 * Typing "a" then "ab" quickly starts two threads, and even if the "a" query finishes last,
	 * the list shows the "ab" result.
	 */
	private void filterList(final String s) {
		if (getActivity() != null && adapter != null) {
			if (getFilteredPartners != null) {
				getFilteredPartners.terminate();
			}
			getFilteredPartners = new FilterPartnerThread(s);
			getFilteredPartners.start();
		}
	}

	private final TextWatcher textWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			LogService.log(TAG, "filter :: onTextChanged(): ");

			if (search_list_et.getText().length() == 0) {
				search_list_btn.setVisibility(View.GONE);
				// A filter still running must not replace the restored list.
				if (getFilteredPartners != null) {
					getFilteredPartners.terminate();
				}
				// This also hides the progress dialog, which filter results never do.
				updateAdaptor(partners);
			} else {
				search_list_btn.setVisibility(View.VISIBLE);
				filterList(s.toString());
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Fetches the partner list for one search text through the one-argument getPartnersFromDb and
	 * hands it to the adapter unless it was cancelled first.
	 */
	private class FilterPartnerThread extends Thread {

		/**
		 * Set on the UI thread and read in the runnable posted below; volatile keeps the write
		 * visible across threads.
		 */
		private volatile boolean running = true;

		private String s;

		public FilterPartnerThread(String s) {
			this.s = s;
		}

		public void terminate() {
			running = false;
		}

		@Override
		public void run() {
			try {
				final List<Partner> filtered = getPartnersFromDb(s);
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							// The flag is read when the runnable runs on the UI thread, so a
							// terminate issued after the query but before this point still stops
							// the update.
							if (running) {
								ArrayList<GeneralObjectGetName> t = new ArrayList<GeneralObjectGetName>(filtered);
								adapter.update(t);
							}
						}
					});
				}

			} catch (SQLException e) {
				// On failure the adapter keeps whatever list it showed before.
				LogService.err(TAG, "an sql exception occured while trying to retrieve the filtered data from the database");
			}

		}
	}

}
