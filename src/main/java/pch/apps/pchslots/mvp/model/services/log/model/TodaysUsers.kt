/*
 * Holds a Long date, default 0, and a mutable user list that starts empty.
 */
package pch.apps.pchslots.mvp.model.services.log.model

data class TodaysUsers(var date: Long = 0, val users: MutableList<String> = mutableListOf())
