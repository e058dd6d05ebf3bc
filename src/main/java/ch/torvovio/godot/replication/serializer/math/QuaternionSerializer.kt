/*
 * Lets kotlinx.serialization carry a Godot Quaternion by converting it to and from
 * QuaternionSurrogate. Encoding and decoding pass the four components x, y, z and w in that same
 * order.
 */
package ch.torvovio.godot.replication.serializer.math

import godot.core.Quaternion
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encodes Quaternion through QuaternionSurrogate, copying x, y, z and w both ways.
 */
class QuaternionSerializer : KSerializer<Quaternion> {
    override fun deserialize(decoder: Decoder): Quaternion {
        val surrogate = decoder.decodeSerializableValue(QuaternionSurrogate.serializer())
        // The components are rebuilt in the order serialize reads them from the Quaternion, so the
        // four values round-trip unchanged.
        return Quaternion(surrogate.x, surrogate.y, surrogate.z, surrogate.w)
    }

    /**
     * The descriptor is the surrogate's, so changing QuaternionSurrogate changes the encoded
     * format.
     */
    override val descriptor: SerialDescriptor = QuaternionSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Quaternion) {
        val surrogate = QuaternionSurrogate(value.x, value.y, value.z, value.w)
        encoder.encodeSerializableValue(QuaternionSurrogate.serializer(), surrogate)
    }
}
