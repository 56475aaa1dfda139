/*
 * Passes all four arguments straight to Volley's StringRequest and overrides nothing, so priority
 * stays at Volley's default.
 */
package com.pelrivex.spellit_cvc;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * The more-apps list request: a Volley StringRequest.
 */
public class PriorityStringRequest extends StringRequest {
    public PriorityStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
