/*
 * Binds one Replicated so every name passed to invoke reaches its despawn handler.
 */
package ch.torvovio.godot.replication

import godot.core.StringName

internal class PeerDespawnCallback: (StringName) -> Unit{
    constructor(receiver: Replicated) {
        this.receiver = receiver
    }
    /**
     * Set only by the constructor.
     */
    private var receiver: Replicated
    override fun invoke(name: StringName) {
        receiver.peerDespawnForReplicated(name)
    }
}
