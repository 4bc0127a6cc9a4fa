package com.jaltavik.twsel_parent.model.entities

/**
 * Edit response: a success flag plus an untyped data list.
 */
data class EditStudent(
        val data: List<Any>,
        val success: Boolean
)
