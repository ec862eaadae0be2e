/*
 * ReportService puts each queued event's json text into the package it stores; code is not read
 * there.
 */
package app

/**
 * An event that goes into a report: its short type tag and its JSON payload.
 */
interface AnalyticsEvent {
    val code: String
    val json: String
}
