/*
 * Checks people calls before they reach the service. Each check logs its own error and answers
 * null, false or a shorter list, so a caller can drop a failed call without logging again.
 */
package com.devtodev.analytics.internal.validator

import analytics.people.model.PeopleParameter
import analytics.people.model.PeopleParameterBoolean
import analytics.people.model.PeopleParameterGender
import analytics.people.model.PeopleParameterLong
import analytics.people.model.PeopleParameterString
import analytics.people.model.UserField
import com.devtodev.analytics.internal.logger.Logger

internal object PeopleValidatorRules {

    /**
     * What validateSet answers for a valid key, pairing the key with the unchanged value.
     */
    data class ValidPeopleParameter(val key: String, val peopleParameter: PeopleParameter)

    /**
     * Gives the key, or null with an error naming [methodName] when the key is empty.
     */
    fun validateKey(methodName: String, key: String): String? {
        if (key.isEmpty()) {
            Logger.error("[$methodName] The key must not be empty", null)
            return null
        }
        return key
    }

    /**
     * Only the key is checked and any value kind passes: ("", x) gives null, while ("coins", x)
     * gives the pair.
     */
    fun validateSet(methodName: String, key: String, value: PeopleParameter): ValidPeopleParameter? =
        validateKey(methodName, key)?.let { ValidPeopleParameter(it, value) }

    /**
     * Holds when a reserved field gets a value of its own kind.
     */
    fun validateReservedValueType(field: UserField, value: PeopleParameter): Boolean {
        // The when must cover every UserField, so adding a field fails to compile until it is
        // given a value kind here.
        val valid = when (field) {
            UserField.Name, UserField.Email, UserField.Phone, UserField.Photo -> value is PeopleParameterString
            UserField.Gender -> value is PeopleParameterGender
            UserField.Age -> value is PeopleParameterLong
            UserField.Cheater -> value is PeopleParameterBoolean
        }
        if (!valid)
            Logger.error("The value of ${field.value} is of the wrong type", null)
        return valid
    }

    /**
     * Empty keys are dropped, each logging an error: ["a", "", "b"] gives ["a", "b"], and a list
     * of only empty keys gives an empty list.
     */
    fun validateUnset(methodName: String, keys: List<String>): List<String> =
        keys.mapNotNull { validateKey(methodName, it) }
}
