/*
 * Holds one guest record, and asks Moshi to provide a JSON adapter for it; the six link fields may
 * be null.
 */
package pl.velbedor.niuconxi.guests.dummy

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Guest(
    val id: Int, val name: String,
    val description: String, val visible: Boolean,
    val icon: String, val priority: Int,
    var type: String,
    val firstUri: String?,
    val fistUriText: String?,
    val secondUri: String?,
    val secondUriText: String?,
    val thirdUri: String?,
    val thirdUriText: String?
) {
}
