/*
 * Draws the chat screen: a top bar that becomes a selection bar while selecting, an optional
 * update banner, the message list, an error line, quick-action chips and the input bar. All state
 * is collected from ChatViewModel and from the repository and TTS manager it exposes, and every
 * user action goes back to the view model. The screen itself holds only the permission launcher
 * and remembered click handlers. Those handlers are small named classes remembered per message or
 * per view model, so recomposition passes the same instances.
 */
package info.zaldanix.app.ui.chat

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ThumbDown
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import info.zaldanix.app.R
import info.zaldanix.app.data.api.ConnectionState
import info.zaldanix.app.data.model.ChatMessage
import info.zaldanix.app.data.prefs.JarvisSettings
import info.zaldanix.app.ui.theme.JarvisGreen
import info.zaldanix.app.ui.theme.JarvisPurple

/** German text when lang is "de", else English. */
internal fun s(de: String, en: String, lang: String) = if (lang == "de") de else en

@Composable
fun ChatScreen(viewModel: ChatViewModel, onOpenSettings: () -> Unit) {
    // Kept as a State as well as its value, so the update banner's labels can read uiLang
    // themselves.
    val settingsState = viewModel.settings.collectAsState()
    val settings = settingsState.value
    val lang = settings.uiLang
    val messages by viewModel.repo.messages.collectAsState()
    val connection by viewModel.repo.connection.collectAsState()
    val running by viewModel.repo.isAgentRunning.collectAsState()
    val speaking by viewModel.ttsManager.isSpeaking.collectAsState()
    val text by viewModel.inputText.collectAsState()
    val voiceState by viewModel.voiceState.collectAsState()
    val error by viewModel.error.collectAsState()
    val selectionMode by viewModel.selectionMode.collectAsState()
    val selected by viewModel.selected.collectAsState()
    val update by viewModel.update.collectAsState()
    val context = LocalContext.current
    // Once the user grants microphone access, listening starts at once; a denial does nothing.
    val askMic = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) viewModel.startListening()
    }
    // Any background value other than 'gradient' or 'photo' gets the plain fixed color, so an
    // unknown stored value still draws.
    val background = when (settings.background) {
        "gradient" -> Modifier.background(Brush.verticalGradient(listOf(Color(0xFF311B92), Color(0xFF000000))))
        "photo" -> Modifier.paint(painterResource(R.drawable.bg_jarvis), contentScale = ContentScale.Crop)
        else -> Modifier.background(Color(0xFF101820))
    }
    // The background comes before statusBarsPadding, so it fills behind the status bar while the
    // content starts below it.
    Column(Modifier.fillMaxSize().then(background).statusBarsPadding()) {
        // Selection mode swaps the whole top bar, so the settings button and connection status are
        // hidden while selecting.
        if (selectionMode) {
            Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
                // The bar's pieces are returned as composable functions and invoked in place; the
                // count label's function receives the RowScope through (this).
                IconButton(onClick = viewModel::exitSelection) { SelectionTopBarCloseIcon(lang)() }
                Text(s("${selected.size} ausgewählt", "${selected.size} selected", lang), Modifier.weight(1f))
                TextButton(onClick = viewModel::selectAllOrNone) {
                    // It is handed both the selected and the total count, the same pair
                    // selectAllOrNone compares when it chooses between all and none.
                    SelectionTopBarCountLabel(selected.size, messages.size, lang)(this)
                }
                IconButton(onClick = viewModel::deleteSelected) { SelectionTopBarDeleteIcon(lang, selected.size)() }
            }
        } else {
            Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.app_name), style = MaterialTheme.typography.titleLarge)
                // The status text takes the remaining width, which pushes the settings button to
                // the end; only CONNECTED is drawn green.
                Text(
                    stringResource(
                        when (connection) {
                            ConnectionState.CONNECTING -> R.string.connecting
                            ConnectionState.CONNECTED -> R.string.connected
                            ConnectionState.DISCONNECTED -> R.string.disconnected
                        },
                    ),
                    Modifier.weight(1f).padding(start = 12.dp),
                    color = if (connection == ConnectionState.CONNECTED) JarvisGreen else MaterialTheme.colorScheme.outline,
                )
                IconButton(onClick = onOpenSettings) { Icon(Icons.Filled.Settings, s("Einstellungen", "Settings", lang)) }
            }
        }
        // The banner shows while the view model holds an UpdateInfo, until dismissUpdate clears it
        // or a check for a newly set server URL replaces it.
        update?.let { info ->
            Row(
                Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceVariant).padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(s("Version ${info.versionCode} ist da", "Version ${info.versionCode} is available", lang), Modifier.weight(1f))
                // remember(viewModel) keeps one handler instance per view model, so the button
                // doesn't get a new lambda on each recomposition.
                TextButton(onClick = remember(viewModel) { DownloadUpdateAction(viewModel) }) { InstallButtonLabel(settingsState) }
                TextButton(onClick = remember(viewModel) { DismissUpdateAction(viewModel) }) { CloseButtonLabel(settingsState) }
            }
        }
        // weight(1f) gives the list all the height the fixed rows above and below leave over.
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), contentPadding = PaddingValues(8.dp)) {
            // Items are keyed by message id, so highlighting and scroll position stay with a
            // message when others are deleted; the content type is always null.
            items(
                messages.size,
                ChatScreenItemKey({ (it as ChatMessage).id }, messages),
                { i -> ChatScreenNullContentType(messages[i]) },
            ) { i ->
                val msg = messages[i]
                // Outside selection mode onClick is null and a tap does nothing; a long press
                // always enters selection with only this message, dropping any earlier selection.
                MessageRow(
                    msg, msg.id in selected, lang,
                    onClick = if (selectionMode) remember(msg) { ToggleSelectionAction(viewModel, msg) } else null,
                    onLongClick = remember(msg) { EnterSelectionAction(viewModel, msg) },
                    onFeedback = remember(msg) { SendFeedbackAction(viewModel, msg) },
                )
            }
        }
        // error holds a string resource id, resolved through the app's resources rather than
        // through s().
        error?.let { Text(stringResource(it), Modifier.padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.error) }
        // The chips follow uiLang, and tapping one sends its text at once instead of filling the
        // input.
        val actions = listOf(
            s("Wie ist der Status?", "What is the status?", lang),
            s("Fasse zusammen", "Summarize", lang),
            s("Mach weiter", "Carry on", lang),
        )
        // Each chip is keyed by its own text, so the three labels must stay distinct.
        val itemKey = QuickActionRowItemKey({ it }, actions)
        LazyRow(contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(actions.size, { itemKey(it)!! }, QuickActionRowContentType(QuickActionRowNullContentType, actions)) { i ->
                QuickActionRowItemContent(actions) { viewModel.send(it) }(this, i)
            }
        }
        // The input bar gets only state and callbacks. The mic starts listening directly when
        // permission is already granted; otherwise it asks first, and askMic's result starts
        // listening.
        ChatInputBarRow(
            onToggleTts = viewModel::toggleTts,
            voiceState = voiceState,
            onMicStop = viewModel::stopListening,
            onMicStart = {
                val mic = Manifest.permission.RECORD_AUDIO
                if (context.checkSelfPermission(mic) == PackageManager.PERMISSION_GRANTED) viewModel.startListening()
                else askMic.launch(mic)
            },
            isAgentRunning = running,
            onStopAgent = viewModel::stopAgent,
            isSpeaking = speaking,
            onTtsStop = viewModel::stopSpeaking,
            text = text,
            onTextChange = { viewModel.inputText.value = it },
            onSend = { viewModel.send() },
            isTtsEnabled = settings.ttsEnabled,
            lang = lang,
        )
    }
}

/** A message; agent replies show the avatar and the rating buttons. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun MessageRow(
    msg: ChatMessage,
    isSelected: Boolean,
    lang: String,
    onClick: (() -> Unit)?,
    onLongClick: () -> Unit,
    onFeedback: (String) -> Unit,
) {
    // Only role 'user' is aligned right; every other role is drawn as an agent reply with the
    // avatar and rating buttons.
    val fromUser = msg.role == "user"
    // combinedClickable comes before padding, so the whole row, padding included, takes taps and
    // long presses; a selected row is tinted.
    Row(
        Modifier.fillMaxWidth()
            .background(if (isSelected) JarvisPurple.copy(alpha = 0.3f) else Color.Transparent)
            .combinedClickable(onLongClick = onLongClick) { onClick?.invoke() }
            .padding(4.dp),
        horizontalArrangement = if (fromUser) Arrangement.End else Arrangement.Start,
    ) {
        if (!fromUser) {
            Image(painterResource(R.drawable.ironman_avatar), "Jarvis", Modifier.size(32.dp).clip(CircleShape))
        }
        Column(Modifier.padding(horizontal = 8.dp)) {
            Text(
                msg.text,
                Modifier.clip(RoundedCornerShape(12.dp))
                    .background(if (fromUser) JarvisPurple.copy(alpha = 0.35f) else MaterialTheme.colorScheme.surfaceVariant)
                    .padding(10.dp),
            )
            if (!fromUser) {
                Row {
                    // The rating goes out as 'up' or 'down' with this message's id, through
                    // SendFeedbackAction and the view model.
                    IconButton(onClick = { onFeedback("up") }) { Icon(Icons.Filled.ThumbUp, s("Gut", "Good", lang)) }
                    IconButton(onClick = { onFeedback("down") }) { Icon(Icons.Filled.ThumbDown, s("Schlecht", "Bad", lang)) }
                }
            }
        }
    }
}

/** Sends the chip's text. */
internal class QuickActionClick(
    private val onAction: (String) -> Unit,
    private val label: String,
) : () -> Unit {
    /**
     * The label is fixed at construction, so a click always sends that chip's text through
     * onAction.
     */
    override fun invoke() = onAction(label)
}

/**
 * Returns a composable instead of drawing one, so callers can pass it as a slot.
 */
internal fun QuickActionLabel(label: String): @Composable () -> Unit = { Text(label) }

/**
 * Maps an index to key(items[index]); an index outside items throws IndexOutOfBoundsException.
 */
private class ChatScreenItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * The cast is left to the key function; e.g. the chat list passes { (it as ChatMessage).id },
     * so index 2 maps to messages[2].id.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

/**
 * Returns null for every item, whatever its value or type.
 */
private object ChatScreenNullContentType : (Any?) -> Any? {
    /**
     * All items thus share one content type, so the list may reuse any item's composition for any
     * other.
     */
    override fun invoke(item: Any?): Any? = null
}

/**
 * Uses the theme's error color; reading settingsState.value recomposes the label when uiLang
 * changes.
 */
@Composable
private fun RowScope.CloseButtonLabel(settingsState: State<JarvisSettings>) {
    Text(s("Schließen", "Close", settingsState.value.uiLang), color = MaterialTheme.colorScheme.error)
}

/**
 * Named click handler that only forwards to viewModel.dismissUpdate().
 */
private class DismissUpdateAction(private val viewModel: ChatViewModel) : () -> Unit {
    override fun invoke() = viewModel.dismissUpdate()
}

/**
 * Named click handler that only forwards to viewModel.downloadUpdate().
 */
private class DownloadUpdateAction(private val viewModel: ChatViewModel) : () -> Unit {
    /**
     * downloadUpdate returns early when no update is held, so a late click after dismissal does
     * nothing.
     */
    override fun invoke() = viewModel.downloadUpdate()
}

/**
 * Captures msg at construction, so it always enters selection with that message's id.
 */
private class EnterSelectionAction(
    private val viewModel: ChatViewModel,
    private val msg: ChatMessage,
) : () -> Unit {
    /**
     * Replaces any earlier selection, because enterSelectionMode sets selected to a one-element
     * set.
     */
    override fun invoke() = viewModel.enterSelectionMode(msg.id)
}

/**
 * Reading settingsState.value recomposes the label when uiLang changes; s() gets German and
 * English text.
 */
@Composable
private fun RowScope.InstallButtonLabel(settingsState: State<JarvisSettings>) {
    Text(s("Installieren", "Install", settingsState.value.uiLang), color = JarvisGreen, fontWeight = FontWeight.Bold)
}

/**
 * Passes the rating through unchanged, together with the message captured at construction.
 */
private class SendFeedbackAction(
    private val viewModel: ChatViewModel,
    private val msg: ChatMessage,
) : (String) -> Unit {
    override fun invoke(rating: String) = viewModel.sendFeedback(msg, rating)
}

/**
 * Captures msg at construction, so it always toggles that message's id.
 */
private class ToggleSelectionAction(
    private val viewModel: ChatViewModel,
    private val msg: ChatMessage,
) : () -> Unit {
    /**
     * A second tap removes the id again and selection mode stays on even when empty; e.g. {a}, tap
     * a gives {}, tap b gives {b}.
     */
    override fun invoke() = viewModel.toggleSelection(msg.id)
}
