/*
 * Tests the package's serialize and deserialize extensions. Every Godot core math and name type,
 * and a plain @Serializable class, must come back equal after a round trip. It also fixes the JSON
 * shape: names are JSON strings and vectors are JSON objects. Vector elements may arrive in any
 * order, and a missing element reads as 0. Unknown keys and types without a serializer must throw
 * SerializationException.
 */
package ch.torvovio.godot.replication.serializer

import godot.core.AABB
import godot.core.Basis
import godot.core.Color
import godot.core.NodePath
import godot.core.Plane
import godot.core.Projection
import godot.core.Quaternion
import godot.core.Rect2
import godot.core.Rect2i
import godot.core.StringName
import godot.core.Transform2D
import godot.core.Transform3D
import godot.core.Vector2
import godot.core.Vector2i
import godot.core.Vector3
import godot.core.Vector3i
import godot.core.Vector4
import godot.core.Vector4i
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class SerializerTest {
    @Serializable
    data class Sample(val name: String, val position: List<Int>)

    class Unserializable

    /**
     * Serializes the value, deserializes it as the same type and requires the two to be equal. The
     * function is inline with a reified type, so deserialize<T> gets the concrete type at each
     * call site.
     */
    private inline fun <reified T> assertRoundTrip(value: T) = assertEquals(value, value.serialize().deserialize<T>())

    @Test
    fun `every core type round-trips`() {
        val v2 = Vector2(1.5, -2.0)
        val v3 = Vector3(1.0, 2.5, -3.0)
        val v4 = Vector4(1.0, 2.0, 3.0, 4.5)
        assertRoundTrip(NodePath("/root/Players/A"))
        assertRoundTrip(StringName("A"))
        assertRoundTrip(v2)
        assertRoundTrip(Vector2i(1, -2))
        assertRoundTrip(v3)
        assertRoundTrip(Vector3i(1, 2, -3))
        assertRoundTrip(v4)
        assertRoundTrip(Vector4i(1, 2, 3, -4))
        assertRoundTrip(Rect2(v2, Vector2(3.0, 4.0)))
        assertRoundTrip(Rect2i(Vector2i(1, 2), Vector2i(3, 4)))
        assertRoundTrip(AABB(v3, Vector3(4.0, 5.0, 6.0)))
        val basis = Basis(v3, Vector3(0.0, 1.0, 0.0), Vector3(0.0, 0.0, 1.0))
        assertRoundTrip(basis)
        assertRoundTrip(Color(0.1, 0.2, 0.3, 1.0))
        assertRoundTrip(Plane(v3, 2.5))
        assertRoundTrip(Projection(v4, Vector4(0.0, 1.0, 0.0, 0.0), Vector4(0.0, 0.0, 1.0, 0.0), Vector4(5.0, 6.0, 7.0, 1.0)))
        assertRoundTrip(Quaternion(0.0, 0.5, 0.0, 0.5))
        assertRoundTrip(Transform2D(v2, Vector2(0.0, 1.0), Vector2(7.0, 8.0)))
        assertRoundTrip(Transform3D(basis, v3))
        assertRoundTrip(Sample("A", listOf(1, 2)))
    }

    @Test
    fun `names are JSON strings, and vector elements come in any order with a missing one 0`() {
        assertEquals("\"/root/A\"", NodePath("/root/A").serialize())
        // Integer vectors are written with integer JSON numbers and with keys in declaration
        // order, x, y, z.
        assertEquals("{\"x\":1,\"y\":2,\"z\":3}", Vector3i(1, 2, 3).serialize())
        // The keys come as z then y, and x is absent, so the result is x = 0.0, y = 2.0, z = 1.0.
        assertEquals(Vector3(0.0, 2.0, 1.0), "{\"z\":1.0,\"y\":2.0}".deserialize<Vector3>())
    }

    @Test
    fun `an unknown key is refused and a type without serializer throws`() {
        assertThrows<SerializationException> { "{\"x\":1.0,\"q\":2.0}".deserialize<Vector2>() }
        assertThrows<SerializationException> { "{\"name\":\"A\",\"position\":[],\"q\":1}".deserialize<Sample>() }
        // Unserializable has no @Serializable annotation, so serialize has no serializer for it
        // and must throw SerializationException.
        assertThrows<SerializationException> { Unserializable().serialize() }
    }
}
