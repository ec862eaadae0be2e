/*
 * Sealed base for the typed values of a people profile property.
 */
package analytics.people.model

internal sealed class PeopleParameter
