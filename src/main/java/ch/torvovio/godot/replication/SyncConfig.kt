package ch.torvovio.godot.replication

import ch.torvovio.godot.replication.serializer.deserialize
import ch.torvovio.godot.replication.serializer.serialize
import godot.api.MultiplayerPeer.TransferMode
import godot.api.Node
import kotlin.reflect.KMutableProperty1

/**
 * One property kept in step: fqName is the key the RPCs carry, the node's class qualified name, a
 * dot, and the property name.
 */
class SyncEntry(
    val fqName: String,
    val read: () -> String,
    val write: (String) -> Unit,
    val transferMode: TransferMode,
    val channel: Int
)

/**
 * The properties that a Synchronized node keeps in step, by fqName.
 */
class SyncConfig {
    @PublishedApi
    internal val entries = LinkedHashMap<String, SyncEntry>()

    /**
     * Adds the property of node, sent over transferMode. The channel, 0 to 9, is the one that an
     * UNRELIABLE_ORDERED value goes on; reliable and unreliable values go on channel 0.
     */
    inline fun <N : Node, reified P> add(
        node: N,
        property: KMutableProperty1<N, P>,
        transferMode: TransferMode = TransferMode.RELIABLE,
        channel: Int = 0
    ) {
        require(channel in 0..9) { "Channel $channel is not one of 0 to 9" }
        val fqName = "${node::class.qualifiedName}.${property.name}"
        entries[fqName] = SyncEntry(
            fqName,
            { property.get(node).serialize() },
            { property.set(node, it.deserialize()) },
            transferMode,
            channel
        )
    }
}
