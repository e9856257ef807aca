/*
 * Holds the settings form and the server voice list as flows for SettingsScreen. The form is
 * loaded once from SettingsDataStore, edited in memory through edit, and written back whole by
 * save. Voice choices instead go through select, which edits the form and stores the same change
 * at once. Server voices are fetched over HTTP on demand, and previews play through TtsManager or
 * ServerTtsPlayer.
 */
package info.zaldanix.app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import info.zaldanix.app.data.prefs.JarvisSettings
import info.zaldanix.app.data.prefs.SettingsDataStore
import info.zaldanix.app.service.ServerTtsPlayer
import info.zaldanix.app.service.TtsManager
import info.zaldanix.app.service.TtsVoice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import javax.inject.Inject

@HiltViewModel
class SettingsViewModel @Inject constructor(
    val store: SettingsDataStore,
    val serverTtsPlayer: ServerTtsPlayer,
    val ttsManager: TtsManager,
    val httpClient: OkHttpClient,
) : ViewModel() {
    /** The form: the stored settings as edited, stored by save(). */
    val form = MutableStateFlow(JarvisSettings())
    val serverVoices = MutableStateFlow<List<TtsVoice>>(emptyList())

    init {
        // Replaces the whole form with the first stored value, so any edits made before it arrives
        // are overwritten.
        viewModelScope.launch { form.value = store.settings.first() }
    }

    fun edit(change: JarvisSettings.() -> JarvisSettings) {
        form.value = form.value.change()
    }

    /**
     * Stores the whole form as it is when the update runs, ignoring the stored value.
     */
    fun save() = viewModelScope.launch { store.update { form.value } }

    /** A chosen Android voice replaces the server voice; both are stored at once. */
    fun selectAndroidVoice(id: String) = select { copy(androidVoice = id, serverVoice = "") }

    fun selectServerVoice(id: String) = select { copy(serverVoice = id) }

    private fun select(change: JarvisSettings.() -> JarvisSettings) {
        edit(change)
        // Applies the change to the stored value, not to the form, so other unsaved edits stay
        // unsaved.
        viewModelScope.launch { store.update { it.change() } }
    }

    fun androidVoices(): List<Pair<String, String>> = ttsManager.voices()

    fun previewAndroidVoice(id: String) = ttsManager.preview(id, form.value.uiLang)

    /** GET <server URL>/voices = [{"id", "name"}]; none when the server can't be asked. */
    fun loadServerVoices() = viewModelScope.launch {
        serverVoices.value = withContext(Dispatchers.IO) {
            runCatching {
                val url = form.value.serverUrl.toHttpUrl().newBuilder().addPathSegment("voices").build()
                httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val list = JSONArray(response.body!!.string())
                    // A missing id or name, a body that is not an array or a failed request also
                    // throws and yields an empty list.
                    List(list.length()) { i -> list.getJSONObject(i).let { TtsVoice(it.getString("id"), it.getString("name")) } }
                }
            }.getOrDefault(emptyList())
        }
    }

    fun previewServerVoice(id: String) {
        // Plays nothing when speechUrl returns null; the sample text follows the UI language.
        serverTtsPlayer.speechUrl(form.value.serverUrl, id, ttsManager.sampleText(form.value.uiLang))?.let { serverTtsPlayer.play(it) }
    }
}
