/*
 * Asks the server for its newest app version and returns it only when it is newer than the running
 * build.
 */
package info.zaldanix.app.update

import info.zaldanix.app.BuildConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import javax.inject.Inject

/** The newest version the server offers and the address of its package. */
data class UpdateInfo(val versionCode: Int, val url: String)

class UpdateChecker @Inject constructor(val okHttpClient: OkHttpClient) {
    /** GET <server URL>/version = {"versionCode", "url"}: the update when newer than this build, else null. */
    suspend fun check(serverUrl: String): UpdateInfo? = withContext(Dispatchers.IO) {
        // Any failure ends as null, such as an invalid URL, no connection, a non-JSON error page
        // or a missing field.
        runCatching {
            val request = Request.Builder().url(serverUrl.toHttpUrl().newBuilder().addPathSegment("version").build()).build()
            okHttpClient.newCall(request).execute().use { response ->
                val json = JSONObject(response.body!!.string())
                // For example, versionCode 851 against a build of 850 gives an update, while 850
                // against 850 gives null.
                UpdateInfo(json.getInt("versionCode"), json.getString("url"))
            }
        }.getOrNull()?.takeIf { it.versionCode > BuildConfig.VERSION_CODE }
    }
}
