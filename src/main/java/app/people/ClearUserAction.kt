package app.people

import com.devtodev.analytics.internal.core.Core

/**
 * Clears the current user in the people service, or reports the call when there is no service
 */
internal class ClearUserAction(private val people: PeopleApi) : () -> Unit {
    /**
     * With no service the call is only reported by name, and nothing is cleared.
     */
    override fun invoke() {
        val peopleService = people.peopleService
        if (peopleService == null) {
            Core.analyticsProxy.reportIgnoredCall("clearUser")
        } else {
            peopleService.clearUser()
        }
    }
}
