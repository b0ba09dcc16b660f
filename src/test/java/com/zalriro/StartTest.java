/*
 * Checks the first screen after launch: the map fragment, the three action bar buttons and the
 * drawer layout. It also checks that each side button of the action bar opens its drawer.
 */
package com.zalriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.zalriro.fragments.MapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	@Test
	public void opensOnTheMapWithActionBarAndBothDrawers() {
		assertTrue(activity.getCurentFragment() instanceof MapFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.action_bar_left_menu).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.action_bar_image).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.action_bar_right_menu).getVisibility());
		assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);

		activity.findViewById(R.id.action_bar_left_menu).performClick();
		StartApp.settle();
		assertTrue(activity.isLeftDrawerOpen());
		ListView leftMenu = (ListView) activity.findViewById(R.id.left_drawer);
		// 7 rows: the search header plus the adapter's 6 strings, so string i sits at position i +
		// 1.
		assertEquals(7, leftMenu.getCount());
		// Position 1 is the first string and 6 the last.
		assertEquals("Harta", leftMenu.getItemAtPosition(1));
		assertEquals("Starea vremii", leftMenu.getItemAtPosition(6));
		// The same button closes the left drawer before the right one is opened.
		activity.findViewById(R.id.action_bar_left_menu).performClick();
		StartApp.settle();
		activity.findViewById(R.id.action_bar_right_menu).performClick();
		StartApp.settle();
		assertTrue(activity.isRightDrawerOpen());
	}
}
