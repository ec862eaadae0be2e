/*
 * Turns push-token and purchase calls into events, adds each to the events service taken from the
 * factory, then calls report on the analytics proxy.
 */
package app.events

import android.content.Context
import app.event.ButtonEvent
import app.event.InProgressEvent
import app.event.TokenEvent
import com.devtodev.analytics.internal.core.Core
import com.devtodev.analytics.internal.core.ServicesFactory
import com.devtodev.analytics.internal.services.IEventsService

class EventTrackerImpl(servicesFactory: ServicesFactory, context: Context) : EventTracker {

    /**
     * Fetched once at construction, so every call uses the same service instance.
     */
    private val eventsService: IEventsService = servicesFactory.eventsService

    override fun trackPushToken(token: String, isAllowed: Boolean) {
        // Token events are stamped with the current time, while purchase events take the caller's
        // timestamp.
        val event = TokenEvent("pt", System.currentTimeMillis(), token, isAllowed)
        eventsService.addEvent(event)
        Core.analyticsProxy.report()
    }

    override fun trackPurchase(timestamp: Long, userLevel: Int) {
        val event = InProgressEvent("pr", timestamp, userLevel, null)
        eventsService.addEvent(event)
        Core.analyticsProxy.report()
    }

    override fun trackPurchaseOrder(timestamp: Long, userLevel: Int, orderId: String?) {
        // Unlike a plain purchase, this event carries the order id, which may be null.
        val event = ButtonEvent("po", timestamp, userLevel, orderId, null)
        eventsService.addEvent(event)
        Core.analyticsProxy.report()
    }
}
