/*
 * A global exclusion table. A code with no entry excludes nothing: {"pe": {"hidden"}} excludes
 * only "hidden" under "pe".
 */
package com.devtodev.analytics.internal.validator

internal object Validator {
    /**
     * Names excluded from reports, by event code; empty until it is set.
     */
    var exclusions: Map<String, Set<String>> = emptyMap()

    fun isExcluded(code: String, name: String): Boolean = exclusions[code]?.contains(name) == true
}
