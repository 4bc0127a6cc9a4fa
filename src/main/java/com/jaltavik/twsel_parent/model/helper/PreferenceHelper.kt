package com.jaltavik.twsel_parent.model.helper

import android.content.Context
import android.content.SharedPreferences

/**
 * The session values that the screens share, kept in the app's SharedPreferences.
 */
object PreferenceHelper {

    private const val TOKEN = "token"
    private const val USER_ID = "user_id"
    private const val USER_GROUP_ID = "user_group_id"
    private const val ROOM_ID = "room_id"
    private const val WATCHER_ID = "watcher_id"
    private const val STATUES = "statues"

    private val preferences: SharedPreferences
        get() = MyApplication.context.getSharedPreferences("twsel_parent", Context.MODE_PRIVATE)

    fun setToken(token: String) = preferences.edit().putString(TOKEN, token).apply()

    fun getUserId(): Int = preferences.getInt(USER_ID, 0)

    fun setUserId(userId: Int) = preferences.edit().putInt(USER_ID, userId).apply()

    fun getUserGroupId(): Int = preferences.getInt(USER_GROUP_ID, 0)

    fun setUserGroupId(groupId: Int) = preferences.edit().putInt(USER_GROUP_ID, groupId).apply()

    fun getRoomId(): String? = preferences.getString(ROOM_ID, "")

    fun setRoomId(roomId: String) = preferences.edit().putString(ROOM_ID, roomId).apply()

    /** The watcher's id for a supervisor, the studentparent's id for a parent. */
    fun getWatcher(): Int = preferences.getInt(WATCHER_ID, 0)

    fun setWatcherId(watcherId: Int) = preferences.edit().putInt(WATCHER_ID, watcherId).apply()

    /** The supervisor's trip status: 0 on the way, 1 reached. */
    fun getStatues(): Int = preferences.getInt(STATUES, 0)

    fun setStatues(statues: Int) = preferences.edit().putInt(STATUES, statues).apply()
}
