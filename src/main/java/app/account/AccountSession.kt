/*
 * Hashes the decimal text of the user id as UTF-8 bytes and passes the result to the callback on
 * the caller's thread.
 */
package app.account

import java.security.MessageDigest

/**
 * The account of one user; the id it answers is a SHA-256 hash of the user's id, never the id.
 */
class AccountSession(private val userId: Long) {
    fun requestAccountId(callback: (String) -> Unit) {
        val hash = MessageDigest.getInstance("SHA-256").digest(userId.toString().toByteArray(Charsets.UTF_8))
        // Each of the 32 digest bytes becomes two lowercase hex digits, negative bytes included,
        // so the answer is always 64 characters long.
        callback(hash.joinToString("") { "%02x".format(it) })
    }
}
