package ch.torvovio.godot.replication.serializer.math

import godot.core.Vector3
import kotlinx.serialization.Serializable

/**
 * Both fields go through Vector3Serializer; position precedes size in the encoded form.
 */
@Serializable
data class AABBSurrogate(
    @Serializable(Vector3Serializer::class)
    val position: Vector3,
    @Serializable(Vector3Serializer::class)
    val size: Vector3
)
