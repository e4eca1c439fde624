/*
 * Posts a list of media ids as JSON to the permanentlydelete path under the client's base URL and
 * emits the HTTP status code. A non-200 response is parsed as a server error and printed, but it
 * still maps to its code rather than failing the Single.
 */
package unnamed

/**

 * An api class that is responsible for calling the "permanently delete media files" endpoint, and then mapping the response to its status code
 * */
class PermanentlyDeleteMediaFileApi constructor (private val executor: ApiClient3) {

    fun permanentlyDelete(ids: List<Long>): Single<Int?> {

        val endpoint = executor.baseUrl.newBuilder().addPathSegment("permanentlydelete").build()
        val httpPost = HttpRequest2.HttpRequestBuilder()
            .addHeader("accept", "*/*")
            .addHeader("Content-Type", "application/json")
            .post(JsonRequestBodies.fromObject(ids))
            .url(endpoint)
            .build()
        val result = executor.execute(httpPost)
            .map(::toDeleteResult)

        return result
    }

    private companion object {
        private fun toDeleteResult(response: ApiResponse): Int? {

            // Any code other than 200, including other 2xx codes, is treated as an error and its
            // body is parsed.
            if (response.code() != 200) {
                val error = GsonHelper.readJson(
                    response,
                    ServerError::class.java
                ) as ServerError
                println("permanentlyDeleteMediaFiles ended up with error: $error")

            }
            println("permanentlyDeleteMediaFiles result:$response")
            return response.code()
        }

    }

    private data class ServerError(private val error: String, private val stackTrace: String) :
        ApiModel

}
