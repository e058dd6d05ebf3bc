/*
 * Turns replication into a node the engine can create, by forwarding every Replicated member to a
 * private Replicator delegate; the node keeps no state of its own. The initializer starts
 * replication on this node. After that, tree notifications, spawn and despawn RPCs, and
 * remote-listener subscribe and unsubscribe calls all reach the delegate with their arguments
 * unchanged.
 */
package ch.torvovio.godot.replication.impl

import ch.torvovio.godot.replication.Replicated
import ch.torvovio.godot.replication.Replicator
import ch.torvovio.godot.replication.WithRemoteListeners
import godot.annotation.RegisterClass
import godot.annotation.RegisterFunction
import godot.annotation.Rpc
import godot.annotation.RpcMode
import godot.api.Node
import godot.api.PackedScene
import godot.core.StringName
import godot.core.VariantArray

@RegisterClass
class SimpleReplicator : Node(), Replicated {
    /**
     * The getter and setter have no backing field, so declaring the property above the delegate is
     * harmless: the scene list is read from and written to the delegate on each access.
     */
    override var managedScenes: VariantArray<PackedScene>
        get() = replicator.managedScenes
        set(value) {
            replicator.managedScenes = value
        }

    private val replicator = Replicator()

    // The engine creates the node through its no-argument constructor, so replication starts here,
    // once, after the delegate exists.
    init {
        initReplication()
    }

    override fun <T> T.initReplication() where T : Node, T : Replicated {
        // Inside with, this would mean the delegate, so the labelled receiver hands the delegate's
        // member extension the node this extension was called on. From the initializer that node
        // is this SimpleReplicator.
        with(replicator) { this@initReplication.initReplication() }
    }

    @RegisterFunction
    override fun notificationOnChildEnteredTreeForReplicated(child: Node) {
        replicator.notificationOnChildEnteredTreeForReplicated(child)
    }

    @RegisterFunction
    override fun notificationOnChildExitingTreeForReplicated(child: Node) {
        replicator.notificationOnChildExitingTreeForReplicated(child)
    }

    /**
     * These spawn and despawn RPCs give no rpcMode, so they use the annotation's default, unlike
     * the listener RPCs below, which use ANY.
     */
    @Rpc
    @RegisterFunction
    override fun peerSpawnForReplicated(spawnNodeData: String) {
        replicator.peerSpawnForReplicated(spawnNodeData)
    }

    @Rpc
    @RegisterFunction
    override fun peerSpawnAllForReplicated(spawnNodesData: String) {
        replicator.peerSpawnAllForReplicated(spawnNodesData)
    }

    @Rpc
    @RegisterFunction
    override fun peerDespawnForReplicated(name: StringName) {
        replicator.peerDespawnForReplicated(name)
    }

    /**
     * Read through to the delegate on every access, so it reflects the delegate's current set of
     * peers.
     */
    override val listeningPeers get() = replicator.listeningPeers
    override fun <T> T.initListening(
        onPeerSubscribed: (Long) -> Unit,
        onPeerUnsubscribed: (Long) -> Unit
    ) where T : Node, T : WithRemoteListeners {
        with(replicator) { this@initListening.initListening(onPeerSubscribed, onPeerUnsubscribed) }
    }

    override fun withRemoteListeners(block: (Long) -> Unit) {
        replicator.withRemoteListeners(block)
    }

    override suspend fun withRemoteListenersSuspending(block: suspend (Long) -> Unit) {
        replicator.withRemoteListenersSuspending(block)
    }

    @RegisterFunction
    override fun notificationOnReadyForWithRemoteListeners() {
        replicator.notificationOnReadyForWithRemoteListeners()
    }

    @RegisterFunction
    override fun notificationOnExitingTreeForWithRemoteListeners() {
        replicator.notificationOnExitingTreeForWithRemoteListeners()
    }

    @RegisterFunction
    override fun notificationOnPeerDisconnectedForWithRemoteListeners(peerId: Long) {
        replicator.notificationOnPeerDisconnectedForWithRemoteListeners(peerId)
    }

    /**
     * RpcMode.ANY lets any connected peer invoke this on the node, not just the authority.
     */
    @Rpc(rpcMode = RpcMode.ANY)
    @RegisterFunction
    override fun authorityOnPeerSubscribeForWithRemoteListeners() {
        replicator.authorityOnPeerSubscribeForWithRemoteListeners()
    }

    @Rpc(rpcMode = RpcMode.ANY)
    @RegisterFunction
    override fun authorityOnPeerUnsubscribeForWithRemoteListeners() {
        replicator.authorityOnPeerUnsubscribeForWithRemoteListeners()
    }

    @Rpc(rpcMode = RpcMode.ANY)
    @RegisterFunction
    override fun peerOnAuthorityReadyForWithRemoteListeners() {
        replicator.peerOnAuthorityReadyForWithRemoteListeners()
    }
}
