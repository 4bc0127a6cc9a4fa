/*
 * Immutable pairing of an adminphone string with one Parents value.
 */
package com.jaltavik.twsel_parent.model.entities

data class ViewParent(
    val adminphone: String,
    val parents: Parents
)
