package com.callavia.android.utilities.network

import android.net.Uri
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/** A GET of the uri. The listener gets the body; an error resumes the waiting call with
 * that error, so the call throws. */
class VolleyGetRequest<T>(
    uri: Uri,
    continuation: Continuation<T>,
    listener: Response.Listener<String>
) : StringRequest(
    Method.GET,
    uri.toString(),
    listener,
    Response.ErrorListener { error -> continuation.resumeWithException(error) }
)
