/*
 * Mutable holder for a button's id, activation mode and text.
 */
package app.events.model

data class Buttons(
    var id: String,
    var activationMode: String,
    var text: String
) {
}
