package app.people

import analytics.people.model.PeopleParameterDouble
import com.devtodev.analytics.internal.core.Core

/**
 * Incrementation of number object [PeopleParameterDouble]
 */
internal class IncrementValueAction(val people: PeopleApi, val key: String, val value: PeopleParameterDouble) : () -> Unit {
    override fun invoke() {
        // take service from parent
        val peopleService = people.peopleService
        // Reported as "increment", the same name the long variant uses, so the two can't be told
        // apart in the report.
        if (peopleService == null) {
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
