/*
 * Tests SimpleSynchronizer through Probe nodes whose Sync child keeps the Probe's value in step
 * between a server and two clients. A value set on the server is sent by performSynchronization.
 * The Probe setter records the transfer mode and channel of the packet that set it, so a test can
 * tell which RPC carried the value. The tests also cover unknown property names, out-of-range
 * channels and late joiners.
 */
package ch.torvovio.godot.replication

import godot.api.MultiplayerPeer.TransferMode
import godot.core.asStringName
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class SynchronizationTest {
    private val peers = TestPeers(2)

    private fun probe(tree: godot.api.SceneTree, name: String = "Probe") = tree.node(name) as Probe

    @Test
    fun `a value reaches every listening peer`() {
        val sync = peers.server.addProbe("Probe")
        peers.clients.forEach { it.addProbe("Probe") }
        peers.frames()
        probe(peers.server).value = 42
        sync.performSynchronization()
        peers.frames()
        peers.clients.forEach { assertEquals(42L, probe(it).value) }
    }

    @Test
    fun `each transfer mode and channel goes through its own RPC`() {
        val client = peers.clients[0]
        // Two modes on channel 0, plus UNRELIABLE_ORDERED on channels 0 to 9, give twelve probes.
        // Probe i must arrive with the value i + 100 and with its own mode and channel.
        val transfers = listOf(TransferMode.RELIABLE to 0, TransferMode.UNRELIABLE to 0) +
            (0..9).map { TransferMode.UNRELIABLE_ORDERED to it }
        val syncs = transfers.mapIndexed { i, (mode, channel) ->
            client.addProbe("Probe$i", mode, channel)
            peers.server.addProbe("Probe$i", mode, channel)
        }
        peers.frames()
        syncs.forEachIndexed { i, sync ->
            probe(peers.server, "Probe$i").value = i + 100L
            sync.performSynchronization()
        }
        peers.frames()
        transfers.forEachIndexed { i, transfer ->
            val received = probe(client, "Probe$i")
            assertEquals(i + 100L, received.value)
            assertEquals(transfer, received.mode to received.channel)
        }
        // Channel 10 is past the ten unreliable-ordered channels used above, so adding it must
        // throw IllegalArgumentException.
        assertThrows<IllegalArgumentException> { peers.server.addProbe("Probe10", TransferMode.UNRELIABLE_ORDERED, 10) }
    }

    @Test
    fun `an unknown name is logged as an error and sets nothing`() {
        val sync = peers.server.addProbe("Probe")
        val client = peers.clients[0]
        client.addProbe("Probe")
        peers.frames()
        val errors = ByteArrayOutputStream()
        val stderr = System.err
        // Replaces stderr with a buffer so the logged error can be checked. The finally block
        // restores it even if frames throw.
        System.setErr(PrintStream(errors, true))
        try {
            sync.rpcId(client.id(), Synchronized::replicateForSynchronizedReliable.name.asStringName(), "no.Such.value", "7")
            peers.frames()
        } finally {
            System.setErr(stderr)
        }
        assertTrue("No synchronized property no.Such.value" in errors.toString(), errors.toString())
        assertEquals(0L, probe(client).value)
    }

    @Test
    fun `a late subscriber gets the current values`() {
        peers.server.addProbe("Probe")
        peers.frames()
        probe(peers.server).value = 9
        val late = peers.join().apply { addProbe("Probe") }
        peers.frames()
        assertEquals(9L, probe(late).value)
        // The late subscriber's catch-up value must arrive with the RELIABLE transfer mode.
        assertEquals(TransferMode.RELIABLE, probe(late).mode)
    }
}
