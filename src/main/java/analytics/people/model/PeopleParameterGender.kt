/*
 * Holds a DTDGender value for one people profile property.
 */
package analytics.people.model

import com.devtodev.analytics.external.people.DTDGender

internal data class PeopleParameterGender(var value: DTDGender) : PeopleParameter()
