package com.zalriro.interfaces;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Implemented by the hosting activity; BaseFragment refuses to attach to any other activity.
 */
public interface FragmentNavigationListener {

	public <B extends Fragment> B navigateTo(Class<B> fragmentClass,
			boolean addToBackstack, boolean addOnTop,
			boolean removeCurrentFragment, Bundle bundle);

	void logoutUser();

	/**
	 * Called when a fragment is being removed after it has been added previously
	 */
	void onFragmentDetached(Class<?> cls);

	/**
	 * Called when the user presses the 'back' button. Should navigate as
	 * appropriate.
	 */
	void handleBackPress();
}
