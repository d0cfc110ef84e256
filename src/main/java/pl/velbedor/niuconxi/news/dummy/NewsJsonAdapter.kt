/*
 * Converts News to and from a JSON object with five keys, using Moshi's int, string and boolean
 * adapters. fromJson walks the keys in any order into nullable locals and builds News only after
 * endObject, so missing keys are checked once the whole object is read. toJson emits the keys in a
 * fixed order: id, title, description, date, visible.
 */
package pl.velbedor.niuconxi.news.dummy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NewsJsonAdapter(moshi: Moshi) : JsonAdapter<News>() {
    /**
     * The index of each name here is the number matched in fromJson's when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "description", "date", "visible")

    /**
     * nonNull() turns a JSON null into a JsonDataException, so no property can be read as null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()

    /**
     * All properties are required. If a key appears twice, the last value wins. Any key not
     * listed in options is ignored.
     */
    override fun fromJson(reader: JsonReader): News {
        var id: Int? = null
        var title: String? = null
        var description: String? = null
        var date: String? = null
        var visible: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Gives the key's position in options, or -1 for any other key; that position picks
            // the branch below.
            when (reader.selectName(this.options)) {
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> title = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
                2 -> description = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'description' was null at ${reader.path}")
                // date is read as plain text, so any string passes, including one that is not a
                // date.
                3 -> date = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'date' was null at ${reader.path}")
                4 -> visible = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'visible' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName drops the key and skipValue drops the entire value, nested objects
                    // and arrays included, leaving the reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked in the order written, so with title and date both absent the error
        // names title.
        return News(
            id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            title = title ?: throw JsonDataException("Required property 'title' missing at ${reader.path}"),
            description = description ?: throw JsonDataException("Required property 'description' missing at ${reader.path}"),
            date = date ?: throw JsonDataException("Required property 'date' missing at ${reader.path}"),
            visible = visible ?: throw JsonDataException("Required property 'visible' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: News?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // Example: News(3, "Opening", "Doors open", "Friday", false) writes
        // {"id":3,"title":"Opening","description":"Doors open","date":"Friday","visible":false}.
        intAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
        writer.name("visible")
        booleanAdapter.toJson(writer, value.visible)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(News)"
    }
}
