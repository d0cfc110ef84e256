/*
 * Converts Guest objects to and from JSON objects with Moshi. fromJson walks the object's keys,
 * matches each against a fixed name table by index, and decodes each value with one of four
 * per-type delegate adapters that are built once from the given Moshi. Unknown keys are skipped.
 * Seven fields must be present and non-null, or a JsonDataException is thrown. toJson writes all
 * thirteen keys in the same order as the name table.
 */
package pl.velbedor.niuconxi.guests.dummy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for Guest
 */
class GuestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Guest>() {

    /**
     * Positions in this table are the case numbers in fromJson's when, so reordering or inserting
     * a name shifts every branch. For example, moving "type" to the front would make case 0 decode
     * a type string as the id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "description",
        "visible",
        "icon",
        "priority",
        "type",
        "firstUri",
        "fistUriText",
        "secondUri",
        "secondUriText",
        "thirdUri",
        "thirdUriText"
    )

    /**
     * With nonNull, a JSON null for an id or priority fails inside the read instead of producing
     * null.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java).nonNull()
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java).nonNull()
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java).nonNull()
    /**
     * nullSafe turns a JSON null into a Kotlin null, so the link fields accept null values.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java).nullSafe()

    override fun fromJson(reader: JsonReader): Guest {
        // Every slot starts as null, so a key that never appeared stays null and is caught by the
        // required-property checks after the loop.
        var id: Int? = null
        var name: String? = null
        var description: String? = null
        var visible: Boolean? = null
        var icon: String? = null
        var priority: Int? = null
        var type: String? = null
        var firstUri: String? = null
        var fistUriText: String? = null
        var secondUri: String? = null
        var secondUriText: String? = null
        var thirdUri: String? = null
        var thirdUriText: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not in the table.
            when (reader.selectName(options)) {
                // If a key repeats, the later value overwrites the earlier one.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
                2 -> description = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'description' was null at ${reader.path}")
                3 -> visible = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'visible' was null at ${reader.path}")
                4 -> icon = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'icon' was null at ${reader.path}")
                5 -> priority = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'priority' was null at ${reader.path}")
                6 -> type = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'type' was null at ${reader.path}")
                // Link fields end up null whether their key is missing or holds a JSON null.
                7 -> firstUri = nullableStringAdapter.fromJson(reader)
                8 -> fistUriText = nullableStringAdapter.fromJson(reader)
                9 -> secondUri = nullableStringAdapter.fromJson(reader)
                10 -> secondUriText = nullableStringAdapter.fromJson(reader)
                11 -> thirdUri = nullableStringAdapter.fromJson(reader)
                12 -> thirdUriText = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // On -1 the name has not been consumed, so both the name and its value must be
                    // skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // This closes the object opened by beginObject; it must run before the Guest is built.
        reader.endObject()
        // Missing required keys are reported here, after the whole object has been read, with the
        // reader's current path.
        return Guest(
            id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
            description = description ?: throw JsonDataException("Required property 'description' missing at ${reader.path}"),
            visible = visible ?: throw JsonDataException("Required property 'visible' missing at ${reader.path}"),
            icon = icon ?: throw JsonDataException("Required property 'icon' missing at ${reader.path}"),
            priority = priority ?: throw JsonDataException("Required property 'priority' missing at ${reader.path}"),
            type = type ?: throw JsonDataException("Required property 'type' missing at ${reader.path}"),
            firstUri = firstUri,
            fistUriText = fistUriText,
            secondUri = secondUri,
            secondUriText = secondUriText,
            thirdUri = thirdUri,
            thirdUriText = thirdUriText)
    }

    override fun toJson(writer: JsonWriter, value: Guest?) {
        // Only a non-null Guest can be written, and a null value fails before any output is
        // written.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("description")
        stringAdapter.toJson(writer, value.description)

        writer.name("visible")
        booleanAdapter.toJson(writer, value.visible)

        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)

        writer.name("priority")
        intAdapter.toJson(writer, value.priority)

        writer.name("type")
        stringAdapter.toJson(writer, value.type)

        writer.name("firstUri")
        // For a null link, the null-safe adapter writes a JSON null; whether the key appears in
        // the output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.firstUri)

        writer.name("fistUriText")
        nullableStringAdapter.toJson(writer, value.fistUriText)

        writer.name("secondUri")
        nullableStringAdapter.toJson(writer, value.secondUri)

        writer.name("secondUriText")
        nullableStringAdapter.toJson(writer, value.secondUriText)

        writer.name("thirdUri")
        nullableStringAdapter.toJson(writer, value.thirdUri)

        writer.name("thirdUriText")
        nullableStringAdapter.toJson(writer, value.thirdUriText)

        writer.endObject()
    }

    /**
     * Gives the adapter a readable label when it is printed or logged.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Guest)"
    }
}
