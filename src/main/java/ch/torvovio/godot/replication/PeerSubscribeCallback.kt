/*
 * Binds one Replicator so every subscribing peer id passed to invoke reaches onPeerSubscribe.
 */
package ch.torvovio.godot.replication

internal class PeerSubscribeCallback : (Long) -> Unit{
    constructor(receiver: Replicator) {
        this.receiver = receiver
    }

    private var receiver: Replicator

    override fun invoke(peer: Long) {
        receiver.onPeerSubscribe(peer)
    }
}
