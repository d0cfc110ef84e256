package pl.velbedor.niuconxi

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import conventionapi.ConventionApiServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.velbedor.niuconxi.Singletons.Dupa
import pl.velbedor.niuconxi.artists.ajax.ArtistData
import pl.velbedor.niuconxi.gry.dummy.GameData
import pl.velbedor.niuconxi.guests.dummy.GuestData
import pl.velbedor.niuconxi.lectures.dummy.RoomData
import pl.velbedor.niuconxi.news.dummy.NewsData
import pl.velbedor.niuconxi.shops.dummy.ShopData
import pl.velbedor.niuconxi.sponsors.dummy.SponsorData
import java.io.File
import java.time.Duration

/** The lists live in process-wide objects: each test starts from empty ones. */
fun clearLists() {
    listOf(ArtistData::clear, GuestData::clear, NewsData::clear, ShopData::clear, SponsorData::clear, GameData::clear, RoomData::clear, Dupa.ITEMS::clear)
        .forEach { it() }
}

fun app() = RuntimeEnvironment.getApplication()

fun offline() = shadowOf(app().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

/** The API stand-in on a copy of the sample data, with DataLoader pointed at it. */
fun apiStandIn(): ConventionApiServer {
    val data = File.createTempFile("api", "", File("target")).apply { delete() }
    File("stubs/data").copyRecursively(data)
    return ConventionApiServer(data).start().also { System.setProperty("niuconxi.api", it.url) }
}

/** Runs the main looper (and the clock) until what() gives a value. */
fun <T : Any> waitFor(what: () -> T?): T {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        what()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

/** The launcher as the device starts it, followed to MainActivity. */
fun startApp(): MainActivity {
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(app(), SplashActivity::class.java.name)
    val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
    val intent = waitFor { shadowOf(splash).nextStartedActivity }
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

fun MainActivity.pick(item: Int): MainActivity = apply {
    findViewById<android.support.design.widget.NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
    waitFor<Boolean> { true }
}

/** The texts shown on screen, top to bottom. */
fun texts(view: View): List<String> = when {
    !view.isShown || !view.getGlobalVisibleRect(android.graphics.Rect()) -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun MainActivity.shown(): List<String> = texts(findViewById(R.id.fragment_holder))

/** The list of the section on screen. */
fun MainActivity.list(): RecyclerView =
    supportFragmentManager.fragments.single { it.isVisible }.view as RecyclerView
