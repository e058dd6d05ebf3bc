/*
 * Serializable holder of four Double components named x, y, z and w.
 */
package ch.torvovio.godot.replication.serializer.math

import kotlinx.serialization.Serializable

@Serializable
data class QuaternionSurrogate(
    val x: Double,
    val y: Double,
    val z: Double,
    val w: Double
)
