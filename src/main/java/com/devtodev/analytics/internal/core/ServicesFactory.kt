/*
 * Builds the services for one user: a ReportService backed by the packages table of the SQLite
 * database, a PeopleApi with its own PeopleService, and an AccountManager holding that user's
 * session. Construction also points Core's shared proxy at the new ReportService, so the latest
 * factory takes over reporting.
 */
package com.devtodev.analytics.internal.core

import android.content.Context
import app.account.AccountManager
import app.account.AccountSession
import app.people.PeopleApi
import com.devtodev.analytics.internal.services.IEventsService
import com.devtodev.analytics.internal.services.PeopleService
import com.devtodev.analytics.internal.services.ReportService
import e.a.a.a.storage.sql.SqlContract
import e.a.a.a.storage.sql.SqlDatabaseHelper
import e.a.a.a.storage.sql.SqlRepository

/**
 * Starts the library for one user: reports go to [serverAddress], the reporting server's
 * address, such as "https://host:port".
 */
class ServicesFactory(context: Context, serverAddress: String, userId: Long) {

    internal val reportService = ReportService(
        context,
        serverAddress,
        userId,
        SqlRepository(SqlDatabaseHelper(context, SqlContract), SqlContract.PACKAGES_TABLE, SqlContract.packagesColumns)
    )

    /**
     * This is the same object as reportService, exposed only through its event-queueing interface.
     */
    val eventsService: IEventsService = reportService

    internal val people = PeopleApi().apply { peopleService = PeopleService(userId) }

    val accountManager = AccountManager().apply { session = AccountSession(userId) }

    init {
        Core.analyticsProxy = AnalyticsProxy(reportService)
    }
}
