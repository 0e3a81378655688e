/*
 * One hour of an hourly forecast: time, temperature and condition.
 */
package com.callavia.android.mainactivity.model

data class HourlyWeather(val time: String, val temperature: Int, val condition: String)
