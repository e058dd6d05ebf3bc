/*
 * Tracks, on a node's multiplayer authority, which peers have subscribed to that node, and sends
 * the subscribe and unsubscribe RPCs from the peer side. initListening must run before anything
 * else, because it stores the node and both callbacks and hooks the node's ready and treeExiting
 * signals. On ready, the authority broadcasts through the redirector autoload and a peer
 * subscribes. The authority's RPC handlers then add or drop the sender in peers and fire the
 * matching callback.
 */
package ch.torvovio.godot.replication

import ch.torvovio.godot.replication.autoload.RemoteListenerReadyRedirector
import godot.api.Node
import godot.core.NodePath
import godot.core.asStringName
import godot.global.GD

/**
 * The one implementation of WithRemoteListeners, which the Replicator and the Synchronizer
 * delegate to. It acts on the node that initListening was called on.
 */
class RemoteListeners : WithRemoteListeners {
    /**
     * Insertion order is kept, so listeners are visited in the order they subscribed.
     */
    private val peers = LinkedHashSet<Long>()
    /**
     * Returns the live set rather than a copy, so a caller holding it sees later subscriptions and
     * removals.
     */
    override val listeningPeers: Set<Long> get() = peers

    /**
     * Set only by initListening; any handler called before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var node: Node
    private val listener get() = node as WithRemoteListeners
    private lateinit var onPeerSubscribed: (Long) -> Unit
    private lateinit var onPeerUnsubscribed: (Long) -> Unit

    override fun <T> T.initListening(
        onPeerSubscribed: (Long) -> Unit,
        onPeerUnsubscribed: (Long) -> Unit
    ) where T : Node, T : WithRemoteListeners {
        node = this
        this@RemoteListeners.onPeerSubscribed = onPeerSubscribed
        this@RemoteListeners.onPeerUnsubscribed = onPeerUnsubscribed
        // The signals call the handlers on the node, so they reach this object only through the
        // node's own WithRemoteListeners implementation.
        ready.connect(this, WithRemoteListeners::notificationOnReadyForWithRemoteListeners)
        treeExiting.connect(this, WithRemoteListeners::notificationOnExitingTreeForWithRemoteListeners)
    }

    override fun withRemoteListeners(block: (Long) -> Unit) {
        // A copy, so that block may change who listens.
        peers.toList().forEach(block)
    }

    override suspend fun withRemoteListenersSuspending(block: suspend (Long) -> Unit) {
        for (peer in peers.toList()) block(peer)
    }

    /**
     * The authority tells every peer that its node is ready, through the redirector autoload; a
     * peer subscribes.
     */
    override fun notificationOnReadyForWithRemoteListeners() {
        // Paired with the disconnect in the tree-exit handler, so a node that has left the tree no
        // longer reacts to disconnects.
        node.multiplayer.peerDisconnected.connect(listener, WithRemoteListeners::notificationOnPeerDisconnectedForWithRemoteListeners)
        if (node.isMultiplayerAuthority()) {
            val redirector = node.getNodeOrNull(NodePath(RemoteListenerReadyRedirector.PATH))
                ?: return GD.pushError("No ${RemoteListenerReadyRedirector.PATH} autoload to announce ${node.getPath()}")
            // The peer looks up the node by this same path, so the node must sit at the same path
            // on every peer.
            redirector.rpc(RemoteListenerReadyRedirector::remoteReady.name.asStringName(), node.getPath().toString())
        } else {
            subscribe()
        }
    }

    override fun notificationOnExitingTreeForWithRemoteListeners() {
        // The value returned by the stack walk only labels the verbose log line.
        val callerClass = StackWalker.getInstance().walk(SamFunctionAdapter(NotificationExitingCallerClassName))
        GD.printVerbose("[$callerClass] ${node.getPath()} exits the tree")
        // The authority never subscribes to itself, so only peers send the unsubscribe.
        if (!node.isMultiplayerAuthority()) {
            val nestedCallerClass = StackWalker.getInstance().walk(SamFunctionAdapter(NotificationExitingNestedCallerClassName))
            GD.printVerbose("[$nestedCallerClass] ${node.getPath()} unsubscribes from ${node.getMultiplayerAuthority()}")
            node.rpcId(
                node.getMultiplayerAuthority().toLong(),
                WithRemoteListeners::authorityOnPeerUnsubscribeForWithRemoteListeners.name.asStringName()
            )
        }
        node.multiplayer.peerDisconnected.disconnect(listener, WithRemoteListeners::notificationOnPeerDisconnectedForWithRemoteListeners)
    }

    override fun notificationOnPeerDisconnectedForWithRemoteListeners(peerId: Long) {
        // remove returns true only once, so a peer that unsubscribes and then disconnects fires
        // onPeerUnsubscribed once.
        if (peers.remove(peerId)) onPeerUnsubscribed(peerId)
    }

    override fun authorityOnPeerSubscribeForWithRemoteListeners() {
        // The sender id is only meaningful while an incoming RPC is being handled.
        val sender = node.multiplayer.getRemoteSenderId().toLong()
        // A peer can subscribe twice, from its own ready and from the authority's announcement.
        // add returns false the second time, so onPeerSubscribed runs once per peer.
        if (peers.add(sender)) onPeerSubscribed(sender)
    }

    override fun authorityOnPeerUnsubscribeForWithRemoteListeners() {
        val sender = node.multiplayer.getRemoteSenderId().toLong()
        if (peers.remove(sender)) onPeerUnsubscribed(sender)
    }

    override fun peerOnAuthorityReadyForWithRemoteListeners() {
        if (!node.isMultiplayerAuthority()) subscribe()
    }

    private fun subscribe() {
        node.rpcId(
            node.getMultiplayerAuthority().toLong(),
            WithRemoteListeners::authorityOnPeerSubscribeForWithRemoteListeners.name.asStringName()
        )
    }
}
