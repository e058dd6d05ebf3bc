/*
 * Lets kotlinx.serialization carry a Godot Projection by converting it to and from
 * ProjectionSurrogate. The encoded form is the four column vectors x, y, z and w, each through
 * Vector4Serializer.
 */
package ch.torvovio.godot.replication.serializer.math

import godot.core.Projection
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encodes Projection through ProjectionSurrogate, copying its four columns both ways.
 */
class ProjectionSerializer : KSerializer<Projection> {
    override fun deserialize(decoder: Decoder): Projection {
        val surrogate = decoder.decodeSerializableValue(ProjectionSurrogate.serializer())
        // The columns are passed back in x, y, z, w order, the same order serialize reads them, so
        // a value round-trips unchanged.
        return Projection(surrogate.x, surrogate.y, surrogate.z, surrogate.w)
    }

    /**
     * The descriptor is the surrogate's, so changing ProjectionSurrogate changes the encoded
     * format.
     */
    override val descriptor: SerialDescriptor = ProjectionSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Projection) {
        val surrogate = ProjectionSurrogate(value.x, value.y, value.z, value.w)
        encoder.encodeSerializableValue(ProjectionSurrogate.serializer(), surrogate)
    }
}
