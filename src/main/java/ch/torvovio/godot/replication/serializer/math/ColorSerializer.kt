/*
 * Lets kotlinx.serialization carry a Godot Color by converting it to and from ColorSurrogate. The
 * encoded form is its four channels as Doubles in r, g, b, a order.
 */
package ch.torvovio.godot.replication.serializer.math

import godot.core.Color
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encodes Color through ColorSurrogate, copying r, g, b and a both ways.
 */
class ColorSerializer : KSerializer<Color> {
    override fun deserialize(decoder: Decoder): Color {
        val surrogate = decoder.decodeSerializableValue(ColorSurrogate.serializer())
        // The channels are passed in the same order serialize reads them, so a value round-trips
        // unchanged.
        return Color(surrogate.r, surrogate.g, surrogate.b, surrogate.a)
    }

    /**
     * The descriptor is the surrogate's, so reordering the surrogate's fields changes the encoded
     * format.
     */
    override val descriptor: SerialDescriptor = ColorSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Color) {
        val surrogate = ColorSurrogate(value.r, value.g, value.b, value.a)
        encoder.encodeSerializableValue(ColorSurrogate.serializer(), surrogate)
    }
}
