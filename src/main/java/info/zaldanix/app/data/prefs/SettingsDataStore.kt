/*
 * Persists the app settings in one Preferences DataStore file and exposes them as a flow of
 * JarvisSettings, with a default for every key never written. update reads the current
 * preferences, applies the caller's change and writes every field back inside one edit. Concurrent
 * updates are therefore serialized and none overwrites another's change.
 */
package info.zaldanix.app.data.prefs

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

/** background is "color", "gradient" or "photo"; uiLang is "de" or "en". Blank voices mean automatic. */
data class JarvisSettings(
    val serverUrl: String = "",
    val apiKey: String = "",
    val autoSendVoice: Boolean = false,
    val ttsEnabled: Boolean = false,
    val androidVoice: String = "",
    val serverVoice: String = "",
    val background: String = "color",
    val uiLang: String = "en",
)

@Singleton
class SettingsDataStore @Inject constructor(@ApplicationContext context: Context) {
    /**
     * DataStore allows only one instance per file in a process, which the singleton scope of this
     * class provides.
     */
    private val store = PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("settings") }
    private val url = stringPreferencesKey("server_url")
    private val key = stringPreferencesKey("api_key")
    private val autoSend = booleanPreferencesKey("auto_send_voice")
    private val tts = booleanPreferencesKey("tts_enabled")
    private val androidVoice = stringPreferencesKey("android_voice")
    private val serverVoice = stringPreferencesKey("server_voice")
    private val background = stringPreferencesKey("background")
    private val lang = stringPreferencesKey("ui_lang")

    /**
     * Emits after every write to the file, including writes that change fields a collector doesn't
     * use.
     */
    val settings: Flow<JarvisSettings> = store.data.map(::read)

    private fun read(p: Preferences) = JarvisSettings(
        p[url] ?: "", p[key] ?: "", p[autoSend] ?: false, p[tts] ?: false,
        p[androidVoice] ?: "", p[serverVoice] ?: "", p[background] ?: "color", p[lang] ?: "en",
    )

    /** Stores what change makes of the stored settings, in one transaction. */
    suspend fun update(change: (JarvisSettings) -> JarvisSettings) {
        store.edit { p ->
            val s = change(read(p))
            p[url] = s.serverUrl.trim()
            p[key] = s.apiKey
            p[autoSend] = s.autoSendVoice
            p[tts] = s.ttsEnabled
            p[androidVoice] = s.androidVoice
            p[serverVoice] = s.serverVoice
            p[background] = s.background
            p[lang] = s.uiLang
        }
    }
}
