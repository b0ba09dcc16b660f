/*
 * Base for callers handling both success and failure of JSON responses.
 */
package com.zalriro.data.factory.request;

import com.android.volley.Response;

import org.json.JSONObject;

public abstract class WebRequest implements Response.Listener<JSONObject>, Response.ErrorListener
{
}
