/*
 * PackagesRequestContent supplies a uuid header and a UTF-8 body; the defaults derive the encoded
 * headers and emptiness from those two methods.
 */
package com.devtodev.analytics.internal.network

import java.util.Base64

/**
 * A request's headers and body.
 */
interface IRequestContent {
    fun getHeader(): Map<String, String>

    fun getContent(): ByteArray

    /**
     * The headers as they are sent, each value Base64-encoded.
     */
    fun getBase64Headers(): Map<String, String> =
        getHeader().mapValues { Base64.getEncoder().encodeToString(it.value.toByteArray(Charsets.UTF_8)) }

    /**
     * This holds for a PackagesRequestContent whose model has a null packagesJson.
     */
    fun isEmpty(): Boolean = getContent().isEmpty()
}
