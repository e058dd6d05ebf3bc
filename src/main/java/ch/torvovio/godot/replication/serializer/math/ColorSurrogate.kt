package ch.torvovio.godot.replication.serializer.math

import kotlinx.serialization.Serializable

/**
 * Declaration order r, g, b, a sets element indices; reordering changes the encoded format.
 */
@Serializable
data class ColorSurrogate(
    val r: Double,
    val g: Double,
    val b: Double,
    val a: Double
)
