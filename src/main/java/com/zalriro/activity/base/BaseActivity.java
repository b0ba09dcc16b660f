package com.zalriro.activity.base;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base of the app's activities: an ActionBarSherlock activity with support fragments.
 */
public class BaseActivity extends SherlockFragmentActivity {
}
