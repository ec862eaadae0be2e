/*
 * Turns queued events into stored packages and uploads them. addEvent may be called from any
 * thread and only appends under a lock. report runs on the background queue: it drains the list,
 * writes at most one package row, then posts every stored row one request at a time. Rows stay in
 * SQLite between reports, so a package that failed to send goes out again next time.
 */
package com.devtodev.analytics.internal.services

import android.content.Context
import app.AnalyticsEvent
import app.net.RequestType
import app.net.request.HttpRequest
import app.net.request.QueryUrlBuilderImpl
import com.devtodev.analytics.internal.logger.Logger
import com.devtodev.analytics.internal.network.Response
import com.obterix.bricksbreakerballs.BuildConfig
import e.a.a.a.b.a.packagedata.AppPackage
import e.a.a.a.b.a.packagedata.PackagesDbModel
import e.a.a.a.b.a.packagedata.PackagesRequestContent
import e.a.a.a.cleanup.DeleteRecordAction
import e.a.a.a.storage.sql.SqlRepository
import e.a.a.a.storage.sql.SqlValue
import java.util.Locale

/**
 * Queues events, stores them as packages in [packagesRepository] and sends the stored packages
 * to the server.
 */
internal class ReportService(
    private val context: Context,
    private val serverAddress: String,
    private val userId: Long,
    val packagesRepository: SqlRepository
) : IEventsService {

    private val events = ArrayList<AnalyticsEvent>()

    override fun addEvent(event: AnalyticsEvent) {
        synchronized(events) { events.add(event) }
    }

    /**
     * Stores the queued events as one package, then sends every stored package. A package that
     * the server took, or will never take, is deleted; any other one stays for the next report.
     */
    fun report() {
        // The copy and the clear happen under one lock, so an event added meanwhile lands in the
        // next report and is never lost or sent twice.
        val queued = synchronized(events) { events.toList().also { events.clear() } }
        // With no new events no row is written, but packages left from earlier reports are still
        // sent.
        if (queued.isNotEmpty()) {
            val appPackage = AppPackage(
                Locale.getDefault().language,
                BuildConfig.VERSION_NAME,
                BuildConfig.VERSION_CODE.toString(),
                SDK_VERSION,
                SDK_CODE_VERSION,
                BuildConfig.APPLICATION_ID,
                null,
                installationSource(),
                queued.map { it.json }
            )
            val model = PackagesDbModel(userId = userId, packagesJson = null, packages = listOf(appPackage))
            // packagesJson starts null and is filled from the model's own json before the insert,
            // so the row holds the serialized packages.
            model.packagesJson = model.json
            packagesRepository.insert(model)
        }
        // Rows come back in _id order, so the oldest package goes first, the one just written
        // included; each send returns before the next begins.
        packagesRepository.getAll().forEach { row ->
            val model = PackagesDbModel(packagesJson = null, packages = emptyList())
            // The cast needs packagesColumns to read _id as a LongColumnType; any other SqlValue
            // here throws a ClassCastException and ends the report.
            model.idKey = (row.findValue("_id") as SqlValue.Long).aLong
            model.updateData(row.data)
            val url = QueryUrlBuilderImpl(serverAddress)
            url.setPath(PATH)
            url.setQueryParam("bundle", BuildConfig.APPLICATION_ID)
            // model.uuid comes from the restored row; it names the package in the request and in
            // the log line for a kept package.
            when (val response = HttpRequest(url, RequestType.POST, PackagesRequestContent(model), model.uuid).send()) {
                is Response.ResponseResult, is Response.DoNotRetryIdentification -> DeleteRecordAction(this, model)()
                else -> Logger.error("[Report] Package ${model.uuid} is kept for the next report: $response", null)
            }
        }
    }

    /**
     * getInstallerPackageName is deprecated on newer Android; a null answer, as for a sideloaded
     * app, is reported as "unknown".
     */
    @Suppress("DEPRECATION")
    private fun installationSource(): String =
        context.packageManager.getInstallerPackageName(context.packageName) ?: "unknown"

    /**
     * These values go into every package, and PATH is appended to the server address.
     */
    companion object {
        const val SDK_VERSION = "1.0.0"
        const val SDK_CODE_VERSION = 1L
        const val PATH = "/v1/report"
    }
}
