/*
 * Converts between JSON and AllDataClass with Moshi, treating all seven collections as required
 * arrays. The constructor builds one array adapter per element type from the given Moshi. fromJson
 * sends each recognised key through its matching adapter and checks for missing keys only after
 * the whole object is read. toJson writes the same seven keys in a fixed order. Unknown keys in
 * the input are skipped, so extra fields are tolerated.
 */
package pl.velbedor.niuconxi.Singletons

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import pl.velbedor.niuconxi.artists.ajax.Artist
import pl.velbedor.niuconxi.gry.dummy.Game
import pl.velbedor.niuconxi.guests.dummy.Guest
import pl.velbedor.niuconxi.lectures.dummy.Room
import pl.velbedor.niuconxi.news.dummy.News
import pl.velbedor.niuconxi.shops.dummy.Shop
import pl.velbedor.niuconxi.sponsors.dummy.Sponsor

class AllDataClassJsonAdapter(moshi: Moshi) : JsonAdapter<AllDataClass>() {
    /**
     * The order of names here fixes the indexes that selectName returns: artists is 0 and games is
     * 6, and the when branches in fromJson depend on those numbers. Reordering a name without
     * renumbering its branch would send that value into the wrong adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("artists", "guests", "news", "shops", "rooms", "sponsors", "games")
    /**
     * nonNull makes each array adapter reject a JSON null with JsonDataException rather than
     * return null, so a key that is present with a null value fails on read.
     */
    private val arrayOfArtistAdapter: JsonAdapter<Array<Artist>> = moshi.adapter<Array<Artist>>(Types.arrayOf(Artist::class.java)).nonNull()
    private val arrayOfGuestAdapter: JsonAdapter<Array<Guest>> = moshi.adapter<Array<Guest>>(Types.arrayOf(Guest::class.java)).nonNull()
    private val arrayOfNewsAdapter: JsonAdapter<Array<News>> = moshi.adapter<Array<News>>(Types.arrayOf(News::class.java)).nonNull()
    private val arrayOfShopAdapter: JsonAdapter<Array<Shop>> = moshi.adapter<Array<Shop>>(Types.arrayOf(Shop::class.java)).nonNull()
    private val arrayOfRoomAdapter: JsonAdapter<Array<Room>> = moshi.adapter<Array<Room>>(Types.arrayOf(Room::class.java)).nonNull()
    private val arrayOfSponsorAdapter: JsonAdapter<Array<Sponsor>> = moshi.adapter<Array<Sponsor>>(Types.arrayOf(Sponsor::class.java)).nonNull()
    private val arrayOfGameAdapter: JsonAdapter<Array<Game>> = moshi.adapter<Array<Game>>(Types.arrayOf(Game::class.java)).nonNull()

    /**
     * Keys may arrive in any order. Each local starts null and is filled when its key is read, and
     * a key that appears twice keeps the later array. Example: {"artists":[],"extra":1} reads
     * artists, skips extra, then fails because guests is still null.
     */
    override fun fromJson(reader: JsonReader): AllDataClass {
        var artists: Array<Artist>? = null
        var guests: Array<Guest>? = null
        var news: Array<News>? = null
        var shops: Array<Shop>? = null
        var rooms: Array<Room>? = null
        var sponsors: Array<Sponsor>? = null
        var games: Array<Game>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes the name only when it matches one of the options. On -1 the
            // unmatched name is still pending, which is why skipName and then skipValue are both
            // needed to step past the key and its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    artists = arrayOfArtistAdapter.fromJson(reader)
                    if (artists == null) {
                        throw JsonDataException("Non-null value 'artists' was null at " + reader.path)
                    }
                }
                1 -> {
                    guests = arrayOfGuestAdapter.fromJson(reader)
                    if (guests == null) {
                        throw JsonDataException("Non-null value 'guests' was null at " + reader.path)
                    }
                }
                2 -> {
                    news = arrayOfNewsAdapter.fromJson(reader)
                    if (news == null) {
                        throw JsonDataException("Non-null value 'news' was null at " + reader.path)
                    }
                }
                3 -> {
                    shops = arrayOfShopAdapter.fromJson(reader)
                    if (shops == null) {
                        throw JsonDataException("Non-null value 'shops' was null at " + reader.path)
                    }
                }
                4 -> {
                    rooms = arrayOfRoomAdapter.fromJson(reader)
                    if (rooms == null) {
                        throw JsonDataException("Non-null value 'rooms' was null at " + reader.path)
                    }
                }
                5 -> {
                    sponsors = arrayOfSponsorAdapter.fromJson(reader)
                    if (sponsors == null) {
                        throw JsonDataException("Non-null value 'sponsors' was null at " + reader.path)
                    }
                }
                6 -> {
                    games = arrayOfGameAdapter.fromJson(reader)
                    if (games == null) {
                        throw JsonDataException("Non-null value 'games' was null at " + reader.path)
                    }
                }
            }
        }
        // The required-key checks run in artists-to-games order, so only the first missing key is
        // reported; an empty object {} fails on artists.
        reader.endObject()
        if (artists == null) {
            throw JsonDataException("Required property 'artists' missing at " + reader.path)
        }
        if (guests == null) {
            throw JsonDataException("Required property 'guests' missing at " + reader.path)
        }
        if (news == null) {
            throw JsonDataException("Required property 'news' missing at " + reader.path)
        }
        if (shops == null) {
            throw JsonDataException("Required property 'shops' missing at " + reader.path)
        }
        if (rooms == null) {
            throw JsonDataException("Required property 'rooms' missing at " + reader.path)
        }
        if (sponsors == null) {
            throw JsonDataException("Required property 'sponsors' missing at " + reader.path)
        }
        if (games == null) {
            throw JsonDataException("Required property 'games' missing at " + reader.path)
        }
        // Past the checks every local is non-null, so Kotlin smart-casts them to the non-null
        // arrays that the constructor takes.
        return AllDataClass(
                artists = artists,
                guests = guests,
                news = news,
                shops = shops,
                rooms = rooms,
                sponsors = sponsors,
                games = games
        )
    }

    /**
     * Only non-null values are accepted. The output carries all seven keys in the same order as
     * options, so JSON written here and read back by fromJson meets its required-key checks.
     */
    override fun toJson(writer: JsonWriter, value: AllDataClass?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("artists")
        arrayOfArtistAdapter.toJson(writer, value.artists)
        writer.name("guests")
        arrayOfGuestAdapter.toJson(writer, value.guests)
        writer.name("news")
        arrayOfNewsAdapter.toJson(writer, value.news)
        writer.name("shops")
        arrayOfShopAdapter.toJson(writer, value.shops)
        writer.name("rooms")
        arrayOfRoomAdapter.toJson(writer, value.rooms)
        writer.name("sponsors")
        arrayOfSponsorAdapter.toJson(writer, value.sponsors)
        writer.name("games")
        arrayOfGameAdapter.toJson(writer, value.games)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AllDataClass)"
}
