/*
 * Runs the main screen: a content frame of swappable fragments, a left navigation drawer with a
 * search header, and a right expandable drawer of category toggles. It also keeps local tables of
 * categories, public institutions and partners in step with a web service. Each connectivity
 * broadcast may start a chain: categories, then institutions, then partners. Each link is a
 * timestamp request, a signed call, a response handler and a save on a worker thread that holds
 * its own database helper reference. navigateTo and the back stack listener keep currentFragment
 * equal to the fragment in the content frame, and drawer, search and back-press handling all act
 * on it. onCreate must load the categories before init, because the right drawer adapter is built
 * from categoryList and status.
 */
package com.zalriro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalriro.R;
import com.zalriro.activity.base.BaseActivity;
import com.zalriro.adapters.ExpandableListAdapter;
import com.zalriro.adapters.LeftMenuAdapter;
import com.zalriro.clicklisteners.RightDrawerItemClickListener;
import com.zalriro.data.factory.request.ApiRequestFactory;
import com.zalriro.database.DatabaseHelper;
import com.zalriro.fragments.InformatiiFragment;
import com.zalriro.fragments.InstitutiiPubliceFragment;
import com.zalriro.fragments.MapFragment;
import com.zalriro.fragments.ParteneriFragment;
import com.zalriro.fragments.SearchFragment;
import com.zalriro.fragments.StareaVremiiFragment;
import com.zalriro.fragments.TractariFragment;
import com.zalriro.fragments.base.BaseFragment;
import com.zalriro.interfaces.FragmentNavigationListener;
import com.zalriro.location.GpsLocation;
import com.zalriro.logger.LogService;
import com.zalriro.models.Category;
import com.zalriro.models.GetCategoriesResponse;
import com.zalriro.models.GetPartnersResponse;
import com.zalriro.models.GetPublicInstitutionsResponse;
import com.zalriro.models.Partner;
import com.zalriro.models.PublicInstitution;
import com.zalriro.ui.ActionBarHandler;
import com.zalriro.ui.widgets.ClearableEdittextNew;
import com.zalriro.ui.widgets.ProgressFactory;
import com.zalriro.utils.MD5Util;
import com.zalriro.utils.PersistentUtil;
import com.zalriro.utils.Util;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bugsense.trace.BugSenseHandler;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

public class HomeActivity extends BaseActivity implements FragmentNavigationListener {

	private static final String TAG = HomeActivity.class.getSimpleName();

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerLeft;
	private ExpandableListView expListView;
	private BaseFragment currentFragment;
	/**
	 * True only between onDrawerSlide and the next state change, open or close; openLeftDrawer and
	 * openRightDrawer do nothing while it is set.
	 */
	private volatile boolean drawerSliding = false;
	/**
	 * Maps each category's type to its category; if two categories share a type, the one later in
	 * title order wins.
	 */
	private HashMap<String, Category> catID;

	private DatabaseHelper dbHelper;
	private ExpandableListAdapter adpterListRight;
	private BroadcastReceiver networkBroadcastrReceiver;
	private RequestQueue requestQueue;

	private List<Category> categoriesList;
	/**
	 * Visibility flag per category, shared with the right drawer adapter and read by others
	 * through getStatusList; updateCategoryAdapter rebuilds it with every flag true.
	 */
	private HashMap<Category, Boolean> status;
	/**
	 * Set from outside through setGpsLocation; it may still be null when onStop runs, hence the
	 * check there.
	 */
	private GpsLocation gps;

	private ClearableEdittextNew searchHeader;

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LogService.err(TAG, "a-car on low memory");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBarHandler.initLayout(this);

		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");

		setContentView(R.layout.activity_main);

		// One queue for every web service call of this activity; it is stopped in onDestroy.
		requestQueue = Volley.newRequestQueue(this);

		// Must run before init, which passes categoriesList and status to the right drawer
		// adapter.
		updateCategoryAdapter();

		init();

		registerReceiver();

		getSupportFragmentManager().addOnBackStackChangedListener(backStackChangedListener);

		// The map is the first screen and is not put on the back stack, so backing out of it
		// reaches the activity's default back behaviour.
		navigateTo(MapFragment.class, false, true, true, null);
	}

	/**
	 * check the if the web service data needs to be refreshed
	 */
	private void checkWebserviceData() {
		// Called from the connectivity receiver, so it runs on every network change, not only once
		// per launch.
		if (Util.hasNetworkConnection(HomeActivity.this)) {
			// check timestamp
			int timestampDiff = Util.getCurrentTimeStamp() - PersistentUtil.getLastPartnerDownload(HomeActivity.this);
			long partnerCount = 0;
			long institutionCount = 0;
			try {
				partnerCount = getDbHelper().getPartnerDao().countOf();
				institutionCount = getDbHelper().getPublicInstitutionDao().countOf();
			} catch (SQLException e) {
				// On failure both counts stay 0, which forces a download below.
				LogService.err(TAG, "an error occured while trying to get the count of the tables");
			}
			LogService.log(TAG, "timestamp difference from last download =" + timestampDiff);
			// redownload the data if it was never downloaded, is older than an
			// hour or one of the tables is empty
			if (PersistentUtil.getLastPartnerDownload(HomeActivity.this) == 0 || timestampDiff > 3600 || partnerCount == 0
					|| institutionCount == 0) {
				// remember the download time
				PersistentUtil.setPartnersLastTimestamp(HomeActivity.this, Util.getCurrentTimeStamp());

				// Starts the chain; categories lead to institutions and institutions lead to
				// partners through the save methods.
				callGetCategories();
			}
		} else {
			LogService.toast(HomeActivity.this, getResources().getString(R.string.not_internet));
		}
	}

	/**
	 * register the receiver to check the network connection status
	 */
	private void registerReceiver() {
		networkBroadcastrReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent arg) {
				checkWebserviceData();
			}
		};
		// The receiver calls back on the main thread, so checkWebserviceData may start requests
		// and show progress from there.
		registerReceiver(networkBroadcastrReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * unregister the receiver to check the network connection status
	 */
	public void unregisterReceiver() {
		if (networkBroadcastrReceiver != null) {
			try {
				// Wrapped because unregistering a receiver that is not registered throws
				// IllegalArgumentException.
				unregisterReceiver(networkBroadcastrReceiver);
			} catch (Exception e) {
				LogService.err(TAG, "an exception occured while trying to unregister the networkBroadcastrReceiver " + e.getMessage());
			}
		}
	}

	/**
	 * set the current fragment from outside
	 * 
	 * @param f
	 */
	public void setCurrentFragment(BaseFragment f) {
		currentFragment = f;
	}

	/**
	 * populate the categories variables
	 */
	private void updateCategoryAdapter() {
		// The returned DAO is not kept; getSortedCategories asks the helper for it again.
		getDbHelper().getCategoryRuntimeDao();

		try {
			// If the query fails, categoriesList keeps whatever value it held before.
			categoriesList = getSortedCategories();
		} catch (SQLException e) {
			LogService.err(TAG, "There was an error getting the categories out of the database !!! err: " + e.getMessage());
			e.printStackTrace();
		}

		status = new HashMap<Category, Boolean>();
		catID = new HashMap<String, Category>();

		// Every category starts visible, so toggles made in the right drawer are reset each time
		// the categories are reloaded.
		for (Category category : categoriesList) {
			status.put(category, true);
			catID.put(category.getType(), category);
		}
	}

	/**
	 * get all the categories sorted by title
	 * 
	 * @return
	 * @throws SQLException
	 */

	protected List<Category> getSortedCategories() throws SQLException {
		// Queries the category table through a DAO that wraps SQL errors in runtime exceptions.
		RuntimeExceptionDao<Category, Integer> sortedCat = getDbHelper().getCategoryRuntimeDao();

		QueryBuilder<Category, Integer> queryBuilder = sortedCat.queryBuilder();
		// Sorts ascending on the "title" column, which is the order the right drawer children are
		// expected to follow.
		queryBuilder.orderBy("title", true);
		PreparedQuery<Category> preparedQuery = queryBuilder.prepare();

		return sortedCat.query(preparedQuery);
	}

	/**
	 * Returns the shared list itself, not a copy, so callers see later reloads only if they fetch
	 * it again.
	 */
	public List<Category> getCAtegoriesList() {
		return categoriesList;
	}

	public HashMap<Category, Boolean> getStatusList() {
		return status;
	}

	@Override
	protected void onResume() {
		// force the pictures refresh of the right menu
		super.onResume();
		// Set up in init during onCreate, so it is never null here.
		adpterListRight.refreshAdapterPictures();
	}

	@Override
	protected void onStop() {

		// remove the location updates
		if (gps != null) {
			// Stops location updates while the screen is not visible.
			gps.removeLocationUpdates();
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {

		// The helper is released once here. getDbHelper() caches it, so it is fetched from
		// OpenHelperManager at most once per activity; a save thread still running keeps its own
		// hold on it until it ends.
		closeDbHelper();
		unregisterReceiver();
		requestQueue.stop();
		super.onDestroy();
	}

	/**
	 * this method will return the db helper
	 * 
	 * @return
	 */
	public DatabaseHelper getDbHelper() {

		// Lazily fetched, so the helper reference count goes up by one per activity no matter how
		// often this is called.
		if (dbHelper == null) {
			dbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}

		return dbHelper;
	}

	/**
	 * this method will Close the db helper
	 */
	public void closeDbHelper() {
		// Drops one reference count on the shared helper; each getHelper must be matched by
		// exactly one release.
		OpenHelperManager.releaseHelper();
	}

	/**
	 * this method will save the partner list from the server into the
	 * appropriate database
	 * 
	 * @param list
	 */
	private void savePartners(final List<Partner> list) {

		// A null or empty response leaves the existing partner rows in place.
		if (list == null) {
			LogService.log(TAG, "REceived parteners list null nothing to save to DB");
		} else if (list.size() == 0) {
			LogService.log(TAG, "REceived institution list with 0  objects nothing to save to DB");
		} else {
			try {

				LogService.err(TAG, "received " + list.size() + " partewneri");

				// The table is cleared and refilled off the main thread; the map is refreshed from
				// this thread when it finishes.
				Thread one = new Thread() {
					public void run() {

						// Clears the whole table before inserting, so the table holds only the
						// latest server list.
						getDbHelper().clearTable(Partner.class);

						RuntimeExceptionDao<Partner, Integer> partnerDao = getDbHelper().getPartnerExceptionDao();

						// All inserts share one thread connection so that they can be committed
						// together at the end.
						DatabaseConnection conn = partnerDao.startThreadConnection();

						try {

							Savepoint savePoint = conn.setSavePoint(null);

							int before = (int) (System.currentTimeMillis() / 1000);

							// insert the partners
							for (Partner partner : list) {

								// Stores a fresh Partner built from name, coordinates, address,
								// phone, discount and category only; other fields of the received
								// object are not carried over.
								partnerDao.create(new Partner(partner.getName(), partner.getLatitude(), partner.getLongitude(), partner
										.getAddress(), partner.getPhone_no(), partner.getDiscount(), partner.getCategory()));

							}

							// Elapsed whole seconds for the inserts, logged only.
							int after = (int) (System.currentTimeMillis() / 1000) - before;
							LogService.err(TAG, " partners time : " + after);
							// now commit manually
							conn.commit(savePoint);
						} catch (SQLException e) {
							e.printStackTrace();
						} finally {
							// Runs whether or not the inserts succeeded, returning the connection
							// to the DAO.
							partnerDao.endThreadConnection(conn);
						}

						if (currentFragment instanceof MapFragment) {
							((MapFragment) currentFragment).refreshPartnersOnMap();
						}
						// Balances the getHelper call made just before the thread starts.
						OpenHelperManager.releaseHelper();
					}
				};

				// The thread holds the helper open until it is done, even if the activity is
				// destroyed meanwhile.
				OpenHelperManager.getHelper(this, DatabaseHelper.class);
				one.start();
			} catch (Exception sqe) {
				LogService.log(TAG, sqe.getMessage());
			}

			// Logged as soon as the thread starts, before any row is written.
			LogService.log(TAG, "Saved new partners into db");
		}
	}

	/**
	 * this method will save the public institution list from the server into
	 * the appropriate database
	 * 
	 * @param list
	 */
	private void savePublicInstitutions(final List<PublicInstitution> list) {

		// Partners are requested before the list is checked, so a null or empty institution list
		// does not stop the chain.
		callGetPartners();

		if (list == null) {
			LogService.log(TAG, "REceived institution list null nothing to save to DB");
		} else if (list.size() == 0) {
			LogService.log(TAG, "REceived institution list with 0  objects nothing to save to DB");
		} else {
			try {

				LogService.err(TAG, "received " + list.size() + " institutii");
				Thread one = new Thread() {
					public void run() {

						// As with partners, the whole table is replaced by the received list.
						getDbHelper().clearTable(PublicInstitution.class);
						Savepoint savePoint = null;

						RuntimeExceptionDao<PublicInstitution, Integer> publicInstitutionDao = getDbHelper()
								.getPublicInstitutionExceptionDao();

						DatabaseConnection conn = publicInstitutionDao.startThreadConnection();

						try {

							savePoint = conn.setSavePoint(null);

							int before = (int) (System.currentTimeMillis() / 1000);

							// insert the institutions
							for (PublicInstitution institution : list) {
								// Only name, coordinates, address and phone are copied into the
								// new row.
								publicInstitutionDao.create(new PublicInstitution(institution.getName(), institution.getLatitude(),
										institution.getLongitude(), institution.getAddress(), institution.getPhone_no()));
							}
							int after = (int) (System.currentTimeMillis() / 1000) - before;
							LogService.err(TAG, " institutions time : " + after);
						} catch (SQLException e) {
							e.printStackTrace();
						} finally {

							try {
								// The commit sits in finally, so rows inserted before a failure
								// are still committed.
								conn.commit(savePoint);
							} catch (SQLException e) {
								e.printStackTrace();
							}

							publicInstitutionDao.endThreadConnection(conn);
						}

						if (currentFragment instanceof MapFragment) {
							((MapFragment) currentFragment).refreshPublicinstitutionsOnMap();
						}
						// Releases the reference taken before start so that the helper can close
						// once the activity is also done with it.
						OpenHelperManager.releaseHelper();
					}
				};

				// The thread holds the helper open until it is done, even if the activity is
				// destroyed meanwhile.
				OpenHelperManager.getHelper(this, DatabaseHelper.class);
				one.start();
			} catch (Exception sqe) {
				LogService.log(TAG, sqe.getMessage());
			}

			// Runs right after the thread starts, not after the rows are saved.
			LogService.log(TAG, "Saved new partners into db");
		}
	}

	private void saveCategories(final List<Category> list) {

		// Institutions are requested first, regardless of what the category list holds.
		callGetPublicInstitutions();

		if (list == null) {
			LogService.log(TAG, "REceived category list null nothing to save to DB");
		} else if (list.size() == 0) {
			LogService.log(TAG, "REceived category list with 0  objects nothing to save to DB");
		} else {
			// The category table is emptied on the calling thread, so until the worker finishes
			// the table is empty.
			getDbHelper().clearTable(Category.class);
			try {
				final RuntimeExceptionDao<Category, Integer> categoryDao = getDbHelper().getCategoryRuntimeDao();

				Thread one = new Thread() {
					public void run() {

						// Inserts one row per category without a transaction; each create commits
						// separately.
						for (Category cat : list) {
							// capitalizeFully lowercases each word and then capitalizes its first
							// letter, so "PARCARE auto" becomes "Parcare Auto".
							categoryDao.create(new Category(cat.getId(), cat.getPriority(), cat.getParent(), WordUtils.capitalizeFully(cat
									.getTitle()), cat.getType()));
						}

						// The reload and adapter update must run on the main thread because they
						// touch the right drawer's list view.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// reload the categories into the right menu
								updateCategoryAdapter();
								adpterListRight.updateCategories(categoriesList, status);
								// The release happens only after the UI update, so the helper
								// stays open while updateCategoryAdapter queries it.
								OpenHelperManager.releaseHelper();
							}
						});
					}
				};

				// The thread holds the helper open until it is done, even if the activity is
				// destroyed meanwhile.
				OpenHelperManager.getHelper(this, DatabaseHelper.class);
				one.start();
			} catch (Exception sqe) {
				LogService.log(TAG, sqe.getMessage());
			}

			LogService.log(TAG, "Saved new categories into db");
		}
	}

	/**
	 * initialize view variables
	 */
	private void init() {

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

		mDrawerLeft = (ListView) findViewById(R.id.left_drawer);

		// The search box becomes header view 0 of the left list, which is why the menu item
		// positions in LeftDrawerItemClickListener start at 1.
		searchHeader = new ClearableEdittextNew(this);

		searchHeader.setOnEditorActionListener(search_listener);
		searchHeader.clearEdtBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The clear button empties the text only while the widget reports it as visible.
				if (searchHeader.visible) {
					searchHeader.editText.setText("");
				}
			}
		});

		mDrawerLeft.addHeaderView(searchHeader);

		// expandable list stuff

		expListView = (ExpandableListView) findViewById(R.id.expandable_list_view);

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		// load left menu adapter
		mDrawerLeft.setAdapter(new LeftMenuAdapter(getResources().getStringArray(R.array.left_menu_items_array), getLayoutInflater(), this));
		mDrawerLeft.setOnItemClickListener(new LeftDrawerItemClickListener());

		// load right menu adapter
		adpterListRight = new ExpandableListAdapter(this, getLayoutInflater(), getResources()
				.getStringArray(R.array.right_menu_items_array), status, categoriesList);
		// Must follow the creation of the adapter above, since it attaches it and may expand group
		// 4.
		setDefaultAdapterRightListview();

		// set the default click listener
		setDefaultClickListenerRightListview();

		// set the drawer listener
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {
				drawerSliding = false;
			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {
				drawerSliding = true;
			}

			@Override
			public void onDrawerOpened(View arg0) {
				drawerSliding = false;
				// Unlocks while a drawer is open so that it can be swiped closed.
				setDrawerLocked(false);
			}

			@Override
			public void onDrawerClosed(View arg0) {
				drawerSliding = false;
				// Locked closed means swipes cannot open a drawer; after the first close only
				// openLeftDrawer and openRightDrawer can open them.
				setDrawerLocked(true);
				Util.hideSoftKeyboard(HomeActivity.this);
			}
		});

	}

	/**
	 * call the web service that will populate the categories from the server
	 */
	private void callGetCategories() {
		// the signature of the getCategories call needs the server timestamp
		Handler timestampHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				if (msg.getData().containsKey("BUNDLE_TIMESTAMP_KEY")) {
					// The timestamp arrives as a string in the bundle; a non-numeric value makes
					// parseInt throw on the main thread.
					int timestampInt = Integer.parseInt(msg.getData().getString("BUNDLE_TIMESTAMP_KEY"));
					String timestamp = Util.getFormatedTimesTamp(timestampInt);

					// The signature combines the service method name with the formatted server
					// timestamp, so each call needs a fresh timestamp first.
					String callSignature = MD5Util.getSignature("getCategories", timestamp);

					requestQueue.add(
							ApiRequestFactory.getCategories(getCategoriesHandler, HomeActivity.this, callSignature));
				}
				// If the key is missing, no categories request is made and the chain stops at this
				// point.
				return false;
			}

		});

		ProgressFactory.show(this, "Actualizare Categorii");
		// Only the timestamp request is queued here; the categories request follows from the
		// handler above.
		requestQueue.add(ApiRequestFactory.getTimestamp(timestampHandler, HomeActivity.this));
	}

	/**
	 * call the web service that will populate the partenri from the server
	 */
	private void callGetPartners() {
		// Same two-step pattern as callGetCategories, signed with "getPartners".
		ProgressFactory.show(this, "Actualizare Parteneri");
		Handler timestampHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				if (msg.getData().containsKey("BUNDLE_TIMESTAMP_KEY")) {
					int timestampInt = Integer.parseInt(msg.getData().getString("BUNDLE_TIMESTAMP_KEY"));
					String timestamp = Util.getFormatedTimesTamp(timestampInt);

					String callSignature = MD5Util.getSignature("getPartners", timestamp);

					requestQueue.add(ApiRequestFactory.getPartners(getPartnersHandler, HomeActivity.this, callSignature));
				}
				return false;
			}

		});

		requestQueue.add(ApiRequestFactory.getTimestamp(timestampHandler, HomeActivity.this));
	}

	/**
	 * call the web service that will populate the public institutions from
	 * the server
	 */
	private void callGetPublicInstitutions() {

		// Same two-step pattern, signed with "getPublicInstitutions"; the response goes to
		// getPublicInstitutionsHandler.
		ProgressFactory.show(this, "Actualizare Institutii Publice");

		Handler timestampHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				if (msg.getData().containsKey("BUNDLE_TIMESTAMP_KEY")) {
					int timestampInt = Integer.parseInt(msg.getData().getString("BUNDLE_TIMESTAMP_KEY"));
					String timestamp = Util.getFormatedTimesTamp(timestampInt);

					String callSignature = MD5Util.getSignature("getPublicInstitutions", timestamp);

					requestQueue.add(
							ApiRequestFactory.getPublicInstitutions(getPublicInstitutionsHandler, HomeActivity.this, callSignature));
				}
				return false;
			}

		});

		requestQueue.add(ApiRequestFactory.getTimestamp(timestampHandler, HomeActivity.this));
	}

	public void closeLeftDrawer() {
		mDrawerLayout.closeDrawer(mDrawerLeft);
	}

	public void invalidateDrawerLayout() {
		mDrawerLayout.invalidate();
	}

	public void closeRightDrawer() {
		mDrawerLayout.closeDrawer(getDrawerRight());
	}

	public boolean isLeftDrawerOpen() {
		return mDrawerLayout.isDrawerOpen(mDrawerLeft);
	}

	public boolean isRightDrawerOpen() {
		return mDrawerLayout.isDrawerOpen(getDrawerRight());
	}

	public void openLeftDrawer() {
		// Ignored while a drawer is sliding; otherwise it first closes the right drawer so that
		// only one drawer is open at a time.
		if (!drawerSliding) {
			if (isRightDrawerOpen()) {
				closeRightDrawer();
			}

			mDrawerLayout.openDrawer(mDrawerLeft);
		}
	}

	public void openRightDrawer() {
		if (!drawerSliding) {
			if (isLeftDrawerOpen()) {
				closeLeftDrawer();
			}

			// Refreshes the adapter pictures each time before the right drawer opens.
			adpterListRight.refreshAdapterPictures();

			mDrawerLayout.openDrawer(getDrawerRight());
		}
	}

	/**
	 * Left menu item handler this code will navigate to a certain fragment
	 * depending on which item was clicked
	 */
	private class LeftDrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Every left menu choice is added to the back stack; the two other flags are passed to
			// navigateTo as they are.
			boolean addtobacstack = true;
			boolean removeCurentFragment = true;
			boolean addOnTop = true;

			LogService.log(TAG, "left menu going to position " + position);

			switch (position) {
			// Position 0 is the search header, so it and any position above 6 navigate nowhere but
			// still close the drawer.
			case 1:

				if (currentFragment != null && currentFragment instanceof MapFragment) {
					// Returns before closeLeftDrawer, so the drawer stays open when the map is
					// already shown.
					return;
				}

				FragmentManager fragManager = getSupportFragmentManager();
				// Requests a pop of each back stack entry so that the map comes back above an
				// emptied stack.
				if (fragManager.getBackStackEntryCount() > 0) {
					for (int i = 0; i < fragManager.getBackStackEntryCount(); i++) {
						int backStackId = getSupportFragmentManager().getBackStackEntryAt(i).getId();
						getSupportFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				}

				navigateTo(MapFragment.class, addtobacstack, addOnTop, removeCurentFragment, null);
				break;
			case 2:
				navigateTo(ParteneriFragment.class, addtobacstack, addOnTop, removeCurentFragment, null);
				break;
			case 3:
				navigateTo(InstitutiiPubliceFragment.class, addtobacstack, addOnTop, removeCurentFragment, null);
				break;
			case 4:
				navigateTo(TractariFragment.class, addtobacstack, addOnTop, removeCurentFragment, null);
				break;
			case 5:
				navigateTo(InformatiiFragment.class, addtobacstack, addOnTop, removeCurentFragment, null);
				break;
			case 6:
				navigateTo(StareaVremiiFragment.class, addtobacstack, addOnTop, removeCurentFragment, null);
				break;

			}

			LogService.log(TAG, "change fragment ");

			// close the drawer

			closeLeftDrawer();
		}
	}

	@Override
	public <B extends Fragment> B navigateTo(Class<B> fragmentClass, boolean addToBackstack, boolean addOnTop, boolean removeCurrentFragment,
			final Bundle bundle) {
		LogService.log("", "----navigating to [" + fragmentClass.getSimpleName() + "] addToBackstack(" + addToBackstack + "); addOnTop("
				+ addOnTop + ")");

		FragmentManager fm = getSupportFragmentManager();

		// Reads the fragment actually in the frame instead of trusting the field, which other code
		// may have set.
		currentFragment = (BaseFragment) fm.findFragmentById(R.id.content_frame);

		// if this fragment is already on top, don't add a second copy
		if (currentFragment != null && fragmentClass.getName().equals(currentFragment.getClass().getName())) {

			// Returns null and leaves the back stack untouched when the requested class is already
			// shown, e.g. choosing the map while the map is on screen.
			return null;
		}

		try {

			// Needs a public no-argument constructor; any failure here or in the transaction is
			// swallowed and null is returned.
			currentFragment = (BaseFragment) fragmentClass.newInstance();

			if (bundle != null) {
				currentFragment.setArguments(bundle);
			}

			FragmentTransaction transaction = fm.beginTransaction();

			if (addToBackstack) {
				// The back stack entry is named with the fully qualified class name, while the
				// fragment tag below uses the simple name.
				transaction.addToBackStack(fragmentClass.getName());
			}

			// replace the current fragment
			transaction.replace(R.id.content_frame, currentFragment, fragmentClass.getSimpleName());

			transaction.commit();

			// Unchecked cast; it is correct because the instance was created from fragmentClass.
			return (B) currentFragment;
		} catch (Exception e) {

		}
		return null;
	}

	@Override
	public void onFragmentDetached(Class<?> fragment) {
		LogService.log(TAG, "Detached [" + fragment.getSimpleName() + "]");
	}

	@Override
	public void logoutUser() {
		// NO-OP
	}

	/**
	 * method that will return the current location of the user
	 * 
	 * @return
	 */
	public GpsLocation getGpsLocation() {
		return gps;
	}

	/**
	 * set the gps location
	 * 
	 * @param loc
	 */
	public void setGpsLocation(GpsLocation loc) {
		gps = loc;
	}

	@Override
	public void handleBackPress() {
		LogService.log(TAG, "HomeActivity.handleBackPress()");

		try {
			// Calls the superclass back behaviour directly, skipping this class's drawer check and
			// delegation to the fragment; exceptions from it are logged and dropped.
			super.onBackPressed();
		} catch (Exception e) {
			LogService.log(TAG, "An exception occured while trying to go back " + e.getMessage());
		}
	}

	/**
	 * Built during construction on the main thread, so it posts to the main looper; it unpacks the
	 * serialized response and hands the list to saveCategories.
	 */
	private final Handler getCategoriesHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.getData().containsKey("BUNDLE_CATEGORY_KEY")) {

				final GetCategoriesResponse getCategories = (GetCategoriesResponse) msg.getData().getSerializable("BUNDLE_CATEGORY_KEY");

				saveCategories(getCategories.getCategories());

			}
			return false;
		}
	});

	/**
	 * Last link of the download chain; the partners list goes straight to savePartners.
	 */
	private final Handler getPartnersHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.getData().containsKey("BUNDLE_PARTENERI_KEY")) {

				final GetPartnersResponse getPartners = (GetPartnersResponse) msg.getData().getSerializable("BUNDLE_PARTENERI_KEY");

				savePartners(getPartners.getPartners());

			}
			return false;
		}
	});

	/**
	 * Passes the institutions list to savePublicInstitutions, which also starts the partners
	 * request.
	 */
	private final Handler getPublicInstitutionsHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.getData().containsKey("BUNDLE_PUBLIC_INSTITUTIONS_KEY")) {

				final GetPublicInstitutionsResponse getPublicInstitutions = (GetPublicInstitutionsResponse) msg.getData().getSerializable(
						"BUNDLE_PUBLIC_INSTITUTIONS_KEY");

				savePublicInstitutions(getPublicInstitutions.getPublicInstitutions());

			}
			return false;
		}
	});

	public BaseFragment getCurentFragment() {
		return currentFragment;
	}

	/**
	 * set the default click listener right listview
	 */
	public void setDefaultClickListenerRightListview() {

		expListView.setOnGroupClickListener(new RightDrawerItemClickListener(this));

		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				boolean val;
				switch (groupPosition) {

				// Only children of group 4 are category toggles; child N is assumed to be
				// categoriesList entry N in title order.
				case 4:
					// toggle the visibility of the clicked category
					val = status.get(categoriesList.get(childPosition));
					status.put(categoriesList.get(childPosition), !val);
					adpterListRight.notifyDataSetChanged();

					if (currentFragment instanceof MapFragment) {

						// The partner markers are refreshed on a new thread, so the click returns
						// at once.
						Thread newThread = new Thread() {
							@Override
							public void run() {
								((MapFragment) currentFragment).refreshPartnersOnMap();
							}
						};

						newThread.start();

					}

					break;
				}

				// Returning false leaves the click to the list view's default handling as well.
				return false;
			}
		});
	}

	/**
	 * set the default list adapter
	 */
	public void setDefaultAdapterRightListview() {

		expListView.setAdapter(adpterListRight);
		expListView.invalidate();

		try {
			// Group 4 is expanded by default unless the stored preference is set.
			if (!PersistentUtil.getParteneri_comerciali(this)) {
				expListView.expandGroup(4);
			}
		} catch (Exception e) {
			LogService.err(TAG, "exception when setting expandable list view adaptor " + e.getMessage());
		}

	}

	/**
	 * Overridden to ignore titles, so calls to setTitle change nothing.
	 */
	@Override
	public void setTitle(CharSequence title) {

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

	public ListView getDrawerRight() {
		return expListView;
	}

	@Override
	public void onBackPressed() {
		// this will take care of closing the drawers and going back
		if (isLeftDrawerOpen() || isRightDrawerOpen()) {

			closeLeftDrawer();
			closeRightDrawer();

		} else {
			if (currentFragment != null) {
				LogService.log(TAG, "on back pressed  fragment " + currentFragment.getClass().getSimpleName());
				// Lets the visible fragment decide what back does; the activity's default
				// behaviour applies only when no fragment is tracked.
				currentFragment.onBackPressed();
			} else {
				super.onBackPressed();
			}
		}
	}

	public void setDrawerLocked(boolean val) {

		if (val) {
			// Lock closed blocks opening by swipe but still allows opening from code.
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} else {
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}

	TextView.OnEditorActionListener search_listener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// Other editor actions are left unhandled so the widget's own behaviour applies.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {

				closeLeftDrawer();

				LogService.log(TAG, "REceived IME_ACTION_SEARCH search word : " + searchHeader.getText());

				// An existing search screen reruns its query in place instead of being replaced.
				if (currentFragment instanceof SearchFragment) {
					((SearchFragment) currentFragment).searchInDB(searchHeader.editText.getText().toString());
				} else {
					Bundle b = new Bundle();
					b.putString("BUNDLE_SEARCH_KEY", searchHeader.editText.getText().toString());
					// The search screen is not added to the back stack, so back from it goes past
					// it.
					navigateTo(SearchFragment.class, false, true, true, b);
				}

				// The box is cleared after every search, whichever branch ran.
				searchHeader.editText.setText("");
				handled = true;
			}
			return handled;
		}
	};

	/**
	 * Keeps currentFragment in step after pushes and pops, since a pop brings back a fragment
	 * without going through navigateTo.
	 */
	FragmentManager.OnBackStackChangedListener backStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
		@Override
		public void onBackStackChanged() {
			FragmentManager manager = getSupportFragmentManager();

			if (manager != null) {

				currentFragment = (BaseFragment) manager.findFragmentById(R.id.content_frame);

				LogService.log(TAG, "== curent fragment : " + (currentFragment != null ? currentFragment.getClass().getSimpleName() : null));

				// onFragmentResume is called only for a fragment that is attached and visible,
				// e.g. the one revealed by a back press.
				if (currentFragment != null && currentFragment.isAdded() && currentFragment.isVisible()) {
					currentFragment.onFragmentResume();
					LogService.log(TAG, "== RESUMING : " + currentFragment.getClass().getSimpleName());
				}
			}
		}
	};

}
