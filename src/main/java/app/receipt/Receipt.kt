/*
 * Holds a receipt with its signature and key, with the platform defaulting to android.
 */
package app.receipt

data class Receipt(
    val platform: String = "android",
    val receipt: String = "",
    val signature: String = "",
    val publicKey: String = ""
) {
}
