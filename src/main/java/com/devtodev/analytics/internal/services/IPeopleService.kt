/*
 * Operations on the current user's properties; getValue gives its answer to a handler instead of
 * returning it.
 */
package com.devtodev.analytics.internal.services

import analytics.people.model.PeopleParameter

internal interface IPeopleService {
    fun setValue(key: String, value: PeopleParameter)

    fun getValue(key: String, handler: (PeopleParameter?) -> Unit)

    fun clearUser()

    fun increment(key: String, value: PeopleParameter)

    fun unset(keys: List<String>)
}
