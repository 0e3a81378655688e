package com.callavia.android.feed.model

/** Where a reader stopped in a video, in seconds from its start. */
data class Marker(val videoId: String, val position: Int)
