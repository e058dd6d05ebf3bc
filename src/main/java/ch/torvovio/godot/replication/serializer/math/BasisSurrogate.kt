package ch.torvovio.godot.replication.serializer.math

import godot.core.Vector3
import kotlinx.serialization.Serializable

/**
 * The three column vectors, each through Vector3Serializer.
 */
@Serializable
data class BasisSurrogate(
    @Serializable(Vector3Serializer::class)
    val x: Vector3,
    @Serializable(Vector3Serializer::class)
    val y: Vector3,
    @Serializable(Vector3Serializer::class)
    val z: Vector3
)
