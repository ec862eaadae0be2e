/*
 * PropertyFormatter writes a gender property as this lowercase value text.
 */
package com.devtodev.analytics.external.people

/**
 * The user's gender; value is what goes into the JSON.
 */
enum class DTDGender(val value: String) {
    Unknown("unknown"),
    Male("male"),
    Female("female")
}
