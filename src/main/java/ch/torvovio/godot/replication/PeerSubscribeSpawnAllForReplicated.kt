/*
 * Adapts a Replicated instance into a name callback that passes each name to
 * peerSpawnAllForReplicated.
 */
package ch.torvovio.godot.replication

internal class PeerSubscribeSpawnAllForReplicated(private val replicated: Replicated) : (String) -> Unit {
    override fun invoke(name: String) {
        replicated.peerSpawnAllForReplicated(name)
    }
}
