/*
 * Converts Rect2 to and from Rect2Surrogate so kotlinx.serialization can encode it through the
 * surrogate's generated serializer.
 */
package ch.torvovio.godot.replication.serializer.math

import godot.core.Rect2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class Rect2Serializer : KSerializer<Rect2> {
    override fun deserialize(decoder: Decoder): Rect2 {
        // Decodes the whole surrogate first, then rebuilds the Rect2 from its position and size.
        val surrogate = decoder.decodeSerializableValue(Rect2Surrogate.serializer())
        return Rect2(surrogate.position, surrogate.size)
    }

    /**
     * Reusing the surrogate's descriptor keeps the declared shape matching what serialize writes.
     */
    override val descriptor: SerialDescriptor = Rect2Surrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Rect2) {
        val surrogate = Rect2Surrogate(value.position, value.size)
        encoder.encodeSerializableValue(Rect2Surrogate.serializer(), surrogate)
    }
}
