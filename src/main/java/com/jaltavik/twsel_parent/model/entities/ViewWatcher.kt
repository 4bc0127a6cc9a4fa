/*
 * Wraps exactly one Watcher; data-class equality delegates to that Watcher's equality.
 */
package com.jaltavik.twsel_parent.model.entities

data class ViewWatcher(
    val watcher: Watcher
)
