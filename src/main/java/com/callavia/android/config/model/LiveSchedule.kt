/*
 * One live video listing: its title, start text and playback address.
 */
package com.callavia.android.config.model

data class LiveSchedule(val title: String, val start: String, val url: String)
