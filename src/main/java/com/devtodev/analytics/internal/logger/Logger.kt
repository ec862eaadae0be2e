/*
 * Writes to the Android log under one tag; every caller shown passes a null throwable.
 */
package com.devtodev.analytics.internal.logger

import android.util.Log

internal object Logger {
    private const val TAG = "Analytics"

    fun debug(message: String, throwable: Throwable?) {
        Log.d(TAG, message, throwable)
    }

    fun error(message: String, throwable: Throwable?) {
        Log.e(TAG, message, throwable)
    }
}
