/*
 * Fetches the app profile, site configuration, section, marker and live-schedule data by queuing
 * Volley GET requests on the injected RequestQueue. Every method follows the same shape. It
 * suspends with suspendCoroutine, creates the matching response listener for that continuation,
 * builds a Uri, and wraps all of these in a VolleyGetRequest that it adds to the queue. The caller
 * resumes only when that continuation is resumed, and both the listener and the request hold it.
 * The methods share no mutable state, so they can be called in any order and at the same time.
 */
package com.callavia.android.mainactivity.repository

import android.net.Uri
import com.android.volley.RequestQueue
import com.callavia.android.config.model.LiveSchedule
import com.callavia.android.feed.model.Marker
import com.callavia.android.utilities.network.VolleyGetRequest
import javax.inject.Inject
import kotlin.coroutines.suspendCoroutine

class MainRepositoryImpl @Inject constructor(
    private val requestQueue: RequestQueue
) : MainRepository {

    /**
     * Root for the profile and marker endpoints only; the two config methods build their own URLs
     * and never read it.
     */
    private val baseUrl = "https://www.news-site.example/tncms/webservice/v1"

    override suspend fun getProfile(versionSelected: Int): String {
        return suspendCoroutine { continuation ->
            val responseListener = profileResponseListener(continuation)
            val profileUri = Uri.parse("$baseUrl/app/profile").buildUpon()
            profileUri.appendQueryParameter("id", "YOUR_PROFILE_ID")
            // Zero means no specific version, so the version parameter is left off. For example, 3
            // yields .../app/profile?id=...&version=3, while 0 sends only the id parameter. Any
            // other value, negatives included, is sent as given.
            if(versionSelected != 0) {
                profileUri.appendQueryParameter("version", "$versionSelected")
            }
            val builtProfileUri = profileUri.build()
            val profileRequest = VolleyGetRequest(builtProfileUri, continuation, responseListener)
            requestQueue.add(profileRequest)
        }
    }

    override suspend fun getMainConfig(suffix: String): String {
        return suspendCoroutine { continuation ->
            val responseListener = mainConfigResponseListener(continuation)
            // A suffix containing "http" is already a full site URL
            val uriBuilder = Uri.parse(
                if(suffix.contains("http")) "$suffix/index.json"
                else "https://www.news-site.example/$suffix/index.json"
            ).buildUpon()
            val builtConfigUri = uriBuilder.build()
            val configRequest = VolleyGetRequest(builtConfigUri, continuation, responseListener)
            requestQueue.add(configRequest)
        }
    }

    override suspend fun getSectionsConfig(suffix: String): String {
        return suspendCoroutine { continuation ->
            val responseListener = sectionsConfigResponseListener(continuation)
            val uriBuilder = Uri.parse(
                if(suffix.contains("http")) "$suffix/sections/index.json"
                else "https://www.news-site.example/$suffix/sections/index.json"
            ).buildUpon()
            val builtConfigUri = uriBuilder.build()
            val configRequest = VolleyGetRequest(builtConfigUri, continuation, responseListener)
            requestQueue.add(configRequest)
        }
    }

    override suspend fun getRecentMarkers(authToken: String): List<Marker> {
        return suspendCoroutine { continuation ->
            val responseListener = recentMarkersResponseListener(continuation)
            val uriBuilder = Uri.parse("$baseUrl/video/get_recent_markers").buildUpon()
            // The token travels as a query parameter, which Uri.Builder percent-encodes, so
            // characters such as + or / in it are sent escaped.
            uriBuilder.appendQueryParameter("authtoken", authToken)
            val builtUri = uriBuilder.build()
            val request = VolleyGetRequest(builtUri, continuation, responseListener)
            requestQueue.add(request)
        }
    }

    override suspend fun getLiveVideoSchedule(url: String): List<LiveSchedule> {
        return suspendCoroutine { continuation ->
            val responseListener = liveVideoScheduleResponseListener(continuation)
            // The URL is used exactly as supplied, with no base or parameters added;
            // getSectionFeed treats its URL the same way.
            val builtUri = Uri.parse(url).buildUpon().build()
            val request = VolleyGetRequest(builtUri, continuation, responseListener)
            requestQueue.add(request)
        }
    }

    override suspend fun getSectionFeed(url: String): String {
        return suspendCoroutine { continuation ->
            val responseListener = sectionFeedResponseListener(continuation)
            val builtUri = Uri.parse(url).buildUpon().build()
            val request = VolleyGetRequest(builtUri, continuation, responseListener)
            requestQueue.add(request)
        }
    }
}
