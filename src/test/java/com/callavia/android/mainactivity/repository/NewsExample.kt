/*
 * Runs every repository call once against the stub and prints each result, as a walkthrough rather
 * than a set of assertions. The three repositories share one queue. The calls run in order inside
 * one runBlocking, so each waits for the answer before it.
 */
package com.callavia.android.mainactivity.repository

import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The example: plays the app's part against the stub in stubs/, whose address the system
 * property "stub" gives, and prints what every job returns. */
@RunWith(RobolectricTestRunner::class)
class NewsExample {
    @Test
    fun run() {
        // The stub's base address replaces the site's, so the site URLs below reach the stub.
        val queue = newsSiteQueue(System.getProperty("stub"))
        val main = MainRepositoryImpl(queue)
        val notifications = NotificationRepositoryImpl(queue)
        val weather = WeatherRepositoryImpl(queue)
        val site = "https://www.news-site.example"
        runBlocking {
            println("newest profile: " + main.getProfile(0))
            println("profile version 1: " + main.getProfile(1))
            println("main config of a suffix: " + main.getMainConfig("news"))
            println("main config of the site URL: " + main.getMainConfig("$site/news"))
            println("sections config: " + main.getSectionsConfig("news"))
            println("section feed: " + main.getSectionFeed("$site/news/local/feed.json"))
            println("recent markers: " + main.getRecentMarkers("reader-token"))
            println("live schedule: " + main.getLiveVideoSchedule("$site/live/schedule.json"))
            // The token is registered before it is refreshed, and topics are listed both before
            // subscribing and after, so the two printed lists can be compared.
            println("register: " + notifications.registerFirebaseToken("old-token"))
            println("refresh: " + notifications.updateFirebaseToken("old-token", "new-token"))
            println("topics: " + notifications.getSubscribedTopics("new-token"))
            println("subscribe: " + notifications.subscribe("new-token", "2"))
            println("topics: " + notifications.getSubscribedTopics("new-token"))
            println("unsubscribe: " + notifications.unsubscribe("new-token", "2"))
            println("hourly weather: " + weather.getHourlyWeather("12345"))
            println("daily weather: " + weather.getDailyWeather("12345"))
        }
        // Stopping the queue ends its threads once the calls are done.
        queue.stop()
    }
}
