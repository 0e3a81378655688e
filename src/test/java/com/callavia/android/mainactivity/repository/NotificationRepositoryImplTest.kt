/*
 * Checks the notification calls' query strings and their parsing. Each Boolean mirrors the success
 * flag in the queued body, and topics come back as objects.
 */
package com.callavia.android.mainactivity.repository

import com.callavia.android.config.model.NotificationTopic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NotificationRepositoryImplTest : NewsSiteTest() {
    private val repository = NotificationRepositoryImpl(queue)
    private val endpoint = "/tncms/webservice/v1/app/notification"

    @Test
    fun registerAndRefreshAToken() {
        assertEquals(true to "$endpoint?action=register&token=t1&profile=YOUR_PROFILE_ID",
            call("{\"success\":true}") { repository.registerFirebaseToken("t1") })
        // An empty old token is still sent, as old_token= with no value.
        assertEquals(false to "$endpoint?action=token_refresh&old_token=&new_token=t2&profile=YOUR_PROFILE_ID",
            call("{\"success\":false}") { repository.updateFirebaseToken("", "t2") })
    }

    @Test
    fun listSubscribeAndUnsubscribeTopics() {
        val (topics, path) = call("[{\"id\":\"7\",\"name\":\"Sports\",\"subscribed\":true}]") {
            repository.getSubscribedTopics("t1")
        }
        assertEquals(listOf(NotificationTopic("7", "Sports", true)), topics)
        // The topics request carries a changing timestamp, so its path is matched against a
        // pattern with \d+ rather than compared exactly.
        assertTrue(path!!.matches(Regex("$endpoint\\?action=topics&token=t1&timestamp=\\d+&profile=YOUR_PROFILE_ID")))
        assertEquals(true to "$endpoint?action=subscribe&token=t1&topic=7&profile=YOUR_PROFILE_ID",
            call("{\"success\":true}") { repository.subscribe("t1", "7") })
        assertEquals(false to "$endpoint?action=unsubscribe&token=t1&topic=8&profile=YOUR_PROFILE_ID",
            call("{\"success\":false}") { repository.unsubscribe("t1", "8") })
    }
}
