/*
 * Robolectric run that connects to the stub server and asks for a summary. It then prints the
 * semantics tree and writes a PNG of the screen.
 */
package info.zaldanix.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a user does, with the stand-in agent server on loopback: prints what the screen
 * shows and writes target/screenshots/launch.png. Not a test (surefire's default run skips the name):
 * mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher : AppTestBase() {
    @Test
    fun launch() {
        connect()
        askSummary()
        println(rule.onRoot(useUnmergedTree = true).printToString())
        val view = rule.activity.window.decorView
        // The bitmap matches the decor view's size, 720 by 1280 pixels for the configured 360dp by
        // 640dp at xhdpi.
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Drawing on idle waits for Compose to settle, so the image shows the summary reply.
        rule.runOnIdle { view.draw(Canvas(bmp)) }
        val out = File("target/screenshots/launch.png")
        // Creates target/screenshots if it is absent; the quality of 100 is ignored for the
        // lossless PNG format.
        out.parentFile.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath}")
    }
}
