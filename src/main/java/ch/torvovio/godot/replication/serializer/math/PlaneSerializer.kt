/*
 * Lets kotlinx.serialization carry a Godot Plane by converting it to and from PlaneSurrogate. The
 * encoded form is the normal through Vector3Serializer followed by the distance d.
 */
package ch.torvovio.godot.replication.serializer.math

import godot.core.Plane
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encodes Plane through PlaneSurrogate, copying normal and d both ways.
 */
class PlaneSerializer : KSerializer<Plane> {
    override fun deserialize(decoder: Decoder): Plane {
        val surrogate = decoder.decodeSerializableValue(PlaneSurrogate.serializer())
        // Rebuilt from the normal and d, the two values serialize takes from the Plane.
        return Plane(surrogate.normal, surrogate.d)
    }

    /**
     * The descriptor is the surrogate's, so the schema always matches what serialize writes.
     */
    override val descriptor: SerialDescriptor = PlaneSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Plane) {
        val surrogate = PlaneSurrogate(value.normal, value.d)
        encoder.encodeSerializableValue(PlaneSurrogate.serializer(), surrogate)
    }
}
