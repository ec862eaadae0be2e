/*
 * Sends one HTTP request and maps the outcome to a Response variant. send builds the URL, opens
 * the connection, sets timeouts and method, and writes the body for POST through writeRequestBody.
 * On 200 or 202 it reads the body through readResponse. buildLogMessage reads the url field that
 * send sets, so logs show the URL from the latest send. The finally block closes the error or
 * input stream and disconnects whenever an HTTP connection was opened.
 */
package app.net.request

import app.net.RequestType
import com.devtodev.analytics.internal.logger.Logger
import com.devtodev.analytics.internal.network.IRequest
import com.devtodev.analytics.internal.network.IRequestContent
import com.devtodev.analytics.internal.network.Response
import com.devtodev.analytics.internal.utils.JsonPretty
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class HttpRequest(private val urlBuilder: UrlBuilder,
                  private val requestType: RequestType,
                  private val requestContent: IRequestContent,
                  private val requestIdentifier: String) : IRequest {
    private var url: URL? = null

    private fun buildLogMessage(requestType: RequestType, requestContent: IRequestContent): String {
        val headers = requestContent.getHeader()
        val header = headers.entries.joinToString(",\n") { "\t\t${it.key}: ${it.value}" }
        val b64 = requestContent.getBase64Headers()
        val b64Header = b64.entries.joinToString(",\n") { "\t\t${it.key}: ${it.value}" }
        // The content UUID line is left out of the log when the identifier is empty.
        val identifier = if (requestIdentifier.isNotEmpty()) " Content UUID: ${requestIdentifier}\n" else ""
        return "[Network Module] \n Method: ${requestType.name}\n URL: ${url}\n Headers: \n${header}\n EncodedHeaders: \n${b64Header}\n${identifier} Content: ${JsonPretty.toPrettyJson(String(requestContent.getContent(), Charsets.UTF_8))}\n"
    }

    override fun send(): Response {
        var httpConnection: HttpURLConnection? = null

        try {
            url = urlBuilder.build()

            // openConnection can return a non-HTTP connection for other URL schemes, which ends in
            // ResponseConnectionNull.
            val connection = url!!.openConnection()
            if (connection is HttpURLConnection) {

                httpConnection = connection

                // Both values are milliseconds: 10 seconds to read and 60 seconds to connect.
                connection.readTimeout = 10000
                connection.connectTimeout = 60000
                when (requestType) {
                    RequestType.GET -> connection.requestMethod = "GET"
                    RequestType.POST -> {
                        // Getting the output stream in writeRequestBody already opens the
                        // connection, so for a non-empty POST the later connect call does nothing
                        // more.
                        connection.requestMethod = "POST"
                        // Send the post body
                        writeRequestBody(connection)
                    }

                }
                connection.connect()

                // 422 Unprocessable Entity
                if (connection.responseCode == 422) {
                    // 422 is checked first and returned without logging, ahead of the success and
                    // error branches.
                    return Response.DoNotRetryIdentification(connection.responseCode)
                }

                // Only 200 and 202 count as success, so a 204 or any other 2xx falls through to
                // ResponseError.
                if (connection.responseCode == HttpURLConnection.HTTP_OK || connection.responseCode == HttpURLConnection.HTTP_ACCEPTED) {

                    val input = connection.inputStream
                    if (input != null) {
                        Logger.debug(buildLogMessage(requestType, requestContent), null)
                        return readResponse(input)
                    }
                    return Response.ResponseInputNull
                }

                val message = buildLogMessage(requestType, requestContent)
                return Response.ResponseError(connection.responseCode, connection.responseMessage, message)
            }
            return Response.ResponseConnectionNull

        } catch (ce: Exception) {
            // Any exception, including one from urlBuilder.build, is logged with the request
            // details and returned as ResponseDataReadError carrying its message.
            Logger.error(buildLogMessage(requestType, requestContent), null)
            httpConnection?.disconnect()
            return Response.ResponseDataReadError(ce.message)

        } finally {
            httpConnection?.let { conn ->
                try {
                    // A code of 400 or above selects errorStream. Exceptions from reading
                    // responseCode or closing the stream are swallowed.
                    if (conn.responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                        conn.errorStream?.close()
                    } else  {
                        conn.inputStream?.close()
                    }

                } catch (ignored: Exception) {
                }

                conn.disconnect()
            }
        }
    }

    private fun writeRequestBody(connection: HttpURLConnection) {
        // With empty content, no body and no Base64 headers are sent, and doOutput stays false.
        if (requestContent.isEmpty())
            return

        // Setup the Base64 header content
        val base64Headers = requestContent.getBase64Headers()
        // Base64 headers reach the server only with a non-empty POST body, though buildLogMessage
        // logs them for every request.
        for (key in base64Headers.keys) {
            connection.setRequestProperty(key, base64Headers[key])
        }

        // doOutput must be true before outputStream is requested.
        connection.doOutput = true
        connection.outputStream.write(requestContent.getContent())
        connection.outputStream.flush()
        connection.outputStream.close()
    }

    private fun readResponse(inputStream: InputStream): Response {
        try {
            // Reading the server response
            val buffer = ByteArray(4 * 1024)
            val responseBytes = ByteArrayOutputStream()
            var length = inputStream.read(buffer)
            // The loop ends when read returns -1 at end of stream. For example, a 10 KB body
            // arrives as reads of 4096, 4096 and 2048 bytes.
            while (length > 0) {
                responseBytes.write(buffer, 0, length)
                length = inputStream.read(buffer)
            }
            // Decoding only after all chunks are joined keeps multibyte UTF-8 characters from
            // being split at a 4 KB boundary.
            return Response.ResponseResult(String(responseBytes.toByteArray(), Charsets.UTF_8))

        } catch (ex: IOException) {
            return Response.ResponseDataReadError(ex.message)

        }
    }

}
