/*
 * Runs a demo in one JVM. Host builds SceneTrees whose ENet peer either serves a port or joins it,
 * each tree carrying the two autoload nodes. main prints the registered classes and joins a server
 * and two clients. Each joined tree gets a SimpleReplicator named Players that manages the player
 * scene. Players added on the server are replicated, a moved player is synchronized, a removed one
 * despawns, and a late client catches up. Host.runFrames runs after every change, so all packets
 * are handled before report prints each client's players.
 */
package ch.torvovio.godot.start

import ch.torvovio.godot.replication.autoload.RemoteListenerReadyRedirector
import ch.torvovio.godot.replication.impl.SimpleReplicator
import ch.torvovio.godot.replication.impl.SimpleSynchronizer
import godot.api.ClassDB
import godot.api.ENetMultiplayerPeer
import godot.api.MultiplayerAPI
import godot.api.Node
import godot.api.PackedScene
import godot.api.SceneTree
import godot.core.Error
import godot.core.NodePath
import godot.core.StringName
import godot.core.Vector2

/**
 * The host's part, which the engine does in a game: trees joined in this JVM, the project's
 * autoloads, and a replicated player scene.
 */
object Host {
    /** A tree whose peer serves port, or joins it at address, with the autoloads made by registered name. */
    fun startTree(port: Int, address: String? = null): SceneTree {
        val peer = ENetMultiplayerPeer()
        // Without an address the peer serves the port; with one it joins that address on the port.
        // Any Error other than OK stops here with IllegalStateException.
        val error = if (address == null) peer.createServer(port) else peer.createClient(address, port)
        check(error == Error.OK) { "Peer on port $port: $error" }
        return SceneTree().apply {
            multiplayer.multiplayerPeer = peer
            // Creates the autoloads by registered name through ClassDB, as the engine does, and
            // gives them fixed node names.
            root.addChild(create("REPLRemoteListenerReadyRedirector", RemoteListenerReadyRedirector.NAME))
            root.addChild(create("UTILDispatcherSingleton", "DispatcherSingleton"))
        }
    }

    fun create(registeredName: String, name: String) =
        (ClassDB.instantiate(StringName(registeredName)) as Node).apply { this.name = StringName(name) }

    /** Runs frames on every tree until no packet waits. */
    fun runFrames(trees: List<SceneTree>) {
        do {
            // Every tree iterates at least once. The loop repeats while any peer still has a
            // packet waiting, so replies sent during a frame are handled in a later pass.
            trees.forEach { it.iteration() }
        } while (trees.any { it.multiplayer.multiplayerPeer!!.getAvailablePacketCount() > 0 })
    }
}

/** The game node of the player scene; its position is kept in step. */
class Player : Node() {
    var position = Vector2(0.0, 0.0)
}

/** The player scene, built in code: a Player with a REPLSimpleSynchronizer child that names position. */
val playerScene = PackedScene("res://player.tscn") {
    Player().apply {
        name = StringName("Player")
        val synchronizer = Host.create("REPLSimpleSynchronizer", "Synchronizer") as SimpleSynchronizer
        synchronizer.syncConfig.add(this, Player::position)
        addChild(synchronizer)
    }
}

/** Starts a server and two clients, replicates and synchronizes players, then joins a late client. */
fun main(args: Array<String>) {
    // The port and address come from the first two arguments and default to 7000 and localhost. A
    // non-numeric port throws NumberFormatException.
    val port = args.getOrNull(0)?.toInt() ?: 7000
    val address = args.getOrNull(1) ?: "localhost"
    ClassDB.projects.forEach { (project, classes) ->
        println("Entry $project registered:")
        classes.forEach { registered ->
            println("  ${registered.registeredName} (${registered.parentName})")
            registered.functions.values.forEach { function ->
                val mode = MultiplayerAPI.RPCMode.entries.first { it.id.toInt() == function.rpcConfig.rpcMode }
                println("    ${function.name}(${function.arguments.joinToString { "${it.name}: ${it.baseType}" }}) $mode")
            }
        }
    }

    val trees = mutableListOf<SceneTree>()
    fun join(tree: SceneTree): SceneTree {
        val replicator = Host.create("REPLSimpleReplicator", "Players") as SimpleReplicator
        replicator.managedScenes.add(playerScene)
        tree.root.addChild(replicator)
        trees += tree
        // Runs frames after each join, so the new peer's connection and the first exchange with
        // the replicators finish before the next step.
        Host.runFrames(trees)
        return tree
    }
    val server = join(Host.startTree(port))
    val clients = listOf(join(Host.startTree(port, address)), join(Host.startTree(port, address)))
    println("Server on port $port, clients ${clients.joinToString { "${it.multiplayer.getUniqueId()}" }}")

    val players = server.root.getNodeOrNull(NodePath("Players"))!!
    for (i in 1..2) {
        players.addChild(playerScene.instantiate()!!.apply {
            name = StringName("Player$i")
            // The spawnData meta is set before the player enters Players, and the reports show it
            // on every client.
            setMeta(StringName("spawnData"), "colour $i")
        })
    }
    Host.runFrames(trees)
    report("After adding two players on the server", clients)

    val moved = players.getNodeOrNull(NodePath("Player1")) as Player
    moved.position = Vector2(3.0, 4.0)
    (moved.getNodeOrNull(NodePath("Synchronizer")) as SimpleSynchronizer).performSynchronization()
    Host.runFrames(trees)
    report("After Player1 moved to ${moved.position}", clients)

    val removed = players.getNodeOrNull(NodePath("Player2"))!!
    players.removeChild(removed)
    // removeChild detaches the player from Players, which is what the clients' despawn follows;
    // queueFree then frees the node itself.
    removed.queueFree()
    Host.runFrames(trees)
    report("After removing Player2", clients)

    val late = join(Host.startTree(port, address))
    report("A client that joined late", listOf(late))
}

private fun report(title: String, clients: List<SceneTree>) {
    println("$title:")
    clients.forEach { client ->
        val players = client.root.getNodeOrNull(NodePath("Players"))!!.getChildren().map { player ->
            "${player.name} (authority ${player.getMultiplayerAuthority()}, " +
                "spawnData ${player.getMeta(StringName("spawnData"))}, position ${(player as Player).position})"
        }
        // A client with no players prints "no players" instead of an empty line.
        println("  client ${client.multiplayer.getUniqueId()}: ${players.ifEmpty { listOf("no players") }.joinToString()}")
    }
}
