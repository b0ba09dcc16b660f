package com.zalriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ExpandableListView;

import com.zalriro.database.DatabaseHelper;
import com.zalriro.models.Partner;
import com.zalriro.utils.PersistentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppTest {

	private DatabaseHelper db() {
		return activity.getDbHelper();
	}

	private void awaitSync() {
		assertTrue(StartApp.waitFor(() -> db().getPartnerExceptionDao().countOf() == 8
				&& db().getPublicInstitutionExceptionDao().countOf() == 5 && db().getCategoryRuntimeDao().countOf() == 4));
	}

	/** Renames the first partner; a new download would bring its name back. */
	private Partner renameFirstPartner() {
		Partner partner = db().getPartnerExceptionDao().queryForAll().get(0);
		db().getPartnerExceptionDao().updateRaw("UPDATE partner SET name = ? WHERE id = ?", "renamed", String.valueOf(partner.getId()));
		return partner;
	}

	private String nameOf(Partner partner) {
		return db().getPartnerExceptionDao().queryForId(partner.getId()).getName();
	}

	@Test
	public void savesTheServersDataAndListsCategoriesByTitle() {
		awaitSync();
		ExpandableListView rightMenu = (ExpandableListView) activity.findViewById(R.id.expandable_list_view);
		assertTrue(StartApp.waitFor(() -> rightMenu.getExpandableListAdapter().getChildrenCount(4) == 4));
		String[] titles = { "Piese Auto", "Service Auto", "Spalatorie Auto", "Vulcanizare" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((com.zalriro.models.Category) rightMenu.getExpandableListAdapter().getChild(4, i)).getTitle());
		}

		Partner partner = renameFirstPartner();
		StartApp.sendConnectivityBroadcast();
		assertEquals("renamed", nameOf(partner));
	}

	@Test
	public void aBadSignatureLeavesTheTablesAsTheyWere() {
		awaitSync();
		Partner partner = renameFirstPartner();
		PersistentUtil.setPartnersLastTimestamp(activity, 0);
		server.timestampOffset = 3600;
		StartApp.sendConnectivityBroadcast();
		assertEquals("renamed", nameOf(partner));
		assertEquals(8, db().getPartnerExceptionDao().countOf());
		assertEquals(4, db().getCategoryRuntimeDao().countOf());
	}

	@Test
	public void anEmptyTableForcesADownload() {
		awaitSync();
		db().clearTable(Partner.class);
		StartApp.sendConnectivityBroadcast();
		assertTrue(StartApp.waitFor(() -> db().getPartnerExceptionDao().countOf() == 8));
	}

	@Test
	public void withoutNetworkItSaysSo() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		StartApp.sendConnectivityBroadcast();
		assertEquals(activity.getString(R.string.not_internet), ShadowToast.getTextOfLatestToast());
	}
}
