/*
 * Lets kotlinx.serialization carry a Godot Basis by converting it to and from BasisSurrogate. The
 * encoded form is the surrogate's three column vectors.
 */
package ch.torvovio.godot.replication.serializer.math

import godot.core.Basis
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encodes Basis through BasisSurrogate, copying its three columns both ways.
 */
class BasisSerializer : KSerializer<Basis> {
    override fun deserialize(decoder: Decoder): Basis {
        val surrogate = decoder.decodeSerializableValue(BasisSurrogate.serializer())
        // Rebuilt from the columns in x, y, z order, the same order serialize reads them from the
        // Basis.
        return Basis(surrogate.x, surrogate.y, surrogate.z)
    }

    /**
     * The descriptor is taken from the surrogate, so the declared shape matches what serialize
     * writes.
     */
    override val descriptor: SerialDescriptor = BasisSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Basis) {
        val surrogate = BasisSurrogate(value.x, value.y, value.z)
        encoder.encodeSerializableValue(BasisSurrogate.serializer(), surrogate)
    }
}
