/*
 * Turns state synchronization into a node the engine can create, by forwarding every Synchronized
 * member to a private Synchronizer delegate; the node keeps no state of its own. The initializer
 * starts synchronization on this node, and performSynchronization is the entry point for Kotlin
 * callers. Incoming data arrives through RPC entry points that differ only in transfer mode and
 * channel; each one hands the same fqName and data strings to the matching delegate method.
 * Remote-listener calls are forwarded the same way.
 */
package ch.torvovio.godot.replication.impl

import ch.torvovio.godot.replication.Synchronized
import ch.torvovio.godot.replication.Synchronizer
import ch.torvovio.godot.replication.WithRemoteListeners
import godot.annotation.RegisterClass
import godot.annotation.RegisterFunction
import godot.annotation.Rpc
import godot.annotation.RpcMode
import godot.annotation.TransferMode
import godot.api.Node

@RegisterClass
class SimpleSynchronizer : Node(), Synchronized {
    /**
     * Getter only, with no backing field, so it can sit above the delegate declaration; each read
     * returns the delegate's current config.
     */
    override val syncConfig get() = synchronizer.syncConfig

    /**
     * Must stay declared before the init block: Kotlin runs property initializers and init blocks
     * in source order.
     */
    private val synchronizer = Synchronizer()

    // The engine creates the node through its no-argument constructor, so synchronization starts
    // here, once, after the delegate exists.
    init {
        initSynchronization()
    }

    override fun <T> T.initSynchronization() where T : Node, T : Synchronized {
        // The labelled receiver makes the delegate's member extension act on the node this
        // extension was invoked on, rather than on the delegate that with makes the default this.
        with(synchronizer) { this@initSynchronization.initSynchronization() }
    }

    override fun performSynchronization() {
        synchronizer.performSynchronization()
    }

    @RegisterFunction
    override fun notificationOnReadyForSynchronized() {
        synchronizer.notificationOnReadyForSynchronized()
    }

    /**
     * No transferMode is given, so the annotation's default applies; RpcMode.ANY accepts the call
     * from any peer.
     */
    @Rpc(rpcMode = RpcMode.ANY)
    @RegisterFunction
    override fun replicateForSynchronizedReliable(fqName: String, data: String) {
        synchronizer.replicateForSynchronizedReliable(fqName, data)
    }

    /**
     * Unreliable: the engine may drop a call or deliver it out of order.
     */
    @Rpc(rpcMode = RpcMode.ANY, transferMode = TransferMode.UNRELIABLE)
    @RegisterFunction
    override fun replicateForSynchronizedUnreliable(fqName: String, data: String) {
        synchronizer.replicateForSynchronizedUnreliable(fqName, data)
    }

    /**
     * Unreliable ordered delivery discards a packet that arrives after a newer one on the same
     * channel. Giving each of the ten entry points its own channel (0 to 9) keeps streams apart: a
     * late packet on channel 3 is judged only against channel 3 traffic, so it is not dropped
     * because of newer packets on channel 4.
     */
    @Rpc(rpcMode = RpcMode.ANY, transferMode = TransferMode.UNRELIABLE_ORDERED, transferChannel = 0)
    @RegisterFunction
    override fun replicateForSynchronizedUnreliableOrderedChannel0(fqName: String, data: String) {
        synchronizer.replicateForSynchronizedUnreliableOrderedChannel0(fqName, data)
    }

    @Rpc(rpcMode = RpcMode.ANY, transferMode = TransferMode.UNRELIABLE_ORDERED, transferChannel = 1)
    @RegisterFunction
    override fun replicateForSynchronizedUnreliableOrderedChannel1(fqName: String, data: String) {
        synchronizer.replicateForSynchronizedUnreliableOrderedChannel1(fqName, data)
    }

    @Rpc(rpcMode = RpcMode.ANY, transferMode = TransferMode.UNRELIABLE_ORDERED, transferChannel = 2)
    @RegisterFunction
    override fun replicateForSynchronizedUnreliableOrderedChannel2(fqName: String, data: String) {
        synchronizer.replicateForSynchronizedUnreliableOrderedChannel2(fqName, data)
    }

    @Rpc(rpcMode = RpcMode.ANY, transferMode = TransferMode.UNRELIABLE_ORDERED, transferChannel = 3)
    @RegisterFunction
    override fun replicateForSynchronizedUnreliableOrderedChannel3(fqName: String, data: String) {
        synchronizer.replicateForSynchronizedUnreliableOrderedChannel3(fqName, data)
    }

    /**
     * The channel number is the only difference between this entry point and its neighbours; the
     * delegate method has the matching suffix.
     */
    @Rpc(rpcMode = RpcMode.ANY, transferMode = TransferMode.UNRELIABLE_ORDERED, transferChannel = 4)
    @RegisterFunction
    override fun replicateForSynchronizedUnreliableOrderedChannel4(fqName: String, data: String) {
        synchronizer.replicateForSynchronizedUnreliableOrderedChannel4(fqName, data)
    }

    @Rpc(rpcMode = RpcMode.ANY, transferMode = TransferMode.UNRELIABLE_ORDERED, transferChannel = 5)
    @RegisterFunction
    override fun replicateForSynchronizedUnreliableOrderedChannel5(fqName: String, data: String) {
        synchronizer.replicateForSynchronizedUnreliableOrderedChannel5(fqName, data)
    }

    @Rpc(rpcMode = RpcMode.ANY, transferMode = TransferMode.UNRELIABLE_ORDERED, transferChannel = 6)
    @RegisterFunction
    override fun replicateForSynchronizedUnreliableOrderedChannel6(fqName: String, data: String) {
        synchronizer.replicateForSynchronizedUnreliableOrderedChannel6(fqName, data)
    }

    @Rpc(rpcMode = RpcMode.ANY, transferMode = TransferMode.UNRELIABLE_ORDERED, transferChannel = 7)
    @RegisterFunction
    override fun replicateForSynchronizedUnreliableOrderedChannel7(fqName: String, data: String) {
        synchronizer.replicateForSynchronizedUnreliableOrderedChannel7(fqName, data)
    }

    @Rpc(rpcMode = RpcMode.ANY, transferMode = TransferMode.UNRELIABLE_ORDERED, transferChannel = 8)
    @RegisterFunction
    override fun replicateForSynchronizedUnreliableOrderedChannel8(fqName: String, data: String) {
        synchronizer.replicateForSynchronizedUnreliableOrderedChannel8(fqName, data)
    }

    /**
     * Highest channel the node offers. A new channel needs both a new entry point here and a
     * matching delegate method.
     */
    @Rpc(rpcMode = RpcMode.ANY, transferMode = TransferMode.UNRELIABLE_ORDERED, transferChannel = 9)
    @RegisterFunction
    override fun replicateForSynchronizedUnreliableOrderedChannel9(fqName: String, data: String) {
        synchronizer.replicateForSynchronizedUnreliableOrderedChannel9(fqName, data)
    }

    /**
     * Read through to the delegate on every access.
     */
    override val listeningPeers get() = synchronizer.listeningPeers
    override fun <T> T.initListening(
        onPeerSubscribed: (Long) -> Unit,
        onPeerUnsubscribed: (Long) -> Unit
    ) where T : Node, T : WithRemoteListeners {
        // Same labelled-receiver forwarding as initSynchronization, with both callbacks passed
        // through untouched.
        with(synchronizer) { this@initListening.initListening(onPeerSubscribed, onPeerUnsubscribed) }
    }

    override fun withRemoteListeners(block: (Long) -> Unit) {
        synchronizer.withRemoteListeners(block)
    }

    /**
     * Suspends for as long as the delegate's call does.
     */
    override suspend fun withRemoteListenersSuspending(block: suspend (Long) -> Unit) {
        synchronizer.withRemoteListenersSuspending(block)
    }

    @RegisterFunction
    override fun notificationOnReadyForWithRemoteListeners() {
        synchronizer.notificationOnReadyForWithRemoteListeners()
    }

    @RegisterFunction
    override fun notificationOnExitingTreeForWithRemoteListeners() {
        synchronizer.notificationOnExitingTreeForWithRemoteListeners()
    }

    /**
     * Registered so the engine can invoke it by name with the disconnected peer's id.
     */
    @RegisterFunction
    override fun notificationOnPeerDisconnectedForWithRemoteListeners(peerId: Long) {
        synchronizer.notificationOnPeerDisconnectedForWithRemoteListeners(peerId)
    }

    /**
     * RpcMode.ANY is needed because subscribe and unsubscribe requests come from peers that are
     * not the authority.
     */
    @Rpc(rpcMode = RpcMode.ANY)
    @RegisterFunction
    override fun authorityOnPeerSubscribeForWithRemoteListeners() {
        synchronizer.authorityOnPeerSubscribeForWithRemoteListeners()
    }

    @Rpc(rpcMode = RpcMode.ANY)
    @RegisterFunction
    override fun authorityOnPeerUnsubscribeForWithRemoteListeners() {
        synchronizer.authorityOnPeerUnsubscribeForWithRemoteListeners()
    }

    /**
     * Also open to any peer under RpcMode.ANY; the call goes to the delegate with no check made
     * here.
     */
    @Rpc(rpcMode = RpcMode.ANY)
    @RegisterFunction
    override fun peerOnAuthorityReadyForWithRemoteListeners() {
        synchronizer.peerOnAuthorityReadyForWithRemoteListeners()
    }
}
