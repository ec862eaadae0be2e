/*
 * Holds a double value for one people profile property.
 */
package analytics.people.model

internal data class PeopleParameterDouble(var value: Double) : PeopleParameter()
