/*
 * Converts a Shop to and from a flat JSON object with eight properties, using delegate adapters
 * for Int, String and Boolean taken from the Moshi instance passed in. fromJson reads properties
 * in any order into nullable locals, matching each name against the options table by index, and
 * builds the Shop only after the object has been fully read. toJson writes the same eight names in
 * a fixed order. Both directions share the three delegate adapters, and neither accepts a null
 * Shop or a null property.
 */
package pl.velbedor.niuconxi.shops.dummy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ShopJsonAdapter(moshi: Moshi) : JsonAdapter<Shop>() {
    /**
     * The position of each name here is the index selectName returns in fromJson (0 is id, 7 is
     * location), so reordering this list means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "visible",
        "icon", "shopAddress", "priority", "location")

    /**
     * nonNull makes Moshi reject a JSON null for these delegates instead of returning null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()

    override fun fromJson(reader: JsonReader): Shop {
        // Each local stays null until its name is read; if a name appears twice, the later value
        // overwrites the earlier one.
        var id: Int? = null
        var name: String? = null
        var description: String? = null
        var visible: Boolean? = null
        var icon: String? = null
        var shopAddress: String? = null
        var priority: Int? = null
        var location: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched index in options, or -1 for a name not in the list.
            when (reader.selectName(this.options)) {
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
                5 -> shopAddress = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'shopAddress' was null at ${reader.path}")
                6 -> priority = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'priority' was null at ${reader.path}")
                7 -> location = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'location' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested objects or arrays, so
                    // an extra property such as "tags": [1, 2] does not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked in order, so for input {"id": 1} the first failure reported is the
        // missing name, not a later field.
        return Shop(
            id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
            description = description
                ?: throw JsonDataException("Required property 'description' missing at ${reader.path}"),
            visible = visible ?: throw JsonDataException("Required property 'visible' missing at ${reader.path}"),
            icon = icon ?: throw JsonDataException("Required property 'icon' missing at ${reader.path}"),
            shopAddress = shopAddress
                ?: throw JsonDataException("Required property 'shopAddress' missing at ${reader.path}"),
            priority = priority
                ?: throw JsonDataException("Required property 'priority' missing at ${reader.path}"),
            location = location
                ?: throw JsonDataException("Required property 'location' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: Shop?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight properties are always written, in the order id, name, description, visible,
        // icon, shopAddress, priority, location, whatever order the input had.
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
        writer.name("shopAddress")
        stringAdapter.toJson(writer, value.shopAddress)
        writer.name("priority")
        intAdapter.toJson(writer, value.priority)
        writer.name("location")
        stringAdapter.toJson(writer, value.location)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Shop)"
    }
}
