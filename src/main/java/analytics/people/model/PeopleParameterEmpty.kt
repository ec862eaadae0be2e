/*
 * Marks a people property with no value; PeopleEvent writes it as null.
 */
package analytics.people.model

internal data class PeopleParameterEmpty(var value: Any? = null) : PeopleParameter()
