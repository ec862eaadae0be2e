/*
 * Keeps the path and query parameters until build joins them onto the address; setting a key again
 * keeps its first position and takes the new value.
 */
package app.net.request

import java.net.URL
import java.net.URLEncoder

/**
 * Builds the server's address, then the path, then the query parameters in the order set.
 */
class QueryUrlBuilderImpl(private val address: String) : QueryUrlBuilder {
    private var path = ""
    private val query = LinkedHashMap<String, String>()

    override fun setPath(path: String) {
        this.path = path
    }

    override fun setQueryParam(key: String, value: String) {
        query[key] = value
    }

    override fun build(): URL {
        val params = query.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        return URL(address.trimEnd('/') + path + if (params.isEmpty()) "" else "?$params")
    }
}
