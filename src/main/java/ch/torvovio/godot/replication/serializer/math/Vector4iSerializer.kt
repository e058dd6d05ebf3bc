/*
 * Converts Godot's integer Vector4i to and from kotlinx.serialization formats as a structure of
 * four Int elements x, y, z and w. The descriptor assigns them indices 0 to 3, and both methods
 * depend on those same numbers. Serialize emits each component under its index, and deserialize
 * dispatches on the index the decoder returns.
 */
package ch.torvovio.godot.replication.serializer.math

import godot.core.Vector4i
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class Vector4iSerializer: KSerializer<Vector4i> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        Vector4i::class.qualifiedName!!
    ) {
        element("x", Int.serializer().descriptor)
        element("y", Int.serializer().descriptor)
        element("z", Int.serializer().descriptor)
        element("w", Int.serializer().descriptor)
    }

    override fun deserialize(decoder: Decoder): Vector4i {
        // Each component starts at 0, so one missing from the input keeps that value. Input with
        // only x = 1 and w = 4 gives Vector4i(1, 0, 0, 4).
        var x = 0
        var y = 0
        var z = 0
        var w = 0

        decoder.beginStructure(descriptor).apply {
            while (true) {
                when (val index = this.decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break

                    0 -> x = this.decodeIntElement(descriptor, 0)
                    1 -> y = this.decodeIntElement(descriptor, 1)
                    2 -> z = this.decodeIntElement(descriptor, 2)
                    3 -> w = this.decodeIntElement(descriptor, 3)

                    else -> throw IllegalStateException("Unexpected index: $index")
                }
            }

            endStructure(descriptor)
        }
        return Vector4i(x, y, z, w)
    }

    override fun serialize(encoder: Encoder, value: Vector4i) {
        // Calls encodeIntElement for all four components in index order, including those whose
        // value is 0.
        encoder.beginStructure(descriptor).apply {
            encodeIntElement(descriptor, 0, value.x)
            encodeIntElement(descriptor, 1, value.y)
            encodeIntElement(descriptor, 2, value.z)
            encodeIntElement(descriptor, 3, value.w)

            endStructure(descriptor)
        }
    }
}
