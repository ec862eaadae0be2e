/*
 * Outcome values for one progression step; only success is required.
 */
package app.progression

data class ProgressionParameter(val success: Boolean, val duration: Int?, val difficulty: Int?, val source: String?)
