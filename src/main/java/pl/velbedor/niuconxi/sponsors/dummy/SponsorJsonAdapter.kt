/*
 * Converts Sponsor to and from a JSON object with eight keys, using Moshi's int, string and
 * boolean adapters. fromJson accepts the keys in any order, collecting them into nullable locals,
 * and creates the Sponsor only after the object closes, so absence is checked once per key. toJson
 * writes the keys in the same order as options.
 */
package pl.velbedor.niuconxi.sponsors.dummy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Takes a Moshi instance only to obtain the three primitive adapters once, when this adapter is
 * constructed.
 */
class SponsorJsonAdapter(moshi: Moshi) : JsonAdapter<Sponsor>() {
    /**
     * The index of each name here is the number matched in fromJson's when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "visible", "type", "image", "buttonName", "buttonUrl")

    /**
     * nonNull() rejects a JSON null with JsonDataException; the same three adapters serve all
     * eight properties.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()

    /**
     * All properties are required. If a key appears twice, the last value wins. Any key not
     * listed in options is ignored.
     */
    override fun fromJson(reader: JsonReader): Sponsor {
        // Null here means the key has not been seen yet; after a successful read a local is never
        // null.
        var id: Int? = null
        var name: String? = null
        var description: String? = null
        var visible: Boolean? = null
        var type: String? = null
        var image: String? = null
        var buttonName: String? = null
        var buttonUrl: String? = null
        // Expects the reader at the start of an object; any other token, such as an array, fails
        // here.
        reader.beginObject()
        while (reader.hasNext()) {
            // Maps the key to its index in options, or to -1 if it is not listed; for example,
            // "buttonUrl" gives 7.
            when (reader.selectName(this.options)) {
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
                2 -> description = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'description' was null at ${reader.path}")
                3 -> visible = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'visible' was null at ${reader.path}")
                4 -> type = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'type' was null at ${reader.path}")
                // image is kept as text; nothing here checks what it names.
                5 -> image = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'image' was null at ${reader.path}")
                6 -> buttonName = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'buttonName' was null at ${reader.path}")
                7 -> buttonUrl = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'buttonUrl' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested structures included, so an extra
                    // key cannot break the loop.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader after this object and ready for the next
        // array element or key.
        reader.endObject()
        // Missing keys are checked in argument order, so an object lacking type, image and
        // buttonUrl reports type.
        return Sponsor(
            id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
            description = description ?: throw JsonDataException("Required property 'description' missing at ${reader.path}"),
            visible = visible ?: throw JsonDataException("Required property 'visible' missing at ${reader.path}"),
            type = type ?: throw JsonDataException("Required property 'type' missing at ${reader.path}"),
            image = image ?: throw JsonDataException("Required property 'image' missing at ${reader.path}"),
            buttonName = buttonName ?: throw JsonDataException("Required property 'buttonName' missing at ${reader.path}"),
            buttonUrl = buttonUrl ?: throw JsonDataException("Required property 'buttonUrl' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: Sponsor?) {
        // Writing null throws; wrapping the adapter with nullSafe() writes JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // Example: Sponsor(2, "Cafe", "Coffee", true, "gold", "cafe", "Menu", "menu") writes
        // {"id":2,"name":"Cafe","description":"Coffee","visible":true,"type":"gold","image":"cafe","buttonName":"Menu","buttonUrl":"menu"}.
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("visible")
        booleanAdapter.toJson(writer, value.visible)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("buttonName")
        stringAdapter.toJson(writer, value.buttonName)
        writer.name("buttonUrl")
        stringAdapter.toJson(writer, value.buttonUrl)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapter's type, used when the adapter is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Sponsor)"
    }
}
