/*
 * One day of a daily forecast: date, high, low and condition.
 */
package com.callavia.android.mainactivity.model

data class DailyWeather(val date: String, val high: Int, val low: Int, val condition: String)
