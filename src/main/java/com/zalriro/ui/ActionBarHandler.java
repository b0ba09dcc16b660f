/*
 * Sets up a custom action bar view on the home activity and switches what it shows. initLayout
 * must run first: it installs the custom layout and wires three controls, with the left icon
 * toggling the left drawer, the go-back label passing to the activity's back handling, and the
 * right area toggling the right drawer. The other methods look up views inside that custom view to
 * switch between the menu icon and the go-back label, and between a text title and an image title.
 */
package com.zalriro.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalriro.R;
import com.zalriro.activity.HomeActivity;
import com.actionbarsherlock.app.ActionBar;

/**
 * ActionBar initialization
 */
public class ActionBarHandler {

	public static void initLayout(final HomeActivity activity) {
		ActionBar actionBar = activity.getSupportActionBar();
		// Passing only DISPLAY_SHOW_CUSTOM replaces every other display option, so the standard
		// title and home views give way to the custom view set next.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.actionbar_custom);

		// The lookups below go through the activity, so they depend on the custom view having been
		// set just above.
		final ImageView leftMenuIv = (ImageView) activity
				.findViewById(R.id.action_bar_left_menu);

		leftMenuIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click reads the current drawer state, so one click closes an open drawer
				// and the next opens it again.
				if (activity.isLeftDrawerOpen()) {
					activity.closeLeftDrawer();
				} else {
					activity.openLeftDrawer();
				}
			}
		});

		final TextView leftGoBackTv = (TextView) activity
				.findViewById(R.id.action_bar_go_back);

		leftGoBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.handleBackPress();
			}
		});

		final RelativeLayout rightMenuRl = (RelativeLayout) activity
				.findViewById(R.id.action_bar_right_menu);

		rightMenuRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle rule as the left drawer, applied to the right one.
				if (activity.isRightDrawerOpen()) {
					activity.closeRightDrawer();
				} else {
					activity.openRightDrawer();
				}
			}
		});

	}

	/**
	 * ctx must be a HomeActivity or the cast throws ClassCastException; this hides the menu icon
	 * and shows the go-back label, and setNormalActionBar reverses it.
	 */
	public static void setPartnerActionBar(Context ctx) {
		((HomeActivity)ctx).findViewById(R.id.action_bar_left_menu).setVisibility(View.GONE);
		((HomeActivity)ctx).findViewById(R.id.action_bar_go_back).setVisibility(View.VISIBLE);
	}

	public static void setNormalActionBar(Context ctx) {
		((HomeActivity)ctx).findViewById(R.id.action_bar_go_back).setVisibility(View.GONE);
		((HomeActivity)ctx).findViewById(R.id.action_bar_left_menu).setVisibility(View.VISIBLE);
	}

	/**
	 * Only titleResID is applied, through setTitle.
	 */
	public static void initActionBarText(final HomeActivity activity, final Integer backResID,
			final Integer titleResID) {
		setTitle(activity, titleResID);
	}

	/**
	 * Sets the title from a string resource but leaves the visibility of the title and the image
	 * as they were.
	 */
	public static void setTitle(HomeActivity activity, final int pTitle) {
		setTextViewText(activity, R.id.action_bar_title, pTitle);
	}

	/**
	 * The image is hidden first so that the image and text titles never show together; an empty
	 * string hides the text as well.
	 */
	public static void setTitleText(HomeActivity activity, final String pTitle) {
		setTextViewImg(activity, R.id.action_bar_image, false);
		setTextViewText(activity, pTitle);
	}

	public static void setTitleImg(HomeActivity activity, final int pImageResID) {
		// Passing an empty string hides the text title, so only the image remains visible.
		setTextViewText(activity, "");
		((ImageView) activity.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_image))
				.setImageResource(pImageResID);
		setTextViewImg(activity, R.id.action_bar_image, true);
	}

	/**
	 * Sets the text to a TextView identified by the specified resource ID
	 * 
	 * @param pTextViewResID
	 * @param pStringResID
	 */
	private static void setTextViewText(HomeActivity  activity, final int pTextViewResID,
			final int pStringResID) {
		ActionBar actionBar = activity.getSupportActionBar();
		((TextView) actionBar
				.getCustomView().findViewById(pTextViewResID))
				.setText(pStringResID);
	}

	/**
	 * Sets the text of the action bar title, hiding it when the text is empty
	 * 
	 * @param string
	 */
	private static void setTextViewText(HomeActivity  activity, final String string) {
		ActionBar actionBar = activity.getSupportActionBar();
		// string must not be null, because contentEquals is called on it.
		if (string.contentEquals("")) {
			// hide if empty
			actionBar
					.getCustomView().findViewById(R.id.action_bar_title)
					.setVisibility(View.GONE);
		} else {
			// show and set text
			actionBar
					.getCustomView().findViewById(R.id.action_bar_title)
					.setVisibility(View.VISIBLE);
			((TextView) actionBar
					.getCustomView().findViewById(R.id.action_bar_title))
					.setText(string);
		}
	}

	private static void setTextViewImg(HomeActivity  activity, final int pImageViewResID,
			final boolean pNeedsVisibility) {
		ActionBar actionBar = activity.getSupportActionBar();
		// true shows the view and false removes it from layout with GONE.
		if (pNeedsVisibility) {
			actionBar.getCustomView().findViewById(pImageViewResID)
					.setVisibility(View.VISIBLE);
		} else {
			actionBar.getCustomView().findViewById(pImageViewResID)
					.setVisibility(View.GONE);
		}
	}
}
