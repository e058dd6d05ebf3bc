package ch.torvovio.godot.replication

import godot.api.Node

/**
 * A node that knows, on its multiplayer authority, which peers listen to it. A peer subscribes
 * when its own node is ready, or when the authority's node announces itself ready, whichever
 * comes last; it unsubscribes when its node leaves the tree or the peer disconnects.
 */
interface WithRemoteListeners {
    /** The ids of the peers that listen to this node, on its authority. */
    val listeningPeers: Set<Long>

    /**
     * Keeps this node and the callbacks, and connects its ready and treeExiting signals. Each
     * callback runs once for each peer that joins or leaves listeningPeers.
     */
    fun <T> T.initListening(
        onPeerSubscribed: (Long) -> Unit,
        onPeerUnsubscribed: (Long) -> Unit
    ) where T : Node, T : WithRemoteListeners

    /** Runs block for each listening peer id. */
    fun withRemoteListeners(block: (Long) -> Unit)

    suspend fun withRemoteListenersSuspending(block: suspend (Long) -> Unit)

    fun notificationOnReadyForWithRemoteListeners()

    fun notificationOnExitingTreeForWithRemoteListeners()

    fun notificationOnPeerDisconnectedForWithRemoteListeners(peerId: Long)

    /** RPC to the authority: the sender joins listeningPeers. */
    fun authorityOnPeerSubscribeForWithRemoteListeners()

    /** RPC to the authority: the sender leaves listeningPeers. */
    fun authorityOnPeerUnsubscribeForWithRemoteListeners()

    /** On a peer, when the authority's node is ready: subscribes. */
    fun peerOnAuthorityReadyForWithRemoteListeners()
}
