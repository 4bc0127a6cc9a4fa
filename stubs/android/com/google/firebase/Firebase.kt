/*
 * Stand-in for Firebase (a push service, not to be had here): the app and its topic subscriptions,
 * with only the members that the app calls.
 */
package com.google.firebase

import android.content.Context

object FirebaseApp {
    /** Nothing to set up: the messaging stand-in keeps its topics on its own. */
    fun initializeApp(context: Context) {}
}
