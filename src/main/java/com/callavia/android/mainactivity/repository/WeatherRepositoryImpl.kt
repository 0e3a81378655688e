/*
 * Fetches hourly and daily weather forecasts for a zipcode from the forecast endpoint through
 * Volley GET requests. Each method suspends with suspendCoroutine, builds a type-specific response
 * listener and URL, and adds a VolleyGetRequest carrying the continuation to the shared
 * RequestQueue. The two calls share nothing and can run in either order.
 */
package com.callavia.android.mainactivity.repository

import android.net.Uri
import com.android.volley.RequestQueue
import com.callavia.android.mainactivity.model.DailyWeather
import com.callavia.android.mainactivity.model.HourlyWeather
import com.callavia.android.utilities.network.VolleyGetRequest
import javax.inject.Inject
import kotlin.coroutines.suspendCoroutine

class WeatherRepositoryImpl @Inject constructor(
    private val requestQueue: RequestQueue
) : WeatherRepository {

    private val baseUrl = "https://www.news-site.example/tncms/webservice/v1"

    override suspend fun getHourlyWeather(zipcode: String): List<HourlyWeather> {
        return suspendCoroutine { continuation ->
            val responseListener = hourlyWeatherResponseListener(continuation)
            val hourlyWeatherUri = Uri.parse("$baseUrl/weather/forecast").buildUpon()
            // Hourly requests send type hourly and period 48 with no vendor parameter. The daily
            // request adds vendor noaa and uses period 7.
            hourlyWeatherUri.appendQueryParameter("type", "hourly")
            hourlyWeatherUri.appendQueryParameter("period", "48")
            // The zipcode is passed through without checks, so an empty string still produces an
            // empty zipcode parameter.
            hourlyWeatherUri.appendQueryParameter("zipcode", zipcode)
            val builtHourlyWeatherUri = hourlyWeatherUri.build()
            val hourlyWeatherRequest = VolleyGetRequest(builtHourlyWeatherUri, continuation, responseListener)
            requestQueue.add(hourlyWeatherRequest)
        }
    }

    override suspend fun getDailyWeather(zipcode: String): List<DailyWeather> {
        return suspendCoroutine { continuation ->
            val responseListener = dailyWeatherResponseListener(continuation)
            val dailyWeatherUri = Uri.parse("$baseUrl/weather/forecast").buildUpon()
            dailyWeatherUri.appendQueryParameter("vendor", "noaa")
            dailyWeatherUri.appendQueryParameter("type", "daily")
            dailyWeatherUri.appendQueryParameter("period", "7")
            dailyWeatherUri.appendQueryParameter("zipcode", zipcode)
            val builtDailyWeatherUri = dailyWeatherUri.build()
            val dailyWeatherRequest = VolleyGetRequest(builtDailyWeatherUri, continuation, responseListener)
            requestQueue.add(dailyWeatherRequest)

        }
    }


}
