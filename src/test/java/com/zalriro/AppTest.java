/*
 * Gives each test a fresh app: the server starts before StartApp.launch, and the lifecycle is run
 * down to destroy afterwards. The helpers tap the drawers the way a user would and settle the
 * looper after each step.
 */
package com.zalriro;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zalriro.activity.HomeActivity;
import com.google.android.gms.maps.MapView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** The app as started by StartApp, with the stand-in server, for each test. */
public abstract class AppTest {

	protected StandInServer server;
	protected ActivityController<HomeActivity> controller;
	protected HomeActivity activity;

	@Before
	public void startApp() throws Exception {
		server = StandInServer.start();
		controller = StartApp.launch();
		activity = controller.get();
	}

	@After
	public void stopApp() {
		// The activity is paused, stopped and destroyed in lifecycle order before the server goes
		// down.
		controller.pause().stop().destroy();
		server.stop();
	}

	/** A tap on the left menu's row, position 0 being the search header. */
	protected void clickLeftMenu(int position) {
		activity.findViewById(R.id.action_bar_left_menu).performClick();
		StartApp.settle();
		ListView menu = (ListView) activity.findViewById(R.id.left_drawer);
		// The row view is a blank View and the id equals the position, e.g. 1 is the first menu
		// string.
		menu.performItemClick(new View(activity), position, position);
		StartApp.settle();
	}

	/** A tap on a right menu group (a layer), or on a child of group 4 (a category), in the opened right menu. */
	protected void clickRightMenu(int group, int child) {
		activity.findViewById(R.id.action_bar_right_menu).performClick();
		StartApp.settle();
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.expandable_list_view);
		// A negative child means a group tap. The packed position is mapped to a flat row, which
		// counts the children of any group already expanded above it.
		long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
				: ExpandableListView.getPackedPositionForChild(group, child);
		menu.performItemClick(new View(activity), menu.getFlatListPosition(packed), 0);
		StartApp.settle();
		// The same button again closes the drawer.
		activity.findViewById(R.id.action_bar_right_menu).performClick();
		StartApp.settle();
	}

	protected MapView mapView() {
		return (MapView) activity.findViewById(R.id.map);
	}
}
