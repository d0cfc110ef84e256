package pl.velbedor.niuconxi.shops.dummy

import com.squareup.moshi.JsonClass

/**
 * Every property is required; ShopJsonAdapter reads it.
 */
@JsonClass(generateAdapter = true)
data class Shop(
    val id: Int,
    val name: String,
    val description: String,
    val visible: Boolean,
    val icon: String,
    val shopAddress: String,
    val priority: Int,
    val location: String
)
