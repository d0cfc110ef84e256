/*
 * Plain data holder for one artist: id, name, description, visibility, header image, three
 * description image id and URI pairs, and button text and URL.
 */
package pl.velbedor.niuconxi.artists.ajax

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Artist(
    val id: Int,
    val name: String,
    val description: String,
    val visible: Boolean,
    val headerImageId: String,
    val descriptionImage1Id: String,
    val descriptionImage1Uri: String,
    val descriptionImage2Id: String,
    val descriptionImage2Uri: String,
    val descriptionImage3Id: String,
    val descriptionImage3Uri: String,
    val buttonText: String,
    val buttonUrl: String
)
