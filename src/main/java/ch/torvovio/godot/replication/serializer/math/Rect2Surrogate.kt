/*
 * Serializable mirror of Rect2 whose position and size are each encoded through Vector2Serializer.
 */
package ch.torvovio.godot.replication.serializer.math

import godot.core.Vector2
import kotlinx.serialization.Serializable

@Serializable
data class Rect2Surrogate(
    @Serializable(Vector2Serializer::class)
    val position: Vector2,
    @Serializable(Vector2Serializer::class)
    val size: Vector2
)
