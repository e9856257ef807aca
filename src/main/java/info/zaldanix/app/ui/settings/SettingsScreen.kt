/*
 * Settings form bound to SettingsViewModel's form flow. Each field edits that form in memory, and
 * only the Save button stores it and goes back. Two dialogs list device voices and server voices.
 * Their visibility lives in local state here, and choosing a voice in either is stored at once
 * through the view model's select calls rather than waiting for Save. The server list is fetched
 * when its button is pressed and shown as it arrives from serverVoices.
 */
package info.zaldanix.app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import info.zaldanix.app.R
import info.zaldanix.app.service.TtsVoice
import info.zaldanix.app.ui.chat.s
import info.zaldanix.app.ui.theme.JarvisPurple

/**
 * Takes the view model for state and actions; onBack leaves the screen and is also called right
 * after Save.
 */
@Composable
fun SettingsScreen(viewModel: SettingsViewModel, onBack: () -> Unit) {
    val form by viewModel.form.collectAsState()
    // Read from the unsaved form, so choosing a language relabels this screen before Save.
    val lang = form.uiLang
    // Which dialog is open; held in this composition only, not in the view model.
    var androidPicker by remember { mutableStateOf(false) }
    var serverPicker by remember { mutableStateOf(false) }
    // Scrolls because the form can be taller than the screen, which is why tests scroll to Save
    // before tapping it.
    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).statusBarsPadding()
            .verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, s("Zurück", "Back", lang)) }
            Text(stringResource(R.string.settings_title), style = MaterialTheme.typography.headlineSmall)
        }
        // Each keystroke updates only the in-memory form; nothing is stored until Save.
        OutlinedTextField(
            form.serverUrl, { viewModel.edit { copy(serverUrl = it) } }, Modifier.fillMaxWidth(), singleLine = true,
            label = { Text(stringResource(R.string.settings_server_url)) },
            placeholder = { Text(stringResource(R.string.settings_server_url_hint)) },
        )
        OutlinedTextField(
            form.apiKey, { viewModel.edit { copy(apiKey = it) } }, Modifier.fillMaxWidth(), singleLine = true,
            label = { Text(stringResource(R.string.settings_api_key)) },
            placeholder = { Text(stringResource(R.string.settings_api_key_hint)) },
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.settings_auto_send_voice), Modifier.weight(1f))
            Switch(form.autoSendVoice, { viewModel.edit { copy(autoSendVoice = it) } })
        }
        Text(stringResource(R.string.settings_background))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The stored value is the key string, such as "gradient", and a chip shows as selected
            // when its key equals form.background.
            listOf("color" to R.string.settings_bg_color, "gradient" to R.string.settings_bg_gradient, "photo" to R.string.settings_bg_photo)
                .forEach { (bg, label) ->
                    FilterChip(form.background == bg, { viewModel.edit { copy(background = bg) } }, { Text(stringResource(label)) })
                }
        }
        Text(s("Sprache", "Language", lang))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf("de" to "Deutsch", "en" to "English").forEach { (code, name) ->
                FilterChip(lang == code, { viewModel.edit { copy(uiLang = code) } }, { Text(name) })
            }
        }
        Text(s("Android-Stimme", "Android voice", lang))
        // An empty androidVoice means automatic; otherwise the stored voice id is shown as it is.
        OutlinedButton(onClick = { androidPicker = true }) { Text(form.androidVoice.ifBlank { s("Automatisch", "Automatic", lang) }) }
        Text(s("Server-Stimme", "Server voice", lang))
        // Starts the fetch and opens the dialog at once. Until serverVoices changes, the dialog
        // shows the list as last loaded, which is empty at first.
        OutlinedButton(onClick = { viewModel.loadServerVoices(); serverPicker = true }) {
            Text(form.serverVoice.ifBlank { s("Keine", "None", lang) })
        }
        // save only launches a coroutine, so the store write may finish after onBack has run.
        Button(onClick = { viewModel.save(); onBack() }) { Text(stringResource(R.string.settings_save)) }
    }
    if (androidPicker) {
        // The empty id is the automatic entry. Selecting it clears androidVoice, and
        // selectAndroidVoice clears serverVoice as well.
        val automatic = "" to s("Automatisch (beste männliche Stimme)", "Automatic (best male voice)", lang)
        // The device list is asked for again on each recomposition while this dialog is open.
        AndroidVoicePickerDialog(
            listOf(automatic) + viewModel.androidVoices(), form.androidVoice, lang,
            viewModel::selectAndroidVoice, viewModel::previewAndroidVoice,
        ) { androidPicker = false }
    }
    if (serverPicker) {
        // Collected only while the server dialog is open.
        val voices by viewModel.serverVoices.collectAsState()
        ServerVoicePickerDialog(
            voices, form.serverVoice, lang, viewModel::selectServerVoice, viewModel::previewServerVoice,
        ) { serverPicker = false }
    }
}

/** A picker's list in a dialog that its close button shuts. */
@Composable
private fun VoicePickerDialog(title: String, lang: String, onDismiss: () -> Unit, list: LazyListScope.() -> Unit) = AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = { TextButton(onClick = onDismiss) { ServerVoicePickerCloseLabel(lang) } },
    title = { Text(title) },
    text = { LazyColumn(Modifier.heightIn(max = 400.dp), content = list) },
)

/** The device's voices, the automatic entry (id "") first; the current one is marked. */
@Composable
internal fun AndroidVoicePickerDialog(
    voices: List<Pair<String, String>>,
    currentVoice: String,
    lang: String,
    onSelect: (String) -> Unit,
    onPreview: (String) -> Unit,
    onDismiss: () -> Unit,
) = VoicePickerDialog(s("Android-Stimme", "Android voice", lang), lang, onDismiss) {
    // Keys are the voice ids, the first element of each pair. LazyColumn needs them distinct, so
    // no device voice may share the automatic entry's empty id.
    val itemKey = AndroidVoicePickerItemKey({ (it as Pair<*, *>).first }, voices)
    // Every row reports the same null content type, so Compose may reuse any row's layout for any
    // other.
    items(voices.size, { itemKey(it)!! }, AndroidVoicePickerContentType(AndroidVoicePickerNullContentType, voices)) { i ->
        AndroidVoicePickerItem(voices, currentVoice, onSelect, onPreview, lang)(this, i)
    }
}

/**
 * Lists the server's voices by display name; the current one is tinted and each row has a preview
 * button.
 */
@Composable
internal fun ServerVoicePickerDialog(
    voices: List<TtsVoice>,
    currentVoice: String,
    lang: String,
    onSelect: (String) -> Unit,
    onPreview: (String) -> Unit,
    onDismiss: () -> Unit,
) = VoicePickerDialog(s("Server-Stimme", "Server voice", lang), lang, onDismiss) {
    // Row keys are voice ids, and every row gets the same null content type.
    items(voices.size, ServerVoicePickerKey({ it.id }, voices), ServerVoicePickerContentType(ServerVoicePickerNullContentType, voices)) { i ->
        val voice = voices[i]
        // The current voice's row gets a 25% purple tint, and tapping the row selects that voice.
        Row(
            Modifier.fillMaxWidth()
                .background(if (voice.id == currentVoice) JarvisPurple.copy(alpha = 0.25f) else Color.Transparent)
                .clickable(onClick = ServerVoicePickerSelectAction(onSelect, voice)).padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 lets the name take the spare width, pushing the preview button to the end
            // of the row.
            Text(voice.name, Modifier.weight(1f))
            // The button handles its own taps, so previewing does not run the row's select action.
            IconButton(onClick = ServerVoicePickerPreviewAction(onPreview, voice), Modifier.size(32.dp)) {
                ServerVoicePickerPreviewIcon(lang)()
            }
        }
    }
}
