/*
 * One request; send gives its outcome as one of the Response cases.
 */
package com.devtodev.analytics.internal.network

interface IRequest {
    fun send(): Response
}
