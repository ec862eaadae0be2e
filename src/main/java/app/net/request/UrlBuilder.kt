/*
 * A single-method contract for producing a finished request URL.
 */
package app.net.request

import java.net.URL

interface UrlBuilder {
    fun build(): URL
}
