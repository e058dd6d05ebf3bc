/*
 * Keeps the properties registered in syncConfig in step from the authority to its listening peers.
 * performSynchronization reads each entry once and sends it to every listener through the RPC name
 * chosen by the entry's transfer mode and channel. sendAllTo gives a new subscriber every value
 * over the reliable RPC. On a peer, all twelve RPC handlers lead to replicate, which looks up the
 * entry by fqName and writes the value. initSynchronization must run first, and ready then
 * triggers the authority's initial push.
 */
package ch.torvovio.godot.replication

import godot.api.MultiplayerPeer.TransferMode
import godot.api.Node
import godot.core.asStringName
import godot.global.GD

/**
 * What a Synchronized node delegates to. The authority sends each entry of syncConfig through the
 * registered RPC of its transfer mode and channel; a new listener gets every value, reliably.
 */
class Synchronizer : Synchronized, WithRemoteListeners by RemoteListeners() {
    /**
     * Both sides must register the same properties on the same node class, since entries are
     * matched by fqName.
     */
    override val syncConfig = SyncConfig()
    private lateinit var node: Node

    override fun <T> T.initSynchronization() where T : Node, T : Synchronized {
        node = this
        ready.connect(this, Synchronized::notificationOnReadyForSynchronized)
        // A peer that stops listening leaves nothing behind here, so there is nothing to undo.
        initListening(::sendAllTo) {}
    }

    override fun performSynchronization() {
        // Peers never send; only the authority's values travel.
        if (!node.isMultiplayerAuthority()) return
        syncConfig.entries.values.forEach { entry ->
            val method = when (entry.transferMode) {
                TransferMode.RELIABLE -> RELIABLE
                TransferMode.UNRELIABLE -> UNRELIABLE
                // add limits channel to 0 to 9, which indexes this ten-name list. For example,
                // channel 3 picks the Channel3 RPC.
                TransferMode.UNRELIABLE_ORDERED -> UNRELIABLE_ORDERED[entry.channel]
            }
            // Read once per entry, so every peer gets the same value in one call.
            val data = entry.read()
            withRemoteListeners { peer -> node.rpcId(peer, method, entry.fqName, data) }
        }
    }

    override fun notificationOnReadyForSynchronized() {
        if (node.isMultiplayerAuthority()) performSynchronization()
    }

    /**
     * All twelve handlers do the same thing and differ only in the RPC name the sender picks.
     */
    override fun replicateForSynchronizedReliable(fqName: String, data: String) = replicate(fqName, data)

    override fun replicateForSynchronizedUnreliable(fqName: String, data: String) = replicate(fqName, data)

    override fun replicateForSynchronizedUnreliableOrderedChannel0(fqName: String, data: String) = replicate(fqName, data)

    override fun replicateForSynchronizedUnreliableOrderedChannel1(fqName: String, data: String) = replicate(fqName, data)

    override fun replicateForSynchronizedUnreliableOrderedChannel2(fqName: String, data: String) = replicate(fqName, data)

    override fun replicateForSynchronizedUnreliableOrderedChannel3(fqName: String, data: String) = replicate(fqName, data)

    override fun replicateForSynchronizedUnreliableOrderedChannel4(fqName: String, data: String) = replicate(fqName, data)

    override fun replicateForSynchronizedUnreliableOrderedChannel5(fqName: String, data: String) = replicate(fqName, data)

    override fun replicateForSynchronizedUnreliableOrderedChannel6(fqName: String, data: String) = replicate(fqName, data)

    override fun replicateForSynchronizedUnreliableOrderedChannel7(fqName: String, data: String) = replicate(fqName, data)

    override fun replicateForSynchronizedUnreliableOrderedChannel8(fqName: String, data: String) = replicate(fqName, data)

    override fun replicateForSynchronizedUnreliableOrderedChannel9(fqName: String, data: String) = replicate(fqName, data)

    private fun sendAllTo(peer: Long) {
        // A new subscriber gets every value over the reliable RPC, whatever the entry's own mode,
        // so that its first values arrive. This runs once per newly subscribed peer as the
        // onPeerSubscribed callback.
        syncConfig.entries.values.forEach { node.rpcId(peer, RELIABLE, it.fqName, it.read()) }
    }

    private fun replicate(fqName: String, data: String) {
        val entry = syncConfig.entries[fqName]
            ?: return GD.pushError("No synchronized property $fqName on ${node.getPath()}")
        // write decodes data into the property's own type and sets it on the registered node.
        entry.write(data)
    }

    private companion object {
        /**
         * The RPC names are resolved once for all calls.
         */
        val RELIABLE = Synchronized::replicateForSynchronizedReliable.name.asStringName()
        val UNRELIABLE = Synchronized::replicateForSynchronizedUnreliable.name.asStringName()
        val UNRELIABLE_ORDERED = listOf(
            Synchronized::replicateForSynchronizedUnreliableOrderedChannel0,
            Synchronized::replicateForSynchronizedUnreliableOrderedChannel1,
            Synchronized::replicateForSynchronizedUnreliableOrderedChannel2,
            Synchronized::replicateForSynchronizedUnreliableOrderedChannel3,
            Synchronized::replicateForSynchronizedUnreliableOrderedChannel4,
            Synchronized::replicateForSynchronizedUnreliableOrderedChannel5,
            Synchronized::replicateForSynchronizedUnreliableOrderedChannel6,
            Synchronized::replicateForSynchronizedUnreliableOrderedChannel7,
            Synchronized::replicateForSynchronizedUnreliableOrderedChannel8,
            Synchronized::replicateForSynchronizedUnreliableOrderedChannel9
        ).map { it.name.asStringName() }
    }
}
