/*
 * Checks what the replication and utilities entries register in ClassDB. Both projects must be
 * loaded, and each registered name must instantiate the expected Kotlin class. Selected functions
 * must carry the expected RPC mode, transfer mode and channel. The rpc helper reads a function's
 * rpcConfig and maps its numeric ids back to enum entries, so a failure shows names rather than
 * numbers.
 */
package godot.entry

import ch.torvovio.godot.replication.autoload.RemoteListenerReadyRedirector
import ch.torvovio.godot.replication.impl.SimpleReplicator
import ch.torvovio.godot.replication.impl.SimpleSynchronizer
import ch.torvovio.godot.utilities.coroutines.DispatcherSingleton
import godot.api.ClassDB
import godot.api.MultiplayerAPI.RPCMode
import godot.api.MultiplayerPeer.TransferMode
import godot.core.StringName
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class EntryTest {
    private fun rpc(className: String, function: String) =
        ClassDB.registry.classes.getValue(className).functions.getValue(function).rpcConfig.let {
            // Each numeric id is matched against the enum's id field. If no entry matches, first
            // throws NoSuchElementException and the test fails.
            listOf(RPCMode.entries.first { m -> m.id.toInt() == it.rpcMode }, TransferMode.entries.first { t -> t.id.toInt() == it.sync }, it.transferChannel)
        }

    @Test
    fun `the engine loads both entries and creates their classes by registered name with their RPC modes`() {
        assertEquals(setOf("replication", "utilities"), ClassDB.projects.keys)
        assertTrue(ClassDB.instantiate(StringName("REPLSimpleReplicator")) is SimpleReplicator)
        assertTrue(ClassDB.instantiate(StringName("REPLSimpleSynchronizer")) is SimpleSynchronizer)
        assertTrue(ClassDB.instantiate(StringName("REPLRemoteListenerReadyRedirector")) is RemoteListenerReadyRedirector)
        assertTrue(ClassDB.instantiate(StringName("UTILDispatcherSingleton")) is DispatcherSingleton)

        assertEquals(listOf(RPCMode.ANY_PEER, TransferMode.RELIABLE, 0), rpc("REPLRemoteListenerReadyRedirector", "remoteReady"))
        assertEquals(listOf(RPCMode.AUTHORITY, TransferMode.RELIABLE, 0), rpc("REPLSimpleReplicator", "peerDespawnForReplicated"))
        // A function registered with RPC disabled still reports the RELIABLE transfer mode and
        // channel 0.
        assertEquals(listOf(RPCMode.DISABLED, TransferMode.RELIABLE, 0), rpc("REPLSimpleReplicator", "notificationOnChildEnteredTreeForReplicated"))
        assertEquals(listOf(RPCMode.ANY_PEER, TransferMode.RELIABLE, 0), rpc("REPLSimpleSynchronizer", "authorityOnPeerSubscribeForWithRemoteListeners"))
        // Each unreliable-ordered channel has its own function, named with its channel number;
        // this one is channel 7.
        assertEquals(
            listOf(RPCMode.ANY_PEER, TransferMode.UNRELIABLE_ORDERED, 7),
            rpc("REPLSimpleSynchronizer", "replicateForSynchronizedUnreliableOrderedChannel7")
        )
    }
}
