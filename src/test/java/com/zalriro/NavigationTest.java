/*
 * Walks the main navigation against the server's data of 8 partners and 5 public institutions. It
 * covers the list screens with their filter box, the detail screens with phone link, marker and
 * route, the drawer search with its mixed results, and the back key's rules. Each list test first
 * waits for the database sync, since the lists read the stored rows.
 */
package com.zalriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalriro.fragments.InstitutiePublicaFragment;
import com.zalriro.fragments.InstitutiiPubliceFragment;
import com.zalriro.fragments.MapFragment;
import com.zalriro.fragments.PartenerFragment;
import com.zalriro.fragments.ParteneriFragment;
import com.zalriro.fragments.SearchFragment;
import com.zalriro.models.Partner;
import com.zalriro.models.PublicInstitution;
import com.zalriro.ui.widgets.ClearableEdittextNew;
import com.google.android.gms.maps.MapProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppTest {

	private void awaitSync() {
		// Polls the two tables through the activity's database helper until both counts match, for
		// up to 20 s.
		assertTrue(StartApp.waitFor(() -> activity.getDbHelper().getPartnerExceptionDao().countOf() == 8
				&& activity.getDbHelper().getPublicInstitutionExceptionDao().countOf() == 5));
	}

	private ListView list(int id) {
		return (ListView) activity.findViewById(id);
	}

	private void awaitCount(ListView list, int count) {
		assertTrue("count " + count, StartApp.waitFor(() -> list.getAdapter().getCount() == count));
	}

	private void tap(ListView list, int position) {
		list.performItemClick(new View(activity), position, 0);
		StartApp.settle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void back() {
		activity.onBackPressed();
		StartApp.settle();
	}

	/** Opens a list from the left menu, types a word, then clears it with the button. */
	private ListView openFilterAndClear(int menuPosition, Class<?> screen, int all, String word, int matching) {
		clickLeftMenu(menuPosition);
		assertTrue(screen.isInstance(activity.getCurentFragment()));
		ListView list = list(R.id.parteneri_publice_listview);
		awaitCount(list, all);
		((EditText) activity.findViewById(R.id.list_search_et_country)).setText(word);
		awaitCount(list, matching);
		// The clear button must bring back every row, not just empty the field.
		activity.findViewById(R.id.list_search_button_country).performClick();
		awaitCount(list, all);
		return list;
	}

	/** The detail screen: its texts, the phone as a link, its marker and the route intent. */
	private Intent checkDetail(String name, String address, String phone) {
		assertEquals(name, text(R.id.name));
		assertEquals("Adresa : " + address, text(R.id.address));
		TextView phoneView = (TextView) activity.findViewById(R.id.phone);
		assertEquals("Telefon : " + phone, phoneView.getText().toString());
		URLSpan[] links = ((Spanned) phoneView.getText()).getSpans(0, phoneView.length(), URLSpan.class);
		// There must be exactly one tel: span, so the phone number is a single dialable link.
		assertTrue(links.length == 1 && links[0].getURL().startsWith("tel:"));
		assertEquals(name, MapProbe.markers(mapView()).get(0).getTitle());

		activity.findViewById(R.id.route_me).performClick();
		Intent route = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		assertTrue(route.getDataString().contains("(" + name + ")"));
		return route;
	}

	@Test
	public void thePartnersListFiltersAndOpensTheDetail() {
		awaitSync();
		// Menu row 2 opens the partners; "floreasca" leaves 2 of the 8, and clearing restores all
		// 8.
		ListView list = openFilterAndClear(2, ParteneriFragment.class, 8, "floreasca", 2);
		((EditText) activity.findViewById(R.id.list_search_et_country)).setText("Militari");
		// Typing "Militari" alone filters the list down to 1; no button is pressed.
		awaitCount(list, 1);
		tap(list, 0);
		assertTrue(activity.getCurentFragment() instanceof PartenerFragment);
		Intent route = checkDetail("Auto Service Militari", "Bd. Iuliu Maniu 120, Bucuresti", "0721000201");
		assertEquals("Discount : 10%", text(R.id.discount));
		// Coordinates are written with six decimals, e.g. 44.435 as 44.435000.
		assertTrue(route.getDataString().contains("44.435000,26.020000"));

		back();
		// Back from a detail returns to the list it came from, not to the map.
		assertTrue(activity.getCurentFragment() instanceof ParteneriFragment);
	}

	@Test
	public void theInstitutionsListFiltersAndOpensTheDetail() {
		awaitSync();
		// Menu row 3 opens the institutions; "primaria" leaves 2 of the 5.
		ListView list = openFilterAndClear(3, InstitutiiPubliceFragment.class, 5, "primaria", 2);

		// Position 4 is the last of the 5 rows once the filter is cleared.
		tap(list, 4);
		assertTrue(activity.getCurentFragment() instanceof InstitutiePublicaFragment);
		checkDetail("Primaria Brasov", "Bd. Eroilor 8, Brasov", "0268000105");
	}

	private void search(String word) {
		activity.findViewById(R.id.action_bar_left_menu).performClick();
		StartApp.settle();
		EditText field = (EditText) activity.findViewById(R.id.Edittext);
		field.setText(word);
		// Fires the keyboard's search action directly, as pressing the search key would.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		StartApp.settle();
		assertFalse(activity.isLeftDrawerOpen());
		assertTrue(activity.getCurentFragment() instanceof SearchFragment);
	}

	@Test
	public void theSearchListsInstitutionsThenPartnersAndBackReturnsToIt() {
		awaitSync();
		search("Bucuresti");
		ListView results = list(R.id.institutii_publice_listview);
		awaitCount(results, 7);
		for (int i = 0; i < 7; i++) {
			// Institutions come first: positions 0-2 are PublicInstitution and 3-6 are not, since
			// the equality holds only when both sides agree.
			assertTrue(results.getAdapter().getItem(i) instanceof PublicInstitution == i < 3);
		}
		assertEquals("Cautare Bucuresti", text(R.id.action_bar_title));

		tap(results, 3);
		// Position 3 is the first partner, so its detail must show that partner's name.
		assertEquals(((Partner) results.getAdapter().getItem(3)).getName(), text(R.id.name));
		back();
		assertTrue(activity.getCurentFragment() instanceof SearchFragment);
		// Found again by id after back, and it must still hold the same 7 results.
		awaitCount(list(R.id.institutii_publice_listview), 7);

		// A phone number matches too, giving exactly one result.
		search("0721000203");
		awaitCount(list(R.id.institutii_publice_listview), 1);
	}

	@Test
	public void anEmptySearchListsEverything() {
		awaitSync();
		((ClearableEdittextNew) activity.findViewById(R.id.Edittext).getParent().getParent()).hideScanner();
		// Before this empty search, the scanner of the ClearableEdittextNew two parents above the
		// text box is hidden.
		search("");
		// 13 is every stored row: 5 institutions plus 8 partners.
		awaitCount(list(R.id.institutii_publice_listview), 13);
	}

	@Test
	public void backClosesADrawerFirstAndTwiceWithinTwoSecondsOnTheMapLeaves() {
		activity.findViewById(R.id.action_bar_right_menu).performClick();
		StartApp.settle();
		// With a drawer open, back only closes it.
		back();
		assertFalse(activity.isRightDrawerOpen());
		assertTrue(activity.getCurentFragment() instanceof MapFragment);
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Apasa tasta"));
		// 2100 ms passes the two-second window, so the next press counts as a first press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// 1900 ms after that press is inside the window, so this third press finishes the
		// activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
