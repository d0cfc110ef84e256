/*
 * Loads the convention's lists (artists, guests, news, shops, sponsors, rooms, games) from an HTTP
 * API with Volley and Moshi, and caches each JSON body in the app's files directory. One path
 * fetches everything at once from GetAll, saves AllData.json and fills the lists through
 * fillLists; loadAllFromFile replays that file. The per-type load methods instead ask a Changes
 * endpoint for a marker and compare it with the marker kept in shared preferences under the cache
 * file's name. They then either download the data again or parse the cached file. Every public
 * entry point calls CheckContext first, because the network check, files, preferences and request
 * queue all read the stored context and queue.
 */
package pl.velbedor.niuconxi.Singletons

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.RequestFuture
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.squareup.moshi.Moshi
import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import pl.velbedor.niuconxi.R
import pl.velbedor.niuconxi.SplashActivity
import pl.velbedor.niuconxi.artists.ajax.Artist
import pl.velbedor.niuconxi.artists.ajax.ArtistData
import pl.velbedor.niuconxi.gry.dummy.GameData
import pl.velbedor.niuconxi.guests.dummy.Guest
import pl.velbedor.niuconxi.guests.dummy.GuestData
import pl.velbedor.niuconxi.lectures.dummy.RoomData
import pl.velbedor.niuconxi.news.dummy.News
import pl.velbedor.niuconxi.news.dummy.NewsData
import pl.velbedor.niuconxi.shops.dummy.Shop
import pl.velbedor.niuconxi.shops.dummy.ShopData
import pl.velbedor.niuconxi.sponsors.dummy.Sponsor
import pl.velbedor.niuconxi.sponsors.dummy.SponsorData

public class DataLoader {
    /**
     * The convention API; the system property niuconxi.api points it elsewhere (the stand-in).
     */
    private val apiUri: String = System.getProperty("niuconxi.api", "https://api.convention.example/")
    /**
     * Set only by CheckContext, and null until the first load call.
     */
    var context: Context? = null
    /**
     * Replaced together with context by CheckContext. StringThread downloads go through this
     * queue, while checkForAllUpdates uses RequestSingleton instead.
     */
    var queue: RequestQueue? = null
    /**
     * Result of the last checkForUpdates comparison: true when a download was attempted, false
     * when the cached file was used, and null before any check.
     */
    var shouldUpdated:Boolean?  = null

    /**
     * Change marker fetched by checkForUpdates and handed to loadData, which writes it to shared
     * preferences under the cache file name after a successful download; an empty marker is never
     * written.
     */
    private var lastChange:String = ""
    /**
     * Performs one blocking GET through the given queue, using a RequestFuture as both the success
     * and the error listener, and returns the body. An error, an interrupt or a wait past 10
     * seconds yields an empty string, which loadData and checkForUpdates treat as no answer.
     * Callers block on execute().get() for the result.
     */
    private class StringThread(val queue:RequestQueue, val  url:String):AsyncTask<Void, Void, String>() {
        override fun doInBackground(vararg params: Void?): String {
            val future: RequestFuture<String> = RequestFuture.newFuture()
            val request: StringRequest = StringRequest(Request.Method.GET, url, future, future)
            queue.add(request)
            try
            {
                // The callers also bound their own wait, at 30 seconds.
                return future.get(10, TimeUnit.SECONDS)
            }
            catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: TimeoutException) {
                e.printStackTrace()
            }
            return ""
        }
    }


    /**
     * Refreshes the artist list from Artists.json and downloads it again only when the artists
     * change marker has moved.
     */
    fun loadArtistData(context: Context)
    {
        CheckContext(context)
        checkForUpdates("Artists.json", apiUri+"api/Changes/Artists", apiUri+"api/ArtistsApi", ::loadArtistsCallback)
    }
    /**
     * Starts the single-request load; the success or failure callback runs from Volley's
     * listeners, or directly when offline.
     */
    fun loadAllData(splashActivity: Activity, callbackFunctionSuccess: () -> Unit, callbackFunctionFailure: () -> Unit) {
        CheckContext(splashActivity)
        checkForAllUpdates(callbackFunctionSuccess,callbackFunctionFailure)
    }

    /**
     * Fills the lists from the AllData.json written by checkForAllUpdates and returns true, or
     * returns false when no such file exists. The adapter is lenient here, and a parse error is
     * not caught, so it reaches the caller.
     */
    fun loadAllFromFile(splashActivity: SplashActivity) :Boolean {
        CheckContext(splashActivity)
        val cacheDir = context?.filesDir
        val file = File(cacheDir, "AllData.json")
        if(file.exists()) {
                val adapter = Moshi.Builder().build().adapter(AllDataClass::class.java).lenient()
                val data = adapter.fromJson(file.readText())
                fillLists(data)
                return true
            }
        return false
    }

    /**
     * Downloads the combined data set, saves it as AllData.json and refreshes every list. An empty
     * or unparsable body, a request error or no network calls callbackFunctionFailure instead.
     */
    private fun checkForAllUpdates(callbackFunctionSuccess: () -> Unit, callbackFunctionFailure: () -> Unit) {
        // Offline, failure is reported at once and the lists keep their current content.
        if(isNetworkAvailable())
        {
            val req = StringRequest(Request.Method.GET, apiUri+"api/GetAll",
                { response ->
                    // An empty body, or one that doesn't parse, fails the load and isn't saved.
                    val data = try { Moshi.Builder().build().adapter(AllDataClass::class.java).fromJson(response!!) } catch(e: Exception) { null }
                    if(data != null)
                    {
                        try
                        {
                            // A failed write is swallowed: the lists are still filled and success
                            // is reported, so a later loadAllFromFile reads whatever file was
                            // there before.
                            this@DataLoader.context!!.openFileOutput("AllData.json", Context.MODE_PRIVATE).use {
                                it.write(response.toByteArray())
                            }
                        }
                        catch(e:Throwable)
                        {
                        }

                        fillLists(data)
                        Dupa.refreshViews()
                        callbackFunctionSuccess()
                    }else callbackFunctionFailure()
                }, Response.ErrorListener {
                    callbackFunctionFailure()
                })
            RequestSingleton.getInstance(this@DataLoader.context!!).addToRequestQueue(req)
        }
        else
        {
            callbackFunctionFailure()
        }
    }

    /**
     * Puts the lists of one AllDataClass into the app's lists; loadAllFromFile and
     * checkForAllUpdates both use it.
     */
    private fun fillLists(data: AllDataClass?)
    {
        // Each list is replaced only when the data has items for it. An empty
        // list keeps the data already in memory.
        if (data != null && data.artists.size != 0)
        {
            // Clearing first makes the list hold exactly the new items; for example, 5 artists in
            // memory and 3 downloaded leaves 3.
            ArtistData.clear()
            for(item in data.artists)
                ArtistData.addItem(item)
        }
        if (data != null && data.guests.size != 0)
        {
            GuestData.clear()
            for(item in data.guests)
                GuestData.addItem(item)
        }
        if (data != null && data.news.size != 0)
        {
            NewsData.clear()
            for(item in data.news)
                NewsData.addItem(item)
        }

        if (data != null && data.shops.size != 0)
        {
            ShopData.clear()
            for(item in data.shops)
                ShopData.addItem(item)
        }
        if (data != null && data.sponsors.size != 0)
        {
            SponsorData.clear()
            for(item in data.sponsors)
                SponsorData.addItem(item)
        }
        if (data != null && data.rooms.size != 0)
        {
            RoomData.clear()
            for(item in data.rooms)
                RoomData.addItem(item)
        }
        if (data != null && data.games.size != 0)
        {
            GameData.clear()
            for(item in data.games)
                GameData.addItem(item)
        }
    }

    /**
     * loadNewsData, loadGuestsData, loadSponsorData and loadShopData follow loadArtistData, each
     * with its own cache file, change endpoint, data endpoint and parser.
     */
    fun loadNewsData(context: Context)
    {
        CheckContext(context)
        checkForUpdates("News.json", apiUri+"api/Changes/News", apiUri+"api/NewsApi", ::loadNewsCallback)
    }
    fun loadGuestsData(context: Context)
    {
        CheckContext(context)
        checkForUpdates("Guests.json", apiUri+"api/Changes/Guests", apiUri+"api/GuestsApi", ::loadGuestCallback)
    }
    fun loadSponsorData(context: Context)
    {
        CheckContext(context)
        checkForUpdates("Sponsor.json", apiUri+"api/Changes/Sponsor", apiUri+"api/SponsorsApi", ::loadSponsorCallback)
    }
    fun loadShopData(context: Context)
    {
        CheckContext(context)
        checkForUpdates("Shop.json", apiUri+"api/Changes/Shop", apiUri+"api/ShopApi", ::loadShopCallback)
    }

    /**
     * Parses the cached Artists.json into ArtistData. It returns true whenever the file exists,
     * even when the file holds an empty array, which leaves the current list untouched. It returns
     * false when there is no file. The callers in this class ignore the result. The other
     * load...Callback methods do the same for their own file and list.
     */
    private fun loadArtistsCallback():Boolean
    {
        var cacheDir = context?.filesDir
        var file = File(cacheDir, "Artists.json")
        if(file.exists())
        {
            val adapter = Moshi.Builder().build().adapter(Array<Artist>::class.java)
            val data = adapter.fromJson(file.readText())
            if(data != null && data.size > 0)
            {
                ArtistData.clear()
                for (item in data) ArtistData.addItem(item)
            }
            return true;
        }
        return false;
    }
    private fun loadGuestCallback():Boolean
    {
        var cacheDir = context?.filesDir
        var file = File(cacheDir, "Guests.json")
        if(file.exists())
        {
            val adapter = Moshi.Builder().build().adapter(Array<Guest>::class.java)
            val data = adapter.fromJson(file.readText())
            if(data != null && data.size > 0)
            {
                GuestData.clear()
                for (item in data) GuestData.addItem(item)
            }
            return true;
        }
        return false;
    }
    private fun loadShopCallback():Boolean
    {
        var cacheDir = context?.filesDir
        var file = File(cacheDir, "Shop.json")
        if(file.exists())
        {
            val adapter = Moshi.Builder().build().adapter(Array<Shop>::class.java)
            val data = adapter.fromJson(file.readText())
            if(data != null && data.size > 0)
            {
                ShopData.clear()
                for (item in data) ShopData.addItem(item)
            }
            return true;
        }
        return false;
    }
    private fun loadSponsorCallback():Boolean
    {

        var cacheDir = context?.filesDir
        var file = File(cacheDir, "Sponsor.json")
        if(file.exists())
        {
            val adapter = Moshi.Builder().build().adapter(Array<Sponsor>::class.java)
            val data = adapter.fromJson(file.readText())
            if(data != null && data.size > 0)
            {
                SponsorData.clear()
                for (item in data) SponsorData.addItem(item)
            }
            return true;
        }
        return false;
    }
    private fun loadNewsCallback():Boolean
    {
        var cacheDir = context?.filesDir
        var file = File(cacheDir, "News.json")
        if(file.exists())
        {
            val adapter = Moshi.Builder().build().adapter(Array<News>::class.java)
            val data = adapter.fromJson(file.readText())
            if(data != null && data.size > 0)
            {
                NewsData.clear()
                for (item in data) NewsData.addItem(item)
            }
            return true;
        }
        return false;
    }

    /**
     * Reports connected only when the context yields a ConnectivityManager whose active network
     * exists and is connected; a null context gives false.
     */
    private fun isNetworkAvailable(): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE)
        if(cm is ConnectivityManager) {
            val networkInfo = cm.activeNetworkInfo
            if(networkInfo != null)
                return networkInfo.isConnected
        }
        return false
    }

    /**
     * Blocks while downloading DataUri. On success it writes the body to jsonFile, parses it with
     * callbackFunction and, when lastChange is set, stores that marker under jsonFile. An empty
     * body, a timeout or any exception, including one from the parser, falls back to the cached
     * file. When there is no cached file it throws NoConnectionError, which checkForUpdates
     * catches. Offline, it parses the cache or throws the same error.
     */
    private fun loadData(jsonFile:String, DataUri:String, callbackFunction: () -> Boolean)
    {
        var cacheDir = context?.filesDir
        var cacheFile = File(cacheDir, jsonFile)

        if(isNetworkAvailable())
        {
            val future: RequestFuture<String> = RequestFuture.newFuture()
            val request: StringRequest = StringRequest(Request.Method.GET, DataUri, future, future)
            val thread =
                StringThread(queue!!, DataUri)
            queue?.add(request)
            try
            {
                // Waits up to 30 seconds for StringThread, whose own request gives up after 10.
                val response: String =  thread.execute().get(30, TimeUnit.SECONDS)
                // StringThread's empty answer means the download failed: keep the cached file.
                if(response.length == 0) throw NoConnectionError()
                context?.openFileOutput(jsonFile, Context.MODE_PRIVATE).use {
                    it?.write(response.toByteArray())
                }
                callbackFunction()
                // Only a non-empty marker is stored, so the empty string left by a failed status
                // request never overwrites the stored marker.
                if(lastChange.length>0)
                {
                    val sharedPref = context?.getSharedPreferences(
                        context?.resources!!.getString(R.string.preference_file_key), Context.MODE_PRIVATE
                    )
                    if(sharedPref != null)
                    {
                        with (sharedPref.edit()) {
                            putString(jsonFile, this@DataLoader.lastChange)
                            apply()
                        }
                    }
                }
            }
            catch(e: Exception)
            {
                if(cacheFile.exists())
                {
                    callbackFunction()
                    if(lastChange.length>0)
                    {
                        val sharedPref = context?.getSharedPreferences(
                            context?.resources!!.getString(R.string.preference_file_key), Context.MODE_PRIVATE
                        )
                        if(sharedPref != null)
                        {
                            sharedPref.edit().putString(jsonFile, this@DataLoader.lastChange)
                        }
                    }
                }
                else throw NoConnectionError()
            }
        }
        else
        {
            if(cacheFile.exists())
            {
                callbackFunction()
            }
            else throw NoConnectionError()
        }
    }
    /**
     * A new Volley queue is built only when the context differs from the stored one, and the old
     * queue is stopped. Repeated calls with the same context reuse the queue.
     */
    private fun CheckContext(context: Context)
    {
        if(this@DataLoader.context != context)
        {
            this@DataLoader.queue?.stop()
            this@DataLoader.queue = Volley.newRequestQueue(context)
            this@DataLoader.context = context
        }
    }


    /**
     * Downloads dataUri into jsonFile only when statusUri's change marker differs from the one
     * stored under jsonFile, or nothing is cached; otherwise parses the cached file. loadData
     * blocks, and Volley delivers on the main thread, so this runs on a worker thread and only the
     * redraw goes back to the main thread.
     */
    private fun checkForUpdates(jsonFile: String, statusUri: String, dataUri: String, callbackFunction: () -> Boolean) {
        Thread {
            try {
                val change = if (isNetworkAvailable()) StringThread(queue!!, statusUri).execute().get(30, TimeUnit.SECONDS) else ""
                val sharedPref = context!!.getSharedPreferences(
                    context!!.resources.getString(R.string.preference_file_key), Context.MODE_PRIVATE
                )
                // Example: the stored marker is "a", the status request returns "a" and the file
                // exists, so this is false and the cache is parsed. Offline, change is "", which
                // differs from "a", so loadData runs, finds no network and parses the cache.
                // Without a cache it throws, and because lastChange is "" nothing is stored.
                shouldUpdated = change != sharedPref.getString(jsonFile, "") || !File(context!!.filesDir, jsonFile).exists()
                if (shouldUpdated == true) {
                    lastChange = change
                    loadData(jsonFile, dataUri, callbackFunction)
                } else callbackFunction()
            } catch (e: Exception) {
                // NoConnectionError: no network and nothing cached.
                e.printStackTrace()
            }
            // Runs after success and after a caught failure alike, so the views redraw with
            // whatever the lists now hold.
            Handler(Looper.getMainLooper()).post { Dupa.refreshViews() }
        }.start()
    }

}
