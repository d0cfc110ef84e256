package pl.velbedor.niuconxi.Singletons

import com.squareup.moshi.JsonClass

import pl.velbedor.niuconxi.artists.ajax.Artist
import pl.velbedor.niuconxi.gry.dummy.Game
import pl.velbedor.niuconxi.guests.dummy.Guest
import pl.velbedor.niuconxi.lectures.dummy.Room
import pl.velbedor.niuconxi.news.dummy.News
import pl.velbedor.niuconxi.shops.dummy.Shop
import pl.velbedor.niuconxi.sponsors.dummy.Sponsor

/**
 * Everything that api/GetAll returns and AllData.json keeps, read by AllDataClassJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class AllDataClass(
    val artists: Array<Artist>,
    val guests: Array<Guest>,
    val news: Array<News>,
    val shops: Array<Shop>,
    val rooms: Array<Room>,
    val sponsors: Array<Sponsor>,
    val games: Array<Game>
)
