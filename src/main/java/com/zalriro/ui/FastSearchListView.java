/*
 * Adds no behaviour of its own; the two constructors serve code and XML layouts.
 */
package com.zalriro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the partners and institutions screens. With fast scroll on, the thumb shows the
 * adapter's A-Z sections.
 */
public class FastSearchListView extends ListView {

	public FastSearchListView(Context context) {
		super(context);
	}

	/**
	 * Inflation from XML calls this constructor.
	 */
	public FastSearchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
