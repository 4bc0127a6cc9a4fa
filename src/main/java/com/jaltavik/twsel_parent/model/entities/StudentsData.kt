/*
 * Wraps a single Watcher value in an immutable data class.
 */
package com.jaltavik.twsel_parent.model.entities

data class StudentsData(val watcher: Watcher)
