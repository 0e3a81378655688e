/*
 * Checks MainRepositoryImpl against a local server. Each call pairs the job's result with the path
 * the job asked for, so one assertion covers both the parsing and the URL that was built. Failures
 * are checked by queuing a bad status or an unreadable body.
 */
package com.callavia.android.mainactivity.repository

import com.android.volley.ServerError
import com.callavia.android.config.model.LiveSchedule
import com.callavia.android.feed.model.Marker
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class MainRepositoryImplTest : NewsSiteTest() {
    private val repository = MainRepositoryImpl(queue)
    private val v1 = "/tncms/webservice/v1"

    @Test
    fun profileOfAVersionOrTheNewest() {
        // A nonzero version is sent as version=3, and 0 leaves the version parameter out.
        assertEquals("{\"version\":3}" to "$v1/app/profile?id=YOUR_PROFILE_ID&version=3",
            call("{\"version\":3}") { repository.getProfile(3) })
        assertEquals("{}" to "$v1/app/profile?id=YOUR_PROFILE_ID", call("{}") { repository.getProfile(0) })
    }

    @Test
    fun configsOfASuffixOrOfTheSiteUrl() {
        // A bare suffix and the full site URL that ends in that suffix must build the same paths.
        for (suffix in listOf("news", "https://www.news-site.example/news")) {
            assertEquals("main" to "/news/index.json", call("main") { repository.getMainConfig(suffix) })
            assertEquals("sections" to "/news/sections/index.json", call("sections") { repository.getSectionsConfig(suffix) })
        }
    }

    @Test
    fun sectionFeed() {
        assertEquals("feed" to "/news/local/feed.json?page=2",
            call("feed") { repository.getSectionFeed("https://www.news-site.example/news/local/feed.json?page=2") })
    }

    @Test
    fun recentMarkersOfAnEncodedToken() {
        // The token is URL-encoded, so "a+b&c" becomes a%2Bb%26c and its & cannot start a new
        // parameter.
        assertEquals(listOf(Marker("v7", 42)) to "$v1/video/get_recent_markers?authtoken=a%2Bb%26c",
            call("[{\"videoId\":\"v7\",\"position\":42}]") { repository.getRecentMarkers("a+b&c") })
    }

    @Test
    fun liveVideoSchedule() {
        val body = "[{\"title\":\"Noon news\",\"start\":\"12:00\",\"url\":\"https://live.example/1\"}]"
        assertEquals(listOf(LiveSchedule("Noon news", "12:00", "https://live.example/1")) to "/live/schedule.json",
            call(body) { repository.getLiveVideoSchedule("https://www.news-site.example/live/schedule.json") })
    }

    @Test
    fun anErrorStatusOrABodyThatCannotBeParsedThrows() {
        // A 500 reaches the error listener and surfaces as ServerError. A 200 that is not JSON
        // fails during parsing and surfaces as JSONException.
        answer("server error", 500)
        assertThrows(ServerError::class.java) { runBlocking { repository.getProfile(0) } }
        answer("not json")
        assertThrows(JSONException::class.java) { runBlocking { repository.getRecentMarkers("t") } }
    }
}
