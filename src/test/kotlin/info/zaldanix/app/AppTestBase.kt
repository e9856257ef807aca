/*
 * Base for the app's Robolectric UI tests. Each test gets MainActivity through the Compose rule
 * and a fresh stub agent server. Helpers write settings straight to the store, point the app at
 * the stub and wait for text or content descriptions to appear.
 */
package info.zaldanix.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import info.zaldanix.app.data.prefs.JarvisSettings
import info.zaldanix.app.ui.chat.ChatViewModel
import info.zaldanix.stubs.AgentServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The stub's reply to the quick action's text; the text is one word, hence "(1 words)".
 */
const val SUMMARY = "You said \"Summarize\" (1 words)."

/** MainActivity started as the app starts it, with the stand-in agent server on loopback. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    // Runs what Compose left queued on the main looper, else later Compose tests in this JVM never get idle.
    @get:Rule(order = 0)
    val drain = TestRule { base, _ ->
        object : Statement() {
            // Idles the looper even when the test throws. Order 0 makes this the outer rule, so it
            // runs after the Compose rule has finished.
            override fun evaluate() = try { base.evaluate() } finally { ShadowLooper.idleMainLooper() }
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * JUnit builds a new instance for each test, so each test has its own server, closed after it.
     */
    val server = AgentServer()

    @After
    fun closeServer() = server.close()

    /**
     * Looked up from the activity, so it is the same ChatViewModel the screen uses.
     */
    val chat: ChatViewModel get() = ViewModelProvider(rule.activity)[ChatViewModel::class.java]

    /**
     * Writes the store directly, bypassing the settings screen and blocking the test thread until
     * done.
     */
    fun settings(change: (JarvisSettings) -> JarvisSettings) = runBlocking { chat.settingsDataStore.update(change) }

    fun connect() {
        settings { it.copy(serverUrl = server.url) }
        waitFor("Connected")
    }

    /** Taps the "Summarize" quick action and waits for the stand-in's reply to it. */
    fun askSummary() {
        rule.onNodeWithText("Summarize").performClick()
        waitFor(SUMMARY)
    }

    /**
     * Fails the test if the condition is not met within 5000 ms.
     */
    fun waitUntil(condition: () -> Boolean) = rule.waitUntil(5000, condition)

    /** Waits for a node with this text or content description. */
    fun waitFor(text: String) = waitUntil {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() ||
            rule.onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty()
    }
}
