/*
 * Keeps the application Context in context from onCreate on; reading it earlier throws.
 */
package com.jaltavik.twsel_parent.model.helper

import android.app.Application
import android.content.Context

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        lateinit var context: Context
    }
}
