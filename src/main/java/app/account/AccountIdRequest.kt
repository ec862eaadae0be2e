/*
 * Task that hands the session's account id to the callback.
 */
package app.account

class AccountIdRequest(val account: AccountManager, val callback: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        val session = account.session
        if (session == null) {
            // Without a session the callback still gets an empty string.
            callback("")
            account.logError("getObfuscatedAccountId")
        }
        else {
            session.requestAccountId(callback)
        }
    }
}
