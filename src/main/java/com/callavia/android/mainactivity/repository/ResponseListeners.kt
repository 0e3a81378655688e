/*
 * Builds the Volley listeners that finish a suspended request: each one turns the string body into
 * the value its caller awaits and resumes that caller's continuation. resumingListener wraps the
 * reader in runCatching, so a body that cannot be read makes the awaiting call throw. Bodies come
 * back unchanged, as lists built by readList, or as a success flag.
 */
package com.callavia.android.mainactivity.repository

import com.android.volley.Response
import com.callavia.android.config.model.LiveSchedule
import com.callavia.android.config.model.NotificationTopic
import com.callavia.android.feed.model.Marker
import com.callavia.android.mainactivity.model.DailyWeather
import com.callavia.android.mainactivity.model.HourlyWeather
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.Continuation

/** Resumes the waiting call with what read makes of the body, or with the exception it throws. */
private fun <T> resumingListener(continuation: Continuation<T>, read: (String) -> T) =
    Response.Listener<String> { body -> continuation.resumeWith(runCatching { read(body) }) }

/** A list answer is a JSON array of objects keyed by the model's property names. */
private fun <T> readList(body: String, read: (JSONObject) -> T): List<T> {
    // Throws JSONException unless the body is an array; an empty array gives an empty list.
    val array = JSONArray(body)
    // Items keep the array's order. An element that is not an object, or that lacks a key the
    // reader asks for, throws, and the whole list fails rather than skipping that element.
    return List(array.length()) { read(array.getJSONObject(it)) }
}

/** A Boolean answer is {"success": true} or false. */
private fun readSuccess(body: String) = JSONObject(body).getBoolean("success")

/**
 * The profile, both configs and the section feed pass the body on unchanged, so their callers
 * parse it themselves.
 */
fun profileResponseListener(continuation: Continuation<String>) = resumingListener(continuation) { it }

fun mainConfigResponseListener(continuation: Continuation<String>) = resumingListener(continuation) { it }

fun sectionsConfigResponseListener(continuation: Continuation<String>) = resumingListener(continuation) { it }

fun sectionFeedResponseListener(continuation: Continuation<String>) = resumingListener(continuation) { it }

/**
 * [{"videoId":"v7","position":42}] becomes listOf(Marker("v7", 42)), and position must be numeric.
 */
fun recentMarkersResponseListener(continuation: Continuation<List<Marker>>) =
    resumingListener(continuation) { body ->
        readList(body) { Marker(it.getString("videoId"), it.getInt("position")) }
    }

fun liveVideoScheduleResponseListener(continuation: Continuation<List<LiveSchedule>>) =
    resumingListener(continuation) { body ->
        readList(body) { LiveSchedule(it.getString("title"), it.getString("start"), it.getString("url")) }
    }

fun subscribedTopicsResponseListener(continuation: Continuation<List<NotificationTopic>>) =
    resumingListener(continuation) { body ->
        readList(body) { NotificationTopic(it.getString("id"), it.getString("name"), it.getBoolean("subscribed")) }
    }

fun hourlyWeatherResponseListener(continuation: Continuation<List<HourlyWeather>>) =
    resumingListener(continuation) { body ->
        readList(body) { HourlyWeather(it.getString("time"), it.getInt("temperature"), it.getString("condition")) }
    }

fun dailyWeatherResponseListener(continuation: Continuation<List<DailyWeather>>) =
    resumingListener(continuation) { body ->
        readList(body) { DailyWeather(it.getString("date"), it.getInt("high"), it.getInt("low"), it.getString("condition")) }
    }

/**
 * The four token and topic listeners share readSuccess: {"success":false} resumes the call with
 * false, while a body without that key throws.
 */
fun registerFirebaseTokenResponseListener(continuation: Continuation<Boolean>) = resumingListener(continuation, ::readSuccess)

fun updateFirebaseTokenResponseListener(continuation: Continuation<Boolean>) = resumingListener(continuation, ::readSuccess)

fun subscribeResponseListener(continuation: Continuation<Boolean>) = resumingListener(continuation, ::readSuccess)

fun unsubscribeResponseListener(continuation: Continuation<Boolean>) = resumingListener(continuation, ::readSuccess)
