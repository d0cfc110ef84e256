/*
 * Holds one room with its priority, visibility flag and lectures, parsed by Moshi and passed
 * around as a Parcelable.
 */
package pl.velbedor.niuconxi.lectures.dummy

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Room(
    val id: Int,
    val name: String,
    val visible: Boolean,
    val priority: Int,
    val lectures: List<Lecture>
) : Parcelable
