/*
 * Binds one Replicated so every spawn-node data string passed to invoke reaches its spawn handler.
 */
package ch.torvovio.godot.replication

internal class PeerSpawnCallback : (String) -> Unit {
    constructor(receiver: Replicated){
        this.receiver = receiver
    }

    private var receiver: Replicated
    override fun invoke(spawnNodeData: String) {
        receiver.peerSpawnForReplicated(spawnNodeData)
    }
}
