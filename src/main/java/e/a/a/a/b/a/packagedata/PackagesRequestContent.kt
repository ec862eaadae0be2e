/*
 * A null packagesJson gives an empty body, which isEmpty reports as true; getBase64Headers turns
 * the uuid header value into Base64.
 */
package e.a.a.a.b.a.packagedata

import com.devtodev.analytics.internal.network.IRequestContent

/**
 * A stored package as a request: its packagesJson as the body, its uuid as a header.
 */
internal class PackagesRequestContent(private val model: PackagesDbModel) : IRequestContent {
    override fun getHeader(): Map<String, String> = mapOf("uuid" to model.uuid)

    override fun getContent(): ByteArray = (model.packagesJson ?: "").toByteArray(Charsets.UTF_8)
}
