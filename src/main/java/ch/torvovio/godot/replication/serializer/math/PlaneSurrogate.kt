package ch.torvovio.godot.replication.serializer.math

import godot.core.Vector3
import kotlinx.serialization.Serializable

/**
 * The normal goes through Vector3Serializer, followed by the distance d.
 */
@Serializable
data class PlaneSurrogate(
    @Serializable(Vector3Serializer::class)
    val normal: Vector3,
    val d: Double
)
