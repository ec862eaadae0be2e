package app.people

import analytics.people.model.PeopleParameterLong
import com.devtodev.analytics.internal.core.Core

/**
 * Incrementation of number object [PeopleParameterLong]
 */
internal class IncrementAction(val people: PeopleApi, val key: String, val value: PeopleParameterLong) : () -> Unit {
    override fun invoke() {
        // take service from parent
        val peopleService = people.peopleService
        if (peopleService == null) {
            // Reported as "increment", and no value is sent.
            Core.analyticsProxy.reportIgnoredCall("increment")
        } else {
            // Validate and prepare request (excluded keys give no request)
            PeopleApi.validateParameter(people, key, value, "increment")?.let { peopleParameter ->
                // Send value to service
                peopleService.increment(peopleParameter.key, peopleParameter.peopleParameter)
            }
        }
    }
}
