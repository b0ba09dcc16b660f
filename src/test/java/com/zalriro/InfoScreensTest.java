/*
 * Checks the two informational screens reached from the left menu: their fragment, the action bar
 * title and the links in their texts. For towing, it also checks which pages the web view keeps
 * and which it hands to another app.
 */
package com.zalriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalriro.fragments.InformatiiFragment;
import com.zalriro.fragments.TractariFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest extends AppTest {

	private String title() {
		return ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString();
	}

	private URLSpan[] links(int id) {
		TextView text = (TextView) activity.findViewById(id);
		// Collects the URL spans across the whole text; a text without links gives an empty array,
		// so [0] then fails.
		return ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
	}

	@Test
	public void theTowingScreenShowsTheDispatcherAndTheTowingSite() {
		// Row 4 counts the search header, so it is the fourth menu string.
		clickLeftMenu(4);
		assertTrue(activity.getCurentFragment() instanceof TractariFragment);
		assertEquals("Tractari auto", title());
		assertTrue(links(R.id.dispecerat)[0].getURL().startsWith("tel:"));

		WebView web = (WebView) activity.findViewById(R.id.tractari_webview);
		assertEquals(TractariFragment.TRACTARI_URL, shadowOf(web).getLastLoadedUrl());
		// false keeps the towing site's pages inside the web view. true, for another host, means
		// the app handled the URL itself by starting the view intent checked next.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.towing.example/pagina.php"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://harta.example.org/"));
		Intent leaves = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, leaves.getAction());
		assertEquals("http://harta.example.org/", leaves.getDataString());
	}

	@Test
	public void theInfoScreenShowsItsTextWithItsLink() {
		clickLeftMenu(5);
		assertTrue(activity.getCurentFragment() instanceof InformatiiFragment);
		assertEquals("Informatii", title());
		assertEquals(activity.getString(R.string.detalii_acar),
				((TextView) activity.findViewById(R.id.detalii_acar)).getText().toString());
		// The first link must be a mailto link.
		assertEquals("mailto:contact@zalriro.example", links(R.id.detalii_acar)[0].getURL());
	}
}
