/*
 * Lets kotlinx.serialization carry a Godot NodePath as one plain string. Encoding writes the
 * path's text and decoding builds a new NodePath from it.
 */
package ch.torvovio.godot.replication.serializer.bridge

import godot.core.NodePath
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes a NodePath as a JSON string of its text.
 */
class NodePathSerializer : KSerializer<NodePath> {
    /**
     * A primitive STRING descriptor makes formats treat the value as a single string rather than a
     * structure.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(NodePath::class.qualifiedName!!, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder) = NodePath(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: NodePath) {
        encoder.encodeString(value.toString())
    }
}
