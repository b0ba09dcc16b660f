/*
 * Shows a web page in a WebView and linkifies the dispatcher text view above it. Links within the
 * page load in the view only when their host equals TRACTARI_BASE_URL; any other URL is handed to
 * whichever activity handles ACTION_VIEW for it.
 */
package com.zalriro.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalriro.R;
import com.zalriro.activity.HomeActivity;
import com.zalriro.fragments.base.BaseFragment;
import com.zalriro.ui.ActionBarHandler;
import com.zalriro.utils.Util;

public class TractariFragment extends BaseFragment {

	public static final String TRACTARI_BASE_URL = "www.towing.example";
	public static final String TRACTARI_URL = "http://www.towing.example/webview.php";

	private class MyWebViewClient extends WebViewClient
	{
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url)
	    {
	        // Uri.getHost returns null for URLs such as "tel:" or "mailto:" links, so equals is
	        // false and they are sent to an external activity.
	        if (TRACTARI_BASE_URL.equals(Uri.parse(url).getHost()))
	        {
	            // This is our web site, so do not override; let the web view load the page
	            return false;
	        }
	        // Otherwise, the link is not for a page on my site, so launch another Activity that handles URLs
	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	        startActivity(intent);
	        
	        // Returning true tells the WebView not to load the URL itself.
	        return true;
	    }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tractari_layout, null);
		init(v, inflater);
		((HomeActivity) getActivity()).setCurrentFragment(this);
		return v;
	}

	@Override
	public void onResume() {
		ActionBarHandler.setTitleText((HomeActivity) getActivity(), getActivity().getResources().getString(R.string.tractari_auto));
		super.onResume();
	}

	private void init(View v, LayoutInflater inflater) {
		Util.linkify((TextView) v.findViewById(R.id.dispecerat));
		WebView webView = (WebView) v.findViewById(R.id.tractari_webview);
		// The client is installed before loadUrl, so every link followed from the first page
		// passes through the host check.
		webView.setWebViewClient(new MyWebViewClient());
		webView.loadUrl(TRACTARI_URL);
	}
}
