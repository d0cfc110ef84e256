/*
 * Converts a Lecture to and from a JSON object by hand. Reading accepts fields in any order and
 * writing always uses one fixed order. fromJson gathers each known field into a nullable local and
 * skips unknown names. It builds the Lecture only after the object closes, so a required field
 * that is missing or null raises JsonDataException carrying the reader's path. toJson writes all
 * eight names, including nickname when it is null.
 */
package pl.velbedor.niuconxi.lectures.dummy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LectureJsonAdapter(moshi: Moshi) : JsonAdapter<Lecture>() {
    /**
     * selectName returns the position of a matched name in this list, and the branches in fromJson
     * use those numbers, so this order and the branch numbers must change together.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("id", "title", "description", "startTime", "endTime", "day",
            "visible", "nickname")

    /**
     * nonNull makes this adapter reject a JSON null for a required field instead of returning
     * null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()

    /**
     * nullSafe lets a JSON null come back as null, which is how nickname stays optional.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java).nullSafe()

    override fun fromJson(reader: JsonReader): Lecture {
        var id: Int? = null
        var title: String? = null
        var description: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var day: String? = null
        var visible: Boolean? = null
        var nickname: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> title = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'title' was null at " +
                            "${reader.path}")
                2 -> description = stringAdapter.fromJson(reader) ?: throw
                        JsonDataException("Non-null value 'description' was null at ${reader.path}")
                3 -> startTime = stringAdapter.fromJson(reader) ?: throw
                        JsonDataException("Non-null value 'startTime' was null at ${reader.path}")
                4 -> endTime = stringAdapter.fromJson(reader) ?: throw
                        JsonDataException("Non-null value 'endTime' was null at ${reader.path}")
                5 -> day = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'day' was null at " +
                            "${reader.path}")
                6 -> visible = booleanAdapter.fromJson(reader) ?: throw
                        JsonDataException("Non-null value 'visible' was null at " +
                            "${reader.path}")
                // A missing nickname and an explicit JSON null both leave it null.
                7 -> nickname = nullableStringAdapter.fromJson(reader)
                else -> {
                }
            }
        }
        reader.endObject()
        // Required fields are checked only here, after the whole object has been read. For
        // example, an object without "day" throws "Required property 'day' missing" at this point,
        // not while reading.
        return Lecture(
                id = id ?: throw JsonDataException("Required property 'id' missing at " +
                    "${reader.path}"),
                title = title ?: throw JsonDataException("Required property 'title' missing at" +
                    " ${reader.path}"),
                description = description ?: throw JsonDataException("Required property " +
                    "'description' missing at ${reader.path}"),
                startTime = startTime ?: throw JsonDataException("Required property 'startTime' " +
                    "missing at ${reader.path}"),
                endTime = endTime ?: throw JsonDataException("Required property 'endTime' missing " +
                    "at ${reader.path}"),
                day = day ?: throw JsonDataException("Required property 'day' missing at " +
                    "${reader.path}"),
                visible = visible ?: throw JsonDataException("Required property 'visible' missing" +
                    " at ${reader.path}"),
                nickname = nickname
        )
    }

    override fun toJson(writer: JsonWriter, value: Lecture?) {
        // This adapter cannot write a null Lecture itself. Callers need the nullSafe wrapper to
        // emit a JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable " +
                "values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("startTime")
        stringAdapter.toJson(writer, value.startTime)
        writer.name("endTime")
        stringAdapter.toJson(writer, value.endTime)
        writer.name("day")
        stringAdapter.toJson(writer, value.day)
        writer.name("visible")
        booleanAdapter.toJson(writer, value.visible)
        // nickname is always written, as a JSON null when it is absent.
        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value.nickname)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Lecture)"
}
