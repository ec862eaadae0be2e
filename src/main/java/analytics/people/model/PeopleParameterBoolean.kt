/*
 * Holds a boolean value for one people profile property.
 */
package analytics.people.model

internal data class PeopleParameterBoolean(var value: Boolean) : PeopleParameter()
