/*
 * Tracking calls for push tokens and purchases; trackPurchaseOrder also takes a nullable order id.
 */
package app.events

interface EventTracker {
    fun trackPushToken(token: String, isAllowed: Boolean)

    fun trackPurchase(timestamp: Long, userLevel: Int)

    fun trackPurchaseOrder(timestamp: Long, userLevel: Int, orderId: String?)
}
