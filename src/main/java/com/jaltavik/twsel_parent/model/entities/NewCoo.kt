/*
 * Holds a lat and lng pair, both kept as strings rather than numbers.
 */
package com.jaltavik.twsel_parent.model.entities

data class NewCoo(
    val lat: String,
    val lng: String
)
