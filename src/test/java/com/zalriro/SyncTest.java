/*
 * Robolectric tests of the app's data sync on the HomeActivity that AppTest sets up. Each test
 * first waits until partners, public institutions and categories reach their expected counts. It
 * then changes the local tables, the test server or the network state, and sends a connectivity
 * broadcast that starts another sync attempt. Renaming a partner, then reading the name back from
 * the database, shows whether a later download rewrote the partner table.
 */
package com.zalriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.zalriro.activity.HomeActivity;
import com.zalriro.database.DatabaseHelper;
import com.zalriro.models.Partner;
import com.zalriro.ui.widgets.ProgressFactory;
import com.zalriro.utils.PersistentUtil;
import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppTest {

	private DatabaseHelper db() {
		return activity.getDbHelper();
	}

	private void awaitSync() {
		// All three counts must hold at the same time, so a sync that fills only some tables fails
		// the test; waitFor's boolean result is asserted.
		assertTrue(StartApp.waitFor(() -> db().getPartnerExceptionDao().countOf() == 8
				&& db().getPublicInstitutionExceptionDao().countOf() == 5 && db().getCategoryRuntimeDao().countOf() == 4));
	}

	/** Renames the first partner; a new download would bring its name back. */
	private Partner renameFirstPartner() {
		Partner partner = db().getPartnerExceptionDao().queryForAll().get(0);
		// The raw UPDATE passes the id as a string bind argument; it changes only the stored row,
		// so a download that rewrites partners would bring the old name back.
		db().getPartnerExceptionDao().updateRaw("UPDATE partner SET name = ? WHERE id = ?", "renamed", String.valueOf(partner.getId()));
		return partner;
	}

	private String nameOf(Partner partner) {
		// This reads the row again by id instead of using the Partner object in memory, so it sees
		// what the database holds now.
		return db().getPartnerExceptionDao().queryForId(partner.getId()).getName();
	}

	@Test
	public void savesTheServersDataAndListsCategoriesByTitle() {
		awaitSync();
		ExpandableListView rightMenu = (ExpandableListView) activity.findViewById(R.id.expandable_list_view);
		// Group 4 of the right menu lists the categories; waiting for its four children means the
		// adapter has been filled from the saved categories.
		assertTrue(StartApp.waitFor(() -> rightMenu.getExpandableListAdapter().getChildrenCount(4) == 4));
		String[] titles = { "Piese Auto", "Service Auto", "Spalatorie Auto", "Vulcanizare" };
		for (int i = 0; i < titles.length; i++) {
			// The expected titles are in alphabetical order, so this checks that the children are
			// sorted by title.
			assertEquals(titles[i], ((com.zalriro.models.Category) rightMenu.getExpandableListAdapter().getChild(4, i)).getTitle());
		}

		Partner partner = renameFirstPartner();
		StartApp.sendConnectivityBroadcast();
		// The renamed name surviving the broadcast shows that, after a full sync, a new
		// connectivity event does not download partners again.
		assertEquals("renamed", nameOf(partner));
	}

	@Test
	public void aBadSignatureLeavesTheTablesAsTheyWere() {
		awaitSync();
		Partner partner = renameFirstPartner();
		// A partners timestamp of 0 asks for a fresh download, and the server's timestampOffset of
		// 3600 is what this test uses to make the reply's signature not match.
		PersistentUtil.setPartnersLastTimestamp(activity, 0);
		server.timestampOffset = 3600;
		StartApp.sendConnectivityBroadcast();
		assertEquals("renamed", nameOf(partner));
		// Equal counts show that a rejected reply neither deletes rows nor adds any.
		assertEquals(8, db().getPartnerExceptionDao().countOf());
		assertEquals(4, db().getCategoryRuntimeDao().countOf());
	}

	private static long volleyDispatchers() {
		// Counts the live threads that are Volley NetworkDispatchers; each new request queue would
		// start more of them.
		return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
	}

	@Test
	public void anEmptyTableForcesADownloadWithoutNewRequestThreads() {
		awaitSync();
		long dispatchers = volleyDispatchers();
		// An empty partner table must trigger a download even though the stored timestamp was not
		// reset.
		db().clearTable(Partner.class);
		StartApp.sendConnectivityBroadcast();
		assertTrue(StartApp.waitFor(() -> db().getPartnerExceptionDao().countOf() == 8));
		// The dispatcher count not growing shows that the download reused the existing request
		// threads.
		assertTrue(volleyDispatchers() <= dispatchers);
	}

	@Test
	public void aProgressThatTimedOutIsNotShownAgainOnAClosedScreen() {
		awaitSync();
		// A second HomeActivity is created and settled while the first one is still open.
		ActivityController<HomeActivity> next = Robolectric.buildActivity(HomeActivity.class).setup();
		StartApp.settle();
		ProgressFactory.hide();
		ProgressFactory.show(activity, "Actualizare Categorii");
		// Running the main looper 21 seconds ahead fires its delayed tasks, so the progress shown
		// on the first screen reaches its timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		controller.pause().stop().destroy();
		// From here on, controller refers to the screen that is still open.
		controller = next;
		ProgressFactory.show(next.get(), "Actualizare Parteneri");
		// The dialog context wraps the activity, so its base context shows which screen the new
		// progress is attached to.
		assertEquals(next.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	@Test
	public void withoutNetworkItSaysSo() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection, so the broadcast must only show
		// the not_internet toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		StartApp.sendConnectivityBroadcast();
		assertEquals(activity.getString(R.string.not_internet), ShadowToast.getTextOfLatestToast());
	}
}
