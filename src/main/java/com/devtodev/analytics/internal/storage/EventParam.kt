package com.devtodev.analytics.internal.storage

import e.a.a.a.storage.sql.SqlValue

/**
 * One named column value of a stored model.
 */
internal data class EventParam(val name: String, var value: SqlValue)

/**
 * Gives the first parameter with the given name, or null when none has it.
 */
internal fun containsName(params: List<EventParam>, name: String): EventParam? = params.firstOrNull { it.name == name }
