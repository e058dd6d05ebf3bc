/*
 * Serializes a Transform3D by copying its basis and origin into a Transform3DSurrogate and writing
 * that with the surrogate's generated serializer. Decoding reads a surrogate the same way and
 * builds a new transform from its two fields.
 */
package ch.torvovio.godot.replication.serializer.math

import godot.core.Transform3D
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encodes Transform3D through Transform3DSurrogate, copying basis and origin both ways.
 */
class Transform3DSerializer : KSerializer<Transform3D> {
    override fun deserialize(decoder: Decoder): Transform3D {
        val surrogate = decoder.decodeSerializableValue(Transform3DSurrogate.serializer())
        return Transform3D(surrogate.basis, surrogate.origin)
    }

    /**
     * Reusing the surrogate's descriptor keeps the declared shape the same as what serialize and
     * deserialize write.
     */
    override val descriptor: SerialDescriptor = Transform3DSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Transform3D) {
        val surrogate = Transform3DSurrogate(value.basis, value.origin)
        encoder.encodeSerializableValue(Transform3DSurrogate.serializer(), surrogate)
    }
}
