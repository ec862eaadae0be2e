/*
 * An in-memory property store for one user: writes go into the card's properties and append the
 * key to changedKeys, and clearUser empties both and marks the card cleared. Reads answer on the
 * caller's thread, and nothing here is synchronized.
 */
package com.devtodev.analytics.internal.services

import analytics.people.model.PeopleCard
import analytics.people.model.PeopleParameter
import analytics.people.model.PeopleParameterDouble
import analytics.people.model.PeopleParameterLong

/**
 * Keeps the properties of the current user in a [PeopleCard].
 */
internal class PeopleService(userId: Long) : IPeopleService {
    val card = PeopleCard(userId = userId)

    override fun setValue(key: String, value: PeopleParameter) {
        card.properties[key] = value
        // A new list is built on each call, and setting the same key again appends it again, so
        // duplicates are kept.
        card.changedKeys = card.changedKeys + key
    }

    override fun getValue(key: String, handler: (PeopleParameter?) -> Unit) {
        handler(card.properties[key])
    }

    override fun clearUser() {
        card.properties.clear()
        card.changedKeys = emptyList()
        card.cleared = true
    }

    /**
     * Adds the value to a stored number of the same kind, or stores it where there is none.
     */
    override fun increment(key: String, value: PeopleParameter) {
        val stored = card.properties[key]
        setValue(key, when {
            // For example, a stored Long 10 plus Long 5 stores 15, but a Long added to a stored
            // Double replaces the Double.
            stored is PeopleParameterLong && value is PeopleParameterLong -> PeopleParameterLong(stored.value + value.value)
            stored is PeopleParameterDouble && value is PeopleParameterDouble -> PeopleParameterDouble(stored.value + value.value)
            else -> value
        })
    }

    override fun unset(keys: List<String>) {
        // Unlike setValue, this leaves changedKeys unchanged; keys that are not present are
        // ignored.
        keys.forEach { card.properties.remove(it) }
    }
}
