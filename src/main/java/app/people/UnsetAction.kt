package app.people

import analytics.people.model.UserField
import com.devtodev.analytics.internal.core.Core
import com.devtodev.analytics.internal.validator.PeopleValidatorRules

/**
 * Unsets [analytics.people.model.PeopleParameter]s by keys.
 */
internal class UnsetAction(val people: PeopleApi, val keys: List<String>) : () -> Unit {
    override fun invoke() {
        // take service from parent
        val peopleService = people.peopleService
        if (peopleService == null) {
            // Without a service the keys are dropped and only the call is reported.
            Core.analyticsProxy.reportIgnoredCall("unset")
        } else {
            // Keys keep their input order and duplicates are kept; a key matching a UserField is
            // replaced by the field's own spelling.
            val list = ArrayList<String>()
            // Compile unset list according to the order of passing keys
            keys.forEach { key ->
                val userField = UserField.values().find { it.value.equals(key, true) }
                if (userField == null) {
                    list.add(key)
                } else {
                    list.add(userField.value)
                }
            }
            // Validate unset list and send to the service
            peopleService.unset(PeopleValidatorRules.validateUnset("unset", list))
        }
    }
}
