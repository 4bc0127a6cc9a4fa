/*
 * Stand-in for Firebase (a push service, not to be had here): the app and its topic subscriptions,
 * with only the members that the app calls.
 */
package com.google.firebase

import android.content.Context

object FirebaseApp {
    var initialized = false
        private set

    fun initializeApp(context: Context) {
        initialized = true
    }
}
