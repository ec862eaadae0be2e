/*
 * Holds a nullable session, which ServicesFactory fills in; logError only logs the method name and
 * does not check the session itself.
 */
package app.account

import com.devtodev.analytics.internal.logger.Logger

/**
 * Holds the account session of the current user, null until one is opened.
 */
class AccountManager {
    var session: AccountSession? = null

    fun logError(methodName: String) {
        Logger.error("[$methodName] There is no account session", null)
    }
}
