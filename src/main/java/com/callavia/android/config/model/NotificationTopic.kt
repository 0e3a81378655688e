/*
 * One notification topic: its id, its name and whether the token follows it.
 */
package com.callavia.android.config.model

data class NotificationTopic(val id: String, val name: String, val subscribed: Boolean)
