package ch.torvovio.godot.replication.autoload

import ch.torvovio.godot.replication.WithRemoteListeners
import godot.annotation.RegisterClass
import godot.annotation.RegisterFunction
import godot.annotation.Rpc
import godot.annotation.RpcMode
import godot.api.Node
import godot.core.NodePath

/**
 * An autoload that the host adds at PATH under every tree's root. It is always there, so the
 * authority of a WithRemoteListeners node can announce that node ready before a peer has it.
 */
@RegisterClass
class RemoteListenerReadyRedirector : Node() {
    /**
     * On a peer: the node at nodePath, when it has one, learns that its authority's node is ready.
     */
    @Rpc(rpcMode = RpcMode.ANY)
    @RegisterFunction
    fun remoteReady(nodePath: String) {
        (getNodeOrNull(NodePath(nodePath)) as? WithRemoteListeners)?.peerOnAuthorityReadyForWithRemoteListeners()
    }

    companion object {
        const val NAME = "RemoteListenerReadyRedirector"
        const val PATH = "/root/$NAME"
    }
}
