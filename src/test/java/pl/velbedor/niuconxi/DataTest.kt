/*
 * Checks how DataLoader fetches single lists from a local ConventionApiServer. A list is
 * downloaded only when its change marker differs from the one kept in shared preferences, and a
 * failed download keeps the cached file. A paused and then resumed MainActivity shows the reloaded
 * data. The tests learn that a load has ended through Redraws, an adapter registered with Dupa
 * that counts change notifications, because a load ends after the call that starts it.
 */
package pl.velbedor.niuconxi

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import conventionapi.ConventionApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.velbedor.niuconxi.Singletons.DataLoader
import pl.velbedor.niuconxi.Singletons.Dupa
import pl.velbedor.niuconxi.artists.ajax.ArtistData
import pl.velbedor.niuconxi.news.dummy.NewsData
import java.io.File

/** Loads from the convention API stand-in. */
@RunWith(RobolectricTestRunner::class)
class DataTest {
    /**
     * setUp starts a new server on a fresh copy of the sample data before each test, so a test may
     * rewrite the server's files.
     */
    private lateinit var api: ConventionApiServer

    @Before
    fun setUp() {
        clearLists()
        api = apiStandIn()
    }

    @After
    fun tearDown() = api.stop()

    /** Counts Dupa.refreshViews, which ends every per-list load. */
    private class Redraws : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var count = 0
        init {
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                // Only onChanged is counted, so range notifications leave count unchanged.
                override fun onChanged() { count++ }
            })
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        // Has no rows, because it exists only to receive notifications.
        override fun getItemCount() = 0
    }

    @Test
    fun newsDownloadsOnlyWhenItsChangeMarkerChanged() {
        val redraws = Redraws().also { Dupa.addItem(it) }
        // Clears the request log, runs one load on a new DataLoader and returns the paths it asked
        // for, such as the marker path followed by the list path.
        fun load(run: (DataLoader) -> Unit = { it.loadNewsData(app()) }): List<String> {
            api.requests.clear()
            val before = redraws.count
            run(DataLoader())
            // Needs at least one redraw more than before the call, so a load that never refreshes
            // fails after 300 polls.
            waitFor { redraws.takeIf { it.count > before } }
            return api.requests.toList()
        }
        val marker = { app().getSharedPreferences(app().getString(R.string.preference_file_key), Context.MODE_PRIVATE).getString("News.json", "") }
        // On the first load no marker is stored, so the list itself is fetched; last() allows
        // other requests to come before it.
        assertEquals("api/NewsApi", load().last())
        assertEquals(File(api.dataDir, "news.json").readText(), File(app().filesDir, "News.json").readText())
        val first = marker()
        // With the file unchanged the marker matches, so only the marker is requested.
        assertEquals(listOf("api/Changes/News"), load())
        assertEquals(2, NewsData.ITEMS.size)

        // Rewriting the server's file changes its digest, so the next marker differs and the list
        // is fetched again.
        File(api.dataDir, "news.json").writeText("""[{"id":3,"title":"Nowość","description":"d","date":"2026-03-08","visible":true}]""")
        assertEquals("api/NewsApi", load().last())
        assertEquals(listOf("Nowość"), NewsData.ITEMS.map { it.title })
        assert(marker() != first)

        // A failed download keeps the cached file and its news.
        val cached = File(app().filesDir, "News.json").readText()
        // With the file gone the server cannot answer for news, so the list request fails.
        File(api.dataDir, "news.json").delete()
        assertEquals("api/NewsApi", load().last())
        assertEquals(cached, File(app().filesDir, "News.json").readText())
        assertEquals(listOf("Nowość"), NewsData.ITEMS.map { it.title })

        // Artists load the same way.
        assertEquals("api/ArtistsApi", load { it.loadArtistData(app()) }.last())
        assertEquals(2, ArtistData.ITEMS.size)
    }

    @Test
    fun aResumeRedrawsTheOpenListWithTheReloadedData() {
        // setup() already runs create, start and resume, so pause().resume() below is a second
        // resume.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get().pick(R.id.nav_guests)
        waitFor { main.shown().takeIf { it.contains("Jan Kowalski") } }
        val guests = File(api.dataDir, "guests.json")
        // String.replaceFirst with a String argument is literal, not a regex, so this adds a third
        // guest before the first element of the array.
        guests.writeText(guests.readText().replaceFirst("[", """[{"id":3,"name":"Nowy Gość","description":"d","visible":true,"icon":"x","priority":3,"type":"Gość","firstUri":null,"fistUriText":null,"secondUri":null,"secondUriText":null,"thirdUri":null,"thirdUriText":null},"""))
        controller.pause().resume()
        waitFor { main.shown().takeIf { it.contains("Nowy Gość") } }
    }
}
