/*
 * Base for the app's fragments, tying each one to a host activity that acts as its navigator.
 * onAttach checks that the activity implements FragmentNavigationListener and keeps it, and
 * onAttach runs before onCreate, so later callbacks can use it. onCreate caches the screen metrics
 * and density. onStart makes the root view swallow touches, and onResume runs the onFragmentResume
 * hook. onDetach reports the detach to the navigator, and back presses return to MapFragment. Two
 * helpers search the local database through HomeActivity's DB helper.
 */
package com.zalriro.fragments.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.zalriro.activity.HomeActivity;
import com.zalriro.fragments.MapFragment;
import com.zalriro.interfaces.FragmentNavigationListener;
import com.zalriro.models.Partner;
import com.zalriro.models.PublicInstitution;
import com.zalriro.utils.Util;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class BaseFragment extends Fragment implements View.OnTouchListener {
	/**
	 * Set in onAttach and used by onDetach, onBackPressed and both search helpers; the helpers
	 * also cast it to HomeActivity.
	 */
	public FragmentNavigationListener fragmentNavigator;
	protected DisplayMetrics displayMetrics = new DisplayMetrics();
	protected float density;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills displayMetrics from the default display, while density is read from the resources'
		// metrics.
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		density = getResources().getDisplayMetrics().density;
	}

	public interface OnActionSelectedListener {
		public void onActionSelected(String action, View clickedView);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Failing here at attach time lets every later use of fragmentNavigator assume the
		// interface.
		if (!(activity instanceof FragmentNavigationListener)) {
			throw new ClassCastException(
					"Activity must implement FragmentNavigationListener");
		}

		this.fragmentNavigator = (FragmentNavigationListener) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		onFragmentResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		// getView() is null when the fragment has no root view, so the listener is only set when
		// one exists.
		if (getView() != null) {
			getView().setOnTouchListener(this);
		}
	}

	@Override
	public void onDetach() {
		fragmentNavigator.onFragmentDetached(getClass());
		super.onDetach();
	}

	/**
	 * @return true if the device is attached to the internet
	 */
	public boolean hasInternet() {
		return Util.hasNetworkConnection(getActivity());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// disabling the UI below the fragment
		return true;
	}

	/**
	 * Empty hook that onResume calls; subclasses override it to refresh on each resume.
	 */
	public void onFragmentResume() {
	}

	public void onUpdate(Bundle extras) {
	}

	/**
	 * Default back behaviour: addToBackstack false, addOnTop true, removeCurrentFragment true, no
	 * bundle.
	 */
	public void onBackPressed() {
		fragmentNavigator.navigateTo(MapFragment.class, false, true, true, null);
	}

	protected List<Partner> getPartnersFromDb(String searchString)
			throws SQLException {
		// The host must be a HomeActivity, not just a FragmentNavigationListener, or this cast
		// throws ClassCastException.
		RuntimeExceptionDao<Partner, Integer> partnerDao = ((HomeActivity) fragmentNavigator)
				.getDbHelper().getPartnerExceptionDao();
		QueryBuilder<Partner, Integer> queryBuilder = partnerDao
				.queryBuilder();

		// search text is bound as a query argument, not written into the SQL
		Where<Partner, Integer> where = queryBuilder.where();
		where.like(Partner.TABLE_NAME, new SelectArg("%" + searchString + "%"));
		where.like(Partner.TABLE_ADDRESS, new SelectArg("%" + searchString + "%"));
		where.like(Partner.TABLE_PHONE_NO, new SelectArg("%" + searchString + "%"));
		where.or(3);
		// or(3) joins the three LIKE clauses, so a row matches when name, address or phone number
		// contains searchString; e.g. "park" matches name "Central Park". An empty string gives
		// "%%" and matches every row with a non-null column.
		PreparedQuery<Partner> preparedQuery = queryBuilder.prepare();
		return partnerDao.query(preparedQuery);
	}

	protected List<PublicInstitution> getPublicInstitutionsFromDb(
			String searchString) throws SQLException {
		RuntimeExceptionDao<PublicInstitution, Integer> publicInstitutionDao = ((HomeActivity) fragmentNavigator)
				.getDbHelper().getPublicInstitutionExceptionDao();
		QueryBuilder<PublicInstitution, Integer> queryBuilder = publicInstitutionDao
				.queryBuilder();

		// Same three-column OR search as getPartnersFromDb, run against the public institution
		// table.
		Where<PublicInstitution, Integer> where = queryBuilder.where();
		where.like(PublicInstitution.TABLE_NAME, new SelectArg("%" + searchString + "%"));
		where.like(PublicInstitution.TABLE_ADDRESS, new SelectArg("%" + searchString + "%"));
		where.like(PublicInstitution.TABLE_PHONE_NO, new SelectArg("%" + searchString + "%"));
		where.or(3);
		PreparedQuery<PublicInstitution> preparedQuery = queryBuilder
				.prepare();
		return publicInstitutionDao
				.query(preparedQuery);
	}

}
