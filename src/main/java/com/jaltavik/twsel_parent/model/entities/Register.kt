/*
 * Pairs a success flag with a RegisterData payload.
 */
package com.jaltavik.twsel_parent.model.entities

/**
 * data is non-nullable, so a value must be supplied whatever success holds.
 */
data class Register(
    val `data`: RegisterData,
    val success: Boolean
)
