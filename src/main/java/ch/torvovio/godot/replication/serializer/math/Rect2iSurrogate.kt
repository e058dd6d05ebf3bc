package ch.torvovio.godot.replication.serializer.math

import godot.core.Vector2i
import kotlinx.serialization.Serializable

/**
 * Both fields go through Vector2iSerializer; position precedes size in the encoded form.
 */
@Serializable
data class Rect2iSurrogate(
    @Serializable(Vector2iSerializer::class)
    val position: Vector2i,
    @Serializable(Vector2iSerializer::class)
    val size: Vector2i
)
