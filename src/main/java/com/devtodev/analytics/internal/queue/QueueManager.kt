/*
 * Because blocks run in order, a block queued after report or after a people action sees its
 * effects, which is what the tests depend on.
 */
package com.devtodev.analytics.internal.queue

import java.util.concurrent.Executors

/**
 * The library's background queue: blocks run one at a time, in the order given, on one thread.
 */
internal object QueueManager {
    private val incoming = Executors.newSingleThreadExecutor()

    fun runIncoming(block: () -> Unit) {
        incoming.execute(block)
    }
}
