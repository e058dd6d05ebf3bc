package ch.torvovio.godot.replication.serializer.math

import godot.core.Vector2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes a Vector2 as a structure of two Double elements, named after the class's qualified name.
 */
class Vector2Serializer: KSerializer<Vector2> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        Vector2::class.qualifiedName!!
    ) {
        // Declaration order fixes the indices that serialize and deserialize rely on.
        element("x", Double.serializer().descriptor)
        element("y", Double.serializer().descriptor)
    }

    override fun deserialize(decoder: Decoder): Vector2 {
        var x = 0.0
        var y = 0.0

        decoder.beginStructure(descriptor).apply {
            while (true) {
                // Elements may arrive in any order; a missing one stays 0.0.
                when (val index = this.decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break

                    0 -> x = this.decodeDoubleElement(descriptor, 0)
                    1 -> y = this.decodeDoubleElement(descriptor, 1)

                    else -> throw IllegalStateException("Unexpected index: $index")
                }
            }

            endStructure(descriptor)
        }
        return Vector2(x, y)
    }

    override fun serialize(encoder: Encoder, value: Vector2) {
        encoder.beginStructure(descriptor).apply {
            encodeDoubleElement(descriptor, 0, value.x)
            encodeDoubleElement(descriptor, 1, value.y)

            endStructure(descriptor)
        }
    }
}
