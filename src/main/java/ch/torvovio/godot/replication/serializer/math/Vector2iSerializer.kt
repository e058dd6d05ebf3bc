package ch.torvovio.godot.replication.serializer.math

import godot.core.Vector2i
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes a Vector2i as a structure of two Int elements, named after the class's qualified name.
 */
class Vector2iSerializer: KSerializer<Vector2i> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        Vector2i::class.qualifiedName!!
    ) {
        // Declaration order fixes the indices that serialize and deserialize rely on.
        element("x", Int.serializer().descriptor)
        element("y", Int.serializer().descriptor)
    }

    override fun deserialize(decoder: Decoder): Vector2i {
        var x = 0
        var y = 0

        decoder.beginStructure(descriptor).apply {
            while (true) {
                // Elements may arrive in any order; a missing one stays 0.
                when (val index = this.decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break

                    0 -> x = this.decodeIntElement(descriptor, 0)
                    1 -> y = this.decodeIntElement(descriptor, 1)

                    else -> throw IllegalStateException("Unexpected index: $index")
                }
            }

            endStructure(descriptor)
        }
        return Vector2i(x, y)
    }

    override fun serialize(encoder: Encoder, value: Vector2i) {
        encoder.beginStructure(descriptor).apply {
            encodeIntElement(descriptor, 0, value.x)
            encodeIntElement(descriptor, 1, value.y)

            endStructure(descriptor)
        }
    }
}
