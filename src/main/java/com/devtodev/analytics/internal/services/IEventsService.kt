/*
 * The entry point for events; ReportService implements it and ServicesFactory exposes it.
 */
package com.devtodev.analytics.internal.services

import app.AnalyticsEvent

interface IEventsService {
    /**
     * Queues the event for the next report.
     */
    fun addEvent(event: AnalyticsEvent)
}
