/*
 * Stateless function object that passes a child node exiting the tree to the given Replicated's
 * handler.
 */
package ch.torvovio.godot.replication

import godot.api.Node

internal object ChildExitingTreeRef : (Replicated, Node) -> Unit {
    override fun invoke(receiver: Replicated, node: Node) {
        receiver.notificationOnChildExitingTreeForReplicated(node)
    }
}
