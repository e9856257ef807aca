/*
 * UI tests for message selection, the update banner, persisted settings, language switching,
 * background drawing and notices at the end of a run. The background and notification checks read
 * pixels and the shadow NotificationManager rather than semantics.
 */
package info.zaldanix.app

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.Lifecycle
import info.zaldanix.app.data.prefs.JarvisSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

class ScreenTest : AppTestBase() {
    /**
     * The stub's reply to the second quick action, which is four words long.
     */
    private val status = "You said \"What is the status?\" (4 words)."
    private val manager get() = rule.activity.getSystemService(NotificationManager::class.java)!!
    /**
     * Robolectric's shadow records every notification that is posted.
     */
    private val notices get() = shadowOf(manager)

    /**
     * Two exchanges give four messages. A long press selects the reply (1), tapping another adds
     * it (2), All gives 4 and None gives 0. Then the status reply is selected and SUMMARY is
     * toggled on and off, so Delete removes only the status reply and leaves three messages.
     * Seeing the Settings button again shows that selection mode has ended.
     */
    @Test
    @Config(qualifiers = "w400dp-h900dp") // all four messages on screen
    fun selectionTogglesSelectsAllOrNoneAndDeletes() {
        connect()
        askSummary()
        rule.onNodeWithText("What is the status?").performClick()
        waitFor(status)
        rule.onNodeWithText(SUMMARY).performTouchInput { longClick() }
        waitFor("1 selected")
        rule.onNodeWithText(status).performClick()
        waitFor("2 selected")
        rule.onNodeWithText("All").performClick()
        waitFor("4 selected")
        rule.onNodeWithText("None").performClick()
        waitFor("0 selected")
        rule.onNodeWithText(status).performClick()
        rule.onNodeWithText(SUMMARY).performClick()
        rule.onNodeWithText(SUMMARY).performClick()
        rule.onNodeWithContentDescription("Delete").performClick()
        waitFor("Settings")
        assertEquals(listOf("Summarize", SUMMARY, "What is the status?"), chat.repo.messages.value.map { it.text })
        rule.onNodeWithText(SUMMARY).performTouchInput { longClick() }
        rule.onNodeWithContentDescription("Exit selection").performClick()
        waitFor("Settings")
    }

    @Test
    fun newerVersionOffersInstallAndClose() {
        connect()
        // The stub offers version 851 by default, which is newer than this build.
        waitFor("Version 851 is available")
        rule.onNodeWithText("Install").performClick()
        val intent = shadowOf(rule.activity.application).nextStartedActivity
        // Install opens the APK URL given by the server with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW to "${server.url}/app.apk", intent.action to intent.dataString)
        rule.onNodeWithText("Close").performClick()
        rule.onNodeWithText("Version 851 is available").assertDoesNotExist()
    }

    @Test
    fun sameVersionOrFailedCheckShowsNoBanner() {
        // An equal versionCode is not newer, so check returns null.
        server.versionCode = BuildConfig.VERSION_CODE
        connect()
        runBlocking {
            assertNull(chat.updateChecker.check(server.url))
            assertNull(chat.updateChecker.check("${server.url}/missing")) // 404: no version
        }
        // Lets any pending banner composition finish before asserting that it is absent.
        rule.waitForIdle()
        rule.onNodeWithText("Install").assertDoesNotExist()
    }

    @Test
    fun savedSettingsStayAfterRecreateAndChatReconnects() {
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.onNodeWithText("Server URL").performTextInput(server.url)
        rule.onNodeWithText("API key").performTextInput("secret")
        // The single toggleable node on the form is the auto-send switch.
        rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText("Save").performScrollTo().performClick()
        waitFor("Connected")
        // The API key reaches the server as a Bearer Authorization header.
        assertEquals("Bearer secret", server.authorization)
        // Recreation rebuilds the activity, and the stored values must survive it.
        rule.activityRule.scenario.recreate()
        val saved = runBlocking { chat.settingsDataStore.settings.first() }
        // Every other field keeps its default, so Save stored only what was typed and toggled.
        assertEquals(JarvisSettings(server.url, "secret", autoSendVoice = true), saved)
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.onNodeWithText(server.url).assertExists()
        rule.onNode(isToggleable()).assertIsOn()
    }

    @Test
    fun switchingLanguageChangesLabels() {
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.onNodeWithText("Deutsch").performScrollTo().performClick()
        // Labels switch before Save because the screen reads the language from the unsaved form.
        rule.onNodeWithText("Sprache").assertExists()
        rule.onNodeWithText("Save").performScrollTo().performClick()
        // After Save, the chat screen shows German labels too.
        waitFor("Senden")
        rule.onNodeWithContentDescription("Einstellungen").assertExists()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun chosenBackgroundIsDrawn() {
        // Samples x = 2 at 30% and 60% of the height, for example rows 192 and 384 of a 640-pixel
        // view. A solid background gives equal pixels and a gradient gives unequal ones.
        fun pixels(background: String): List<Int> {
            settings { it.copy(background = background) }
            // Waits until the chat view model sees the stored change before drawing.
            waitUntil { chat.settings.value.background == background }
            val view = rule.activity.window.decorView
            val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            rule.runOnIdle { view.draw(Canvas(bmp)) }
            return listOf(bmp.getPixel(2, view.height * 3 / 10), bmp.getPixel(2, view.height * 6 / 10))
        }
        assertEquals(List(2) { 0xFF101820.toInt() }, pixels("color"))
        assertEquals(List(2) { 0xFF0D1B2A.toInt() }, pixels("photo")) // the colour of bg_jarvis.png
        val gradient = pixels("gradient")
        assertNotEquals(gradient[0], gradient[1])
    }

    @Test
    fun runEndingInBackgroundPostsNotice() {
        assertNotNull(manager.getNotificationChannel(JarvisApp.CHANNEL))
        // A 500 ms delay lets the activity reach CREATED, that is the background, before the reply
        // arrives.
        server.replyDelayMs = 500
        connect()
        rule.onNodeWithText("Summarize").performClick()
        rule.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        val end = System.currentTimeMillis() + 5000
        // Pumps the main looper for up to 5 s until a notification is posted.
        while (notices.size() == 0 && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper()
        val extras = notices.allNotifications.single().extras
        assertEquals("Jarvis has finished", extras.getString(Notification.EXTRA_TITLE))
        assertEquals(SUMMARY, extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun runEndingInFrontPostsNone() {
        connect()
        askSummary()
        // The run ends while the activity is in front, so no notice may be posted.
        waitUntil { !chat.repo.isAgentRunning.value }
        assertTrue(notices.allNotifications.isEmpty())
    }
}
