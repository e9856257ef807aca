/*
 * End-to-end chat tests against the stub server: startup wiring, sending, the missing-URL error,
 * quick actions, stopping a run and rating a reply.
 */
package info.zaldanix.app

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import info.zaldanix.app.ui.settings.SettingsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ChatTest : AppTestBase() {
    @Test
    fun startsThroughHiltAndConnects() {
        assertTrue(rule.activity.application is JarvisApp)
        val settingsVm = ViewModelProvider(rule.activity)[SettingsViewModel::class.java]
        // assertSame shows that Hilt hands both view models and the activity the same instances.
        assertSame(chat.settingsDataStore, settingsVm.store)
        assertSame(chat.ttsManager, settingsVm.ttsManager)
        assertSame(chat.repo, rule.activity.repo)
        rule.onNodeWithText("Disconnected").assertExists()
        connect()
    }

    @Test
    fun sentMessageGetsReply() {
        connect()
        val send = rule.onNodeWithContentDescription("Send")
        // Send stays disabled while the field is empty.
        send.assertIsNotEnabled()
        rule.onNodeWithText("Message to Jarvis…").performTextInput("hello there")
        send.assertIsEnabled().performClick()
        waitFor("You said \"hello there\" (2 words).")
        rule.onNodeWithText("hello there").assertExists()
        rule.onNodeWithContentDescription("Jarvis").assertExists()
        // The server received exactly one message, carrying the typed text.
        assertEquals("hello there", server.messages.single().getString("text"))
    }

    @Test
    fun withoutServerUrlShowsErrorInsteadOfSending() {
        rule.onNodeWithText("Message to Jarvis…").performTextInput("hello")
        rule.onNodeWithContentDescription("Send").performClick()
        waitFor("No server URL set. Open the settings to enter it.")
        // With no URL set, nothing is added to the local message list either.
        assertTrue(chat.repo.messages.value.isEmpty())
    }

    @Test
    fun quickActionIsSent() {
        connect()
        askSummary()
        assertEquals("Summarize", server.messages.single().getString("text"))
    }

    @Test
    fun stopEndsRun() {
        // A 60 s reply delay keeps the run active long enough to tap Stop.
        server.replyDelayMs = 60_000
        connect()
        rule.onNodeWithText("Message to Jarvis…").performTextInput("long task")
        rule.onNodeWithContentDescription("Send").performClick()
        waitFor("Stop agent")
        rule.onNodeWithContentDescription("Stop agent").performClick()
        waitUntil { !chat.repo.isAgentRunning.value }
        rule.onNodeWithContentDescription("Stop agent").assertDoesNotExist()
        // Only the user's message remains; the stopped run leaves no reply.
        assertEquals(listOf("user"), chat.repo.messages.value.map { it.role })
    }

    @Test
    fun ratingReachesServerWithMessageId() {
        connect()
        askSummary()
        rule.onNodeWithContentDescription("Good").performClick()
        waitUntil { server.feedback.isNotEmpty() }
        val id = chat.repo.messages.value.last().id
        // The rating carries the id of the last message, which is the reply, with "up" for Good.
        assertEquals(listOf(id, "up"), server.feedback.single().let { listOf(it.getString("id"), it.getString("rating")) })
    }
}
