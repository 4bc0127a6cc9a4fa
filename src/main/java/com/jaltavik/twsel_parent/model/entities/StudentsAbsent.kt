/*
 * Wraps only a list of Student values, so equality compares just that list.
 */
package com.jaltavik.twsel_parent.model.entities

data class StudentsAbsent(
    val students: List<Student>
)
