package pl.velbedor.niuconxi.gry.dummy

import com.squareup.moshi.JsonClass

/**
 * Every property is required; GameJsonAdapter reads it.
 */
@JsonClass(generateAdapter = true)
data class Game(
    val id: Int,
    val name: String,
    val description: String,
    val visible: Boolean
)
