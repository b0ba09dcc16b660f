/*
 * Searches the database for one word and lists the matching public institutions followed by the
 * matching partners. The word comes from the BUNDLE_SEARCH_KEY argument, and searchInDB starts a
 * background query whose results reach the adapter and allObjDb through updateAdaptor on the UI
 * thread. Tapping a result opens InstitutiePublicaFragment or PartenerFragment, with the search
 * word included so that back navigation can rerun this search.
 */
package com.zalriro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalriro.R;
import com.zalriro.activity.HomeActivity;
import com.zalriro.adapters.GeneralObjectAdapter;
import com.zalriro.fragments.base.BaseFragment;
import com.zalriro.interfaces.GeneralObjectGetName;
import com.zalriro.logger.LogService;
import com.zalriro.models.Partner;
import com.zalriro.models.PublicInstitution;
import com.zalriro.ui.ActionBarHandler;
import com.zalriro.ui.widgets.ProgressFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment {

	private static final String TAG = SearchFragment.class.getSimpleName();

	private ListView searchResultsListview;
	private GeneralObjectAdapter adapter;

	/**
	 * The results currently shown; it is set only on the UI thread in updateAdaptor, and the click
	 * handler indexes it by row position.
	 */
	private List<GeneralObjectGetName> allObjDb;

	private String searchWord = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** retrieve the data from database in a async mode */

	private void getDataFromDB(final String s) {
		// finally always pushes the results, even after an SQLException. That can be institutions
		// only, the previous results, or null on the first search. They become allObjDb on the UI
		// thread, with the adapter.
		Thread getData = new Thread(new Runnable() {
			public void run() {
				// Starts as the previous results, so a failed first query keeps them; they are
				// replaced only when both queries succeed.
				List<GeneralObjectGetName> found = allObjDb;
				try {
					// puts the matching public institutions
					found = new ArrayList<GeneralObjectGetName>(getPublicInstitutionsFromDb(s));

					// puts the matching partners
					found.addAll(new ArrayList<GeneralObjectGetName>(getPartnersFromDb(s)));

				} catch (SQLException e) {
					LogService.toast(getActivity(), "S-a produs o eroare la cautarea in baza de date");
					LogService.err(TAG, "An error occured while getting results from db");
				} finally {
					updateAdaptor(found);
					ProgressFactory.hide();
				}
			}
		});
		getData.start();
	}

	/**
	 * search in the database for a specified word
	 */
	public void searchInDB(String word) {
		// The progress dialog is shown before the thread starts and hidden once results arrive.
		ProgressFactory.show(getActivity(), "Cautare");
		getDataFromDB(word);
		searchWord = word;
		// For the word "dacia" the title becomes the cautare string, a space, then "dacia".
		ActionBarHandler.setTitleText((HomeActivity) getActivity(),
				new StringBuilder(getActivity().getResources().getString(R.string.cautare)).append(" ").append(word).toString());
	}

	/**
	 * Assigning allObjDb and updating the adapter in the same UI-thread runnable keeps the click
	 * handler's indexes in step with the rows shown.
	 */
	private void updateAdaptor(final List<GeneralObjectGetName> list) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					ProgressFactory.hide();
					allObjDb = list;
					adapter.update(list);
				}
			});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.institutii_publice_layout, null);

		// init must run before searchInDB so that the adapter exists when the posted update runs.
		init(v, inflater);
		((HomeActivity) getActivity()).setCurrentFragment(this);

		if (getArguments().containsKey("BUNDLE_SEARCH_KEY")) {
			searchWord = getArguments().getString("BUNDLE_SEARCH_KEY");
			LogService.log(TAG, "Se cauta cuvantul " + searchWord + "in baza de date ");
			searchInDB(searchWord);
		}
		return v;
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	private void init(View v, LayoutInflater inflater) {

		searchResultsListview = (ListView) v.findViewById(R.id.institutii_publice_listview);
		// allObjDb is null until the first results arrive.
		adapter = new GeneralObjectAdapter(allObjDb, inflater, getActivity());
		searchResultsListview.setAdapter(adapter);

		searchResultsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// allObjDb holds both kinds of result, so each tap chooses its screen by the
				// object's runtime type.
				if (allObjDb != null && allObjDb.get(position) != null) {

					Bundle b = new Bundle();
					b.putBoolean("FROM_SEARCH", true);
					b.putString("SEARCH_WORD", searchWord);
					// Objects that are neither a PublicInstitution nor a Partner are ignored.
					if (allObjDb.get(position) instanceof PublicInstitution) {
						b.putSerializable("BUNDLE_PUBLIC_INSTITUTION", allObjDb.get(position));
						fragmentNavigator.navigateTo(InstitutiePublicaFragment.class, true, false, true, b);
					} else if (allObjDb.get(position) instanceof Partner) {
						// Same key that PartenerFragment reads; SEARCH_WORD lets its back press
						// return to this search.
						b.putSerializable("BUNDLE_PARTENER", allObjDb.get(position));
						fragmentNavigator.navigateTo(PartenerFragment.class, true, false, true, b);
					}

				}

			}
		});

	}

}
