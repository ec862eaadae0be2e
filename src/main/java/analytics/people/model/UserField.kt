/*
 * Lists the built-in user profile fields, each paired with its string key.
 */
package analytics.people.model

internal enum class UserField(val value: String) {
    Name("name"),
    Email("email"),
    Phone("phone"),
    Photo("photo"),
    Gender("gender"),
    Age("age"),
    Cheater("cheater");

    companion object
}
