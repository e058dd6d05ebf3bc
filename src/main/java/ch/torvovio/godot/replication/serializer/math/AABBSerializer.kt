/*
 * Lets kotlinx.serialization carry a Godot AABB by converting it to and from AABBSurrogate. The
 * encoded form is exactly the surrogate's, whose two vectors each go through Vector3Serializer.
 */
package ch.torvovio.godot.replication.serializer.math

import godot.core.AABB
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encodes AABB through AABBSurrogate, copying position and size both ways.
 */
class AABBSerializer : KSerializer<AABB> {
    override fun deserialize(decoder: Decoder): AABB {
        val surrogate = decoder.decodeSerializableValue(AABBSurrogate.serializer())
        return AABB(surrogate.position, surrogate.size)
    }

    /**
     * The descriptor is borrowed from the surrogate, so any change to AABBSurrogate changes this
     * encoded format.
     */
    override val descriptor: SerialDescriptor = AABBSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: AABB) {
        val surrogate = AABBSurrogate(value.position, value.size)
        encoder.encodeSerializableValue(AABBSurrogate.serializer(), surrogate)
    }
}
