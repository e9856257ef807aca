/*
 * Hosts the whole UI in Compose and switches between the chat and settings screens with one saved
 * flag, so the choice survives rotation. It also tells the shared ChatRepository whether the
 * activity is visible, which decides whether a finished agent run posts a notice.
 */
package info.zaldanix.app

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import dagger.hilt.android.AndroidEntryPoint
import info.zaldanix.app.data.repository.ChatRepository
import info.zaldanix.app.ui.chat.ChatScreen
import info.zaldanix.app.ui.settings.SettingsScreen
import info.zaldanix.app.ui.theme.JarvisTheme
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var repo: ChatRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            JarvisTheme {
                var settingsOpen by rememberSaveable { mutableStateOf(false) }
                if (settingsOpen) {
                    // Back closes settings instead of the activity; the chat screen registers no
                    // handler, so Back there leaves the app.
                    BackHandler { settingsOpen = false }
                    SettingsScreen(viewModel()) { settingsOpen = false }
                } else {
                    ChatScreen(viewModel()) { settingsOpen = true }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so the flag is true exactly between onStart and onStop.
        repo.inForeground = true
    }

    override fun onStop() {
        super.onStop()
        repo.inForeground = false
    }
}
