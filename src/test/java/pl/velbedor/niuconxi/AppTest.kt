/*
 * Drives the whole app under Robolectric: each test starts SplashActivity, follows it to
 * MainActivity, picks drawer items and reads the texts on screen. Data comes either from an
 * AllData.json written into the app's files dir before an offline start, or from a local
 * ConventionApiServer whose URL apiStandIn sets as a system property. The lists live in
 * process-wide objects, so setUp clears them before each test, and tearDown stops any server a
 * test started.
 */
package pl.velbedor.niuconxi

import android.support.v4.widget.DrawerLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import conventionapi.ConventionApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The app started as the launcher starts it, then used through its drawer. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Stays null in offline tests, so tearDown stops only a server that a test started.
     */
    private var api: ConventionApiServer? = null

    @Before
    fun setUp() = clearLists()

    @After
    fun tearDown() {
        api?.stop()
    }

    /**
     * Cuts the network after writing the file, so the app can only start from the saved data.
     */
    private fun offlineWithSavedData(): MainActivity {
        // Builds one JSON object keyed by list name, {"artists":[...],"guests":[...],...}, with
        // the same seven keys in the same order as the server's api/GetAll answer.
        val all = "{" + listOf("artists", "guests", "news", "shops", "rooms", "sponsors", "games")
            .joinToString(",") { "\"$it\":" + File("stubs/data/$it.json").readText() } + "}"
        File(app().filesDir, "AllData.json").writeText(all)
        offline()
        return startApp()
    }

    @Test
    fun offlineStartRestoresEveryListFromTheSavedFile() {
        val main = offlineWithSavedData()
        // News is the first screen, and its first two texts are the first item's title and date.
        assertEquals(listOf("Otwarcie konwentu", "2026-03-06"), main.shown().take(2))
        main.pick(R.id.nav_program)
        // With rooms restored, no dialog appears; in the next test the same pick with nothing
        // saved shows one.
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertTrue(main.shown().containsAll(listOf("Sala A", "Sala B", "Historia anime w Polsce")))
        main.pick(R.id.nav_games)
        assertEquals("Turniej Splendor", main.shown()[0])
    }

    @Test
    fun offlineStartWithNothingSavedOpensWithEmptyLists() {
        offline()
        val main = startApp()
        assertEquals(emptyList<String>(), main.shown())
        main.pick(R.id.nav_program)
        // With no saved rooms, the test expects the program section to show a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun startAgainstTheApiShowsItsItems() {
        api = apiStandIn()
        val main = startApp()
        assertEquals("Otwarcie konwentu", main.shown()[0])
        val saved = File(app().filesDir, "AllData.json").readText()
        assertTrue(saved.contains("Sala B"))

        // An answer that does not parse fails the load: the app still opens and keeps the saved data.
        File(api!!.dataDir, "news.json").writeText("{}")
        // startApp runs a fresh splash, so this is a second full load against the broken answer,
        // and the first item must still come from what was saved.
        assertEquals("Otwarcie konwentu", startApp().shown()[0])
        // The saved file is compared whole, so any write made by the failed load would show up
        // here.
        assertEquals(saved, File(app().filesDir, "AllData.json").readText())
    }

    @Test
    fun eachDrawerSectionShowsItsList() {
        val main = offlineWithSavedData()
        for ((item, first) in listOf(R.id.nav_sponsors to "Wydawnictwo Smok", R.id.nav_guests to "Jan Kowalski",
                R.id.nav_artists to "Anna Rysownik", R.id.nav_shops to "Komiksowo", R.id.nav_games to "Turniej Splendor",
                R.id.nav_news to "Otwarcie konwentu"))
            // pick returns the activity, so shown() reads the section that was just picked.
            assertTrue(main.pick(item).shown().contains(first))
        // Counts the adapter's rows, not the texts on screen, so rows scrolled out of view count
        // too; the sample shops data gives 2.
        assertEquals(2, main.pick(R.id.nav_shops).list().adapter!!.itemCount)
    }

    @Test
    fun aTappedRowExpandsItsDetails() {
        val main = offlineWithSavedData()
        for ((item, detail) in listOf(R.id.nav_sponsors to R.id.sponsor_hidden, R.id.nav_guests to R.id.guest_description,
                R.id.nav_artists to R.id.artist_Details_expand)) {
            val row = main.pick(item).list().findViewHolderForAdapterPosition(1)!!.itemView
            assertEquals(View.GONE, row.findViewById<View>(detail).visibility)
            row.performClick()
            // Row 1 is looked up again on every poll, because after the click the adapter may give
            // that position a new holder.
            waitFor { main.list().findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(detail)?.takeIf { it.isShown } }
        }
        // Guests hide the link buttons they have no link for.
        val guest = main.pick(R.id.nav_guests).list().findViewHolderForAdapterPosition(1)!!.itemView
        // texts skips hidden views and empty texts, so only the two link buttons this guest has
        // links for are listed.
        assertEquals(listOf("Cosplay", "Ewa Nowak", "Cosplayerka i jurorka konkursu.", "Instagram", "Blog"), texts(guest))
    }

    @Test
    fun backRetracesFirstVisitsAndFinishesFromNews() {
        val main = offlineWithSavedData()
        // Visits News (the start), Guests, Shops, Guests again, then About.
        main.pick(R.id.nav_guests).pick(R.id.nav_shops).pick(R.id.nav_guests).pick(R.id.nav_about)
        // If no single fragment is visible, the elvis gives "" at once, because waitFor returns on
        // any non-null value and does not wait.
        val back = {
            main.onBackPressed()
            waitFor { main.supportFragmentManager.fragments.singleOrNull { it.isVisible }?.tag ?: "" }
        }
        // Back goes from About to Shops, Guests and then News: each section once, newest first
        // visit first, so the second Guests visit adds no step.
        assertEquals(listOf("Shops", "Guests", "News"), listOf(back(), back(), back()))
        main.onBackPressed()
        // One more back from News, the first section, finishes the activity.
        assertTrue(main.isFinishing)
    }

    @Test
    fun backClosesAnOpenDrawerFirst() {
        val main = offlineWithSavedData()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        // false opens the drawer without animation, so it is open before the back press.
        drawer.openDrawer(android.support.v4.view.GravityCompat.START, false)
        main.onBackPressed()
        // The back press went to the drawer, so the activity keeps running.
        assertTrue(!main.isFinishing)
    }

    @Test
    fun backLeavesTheSectionOnceTheStateIsSaved() {
        val main = offlineWithSavedData().pick(R.id.nav_guests)
        // A fragment commit after the state is saved throws, and the test expects back to keep
        // Guests on screen instead of crashing.
        android.app.Instrumentation().callActivityOnSaveInstanceState(main, android.os.Bundle())
        main.onBackPressed()
        assertEquals("Guests", main.supportFragmentManager.fragments.single { it.isVisible }.tag)
    }

    @Test
    fun conMapShowsFiveFloors() {
        val tabs = offlineWithSavedData().pick(R.id.nav_con_map).findViewById<android.support.design.widget.TabLayout>(R.id.map_result_tabs)
        assertEquals(listOf("Parter", "Pierwsze piętro", "Drugie piętro", "Trzecie piętro", "Czwarte piętro"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun mapShowsTheMarkersOnlyWithANetwork() {
        api = apiStandIn()
        val main = startApp().pick(R.id.nav_map)
        // The map's view lists every marker, scrolled or not.
        val markers = (main.supportFragmentManager.findFragmentByTag("Map")!!.view as ViewGroup).getChildAt(0) as ViewGroup
        // The map adds one TextView child per marker, so 19 children means 19 markers.
        assertEquals(19, markers.childCount)
        assertEquals("NiuCon IX - Conplace", (markers.getChildAt(0) as TextView).text)
        offline()
        // Going through News makes the second map pick a new visit, which is made while offline.
        main.pick(R.id.nav_news).pick(R.id.nav_map)
        assertEquals(main.getString(R.string.dialog_no_internet), ShadowDialog.getLatestDialog()
            .findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun aboutOpens() {
        val main = offlineWithSavedData().pick(R.id.nav_about)
        // About shows its text and nothing else.
        assertEquals(listOf(main.getString(R.string.about_text)), main.shown())
    }
}
