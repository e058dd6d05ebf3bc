package ch.torvovio.godot.replication.serializer.math

import godot.core.Vector2
import kotlinx.serialization.Serializable

/**
 * The two axes and the origin, each through Vector2Serializer.
 */
@Serializable
data class Transform2DSurrogate(
    @Serializable(Vector2Serializer::class)
    val x: Vector2,
    @Serializable(Vector2Serializer::class)
    val y: Vector2,
    @Serializable(Vector2Serializer::class)
    val origin: Vector2
)
