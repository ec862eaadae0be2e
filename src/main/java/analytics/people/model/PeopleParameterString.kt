package analytics.people.model

/**
 * Text people property value.
 */
internal data class PeopleParameterString(var value: String) : PeopleParameter()
