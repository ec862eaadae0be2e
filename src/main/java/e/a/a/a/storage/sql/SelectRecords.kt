/*
 * Holds one row's named values; lookup returns the first match, or null.
 */
package e.a.a.a.storage.sql

import com.devtodev.analytics.internal.storage.EventParam

internal data class SelectRecords(
    val data: List<EventParam>
) {
    fun findValue(name: String): SqlValue? = data.find { it.name == name } ?.value
}
