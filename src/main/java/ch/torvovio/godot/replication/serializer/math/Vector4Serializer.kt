/*
 * Converts Godot's Vector4 to and from kotlinx.serialization formats as a structure of four Double
 * elements x, y, z and w at indices 0 to 3. Serialize writes all four in index order. Deserialize
 * accepts the elements in whatever order the decoder reports them and rebuilds the vector once the
 * decoder signals the end.
 */
package ch.torvovio.godot.replication.serializer.math

import godot.core.Vector4
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class Vector4Serializer: KSerializer<Vector4> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        Vector4::class.qualifiedName!!
    ) {
        element("x", Double.serializer().descriptor)
        element("y", Double.serializer().descriptor)
        element("z", Double.serializer().descriptor)
        element("w", Double.serializer().descriptor)
    }

    override fun deserialize(decoder: Decoder): Vector4 {
        // A component absent from the input keeps this default of 0.0.
        var x = 0.0
        var y = 0.0
        var z = 0.0
        var w = 0.0

        decoder.beginStructure(descriptor).apply {
            while (true) {
                // The loop runs until DECODE_DONE. A repeated index overwrites the earlier value,
                // and any index other than 0 to 3 aborts with IllegalStateException.
                when (val index = this.decodeElementIndex(descriptor)) {
                    DECODE_DONE -> break

                    0 -> x = this.decodeDoubleElement(descriptor, 0)
                    1 -> y = this.decodeDoubleElement(descriptor, 1)
                    2 -> z = this.decodeDoubleElement(descriptor, 2)
                    3 -> w = this.decodeDoubleElement(descriptor, 3)

                    else -> throw IllegalStateException("Unexpected index: $index")
                }
            }

            // Reached only after DECODE_DONE, and closes the structure opened by beginStructure.
            endStructure(descriptor)
        }
        return Vector4(x, y, z, w)
    }

    override fun serialize(encoder: Encoder, value: Vector4) {
        encoder.beginStructure(descriptor).apply {
            encodeDoubleElement(descriptor, 0, value.x)
            encodeDoubleElement(descriptor, 1, value.y)
            encodeDoubleElement(descriptor, 2, value.z)
            encodeDoubleElement(descriptor, 3, value.w)

            endStructure(descriptor)
        }
    }
}
