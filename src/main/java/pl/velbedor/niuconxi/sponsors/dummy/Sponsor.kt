package pl.velbedor.niuconxi.sponsors.dummy

import com.squareup.moshi.JsonClass

/**
 * Every property is required; SponsorJsonAdapter reads it. image names a drawable.
 */
@JsonClass(generateAdapter = true)
data class Sponsor(
    val id: Int,
    val name: String,
    val description: String,
    val visible: Boolean,
    val type: String,
    val image: String,
    val buttonName: String,
    val buttonUrl: String
)
