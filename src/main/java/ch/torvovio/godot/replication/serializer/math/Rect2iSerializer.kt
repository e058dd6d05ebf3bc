/*
 * Converts Rect2i to and from Rect2iSurrogate, so the surrogate's generated serializer handles the
 * rectangle's position and size.
 */
package ch.torvovio.godot.replication.serializer.math

import godot.core.Rect2i
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class Rect2iSerializer : KSerializer<Rect2i> {
    override fun deserialize(decoder: Decoder): Rect2i {
        // Reads the full surrogate, then builds the Rect2i from its position and size.
        val surrogate = decoder.decodeSerializableValue(Rect2iSurrogate.serializer())
        return Rect2i(surrogate.position, surrogate.size)
    }

    /**
     * The descriptor must describe the same surrogate that serialize encodes.
     */
    override val descriptor: SerialDescriptor = Rect2iSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Rect2i) {
        val surrogate = Rect2iSurrogate(value.position, value.size)
        encoder.encodeSerializableValue(Rect2iSurrogate.serializer(), surrogate)
    }
}
