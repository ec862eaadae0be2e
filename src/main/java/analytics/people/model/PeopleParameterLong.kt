/*
 * Holds a long integer value for one people profile property.
 */
package analytics.people.model

internal data class PeopleParameterLong(var value: Long) : PeopleParameter()
