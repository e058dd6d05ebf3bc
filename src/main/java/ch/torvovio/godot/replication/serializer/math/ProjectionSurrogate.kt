package ch.torvovio.godot.replication.serializer.math

import godot.core.Vector4
import kotlinx.serialization.Serializable

/**
 * The four column vectors, each through Vector4Serializer.
 */
@Serializable
data class ProjectionSurrogate(
    @Serializable(Vector4Serializer::class)
    val x: Vector4,
    @Serializable(Vector4Serializer::class)
    val y: Vector4,
    @Serializable(Vector4Serializer::class)
    val z: Vector4,
    @Serializable(Vector4Serializer::class)
    val w: Vector4
)
