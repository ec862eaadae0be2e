/*
 * Checks that an AccountIdRequest, when invoked, passes its callback the lowercase hex SHA-256 of
 * "42" when given the AccountManager of a ServicesFactory built with 42, and passes an empty
 * string when given a new AccountManager.
 */
package app.account

import com.devtodev.analytics.internal.core.ServicesFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class AccountIdRequestTest {

    @Test
    fun answersTheHashOfTheUserIdOrEmptyWithoutSession() {
        val answers = ArrayList<String>()
        val started = ServicesFactory(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1", 42).accountManager
        AccountIdRequest(started) { answers.add(it) }()
        AccountIdRequest(AccountManager()) { answers.add(it) }()

        val hash = MessageDigest.getInstance("SHA-256").digest("42".toByteArray())
        // answers is read right after both calls with no waiting, so both callbacks must run
        // synchronously and in call order.
        assertEquals(listOf(hash.joinToString("") { "%02x".format(it) }, ""), answers)
    }
}
