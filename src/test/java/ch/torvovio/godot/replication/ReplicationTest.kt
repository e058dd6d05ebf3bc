/*
 * Tests SimpleReplicator nodes named Things, one under the root of a server and of each of two
 * clients, all managing the same in-code scene. Children added under the server's replicator must
 * appear on every client with their name, authority, spawnData meta and scene path. Late joiners
 * must receive the existing children, and removals must reach every peer. Spawns of unmanaged
 * scenes and spawns forged by a client must be ignored. JUnit creates a new instance for each
 * test, so each test gets fresh peers on a new port.
 */
package ch.torvovio.godot.replication

import ch.torvovio.godot.replication.impl.SimpleReplicator
import ch.torvovio.godot.replication.serializer.serialize
import ch.torvovio.godot.start.Host
import godot.api.Node
import godot.api.PackedScene
import godot.api.SceneTree
import godot.core.StringName
import godot.core.asStringName
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ReplicationTest {
    private val scene = PackedScene("res://thing.tscn") { Node() }
    /**
     * Adds the replicators and runs frames before any test body, so every tree already has Things
     * when a spawn happens.
     */
    private val peers = TestPeers(2).apply {
        (listOf(server) + clients).forEach { it.addReplicator() }
        frames()
    }
    private val replicator = peers.server.node("Things")!!

    private fun SceneTree.addReplicator() = root.addChild(
        (Host.create("REPLSimpleReplicator", "Things") as SimpleReplicator).apply { managedScenes.add(scene) }
    )

    private fun SceneTree.things() = node("Things")!!.getChildren().map { it.name.toString() }

    /**
     * Sets the name, authority and spawnData meta before addChild, so they are already in place
     * when the child enters the replicator.
     */
    private fun spawn(name: String, authority: Int = 1) = scene.instantiate()!!.apply {
        this.name = StringName(name)
        setMultiplayerAuthority(authority)
        setMeta(StringName("spawnData"), "data of $name")
        replicator.addChild(this)
    }

    @Test
    fun `a spawn reaches every peer with its name, authority, spawn data and scene`() {
        val authority = peers.clients[0].id().toInt()
        spawn("A", authority)
        peers.frames()
        for (client in peers.clients) {
            val a = client.node("Things/A")!!
            assertEquals(authority, a.getMultiplayerAuthority())
            assertEquals("data of A", a.getMeta(StringName("spawnData")))
            assertEquals("res://thing.tscn", a.sceneFilePath)
        }
    }

    @Test
    fun `a late subscriber gets every current child, and a despawn leaves every peer`() {
        spawn("A")
        spawn("B")
        peers.frames()
        val late = peers.join().apply { addReplicator() }
        peers.frames()
        assertEquals(listOf("A", "B"), late.things())
        // A spawn-all of a child the peer has already spawns nothing.
        val all = listOf(SpawnNodeData("A", 1, "res://thing.tscn", null).serialize()).serialize()
        // Sends a spawn-all for A straight to the late peer, as the server does. The peer already
        // has A, so it must not spawn a second copy.
        replicator.rpcId(late.id(), Replicated::peerSpawnAllForReplicated.name.asStringName(), all)
        peers.frames()
        assertEquals(listOf("A", "B"), late.things())

        replicator.removeChild(peers.server.node("Things/A")!!)
        peers.frames()
        peers.clients.forEach { assertEquals(listOf("B"), it.things()) }
    }

    @Test
    fun `a child of no managed scene is not sent`() {
        replicator.addChild(PackedScene("res://other.tscn") { Node() }.instantiate()!!)
        peers.frames()
        peers.clients.forEach { assertEquals(listOf<String>(), it.things()) }
    }

    @Test
    fun `a spawn from a peer that is not the authority is refused`() {
        val client = peers.clients[0]
        val data = SpawnNodeData("Forged", client.id(), "res://thing.tscn", null).serialize()
        // The client calls the server's spawn RPC itself. The server must not create Forged,
        // because the client is not the authority of Things.
        client.node("Things")!!.rpcId(1, Replicated::peerSpawnForReplicated.name.asStringName(), data)
        peers.frames()
        assertEquals(listOf<String>(), peers.server.things())
    }
}
