/*
 * ReportService deletes a package after ResponseResult or DoNotRetryIdentification; for every
 * other case it keeps the package and logs the case's text.
 */
package com.devtodev.analytics.internal.network

/**
 * The outcome of one request.
 */
sealed class Response {
    data class ResponseResult(val result: String) : Response()
    data class ResponseError(val code: Int, val message: String?, val log: String) : Response()
    data class DoNotRetryIdentification(val code: Int) : Response()
    object ResponseInputNull : Response()
    object ResponseConnectionNull : Response()
    data class ResponseDataReadError(val message: String?) : Response()
}
