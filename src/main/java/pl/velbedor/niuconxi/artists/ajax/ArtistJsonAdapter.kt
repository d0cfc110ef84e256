/*
 * Converts Artist to and from JSON objects through Moshi, using thirteen named properties. Reading
 * matches each name against a fixed option list, stores the value in a nullable local, and skips
 * unknown names. Only once the object closes does it build Artist, failing if any property was
 * absent. Writing emits every property in the same fixed order. Delegate adapters for Int, String
 * and Boolean are taken from the supplied Moshi once at construction and reused, each wrapped to
 * reject null.
 */
package pl.velbedor.niuconxi.artists.ajax

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ArtistJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Artist>() {
  /**
   * Option indexes 0 to 12 follow this order and must match the branch numbers in fromJson.
   * Inserting a name in the middle shifts every later index, so adding one at position 2 would
   * send description values into the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "name",
      "description",
      "visible",
      "headerImageId",
      "descriptionImage1Id",
      "descriptionImage1Uri",
      "descriptionImage2Id",
      "descriptionImage2Uri",
      "descriptionImage3Id",
      "descriptionImage3Uri",
      "buttonText",
      "buttonUrl")

  /**
   * nonNull makes the delegate throw on a JSON null rather than return it, so the elvis throws in
   * fromJson act only as a second guard.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()

  /**
   * Input property order does not matter, and a repeated name simply overwrites the earlier value,
   * because each branch just reassigns its local.
   */
  override fun fromJson(reader: JsonReader): Artist {
    var idField: Int? = null
    var nameField: String? = null
    var descriptionField: String? = null
    var visibleField: Boolean? = null
    var headerImageIdField: String? = null
    var descriptionImage1IdField: String? = null
    var descriptionImage1UriField: String? = null
    var descriptionImage2IdField: String? = null
    var descriptionImage2UriField: String? = null
    var descriptionImage3IdField: String? = null
    var descriptionImage3UriField: String? = null
    var buttonTextField: String? = null
    var buttonUrlField: String? = null
    // Expects the reader to be at the start of an object; any other token makes beginObject fail
    // before any field is read.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName consumes a matched name and returns its index in options; for an unmatched name
      // it returns -1 and leaves the name unread.
      when (reader.selectName(options)) {
        0 -> {
          // The elvis throw rejects an explicit null, while an absent property is caught later
          // when Artist is built; both cases end in JsonDataException.
          val value_ = intAdapter.fromJson(reader) ?: throw JsonDataException(
              "Non-null value 'id' was null at ${reader.path}")
          idField = value_
        }
        1 -> {
          val value_ = stringAdapter.fromJson(reader) ?: throw JsonDataException(
              "Non-null value 'name' was null at ${reader.path}")
          nameField = value_
        }
        2 -> {
          val value_ = stringAdapter.fromJson(reader) ?: throw JsonDataException(
              "Non-null value 'description' was null at ${reader.path}")
          descriptionField = value_
        }
        3 -> {
          val value_ = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
              "Non-null value 'visible' was null at ${reader.path}")
          visibleField = value_
        }
        4 -> {
          val value_ = stringAdapter.fromJson(reader) ?: throw JsonDataException(
              "Non-null value 'headerImageId' was null at ${reader.path}")
          headerImageIdField = value_
        }
        5 -> {
          val value_ = stringAdapter.fromJson(reader) ?: throw JsonDataException(
              "Non-null value 'descriptionImage1Id' was null at ${reader.path}")
          descriptionImage1IdField = value_
        }
        6 -> {
          val value_ = stringAdapter.fromJson(reader) ?: throw JsonDataException(
              "Non-null value 'descriptionImage1Uri' was null at ${reader.path}")
          descriptionImage1UriField = value_
        }
        7 -> {
          val value_ = stringAdapter.fromJson(reader) ?: throw JsonDataException(
              "Non-null value 'descriptionImage2Id' was null at ${reader.path}")
          descriptionImage2IdField = value_
        }
        8 -> {
          val value_ = stringAdapter.fromJson(reader) ?: throw JsonDataException(
              "Non-null value 'descriptionImage2Uri' was null at ${reader.path}")
          descriptionImage2UriField = value_
        }
        9 -> {
          val value_ = stringAdapter.fromJson(reader) ?: throw JsonDataException(
              "Non-null value 'descriptionImage3Id' was null at ${reader.path}")
          descriptionImage3IdField = value_
        }
        10 -> {
          val value_ = stringAdapter.fromJson(reader) ?: throw JsonDataException(
              "Non-null value 'descriptionImage3Uri' was null at ${reader.path}")
          descriptionImage3UriField = value_
        }
        11 -> {
          val value_ = stringAdapter.fromJson(reader) ?: throw JsonDataException(
              "Non-null value 'buttonText' was null at ${reader.path}")
          buttonTextField = value_
        }
        12 -> {
          val value_ = stringAdapter.fromJson(reader) ?: throw JsonDataException(
              "Non-null value 'buttonUrl' was null at ${reader.path}")
          buttonUrlField = value_
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName is needed first because selectName left the unknown name unconsumed.
          // skipValue then drops the whole value, including nested objects or arrays, so extra
          // properties in the input are tolerated.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace. The required checks below run only after the whole object has
    // been read, in declaration order. An object lacking both name and buttonUrl therefore reports
    // name first.
    reader.endObject()
    // Each elvis turns a still-null local into an error, so no Artist is ever built with a missing
    // property. There are no defaults, so every one of the thirteen properties is required.
    return Artist(
        id = idField ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        name = nameField ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
        description = descriptionField ?: throw JsonDataException("Required property 'description' missing at ${reader.path}"),
        visible = visibleField ?: throw JsonDataException("Required property 'visible' missing at ${reader.path}"),
        headerImageId = headerImageIdField ?: throw JsonDataException("Required property 'headerImageId' missing at ${reader.path}"),
        descriptionImage1Id = descriptionImage1IdField ?: throw JsonDataException("Required property 'descriptionImage1Id' missing at ${reader.path}"),
        descriptionImage1Uri = descriptionImage1UriField ?: throw JsonDataException("Required property 'descriptionImage1Uri' missing at ${reader.path}"),
        descriptionImage2Id = descriptionImage2IdField ?: throw JsonDataException("Required property 'descriptionImage2Id' missing at ${reader.path}"),
        descriptionImage2Uri = descriptionImage2UriField ?: throw JsonDataException("Required property 'descriptionImage2Uri' missing at ${reader.path}"),
        descriptionImage3Id = descriptionImage3IdField ?: throw JsonDataException("Required property 'descriptionImage3Id' missing at ${reader.path}"),
        descriptionImage3Uri = descriptionImage3UriField ?: throw JsonDataException("Required property 'descriptionImage3Uri' missing at ${reader.path}"),
        buttonText = buttonTextField ?: throw JsonDataException("Required property 'buttonText' missing at ${reader.path}"),
        buttonUrl = buttonUrlField ?: throw JsonDataException("Required property 'buttonUrl' missing at ${reader.path}")
    )
  }

  /**
   * Writes names in the same order as options, each paired with its delegate adapter. The object
   * always gets all thirteen properties because every Artist property is non-null.
   */
  override fun toJson(writer: JsonWriter, value: Artist?) {
    // A null Artist throws here instead of being written as JSON null; callers needing nulls must
    // use the nullSafe wrapper named in the message.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written as literal strings, not taken from options, so renaming a property means
    // editing both the options list and this method.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("visible")
    booleanAdapter.toJson(writer, value.visible)
    writer.name("headerImageId")
    stringAdapter.toJson(writer, value.headerImageId)
    writer.name("descriptionImage1Id")
    stringAdapter.toJson(writer, value.descriptionImage1Id)
    writer.name("descriptionImage1Uri")
    stringAdapter.toJson(writer, value.descriptionImage1Uri)
    writer.name("descriptionImage2Id")
    stringAdapter.toJson(writer, value.descriptionImage2Id)
    writer.name("descriptionImage2Uri")
    stringAdapter.toJson(writer, value.descriptionImage2Uri)
    writer.name("descriptionImage3Id")
    stringAdapter.toJson(writer, value.descriptionImage3Id)
    writer.name("descriptionImage3Uri")
    stringAdapter.toJson(writer, value.descriptionImage3Uri)
    writer.name("buttonText")
    stringAdapter.toJson(writer, value.buttonText)
    writer.name("buttonUrl")
    stringAdapter.toJson(writer, value.buttonUrl)
    writer.endObject()
  }

  /**
   * Gives a readable name for debugging and logging. The 31 is only the builder's starting
   * capacity and does not limit the length of the text.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Artist").append(')') }
}
