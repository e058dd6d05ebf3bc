/*
 * Converts Godot's integer Vector3i to and from any kotlinx.serialization format as a structure of
 * three Int elements named x, y and z. The descriptor fixes their indices at 0, 1 and 2. Serialize
 * writes the elements in that order, and deserialize maps each index the decoder reports back onto
 * the matching component before building the vector.
 */
package ch.torvovio.godot.replication.serializer.math

import godot.core.Vector3i
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class Vector3iSerializer: KSerializer<Vector3i> {
    /**
     * The serial name is the class's qualified name. The indices 0 to 2 declared here must match
     * the numbers used in both methods below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        Vector3i::class.qualifiedName!!
    ) {
        element("x", Int.serializer().descriptor)
        element("y", Int.serializer().descriptor)
        element("z", Int.serializer().descriptor)
    }

    override fun deserialize(decoder: Decoder): Vector3i {
        // Components that the input leaves out stay 0, so input carrying only y = 5 yields
        // Vector3i(0, 5, 0).
        var x = 0
        var y = 0
        var z = 0

        decoder.beginStructure(descriptor).apply {
            while (true) {
                when (val index = this.decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break

                    0 -> x = this.decodeIntElement(descriptor, 0)
                    1 -> y = this.decodeIntElement(descriptor, 1)
                    2 -> z = this.decodeIntElement(descriptor, 2)

                    else -> throw IllegalStateException("Unexpected index: $index")
                }
            }

            // Runs only after DECODE_DONE, which closes the structure opened above.
            endStructure(descriptor)
        }
        return Vector3i(x, y, z)
    }

    override fun serialize(encoder: Encoder, value: Vector3i) {
        encoder.beginStructure(descriptor).apply {
            encodeIntElement(descriptor, 0, value.x)
            encodeIntElement(descriptor, 1, value.y)
            encodeIntElement(descriptor, 2, value.z)

            endStructure(descriptor)
        }
    }
}
