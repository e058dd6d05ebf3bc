/*
 * Lets kotlinx.serialization carry a Godot StringName as one plain string. Encoding writes its
 * text and decoding builds a new StringName from that text.
 */
package ch.torvovio.godot.replication.serializer.bridge

import godot.core.StringName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes a StringName as a JSON string of its text.
 */
class StringNameSerializer : KSerializer<StringName> {
    /**
     * A primitive STRING descriptor makes formats treat the value as a single string rather than a
     * structure.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(StringName::class.qualifiedName!!, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder) = StringName(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: StringName) {
        encoder.encodeString(value.toString())
    }
}
