/*
 * Extends UrlBuilder with setters for a path and query parameters.
 */
package app.net.request

interface QueryUrlBuilder : UrlBuilder{

    fun setPath(path: String)
    fun setQueryParam(key: String, value: String)
}
