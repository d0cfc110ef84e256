/*
 * Holds one lecture, read from JSON through Moshi and passed between Android components as a
 * Parcelable; only nickname may be null.
 */
package pl.velbedor.niuconxi.lectures.dummy

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Lecture(
    val id: Int,
    val title: String,
    val description: String,
    val startTime: String,
    val endTime: String,
    val day: String,
    val visible: Boolean,
    val nickname: String?
) : Parcelable
