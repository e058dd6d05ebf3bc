/*
 * Stateless function object that passes a child node entering the tree to the given Replicated's
 * handler.
 */
package ch.torvovio.godot.replication

import godot.api.Node

internal object ChildEnteredTreeRef : (Replicated, Node) -> Unit {
    override fun invoke(receiver: Replicated, node: Node) {
        receiver.notificationOnChildEnteredTreeForReplicated(node)
    }
}
