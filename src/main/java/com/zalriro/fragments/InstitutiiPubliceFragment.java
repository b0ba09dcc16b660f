/*
 * Lists public institutions from the local database and lets the user search them as they type.
 * onCreate loads the full list on a background thread while a progress dialog is shown, and init
 * builds the list view and adapter. Whichever of the two finishes second pushes the list into the
 * adapter and hides the progress. Each keystroke starts a new filter thread running a LIKE query
 * and cancels the previous one, so only the latest result is shown. Clearing the text restores the
 * full list, and tapping an item opens InstitutiePublicaFragment.
 */
package com.zalriro.fragments;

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
import com.zalriro.models.PublicInstitution;
import com.zalriro.ui.ActionBarHandler;
import com.zalriro.ui.FastSearchListView;
import com.zalriro.ui.widgets.ProgressFactory;
import com.zalriro.utils.Util;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class InstitutiiPubliceFragment extends BaseFragment {

	private static final String TAG = InstitutiiPubliceFragment.class
			.getSimpleName();
	private FastSearchListView institutiiListview;
	private GeneralFilterableObjectAdapter adapter;
	/**
	 * Full, unfiltered list. It is written by the loader thread, read on the UI thread, and null
	 * until loading ends.
	 */
	private List<GeneralObjectGetName> publicInstitutions;
	/**
	 * The most recent filter thread, which is the only one still allowed to update the adapter.
	 */
	private FilterPublicInstitutionThread getFilteredPublicInstitutions;

	private EditText search_list_et;
	private Button search_list_btn;

	private final TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			LogService
					.log(TAG, "filter :: onTextChanged(): ");
			// Empty text hides the clear button, cancels any pending filter and shows the full
			// list again.
			if (search_list_et.getText().length() == 0) {
				search_list_btn.setVisibility(View.GONE);
				// A filter still running must not replace the restored list.
				if (getFilteredPublicInstitutions != null) {
					getFilteredPublicInstitutions.terminate();
				}
				updateAdaptor(publicInstitutions);
			} else {
				search_list_btn.setVisibility(View.VISIBLE);
				// Each change starts a new query, so typing "po" then "pol" runs two queries, and
				// the first one gets cancelled.
				filterList(s.toString());
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.parteneri_layout, null);
		((HomeActivity) getActivity()).setCurrentFragment(this);
		init(v, inflater);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hidden in updateAdaptor once the first list reaches the adapter.
		ProgressFactory.show(getActivity(), "Incarcare Institutii Publice");
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// Loaded off the main thread. onCreate runs before onCreateView, so adapter may
				// not exist yet; in that case the task posted in init hands the list over instead.
				publicInstitutions = new ArrayList<GeneralObjectGetName>(getPublicInstitutionsFromDb());
				if (adapter != null)
					updateAdaptor(publicInstitutions);
			}
		});
		t.start();

	}

	private List<PublicInstitution> getPublicInstitutionsFromDb() {
		// The navigator is the hosting HomeActivity, which owns the DatabaseHelper. The runtime
		// DAO needs no checked-exception handling.
		RuntimeExceptionDao<PublicInstitution, Integer> publicInstitutions = ((HomeActivity) fragmentNavigator)
				.getDbHelper().getPublicInstitutionExceptionDao();

		return publicInstitutions.queryForAll();
	}

	// Institutions whose name contains the given text
	protected List<PublicInstitution> getPublicInstitutionsFromDb(String s) throws SQLException {
		// Input "Pol" becomes the pattern "%pol%". SQLite's LIKE ignores case for ASCII by
		// default, so "Politia" matches. A % or _ typed by the user acts as a wildcard.
		return ((HomeActivity) fragmentNavigator)
				.getDbHelper().getPublicInstitutionDao().queryBuilder()
				.where().like("name", "%" + s.toLowerCase() + "%")
				.query();
	}

	@Override
	public void onResume() {
		ActionBarHandler.setTitleText((HomeActivity) getActivity(), getActivity()
				.getResources().getString(R.string.institutii_publice));
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Back from this list always goes to the map screen.
		fragmentNavigator.navigateTo(MapFragment.class, false, true, false,
				null);
	}

	private void init(View v, LayoutInflater inflater) {
		search_list_et = (EditText) v.findViewById(R.id.list_search_et_country);
		search_list_btn = (Button) v.findViewById(R.id.list_search_button_country);

		// Runs on the UI thread, once the view is shown.
		v.post(new Runnable() {
			@Override
			public void run() {
				// Runs after the view is attached. With empty text the full list is shown if it
				// has loaded; if not, the loader thread delivers it later because adapter now
				// exists.
				if (search_list_et.getText().length() == 0) {
					search_list_btn.setVisibility(View.GONE);
					if(publicInstitutions != null)
					updateAdaptor(publicInstitutions);
				} else {
					search_list_btn.setVisibility(View.VISIBLE);
					filterList(search_list_et.getText().toString());
				}
			}
		});
		institutiiListview = (FastSearchListView) v
				.findViewById(R.id.parteneri_publice_listview);
		// The adapter starts with no data until one of the update paths fills it.
		adapter = new GeneralFilterableObjectAdapter(null, inflater,
				getActivity());
		institutiiListview.setAdapter(adapter);
		institutiiListview.setFastScrollEnabled(true);
		institutiiListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item sent is read from the adapter, so a tap in a filtered list opens the
				// institution that was tapped.
				if (publicInstitutions != null
						&& publicInstitutions.get(position) != null) {
					Bundle b = new Bundle();
					b.putSerializable("BUNDLE_PUBLIC_INSTITUTION",
							(Serializable) adapter.getItem(position));
					fragmentNavigator
							.navigateTo(InstitutiePublicaFragment.class, true,
									true, false, b);
				}
			}
		});
		initSearchBar();
	}

	private void initSearchBar() {
		// The field is cleared before the watcher is attached, so this reset does not start a
		// filter.
		search_list_et.setText("");
		search_list_et.addTextChangedListener(textWatcher);
		search_list_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the field fires onTextChanged with empty text, which restores the full
				// list.
				search_list_et.setText("");
				Util.hideSoftKeyboard(getActivity());
			}
		});
	}

	/**
	 * Reloads the full list in the background and shows progress, but does not push the result to
	 * the adapter.
	 */
	private void getDataFromDb() {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				ProgressFactory.show(getActivity(), "Incarcare Institutii Publice");
				publicInstitutions = new ArrayList<GeneralObjectGetName>(getPublicInstitutionsFromDb());
			}
		});
		t.start();
	}

	private void filterList(String s) {
		// Does nothing before the view exists or after the fragment is detached.
		if (getActivity() == null || adapter == null)
			return;
		if (getFilteredPublicInstitutions != null) { // Stop previous thread and start with
										// a fresh value
			getFilteredPublicInstitutions.terminate();
		}
		// The field always points at the newest thread, so the next call's terminate reaches it.
		getFilteredPublicInstitutions = new FilterPublicInstitutionThread(s);
		getFilteredPublicInstitutions.start();
	}

	private void updateAdaptor(final List<GeneralObjectGetName> list) {
		// After detach getActivity() is null and the update is dropped. When attached,
		// adapter.update and hiding the progress run on the UI thread.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					adapter.update(list);
					ProgressFactory.hide();
				}
			});
		}
	}

	/**
	 * Cancellation only sets a flag: a cancelled thread still finishes its query, but its result
	 * is thrown away.
	 */
	private class FilterPublicInstitutionThread extends Thread {

		private String s;
		/**
		 * volatile makes a terminate call from the UI thread visible to code that checks the flag
		 * later.
		 */
		private volatile boolean running = true;

		public FilterPublicInstitutionThread(String s) {
			this.s = s;
		}

		public void terminate() {
			running = false;
		}

		@Override
		public void run() {
			try {
				final List<PublicInstitution> filtered = getPublicInstitutionsFromDb(s);
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Checked on the UI thread when the result is applied. If "a" is
							// followed by "ab", a late result for "a" is ignored.
							if (running)
								adapter.update(new ArrayList<GeneralObjectGetName>(
										filtered));

						}
					});
				}
			} catch (SQLException e) {
				// On an SQL error the adapter keeps whatever it showed before.
				LogService
						.err(TAG,
								"an sql exception occured while trying to retrieve the filtered data from the database");
			}
		}
	}
}
