package app.people

import analytics.people.model.PeopleParameter
import analytics.people.model.UserField
import com.devtodev.analytics.internal.core.Core
import com.devtodev.analytics.internal.queue.QueueManager
import com.devtodev.analytics.internal.services.IPeopleService
import com.devtodev.analytics.internal.validator.PeopleValidatorRules
import com.devtodev.analytics.internal.validator.Validator

internal class PeopleApi {

    var peopleService: IPeopleService? = null

    /**
     * Sets [PeopleParameter] value to user without mapping the key to a [UserField]
     *
     * @param key is a name for [value]
     * @param value is value object that must be set to user
     * @param methodName is the name of the calling method, passed to the validator
     */
    fun setParameterInternal(key: String, value: PeopleParameter, methodName: String) =
        QueueManager.runIncoming {
            // With no service this does nothing and reports nothing, unlike setParameter. The key
            // is not mapped to a UserField.
            peopleService?.let { service: IPeopleService ->
                PeopleValidatorRules.validateSet(methodName, key, value)
                    ?.let {
                        service.setValue(it.key, it.peopleParameter)
                    }
            }
        }

    /**
     * Get associated with [key] [PeopleParameter].
     *
     * @param key is a key for [PeopleParameter] that you need to get
     * @param handler is called with the value, or with null when it can't be read
     */
    fun getParameter(
        key: String,
        handler: (PeopleParameter?) -> Unit
    ) = QueueManager.runIncoming {
        peopleService?.let { peopleService: IPeopleService ->
            val userField: UserField? = UserField.values().find { it.value.equals(key, true) }
            PeopleValidatorRules.validateKey("getValue", userField?.value ?: key)?.let {
                // The handler is called here by the service, and the early return stops the second
                // call below.
                peopleService.getValue(it, handler)
                return@runIncoming
            }
        }
        // Reached when there is no service or the key fails validation, so the handler is always
        // called once.
        handler(null)
    }

    /**
     * Sets [PeopleParameter] value to user. Keys matching a [UserField] use its name and must hold a fitting value type.
     * Without a service the call is reported with [methodName].
     *
     * @param key is a name for [value]
     * @param value is value object that must be set to user
     * @param methodName is the name of the calling method, passed to the validator
     */

    fun setParameter(key: String, value: PeopleParameter, methodName: String) =
        QueueManager.runIncoming {
            val service = peopleService
            if (service != null) {
                val userField: UserField? = UserField.values().find { it.value.equals(key, true) }
                userField?.let {
                    // A reserved field given a value of the wrong type is dropped without a call
                    // to the service.
                    if (!PeopleValidatorRules.validateReservedValueType(it, value))
                        return@runIncoming
                }
                PeopleValidatorRules.validateSet(methodName, userField?.value ?: key, value)
                    ?.let { p ->
                        service.setValue(p.key, p.peopleParameter)
                    }
            } else {
                // Reported under the caller's method name, so the report names the public call.
                Core.analyticsProxy.reportIgnoredCall(methodName)
            }
        }

    /**
     * Validates a key and value before they are passed to the service.
     * Returns null when the value type doesn't fit a [UserField] or the key is excluded.
     *
     * @param people is the [PeopleApi] the call belongs to
     * @param key is the parameter key, mapped to a [UserField] name when it matches one
     * @param parameter is the value to validate
     * @param methodName is the name of the calling method, passed to the validator
     */
    companion object {
        fun validateParameter(
            people: PeopleApi,
            key: String,
            parameter: PeopleParameter,
            methodName: String
        ): PeopleValidatorRules.ValidPeopleParameter? {
            // The original key is kept unless it matches a UserField.
            var fieldName = key
            val userField: UserField? = UserField.values().find { it.value.equals(key, true) }
            userField?.let {
                if (!PeopleValidatorRules.validateReservedValueType(userField, parameter))
                    return null
                fieldName = userField.value
            }

            var p = PeopleValidatorRules.validateSet(methodName, fieldName, parameter)
            // Excluded keys are checked against the mapped field name, after validation has run.
            if (Validator.isExcluded("pe", fieldName)) {
                p = null
            }
            return p
        }
    }
}
