/*
 * Checks, through the Guest adapter that the Moshi builder picks up, the shared rules. A missing
 * required key and a null in a non-null field both throw JsonDataException, unknown keys are
 * skipped, and absent or null links read as null. Writing a Guest and reading it back gives an
 * equal one.
 */
package pl.velbedor.niuconxi

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import pl.velbedor.niuconxi.guests.dummy.Guest

/** The rules that every hand-written adapter shares, through one of them. */
class JsonAdapterTest {
    private val adapter = Moshi.Builder().build().adapter(Guest::class.java)
    private val required = """"id":1,"name":"Ewa","description":"d","visible":true,"icon":"i","priority":2,"type":"t""""

    @Test
    fun requiredNonNullAndUnknownKeys() {
        assertThrows(JsonDataException::class.java) { adapter.fromJson("{${required.replace(""""priority":2,""", "")}}") }
        assertThrows(JsonDataException::class.java) { adapter.fromJson("{${required.replace("\"Ewa\"", "null")}}") }
        val guest = adapter.fromJson("""{"extra":{"a":[1,2]},$required,"secondUri":null}""")!!
        assertEquals(listOf("Ewa", null, null), listOf(guest.name, guest.firstUri, guest.secondUri))
        assertEquals(guest, adapter.fromJson(adapter.toJson(guest)))
    }
}
