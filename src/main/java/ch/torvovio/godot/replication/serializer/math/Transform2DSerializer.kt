/*
 * Lets kotlinx.serialization carry a Godot Transform2D by converting it to and from
 * Transform2DSurrogate. Encoding and decoding pass x, y and origin in that same order.
 */
package ch.torvovio.godot.replication.serializer.math

import godot.core.Transform2D
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encodes Transform2D through Transform2DSurrogate, copying x, y and origin both ways.
 */
class Transform2DSerializer : KSerializer<Transform2D> {
    override fun deserialize(decoder: Decoder): Transform2D {
        val surrogate = decoder.decodeSerializableValue(Transform2DSurrogate.serializer())
        // The transform is rebuilt from the x axis, the y axis and origin, the three values
        // serialize reads from the Transform2D, so it round-trips unchanged.
        return Transform2D(surrogate.x, surrogate.y, surrogate.origin)
    }

    /**
     * The descriptor is the surrogate's, so changing Transform2DSurrogate changes the encoded
     * format.
     */
    override val descriptor: SerialDescriptor = Transform2DSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Transform2D) {
        val surrogate = Transform2DSurrogate(value.x, value.y, value.origin)
        encoder.encodeSerializableValue(Transform2DSurrogate.serializer(), surrogate)
    }
}
