package pl.velbedor.niuconxi.news.dummy

import com.squareup.moshi.JsonClass

/**
 * Every property is required; NewsJsonAdapter reads it.
 */
@JsonClass(generateAdapter = true)
data class News(
    val id: Int,
    val title: String,
    val description: String,
    val date: String,
    val visible: Boolean
)
