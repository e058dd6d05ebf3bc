package ch.torvovio.godot.replication.serializer.math

import godot.core.Basis
import godot.core.Vector3
import kotlinx.serialization.Serializable

/**
 * The basis through BasisSerializer, then the origin through Vector3Serializer.
 */
@Serializable
data class Transform3DSurrogate(
    @Serializable(BasisSerializer::class)
    val basis: Basis,
    @Serializable(Vector3Serializer::class)
    val origin: Vector3
)
