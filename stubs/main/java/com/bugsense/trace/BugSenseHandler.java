/*
 * Stand-in for the BugSense crash-reporting service (not served): a session start that lets the
 * app run and reports nothing.
 */
package com.bugsense.trace;

import android.content.Context;

public final class BugSenseHandler {

    private BugSenseHandler() {
    }

    /**
     * The context and apiKey are ignored here, while the BugSense handler used them to start its
     * reporting session.
     */
    public static void initAndStartSession(Context context, String apiKey) {
    }
}
