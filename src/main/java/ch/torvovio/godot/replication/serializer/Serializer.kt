/*
 * Converts values to and from JSON text through one shared Json configuration. serialize and
 * deserialize are mirror dispatchers keyed on the reified type argument T. Each of eighteen Godot
 * core types goes to its own serializer, and every other type goes through the
 * kotlinx.serialization serializer looked up for T. A string written by serialize for some T
 * decodes correctly only when deserialize is called with that same T, because each side picks its
 * serializer from T alone.
 */
package ch.torvovio.godot.replication.serializer

import ch.torvovio.godot.replication.serializer.bridge.NodePathSerializer
import ch.torvovio.godot.replication.serializer.bridge.StringNameSerializer
import ch.torvovio.godot.replication.serializer.math.AABBSerializer
import ch.torvovio.godot.replication.serializer.math.BasisSerializer
import ch.torvovio.godot.replication.serializer.math.ColorSerializer
import ch.torvovio.godot.replication.serializer.math.PlaneSerializer
import ch.torvovio.godot.replication.serializer.math.ProjectionSerializer
import ch.torvovio.godot.replication.serializer.math.QuaternionSerializer
import ch.torvovio.godot.replication.serializer.math.Rect2Serializer
import ch.torvovio.godot.replication.serializer.math.Rect2iSerializer
import ch.torvovio.godot.replication.serializer.math.Transform2DSerializer
import ch.torvovio.godot.replication.serializer.math.Transform3DSerializer
import ch.torvovio.godot.replication.serializer.math.Vector2Serializer
import ch.torvovio.godot.replication.serializer.math.Vector2iSerializer
import ch.torvovio.godot.replication.serializer.math.Vector3Serializer
import ch.torvovio.godot.replication.serializer.math.Vector3iSerializer
import ch.torvovio.godot.replication.serializer.math.Vector4Serializer
import ch.torvovio.godot.replication.serializer.math.Vector4iSerializer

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

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Must be published as well, because the bodies of the inline functions below read this value and
 * are copied into their callers.
 */
@PublishedApi
internal val json = Json {
    // Lenient mode relaxes parsing when decoding, for example accepting unquoted strings and keys.
    isLenient = true
    // Setting this to false makes decoding throw when the input object has a key the target type
    // does not declare.
    ignoreUnknownKeys = false
}

// Godot core types use their dedicated serializers; any other type uses the serializer from the module.
@PublishedApi
internal inline fun <reified T> T.serialize(): String {
    // T::class is the static type argument at the call site, not the runtime class, so a value
    // passed as Any takes the generic branch.
    // Matching is by exact class equality, so a subclass of a listed type falls through to the
    // generic branch.
    return when(T::class) {
        // For a nullable T such as NodePath?, T::class is still NodePath::class, so a null
        // receiver reaches this cast and throws instead of encoding null. The same holds for every
        // listed type.
        NodePath::class -> {
            json.encodeToString(NodePathSerializer(), this as NodePath)
        }
        StringName::class -> {
            json.encodeToString(StringNameSerializer(), this as StringName)
        }
        AABB::class -> {
            json.encodeToString(AABBSerializer(), this as AABB)
        }
        Basis::class -> {
            json.encodeToString(BasisSerializer(), this as Basis)
        }
        Color::class -> {
            json.encodeToString(ColorSerializer(), this as Color)
        }
        Plane::class -> {
            json.encodeToString(PlaneSerializer(), this as Plane)
        }
        Projection::class -> {
            json.encodeToString(ProjectionSerializer(), this as Projection)
        }
        Quaternion::class -> {
            json.encodeToString(QuaternionSerializer(), this as Quaternion)
        }
        // Since matching uses exact equality, putting the integer variants before their float
        // counterparts does not change which branch is taken.
        Rect2i::class -> {
            json.encodeToString(Rect2iSerializer(), this as Rect2i)
        }
        Rect2::class -> {
            json.encodeToString(Rect2Serializer(), this as Rect2)
        }
        Transform2D::class -> {
            json.encodeToString(Transform2DSerializer(), this as Transform2D)
        }
        Transform3D::class -> {
            json.encodeToString(Transform3DSerializer(), this as Transform3D)
        }
        Vector2i::class -> {
            json.encodeToString(Vector2iSerializer(), this as Vector2i)
        }
        Vector2::class -> {
            json.encodeToString(Vector2Serializer(), this as Vector2)
        }
        Vector3i::class -> {
            json.encodeToString(Vector3iSerializer(), this as Vector3i)
        }
        Vector3::class -> {
            json.encodeToString(Vector3Serializer(), this as Vector3)
        }
        Vector4i::class -> {
            json.encodeToString(Vector4iSerializer(), this as Vector4i)
        }
        Vector4::class -> {
            json.encodeToString(Vector4Serializer(), this as Vector4)
        }
        else -> {
            // Uses the reified serializer lookup for T, which throws a SerializationException when
            // T has no serializer. Nullable types are handled here.
            json.encodeToString(this)
        }
    }
}

/**
 * Mirrors serialize: the serializer is chosen from the requested type T, not from the content of
 * the string. Malformed JSON, or JSON whose shape does not fit the chosen serializer, surfaces as
 * an exception from decodeFromString.
 */
@PublishedApi
internal inline fun <reified T> String.deserialize(): T {
    return when(T::class) {
        NodePath::class -> {
            // Because T is reified, this cast is checked at runtime. It cannot fail here, since
            // T::class equals NodePath::class.
            json.decodeFromString(NodePathSerializer(), this) as T
        }
        StringName::class -> {
            json.decodeFromString(StringNameSerializer(), this) as T
        }
        AABB::class -> {
            json.decodeFromString(AABBSerializer(), this) as T
        }
        Basis::class -> {
            json.decodeFromString(BasisSerializer(), this) as T
        }
        Color::class -> {
            json.decodeFromString(ColorSerializer(), this) as T
        }
        Plane::class -> {
            json.decodeFromString(PlaneSerializer(), this) as T
        }
        Projection::class -> {
            json.decodeFromString(ProjectionSerializer(), this) as T
        }
        Quaternion::class -> {
            json.decodeFromString(QuaternionSerializer(), this) as T
        }
        // As in serialize, the order of Rect2i and Rect2 does not matter under exact class
        // matching.
        Rect2i::class -> {
            json.decodeFromString(Rect2iSerializer(), this) as T
        }
        Rect2::class -> {
            json.decodeFromString(Rect2Serializer(), this) as T
        }
        Transform2D::class -> {
            json.decodeFromString(Transform2DSerializer(), this) as T
        }
        Transform3D::class -> {
            json.decodeFromString(Transform3DSerializer(), this) as T
        }
        Vector2i::class -> {
            json.decodeFromString(Vector2iSerializer(), this) as T
        }
        Vector2::class -> {
            json.decodeFromString(Vector2Serializer(), this) as T
        }
        Vector3i::class -> {
            json.decodeFromString(Vector3iSerializer(), this) as T
        }
        Vector3::class -> {
            json.decodeFromString(Vector3Serializer(), this) as T
        }
        Vector4i::class -> {
            json.decodeFromString(Vector4iSerializer(), this) as T
        }
        Vector4::class -> {
            json.decodeFromString(Vector4Serializer(), this) as T
        }
        else -> {
            // The explicit return leaves the function directly, and decodeFromString infers T from
            // the return type. A nullable T can therefore decode the JSON literal null.
            return json.decodeFromString(this)
        }
    }
}
