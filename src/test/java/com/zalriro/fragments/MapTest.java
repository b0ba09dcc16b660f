/*
 * Robolectric tests of the map screen, using MapProbe to read the visible markers and the open
 * info window. They toggle layers and categories from the right menu, then check that partner,
 * institution and event markers appear, group together and open their detail screens. Another test
 * checks that moving the camera out of the fetched region fetches events again. The report tests
 * drive the event chooser and confirm dialogs, and check that a second report of the same type is
 * refused.
 */
package com.zalriro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalriro.AppTest;
import com.zalriro.R;
import com.zalriro.StartApp;
import com.zalriro.utils.DialogFactory;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapProbe;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapTest extends AppTest {

	private List<Marker> shown(String title) {
		return MapProbe.visibleMarkers(mapView(), title);
	}

	private Marker shownOne(String title) {
		// The title serves as the assertion message, so a timeout names the marker that never
		// appeared alone.
		assertTrue(title, StartApp.waitFor(() -> shown(title).size() == 1));
		return shown(title).get(0);
	}

	/** A tap on the marker, then on its info window. */
	private void openInfoWindow(Marker marker) {
		// showInfoWindow places the window on the map; clicking it reaches the map's info-window
		// click listener, and settle lets the fragment change finish.
		marker.showInfoWindow();
		MapProbe.infoWindow(mapView()).performClick();
		StartApp.settle();
	}

	private void awaitPartnersSynced() {
		assertTrue(StartApp.waitFor(() -> activity.getDbHelper().getPartnerExceptionDao().countOf() == 8));
	}

	@Test
	public void thePartnersLayerShowsClusteredPartnersThatOpenTheirDetail() {
		awaitPartnersSynced();
		// The partners layer starts off, so no partner marker is shown before the menu click.
		assertTrue(shown("Auto Service Militari").isEmpty());
		// Column -1 clicks the group row itself, which turns the partners layer on.
		clickRightMenu(4, -1);

		// The two partners on Calea Floreasca lie a few pixels apart: one marker, without a title.
		assertTrue(StartApp.waitFor(() -> shown(null).stream().anyMatch(marker -> marker.getTitle() == null)));
		openInfoWindow(shownOne("Auto Service Militari"));
		assertTrue(activity.getCurentFragment() instanceof PartenerFragment);
		assertEquals("Auto Service Militari", ((TextView) activity.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void theInstitutionsLayerShowsInstitutionsThatOpenTheirDetail() {
		// The five institutions must be saved before their layer is turned on.
		assertTrue(StartApp.waitFor(() -> activity.getDbHelper().getPublicInstitutionExceptionDao().countOf() == 5));
		assertTrue(shown("Primaria Brasov").isEmpty());
		clickRightMenu(5, -1);

		openInfoWindow(shownOne("Primaria Brasov"));
		assertTrue(activity.getCurentFragment() instanceof InstitutiePublicaFragment);
		assertEquals("Primaria Brasov", ((TextView) activity.findViewById(R.id.name)).getText().toString());
		// Back from the institution detail must return to the map fragment.
		activity.onBackPressed();
		StartApp.settle();
		assertTrue(activity.getCurentFragment() instanceof MapFragment);
	}

	@Test
	public void aCategoryChangesWhichPartnersShowWhileThePartnersLayerIsOff() {
		awaitPartnersSynced();
		// Child 1 of group 4 is "Service Auto", sorted by title.
		clickRightMenu(4, 1);
		// With the layer off, picking a category still shows that category's partners and no
		// partner from another category.
		shownOne("Auto Service Militari");
		shownOne("Service Timisoara Vest");
		assertTrue(shown("Piese Auto Titan").isEmpty());

		// A second click on the same category deselects it, so its markers go away.
		clickRightMenu(4, 1);
		assertTrue(StartApp.waitFor(() -> shown("Auto Service Militari").isEmpty()));
	}

	@Test
	public void eventsOfTheVisibleRegionShowByTheirLayer() {
		String radarFix = activity.getString(R.string.radar_fix);
		String radarMobil = activity.getString(R.string.radar_mobil);
		StartApp.settle();
		// Event layers start off, so no fixed radar shows even after the map settles.
		assertTrue(shown(radarFix).isEmpty());

		// Group 1 toggles fixed radars and group 0 toggles mobile radars; each layer is
		// independent, so turning fixed radars off again leaves the mobile one.
		clickRightMenu(1, -1);
		shownOne(radarFix);
		assertTrue(shown(radarMobil).isEmpty());
		clickRightMenu(0, -1);
		shownOne(radarMobil);
		clickRightMenu(1, -1);
		assertTrue(shown(radarFix).isEmpty());
		assertEquals(1, shown(radarMobil).size());

		MapFragment map = (MapFragment) activity.getCurentFragment();
		// clearMap empties the map; refreshMarkersOnMap brings back the single mobile radar from
		// what the fragment already holds, with no new fetch.
		map.clearMap();
		assertTrue(shown(radarMobil).isEmpty());
		map.refreshMarkersOnMap();
		assertEquals(1, shown(radarMobil).size());
	}

	@Test
	public void onlyACameraThatLeavesTheFetchedRegionFetchesEvents() {
		MapFragment map = (MapFragment) activity.getCurentFragment();
		GoogleMap googleMap = mapView().getMap();
		StartApp.settle();
		// The region visible after settling is the region fetched at start; checkBounds is true
		// for it and, as asserted, for the small box at 44.42–44.43 N.
		LatLngBounds fetched = googleMap.getProjection().getVisibleRegion().latLngBounds;
		assertTrue(map.checkBounds(fetched));
		assertTrue(map.checkBounds(new LatLngBounds(new LatLng(44.42, 26.09), new LatLng(44.43, 26.11))));

		clickRightMenu(1, -1);
		// The map's camera-change listener runs at once on this move to Cluj at zoom 12;
		// afterwards checkBounds rejects the old region, and a fixed radar north of 46° shows
		// events were fetched for the new one.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(46.7712, 23.6236), 12));
		assertFalse(map.checkBounds(fetched));
		assertTrue(StartApp.waitFor(() -> shown(activity.getString(R.string.radar_fix)).stream()
				.anyMatch(marker -> marker.getPosition().latitude > 46)));
	}

	private void report(int typeLayout) {
		// Clicks one event type on the events panel, then clicks DA in each showing dialog that
		// has one, to confirm the report.
		activity.findViewById(typeLayout).performClick();
		StartApp.settle();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.DA) != null) {
				dialog.findViewById(R.id.DA).performClick();
			}
		}
		StartApp.settle();
	}

	@Test
	public void theEventChooserConfirmsThePickedType() {
		// The chooser sends a message whose what is the picked type; this handler opens the
		// confirm dialog for that type, so the question shows which type was picked.
		Handler confirm = new Handler(Looper.getMainLooper(), message -> {
			DialogFactory.confirmEventDialog(message.what, activity, new Handler(Looper.getMainLooper()));
			return true;
		});
		DialogFactory.chooseEventDialogue(activity, confirm);
		ShadowDialog.getLatestDialog().findViewById(R.id.radar_mobil_img_button).performClick();
		StartApp.settle();
		TextView question = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_2);
		assertTrue(question.getText().toString().endsWith(" un radar mobil?"));
	}

	@Test
	public void aReportAddsTheEventOnceAMinute() {
		// Group 2 turns its layer on; the add button must show the events panel.
		clickRightMenu(2, -1);
		activity.findViewById(R.id.btn_add_event).performClick();
		StartApp.settle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.events_layout).getVisibility());

		String blocaj = activity.getString(R.string.roviniete);
		// One marker of this type exists before the report.
		assertTrue(StartApp.waitFor(() -> shown(blocaj).size() == 1));
		report(R.id.radar_blocaj_layout);
		// A marker at latitude 44.4268 shows that the reported event was added.
		assertTrue(StartApp.waitFor(() -> shown(blocaj).stream().anyMatch(marker -> marker.getPosition().latitude == 44.4268)));

		report(R.id.radar_blocaj_layout);
		// A second report of the same type right away is refused with a toast, and the marker
		// count stays at 2.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("A-ti adaugat deja"));
		assertEquals(2, shown(blocaj).size());
	}
}
