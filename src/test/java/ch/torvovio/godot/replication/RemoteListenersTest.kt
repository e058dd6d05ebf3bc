/*
 * Tests how the server's Sync node, a WithRemoteListeners under a Probe, tracks which peers listen
 * to it. Each test builds a server and clients with TestPeers and adds same-named Probe nodes
 * under each tree's root. It then runs frames until no packet waits and checks listeningPeers on
 * the server's node.
 */
package ch.torvovio.godot.replication

import godot.api.ENetMultiplayerPeer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class RemoteListenersTest {
    @Test
    fun `a peer subscribes whichever node is ready first`() {
        // Runs the same check twice, once with the client's node added first and once with the
        // server's node first, so subscription must succeed in both orders.
        for (peerFirst in listOf(true, false)) {
            val peers = TestPeers(1)
            val client = peers.clients[0]
            val first = if (peerFirst) client else peers.server
            val second = if (peerFirst) peers.server else client
            first.addProbe("Probe")
            peers.frames()
            second.addProbe("Probe")
            peers.frames()
            val authority = peers.server.node("Probe/Sync") as WithRemoteListeners
            assertEquals(setOf(client.id()), authority.listeningPeers, "peer ready first: $peerFirst")
        }
    }

    @Test
    fun `a peer leaves when its node exits the tree or it disconnects`() {
        val peers = TestPeers(2)
        val authority = peers.server.addProbe("Probe")
        val (leaving, disconnecting) = peers.clients
        leaving.addProbe("Probe")
        disconnecting.addProbe("Probe")
        peers.frames()
        assertEquals(setOf(leaving.id(), disconnecting.id()), authority.listeningPeers)

        leaving.root.removeChild(leaving.node("Probe")!!)
        peers.frames()
        assertEquals(setOf(disconnecting.id()), authority.listeningPeers)

        (disconnecting.multiplayer.multiplayerPeer as ENetMultiplayerPeer).close()
        peers.frames()
        assertEquals(setOf<Long>(), authority.listeningPeers)
    }

    @Test
    fun `a peer that subscribes twice joins once`() {
        val peers = TestPeers(1)
        val authority = peers.server.addProbe("Probe")
        val client = peers.clients[0]
        val sync = client.addProbe("Probe")
        peers.frames()
        // Triggers the client's ready handling a second time, so it subscribes again. The listener
        // set must still hold the client once, and writes must stay 1, so the values are sent only
        // once.
        sync.peerOnAuthorityReadyForWithRemoteListeners()
        peers.frames()
        assertEquals(setOf(client.id()), authority.listeningPeers)
        // Each joining sends the values once.
        assertEquals(1, (client.node("Probe") as Probe).writes)
    }
}
