package ch.torvovio.godot.replication

import godot.api.Node

/**
 * A node whose multiplayer authority sends the values of the properties in syncConfig to every
 * listening peer, and each peer sets them on its own node.
 */
interface Synchronized : WithRemoteListeners {
    val syncConfig: SyncConfig

    /** Connects the node's ready signal and starts listening for subscribers. */
    fun <T> T.initSynchronization() where T : Node, T : Synchronized

    /** On the authority: sends every entry's value to every listening peer. */
    fun performSynchronization()

    fun notificationOnReadyForSynchronized()

    /** RPC: the entry named fqName takes data as its value. The same for every transfer below. */
    fun replicateForSynchronizedReliable(fqName: String, data: String)

    fun replicateForSynchronizedUnreliable(fqName: String, data: String)

    fun replicateForSynchronizedUnreliableOrderedChannel0(fqName: String, data: String)

    fun replicateForSynchronizedUnreliableOrderedChannel1(fqName: String, data: String)

    fun replicateForSynchronizedUnreliableOrderedChannel2(fqName: String, data: String)

    fun replicateForSynchronizedUnreliableOrderedChannel3(fqName: String, data: String)

    fun replicateForSynchronizedUnreliableOrderedChannel4(fqName: String, data: String)

    fun replicateForSynchronizedUnreliableOrderedChannel5(fqName: String, data: String)

    fun replicateForSynchronizedUnreliableOrderedChannel6(fqName: String, data: String)

    fun replicateForSynchronizedUnreliableOrderedChannel7(fqName: String, data: String)

    fun replicateForSynchronizedUnreliableOrderedChannel8(fqName: String, data: String)

    fun replicateForSynchronizedUnreliableOrderedChannel9(fqName: String, data: String)
}
