/*
 * The HTTP methods a request can use; ReportService posts packages.
 */
package app.net

enum class RequestType {
    GET,
    POST
}
