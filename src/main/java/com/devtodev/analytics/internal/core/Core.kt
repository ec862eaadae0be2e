/*
 * Core holds one process-wide AnalyticsProxy, which ServicesFactory replaces; until then every
 * call only logs an error. report hands the work to the single background queue and returns before
 * anything is sent.
 */
package com.devtodev.analytics.internal.core

import com.devtodev.analytics.internal.logger.Logger
import com.devtodev.analytics.internal.queue.QueueManager
import com.devtodev.analytics.internal.services.ReportService

internal object Core {
    /**
     * Knows no service until the library is started.
     */
    var analyticsProxy = AnalyticsProxy(null)
}

internal class AnalyticsProxy(private val reportService: ReportService?) {

    /**
     * Reports a call that found no service to run it.
     */
    fun reportIgnoredCall(methodName: String) {
        Logger.error("[$methodName] The call is ignored: the library is not started", null)
    }

    /**
     * Reports the queued events on the background queue.
     */
    fun report() {
        // A proxy built with null, like Core's first one, stops here and logs the error under
        // "report".
        val service = reportService ?: return reportIgnoredCall("report")
        QueueManager.runIncoming { service.report() }
    }
}
