/*
 * Manages push-notification state on the server. It registers and refreshes a Firebase token, and
 * lists, subscribes to and unsubscribes from topics. All five methods send a Volley GET to one
 * endpoint, where an action query parameter chooses the operation and a profile parameter is added
 * to every request. Each method suspends through suspendCoroutine, creates its own response
 * listener around the continuation, and hands both to a VolleyGetRequest on the shared
 * RequestQueue. No state is kept between calls, so the caller must pass the current token every
 * time.
 */
package com.callavia.android.mainactivity.repository

import android.net.Uri
import com.android.volley.RequestQueue
import com.callavia.android.config.model.NotificationTopic
import com.callavia.android.utilities.network.VolleyGetRequest
import javax.inject.Inject
import kotlin.coroutines.suspendCoroutine

class NotificationRepositoryImpl @Inject constructor(
    private val requestQueue: RequestQueue
) : NotificationRepository {

    /**
     * Single endpoint for every notification action; operations are told apart by query parameters
     * appended to it, never by the path.
     */
    private val baseUrl = "https://www.news-site.example/tncms/webservice/v1/app/notification"

    override suspend fun registerFirebaseToken(token: String): Boolean {
        return suspendCoroutine { continuation ->
            val responseListener = registerFirebaseTokenResponseListener(continuation)
            val uriBuilder = Uri.parse(baseUrl).buildUpon()
            // Produces ...?action=register&token=<token>&profile=... Uri.Builder encodes each
            // value, so a token containing reserved characters arrives unchanged.
            uriBuilder.appendQueryParameter("action", "register")
            uriBuilder.appendQueryParameter("token", token)
            uriBuilder.appendQueryParameter("profile", "YOUR_PROFILE_ID")
            val requestUri = uriBuilder.build()
            val stringRequest = VolleyGetRequest(requestUri, continuation, responseListener)
            requestQueue.add(stringRequest)
        }
    }

    /**
     * Both tokens travel in one request, old_token then new_token; swapping the arguments would
     * send each one under the other's name.
     */
    override suspend fun updateFirebaseToken(oldToken: String, newToken: String): Boolean {
        return suspendCoroutine { continuation ->
            val responseListener = updateFirebaseTokenResponseListener(continuation)
            val uriBuilder = Uri.parse(baseUrl).buildUpon()
            uriBuilder.appendQueryParameter("action", "token_refresh")
            uriBuilder.appendQueryParameter("old_token", oldToken)
            uriBuilder.appendQueryParameter("new_token", newToken)
            uriBuilder.appendQueryParameter("profile", "YOUR_PROFILE_ID")
            val requestUri = uriBuilder.build()
            val stringRequest = VolleyGetRequest(requestUri, continuation, responseListener)
            requestQueue.add(stringRequest)
        }
    }

    override suspend fun getSubscribedTopics(token: String): List<NotificationTopic> {
        return suspendCoroutine { continuation ->
            val responseListener = subscribedTopicsResponseListener(continuation)
            val uriBuilder = Uri.parse(baseUrl).buildUpon()
            uriBuilder.appendQueryParameter("action", "topics")
            uriBuilder.appendQueryParameter("token", token)
            // The current time in milliseconds makes each topics URL distinct, so no two calls
            // share a URL, and a response stored under an earlier URL cannot be reused for this
            // call.
            uriBuilder.appendQueryParameter("timestamp", System.currentTimeMillis().toString())
            uriBuilder.appendQueryParameter("profile", "YOUR_PROFILE_ID")
            val requestUri = uriBuilder.build()

            val stringRequest = VolleyGetRequest(
                requestUri,
                continuation,
                responseListener
            )
            requestQueue.add(stringRequest)
        }
    }

    /**
     * subscribe and unsubscribe build identical URLs except for the action value; each one sends
     * the token, topic and profile parameters.
     */
    override suspend fun subscribe(token: String, topicId: String): Boolean {
        return suspendCoroutine { continuation ->
            val responseListener = subscribeResponseListener(continuation)
            val uriBuilder = Uri.parse(baseUrl).buildUpon()
            uriBuilder.appendQueryParameter("action", "subscribe")
            uriBuilder.appendQueryParameter("token", token)
            uriBuilder.appendQueryParameter("topic", topicId)
            uriBuilder.appendQueryParameter("profile", "YOUR_PROFILE_ID")
            val requestUri = uriBuilder.build()
            val stringRequest = VolleyGetRequest(requestUri, continuation, responseListener)
            requestQueue.add(stringRequest)
        }
    }

    override suspend fun unsubscribe(token: String, topicId: String): Boolean {
        return suspendCoroutine { continuation ->
            val responseListener = unsubscribeResponseListener(continuation)
            val notificationsUri = Uri.parse(baseUrl).buildUpon()
            notificationsUri.appendQueryParameter("action", "unsubscribe")
            notificationsUri.appendQueryParameter("token", token)
            notificationsUri.appendQueryParameter("topic", topicId)
            notificationsUri.appendQueryParameter("profile", "YOUR_PROFILE_ID")
            val requestUri = notificationsUri.build()
            val stringRequest = VolleyGetRequest(requestUri, continuation, responseListener)
            requestQueue.add(stringRequest)
        }
    }
}
