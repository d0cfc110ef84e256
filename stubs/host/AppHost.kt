// The start, not a test: hosts the app under Robolectric as a device would (launcher intent,
// FirebaseApp initialized), against the convention API stand-in, and shows each screen. stubs/run
// starts it; `mvn test` leaves it out.
package pl.velbedor.niuconxi

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.design.widget.NavigationView
import com.google.firebase.FirebaseApp
import conventionapi.ConventionApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    private val screens = File("target/screens").apply { deleteRecursively(); mkdirs() }

    @Test
    fun run() {
        val api = ConventionApiServer(File(System.getProperty("niuconxi.data", "stubs/data"))).start()
        System.setProperty("niuconxi.api", api.url)
        FirebaseApp.initializeApp(app())
        val main = startApp()
        show(main, 0, "start")
        System.getProperty("niuconxi.steps", "").split("|").filter { it.isNotBlank() }.forEachIndexed { i, step ->
            if (step == "back") main.onBackPressed()
            else {
                val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
                val item = (0 until menu.size()).map { menu.getItem(it) }.firstOrNull { it.title.toString().equals(step, true) }
                    ?: throw IllegalArgumentException("no drawer item '$step'")
                menu.performIdentifierAction(item.itemId, 0)
            }
            waitFor<Boolean> { true }
            show(main, i + 1, step)
        }
        api.stop()
    }

    /** Prints the texts on screen, top to bottom, and draws it into target/screens. */
    private fun show(main: Activity, index: Int, step: String) {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val window = (dialog?.window ?: main.window).decorView
        val png = File(screens, "%02d-%s.png".format(index, step.replace(Regex("\\W+"), "_")))
        println("== $step (${if (main.isFinishing) "app closed" else png.path})")
        if (main.isFinishing) return
        texts(window).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        ShadowDialog.reset()
    }
}
