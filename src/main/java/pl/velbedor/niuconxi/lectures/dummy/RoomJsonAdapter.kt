/*
 * Converts a Room to and from a JSON object with the keys id, name, visible, priority and
 * lectures, using Moshi. The constructor resolves one non-null Moshi adapter per field type, and
 * fromJson and toJson pass each field's value to them. Reading collects fields in any order into
 * nullable locals and builds the Room only after the object is closed, so a missing or null field
 * fails with JsonDataException.
 */
package pl.velbedor.niuconxi.lectures.dummy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class RoomJsonAdapter(moshi: Moshi) : JsonAdapter<Room>() {

    private val options: JsonReader.Options
    private val intAdapter: JsonAdapter<Int>
    private val stringAdapter: JsonAdapter<String>
    private val booleanAdapter: JsonAdapter<Boolean>
    private val listOfLectureAdapter: JsonAdapter<List<Lecture>>

    init {
        // The index of each name here is the branch number in the when of fromJson, so reordering
        // this list means renumbering those branches.
        this.options = JsonReader.Options.of("id", "name", "visible", "priority", "lectures")

        this.intAdapter = moshi.adapter(Int::class.java).nonNull()
        this.stringAdapter = moshi.adapter(String::class.java).nonNull()
        this.booleanAdapter = moshi.adapter(Boolean::class.java).nonNull()
        // Types.newParameterizedType keeps the Lecture element type, which List::class.java alone
        // would lose to erasure.
        this.listOfLectureAdapter = moshi.adapter<List<Lecture>>(
            Types.newParameterizedType(List::class.java, Lecture::class.java)).nonNull()
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Room {
        // These locals stay null until their key is seen, and a repeated key overwrites the
        // earlier value.
        var id: Int? = null
        var name: String? = null
        var visible: Boolean? = null
        var priority: Int? = null
        var lectures: List<Lecture>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options, so a key such as "floor" is skipped
            // along with its value instead of failing.
            when (reader.selectName(this.options)) {
                0 -> id = this.intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'id' was null at " + reader.path)
                1 -> name = this.stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'name' was null at " + reader.path)
                2 -> visible = this.booleanAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'visible' was null at " + reader.path)
                3 -> priority = this.intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'priority' was null at " + reader.path)
                4 -> lectures = this.listOfLectureAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'lectures' was null at " + reader.path)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Each elvis turns a key that never appeared into an error naming the field and the reader
        // path.
        return Room(
            id ?: throw JsonDataException("Required property 'id' missing at " + reader.path), 
            name ?: throw JsonDataException("Required property 'name' missing at " + reader.path), 
            visible ?: throw JsonDataException("Required property 'visible' missing at " + reader.path), 
            priority ?: throw JsonDataException("Required property 'priority' missing at " + reader.path), 
            lectures ?: throw JsonDataException("Required property 'lectures' missing at " + reader.path)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Room?) {
        // Null is rejected rather than written as JSON null; wrapping the adapter with nullSafe
        // handles null before this method is reached.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in the same order as in options.
        writer.beginObject()
        writer.name("id")
        this.intAdapter.toJson(writer, value.id)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("visible")
        this.booleanAdapter.toJson(writer, value.visible)
        writer.name("priority")
        this.intAdapter.toJson(writer, value.priority)
        writer.name("lectures")
        this.listOfLectureAdapter.toJson(writer, value.lectures)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Room)"
    }
}
