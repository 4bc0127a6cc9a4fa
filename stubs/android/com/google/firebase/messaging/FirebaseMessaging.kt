/*
 * Stand-in for Firebase Cloud Messaging (a push service, not to be had here): it keeps the topics
 * that it is given, with only the members that the app calls.
 */
package com.google.firebase.messaging

class FirebaseMessaging private constructor() {
    val topics = LinkedHashSet<String>()

    fun subscribeToTopic(topic: String) {
        topics.add(topic)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
