/*
 * Carries version and language values for a messaging request.
 */
package app.events.model

data class MessagingRequest(
    val sdkVersion: String,
    val sdkCodeVersion: Long,
    val appVersion: String,
    val categoriesVersion: Int,
    val language: String
) {
    /**
     * The printed name differs from the class name: it reads MessagingRequestObject.
     */
    override fun toString(): String {
        return "MessagingRequestObject(sdkVersion=" + sdkVersion + ", sdkCodeVersion=" + sdkCodeVersion + ", appVersion=" + appVersion + ", categoriesVersion=" + categoriesVersion + ", language=" + language + ')'
    }
}
