/*
 * Hosts the app's drawer-driven navigation, in which each menu item shows a tagged fragment in one
 * holder view, and fragments that were already created are hidden and re-shown rather than
 * replaced. onCreate wires the toolbar, drawer and navigation listener, then adds the news
 * fragment as the base screen. attachFragment and onBackPressed share the currentFragment tag and
 * the back stack, whose entry names equal fragment tags, so going back can re-show the previous
 * screen by name. When the map screen is picked, the activity receives the map-ready callback and
 * draws fixed markers with icons rendered from vector drawables.
 */
package pl.velbedor.niuconxi

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.Menu
import android.view.MenuItem

import com.crashlytics.android.Crashlytics
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import io.fabric.sdk.android.Fabric

import android.support.v4.widget.DrawerLayout

import pl.velbedor.niuconxi.Singletons.About
import pl.velbedor.niuconxi.Singletons.DataLoader
import pl.velbedor.niuconxi.artists.ArtistFragment
import pl.velbedor.niuconxi.artists.ajax.Artist
import pl.velbedor.niuconxi.gry.GameFragment
import pl.velbedor.niuconxi.gry.dummy.Game
import pl.velbedor.niuconxi.guests.GuestFragment
import pl.velbedor.niuconxi.guests.dummy.Guest
import pl.velbedor.niuconxi.lectures.LectureContainerFragment
import pl.velbedor.niuconxi.lectures.LectureFragment
import pl.velbedor.niuconxi.lectures.dummy.Lecture
import pl.velbedor.niuconxi.lectures.dummy.RoomData
import pl.velbedor.niuconxi.maps.ConMapFragment
import pl.velbedor.niuconxi.maps.ConPlaceMapFragment
import pl.velbedor.niuconxi.news.dummy.News
import pl.velbedor.niuconxi.news.newsFragment
import pl.velbedor.niuconxi.notifications.NotificationsFragment
import pl.velbedor.niuconxi.shops.ShopFragment
import pl.velbedor.niuconxi.shops.dummy.Shop
import pl.velbedor.niuconxi.sponsors.SponsorFragment
import pl.velbedor.niuconxi.sponsors.dummy.Sponsor

/**
 * Implements the interaction listener of each fragment it hosts, and also acts as the map-ready
 * callback and the navigation drawer's item listener.
 */
class MainActivity : AppCompatActivity(), OnMapReadyCallback,
        ConPlaceMapFragment.OnFragmentInteractionListener,
        GameFragment.OnListFragmentInteractionListener,
        ConMapFragment.OnFragmentInteractionListener,
        About.OnFragmentInteractionListener,
        NavigationView.OnNavigationItemSelectedListener,
        LectureFragment.OnListFragmentInteractionListener,
        LectureContainerFragment.OnFragmentInteractionListener,
        SponsorFragment.OnListFragmentInteractionListener,
        GuestFragment.OnListFragmentInteractionListener,
        ShopFragment.OnListFragmentInteractionListener,
        newsFragment.OnListFragmentInteractionListener,
        ArtistFragment.OnListFragmentInteractionListener,
        NotificationsFragment.OnFragmentInteractionListener {
    override fun onListFragmentInteraction(shop: Shop?) {
        super<ShopFragment.OnListFragmentInteractionListener>.onListFragmentInteraction(shop)
    }

    override fun onFragmentInteraction(uri: Uri) {
        TODO("not implemented")
    }

    override fun onListFragmentInteraction(item: Guest?) {
        TODO("not implemented")
    }

    override fun onListFragmentInteraction(item: Sponsor?) {
        TODO("not implemented")
    }

    override fun onListFragmentInteraction(item: Artist?) {
        TODO("not implemented")
    }

    /**
     * Selections made in the game list are accepted and ignored, as are lecture and news
     * selections below.
     */
    override fun onListFragmentInteraction(item: Game?) {

    }

    override fun onListFragmentInteraction(item: Lecture?) {

    }

    /**
     * Assigned only in onMapReady, so reading it before the first map callback throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMap: GoogleMap
    /**
     * Lazy lookups are cached on first access, so that access must come after setContentView in
     * onCreate or the views cannot be found.
     */
    private val drawer_layout by lazy { findViewById<DrawerLayout>(R.id.drawer_layout) }
    private val nav_view by lazy { findViewById<NavigationView>(R.id.nav_view) }
    /**
     * Tag of the screen attachFragment last showed; onBackPressed clears it so the next drawer
     * choice is never skipped as a repeat.
     */
    var currentFragment = "";

    override fun onListFragmentInteraction(item: News?) {

    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Crash reporting is started before the layout and fragments are set up, so failures later
        // in this method are reported too.
        Fabric.with(this,Crashlytics())
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Links the drawer to the toolbar's toggle icon; syncState makes the icon match the
        // drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(this, drawer_layout, toolbar, R.string.navigation_drawer_open,R.string.navigation_drawer_close)
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()
        nav_view.setNavigationItemSelectedListener(this)
        DataLoader().loadNewsData(this)


        // findFragmentById returns the fragment most recently added to the holder, which, after
        // hide and show transactions, may not be the one on screen.
        supportFragmentManager.addOnBackStackChangedListener {
            // refresh the fragment that is shown after the back stack changed
            var fragment = supportFragmentManager.findFragmentById(R.id.fragment_holder)
            if(fragment != null) {
                fragment.onResume()
            }
        }
        val transaction = supportFragmentManager.beginTransaction()

        // News is added without addToBackStack, so it is the base screen and the back stack stays
        // empty while it is the only fragment added; its tag lets attachFragment re-show it
        // instead of adding a second copy.
        transaction.add(R.id.fragment_holder,newsFragment(),"News")
        transaction.commit()
    }

    override fun onBackPressed() {
        // An open drawer is closed first, and only a press with the drawer already closed
        // navigates back.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            var fm = supportFragmentManager
            val backstackCount = fm.backStackEntryCount
            // On API 25 and below, a press after state has been saved is dropped before any back
            // stack work.
            if (fm.isStateSaved && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) return
            when(backstackCount) {
                // With no entries left, only the base news screen remains, so back leaves the
                // activity.
                0 -> { finish(); return }
                else -> {
                    // Once state is saved a pop would fail, so the press is ignored.
                    if(fm.isStateSaved) return
                    // popBackStackImmediate reverses the last added transaction right away: the
                    // added fragment is removed and the fragments it hid are shown again.
                    if(!fm.popBackStackImmediate()) throw Throwable()

                    // The entry at index count-2 is the new top, and its name is the tag of the
                    // screen to keep. For example, with News → Games → Shops → Games (re-shown),
                    // the stack is [Games, Shops] and the count is 2. The pop removes Shops and
                    // shows News and Games again, then every fragment except the one tagged Games
                    // is hidden.
                    if(backstackCount>=2) {
                        val prevEntry = fm.getBackStackEntryAt(backstackCount-2)
                        val ft = fm.beginTransaction()
                        for (fragment in fm.fragments) {
                            if (fragment.tag != prevEntry.name) {
                                ft.hide(fragment)
                            }
                        }
                        ft.commit()
                    }
                }
            }
            // Cleared because the visible screen may no longer match the tag last stored, so every
            // tag must pass attachFragment's repeat check.
            currentFragment = ""
        }
    }

    /**
     * Returning true makes the inflated options menu visible.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * No item is handled here, so every selection falls through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        // Runs on every resume, including the first one after onCreate, before the superclass
        // resume.
        SplashActivity.RunLoad(this)


        super.onResume()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Each drawer item maps to a fixed tag. A new fragment instance is built every time, but
        // attachFragment uses it only when no fragment with that tag exists yet.
        when (item.itemId) {
            R.id.nav_news -> {
                attachFragment(R.id.fragment_holder, newsFragment(), "News")
            }
            R.id.nav_con_map -> {
                attachFragment(R.id.fragment_holder, ConPlaceMapFragment(), "ConMap")
            }
            R.id.nav_sponsors -> {
                attachFragment(R.id.fragment_holder, SponsorFragment(), "Sponsors")
            }
            R.id.nav_guests -> {
                attachFragment(R.id.fragment_holder, GuestFragment(), "Guests")
            }
            R.id.nav_notif -> {
                attachFragment(R.id.fragment_holder, NotificationsFragment(), "NotificationSetup")
            }
            R.id.nav_shops -> {
                attachFragment(R.id.fragment_holder, ShopFragment(), "Shops")
            }
            R.id.nav_games -> {
                attachFragment(R.id.fragment_holder, GameFragment(), "Games")
            }
            R.id.nav_artists -> {
                attachFragment(R.id.fragment_holder, ArtistFragment(), "Artists")
            }
            R.id.nav_about -> {
                attachFragment(R.id.fragment_holder, About(), "About")
            }

            R.id.nav_map -> {
                // the map needs internet access
                if(isNetworkAvailable()) {
                    attachFragment(R.id.fragment_holder, SupportMapFragment(), "Map")
                } else {
                    var noInternet = AlertDialog.Builder(this)
                    noInternet.setMessage(R.string.dialog_no_internet)
                            .setPositiveButton(R.string.ok,{_, _ ->

                            })
                    noInternet.create().show()
                }
            }
            R.id.nav_program -> {
                // without loaded rooms a dialog is shown instead of the program
                if(RoomData.ITEMS.size == 0) {
                    var progBuilder = AlertDialog.Builder(this)
                    progBuilder.setMessage(R.string.dialog_lectures)
                            .setPositiveButton(R.string.ok,{x,y ->
                            })
                    progBuilder.create().show()
                } else {
                    attachFragment(R.id.fragment_holder, LectureContainerFragment(), "Lectures")
                }
            }
        }

        // The drawer closes even when a dialog was shown instead of a screen; returning true marks
        // the item as selected.
        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }

    private fun isNetworkAvailable(): Boolean {
        val systemService = this.getSystemService(Context.CONNECTIVITY_SERVICE)

        // The type check covers a service that is missing or of another type; a null active
        // network, meaning none is connected, also gives false.
        if (systemService is ConnectivityManager) {
            val activeNetworkInfo = systemService.activeNetworkInfo
            return activeNetworkInfo?.isConnected ?: false
        }

        return false
    }

    /**
     * Shows the fragment for tag in the holder: it adds a new fragment as a back stack entry named
     * by the tag, or re-shows an existing one without touching the stack.
     */
    fun attachFragment(fragmentHolderLayoutId: Int, fragment: Fragment, tag: String) {

        val fm = supportFragmentManager
        // Picking the screen already shown does nothing, so repeated taps do not stack duplicate
        // entries.
        if(tag == currentFragment) return
        val transaction: FragmentTransaction = fm.beginTransaction()
        if (fm.findFragmentByTag(tag) == null) {     //First, check whether the target tag is already in the manager
            for (frg in fm.fragments) {
                transaction.hide(frg)    //If not, we hide all fragments
            }
            transaction.add( fragmentHolderLayoutId, fragment, tag ) //and then we add the target fragment to our transaction
            // The entry name must equal the tag, because onBackPressed matches entry names against
            // fragment tags to pick which screen to keep.
            transaction.addToBackStack(tag)                                     // and to the backstack
            currentFragment = tag;
            // Only a newly added map fragment registers for the map callback, so markers are drawn
            // once per map fragment instance; the cast throws if "Map" is ever paired with another
            // fragment type.
            if(tag == "Map") {
                (fragment as SupportMapFragment).getMapAsync(this)

            }
            transaction.commit()
        } else { //if the tag already exists, we just show it
            // Re-showing adds no back stack entry, so a later back press pops the last newly added
            // screen rather than returning to this one.
            transaction.show(fm.findFragmentByTag(tag)!!) // (it might be hidden from previous actions)
            for (frg in fm.fragments) {
                if (frg.tag != tag) transaction.hide(frg) // and hide all other fragments
            }
            transaction.commit()
            currentFragment = tag;
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {



        mMap = googleMap
        // Fixed latitude and longitude pairs in decimal degrees, one per marker below.
        val conplace = LatLng(51.113322, 17.063536)
        val dw = LatLng(51.114935, 17.066869)
        val kfc = LatLng(51.104674, 17.045645)
        val jidro = LatLng(51.112218, 17.063416)
        val idea = LatLng(51.106611, 17.043339)
        val biedra = LatLng(51.104449, 17.042620)
        val carrefour = LatLng(51.114080, 17.060283)
        val lidl = LatLng(51.113299, 17.054806)
        val cybermachina = LatLng(51.113029, 17.055723)
        val carrefourex = LatLng(51.114255, 17.066509)
        val mcdonalds = LatLng(51.114641, 17.069561)
        val stacja = LatLng(51.114486, 17.069191)
        val stacja2 = LatLng(51.112260, 17.058516)
        val galeria = LatLng(51.112249, 17.059803)
        val pr_plgrun = LatLng(51.111584, 17.060211)
        val pr_piast = LatLng(51.115798, 17.060900)
        val pr_grun = LatLng(51.115101, 17.066846)
        val pr_kras = LatLng(51.105917, 17.043296)
        val pl_filha = LatLng(51.107840, 17.045640)



        // Each marker pairs one point with a title and an icon drawable; the icons are rendered
        // anew every time the map becomes ready.
        mMap.addMarker(MarkerOptions()
                .position(conplace)
                .title("NiuCon IX - Conplace")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_czesio)))
        mMap.addMarker(MarkerOptions()
                .position(dw)
                .title("Żabka")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_shop)))
        mMap.addMarker(MarkerOptions()
                .position(kfc)
                .title("Szkoła noclegowa")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_czesio)))
        mMap.addMarker(MarkerOptions()
                .position(jidro)
                .title("Żabka")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_shop)))
        mMap.addMarker(MarkerOptions()
                .position(idea)
                .title("Żabka")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_shop)))
        mMap.addMarker(MarkerOptions()
                .position(biedra)
                .title("Fresh Market")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_shop)))
        mMap.addMarker(MarkerOptions()
                .position(carrefour)
                .title("Żabka")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_shop)))
        mMap.addMarker(MarkerOptions()
                .position(lidl)
                .title("Żabka")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_shop)))
        mMap.addMarker(MarkerOptions()
                .position(cybermachina)
                .title("Cybermachina")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_bar)))
        mMap.addMarker(MarkerOptions()
                .position(carrefourex)
                .title("Carrefour Express")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_shop)))
        mMap.addMarker(MarkerOptions()
                .position(mcdonalds)
                .title("McDonald")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_restaurant)))
        mMap.addMarker(MarkerOptions()
                .position(stacja)
                .title("Stacja Benzynowa")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_ev_station_black_24dp)))
        mMap.addMarker(MarkerOptions()
                .position(stacja2)
                .title("Stacja Benzynowa")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_ev_station_black_24dp)))
        mMap.addMarker(MarkerOptions()
                .position(galeria)
                .title("Galeria Handlowa - Pasaż Grunwaldzki")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_shop)))
        mMap.addMarker(MarkerOptions()
                .position(pr_plgrun)
                .title("Przystanek - Plac Grunwaldzki")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_railway)))
        mMap.addMarker(MarkerOptions()
                .position(pr_piast)
                .title("Przystanek - Piastowska")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_railway)))
        mMap.addMarker(MarkerOptions()
                .position(pr_grun)
                .title("Przystanek - Grunwaldzka")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_railway)))
        mMap.addMarker(MarkerOptions()
                .position(pr_kras)
                .title("Przystanek - Krasińskiego")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_railway)))
        mMap.addMarker(MarkerOptions()
                .position(pl_filha)
                .title("Przystanek - Poczta Główna")
                .icon(bitmapDescriptorFromVector(R.drawable.ic_railway)))


        // The second move replaces this zoom. CameraPosition takes target, zoom, tilt and bearing
        // in that order, so the final view is zoom 14, tilt 0 and bearing 45 degrees.
        mMap.moveCamera(CameraUpdateFactory.zoomTo(14f))
        val cameraPosition = CameraPosition(LatLng(51.109007, 17.052576), 14F, 0F, 45F)
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    // renders a vector drawable into a bitmap usable as a marker icon
    private fun bitmapDescriptorFromVector(@DrawableRes vectorResId: Int): BitmapDescriptor {
        val vectorDrawable = ContextCompat.getDrawable(this, vectorResId) ?: return BitmapDescriptor(null)
        // Without bounds the drawable draws into an empty rectangle; using the intrinsic size
        // makes it fill the bitmap exactly.
        vectorDrawable.setBounds(
                0,
                0,
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight)
        // The bitmap takes the drawable's intrinsic pixel size, and ARGB_8888 keeps the
        // transparency around the icon shape; a drawable with no intrinsic size reports -1, and
        // createBitmap throws for a width or height of zero or less.
        val bitmap = Bitmap.createBitmap(
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
