/*
 * Stand-in for the OneSignal SDK (a push service, not to be had here): it keeps the opened-handler
 * that the app registers and hands it each opened notification.
 */
package com.onesignal

import android.content.Context

class OSNotificationOpenResult(val title: String, val body: String) {
    override fun toString() = "OSNotificationOpenResult(title=$title, body=$body)"
}

object OneSignal {
    private var openedHandler: NotificationOpenedHandler? = null

    interface NotificationOpenedHandler {
        fun notificationOpened(result: OSNotificationOpenResult)
    }

    class Builder {
        private var handler: NotificationOpenedHandler? = null

        fun setNotificationOpenedHandler(handler: NotificationOpenedHandler): Builder {
            this.handler = handler
            return this
        }

        fun init() {
            openedHandler = handler
        }
    }

    fun startInit(context: Context) = Builder()

    /** What the push service does when the user opens a notification. */
    fun handleNotificationOpen(result: OSNotificationOpenResult) {
        openedHandler?.notificationOpened(result)
    }
}
