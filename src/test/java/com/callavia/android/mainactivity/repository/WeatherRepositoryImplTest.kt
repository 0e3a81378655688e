/*
 * Checks that hourly forecasts ask for 48 periods and daily forecasts for 7 with a vendor, both
 * keyed by zip code, and that both answers parse into model lists.
 */
package com.callavia.android.mainactivity.repository

import com.callavia.android.mainactivity.model.DailyWeather
import com.callavia.android.mainactivity.model.HourlyWeather
import org.junit.Assert.assertEquals
import org.junit.Test

class WeatherRepositoryImplTest : NewsSiteTest() {
    private val repository = WeatherRepositoryImpl(queue)
    private val forecast = "/tncms/webservice/v1/weather/forecast"

    @Test
    fun hourlyAndDailyForecasts() {
        assertEquals(listOf(HourlyWeather("13:00", 21, "sunny")) to "$forecast?type=hourly&period=48&zipcode=12345",
            call("[{\"time\":\"13:00\",\"temperature\":21,\"condition\":\"sunny\"}]") { repository.getHourlyWeather("12345") })
        assertEquals(listOf(DailyWeather("Mon", 24, 12, "rain")) to "$forecast?vendor=noaa&type=daily&period=7&zipcode=12345",
            call("[{\"date\":\"Mon\",\"high\":24,\"low\":12,\"condition\":\"rain\"}]") { repository.getDailyWeather("12345") })
    }
}
