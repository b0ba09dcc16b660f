/*
 * Base for callers handling both success and failure of string responses.
 */
package com.zalriro.data.factory.request;

import com.android.volley.Response;

public abstract class WebRequestPOST implements Response.Listener<String>, Response.ErrorListener
{
}
