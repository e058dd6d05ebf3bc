package ch.torvovio.godot.replication

import ch.torvovio.godot.replication.impl.SimpleSynchronizer
import ch.torvovio.godot.start.Host
import godot.api.MultiplayerPeer.TransferMode
import godot.api.Node
import godot.api.SceneTree
import godot.core.NodePath
import godot.core.StringName
import java.util.concurrent.atomic.AtomicInteger

private val ports = AtomicInteger(20000)

/** A server and clients on a fresh port, joined as the start program joins them. */
class TestPeers(clients: Int) {
    private val port = ports.getAndIncrement()
    val server = Host.startTree(port)
    val clients = MutableList(clients) { Host.startTree(port, "localhost") }

    fun join() = Host.startTree(port, "localhost").also { clients += it }

    fun frames() = Host.runFrames(listOf(server) + clients)
}

fun SceneTree.node(path: String) = root.getNodeOrNull(NodePath(path))

fun SceneTree.id() = multiplayer.getUniqueId().toLong()

/** A game node whose value setter records the transfer mode and channel of the packet that set it. */
class Probe : Node() {
    var writes = 0
    var mode: TransferMode? = null
    var channel = -1
    var value = 0L
        set(value) {
            field = value
            writes++
            mode = multiplayer.multiplayerPeer!!.getPacketMode()
            channel = multiplayer.multiplayerPeer!!.getPacketChannel()
        }
}

/** Adds root/name, a Probe with a REPLSimpleSynchronizer child "Sync" that keeps value in step. */
fun SceneTree.addProbe(
    name: String,
    mode: TransferMode = TransferMode.RELIABLE,
    channel: Int = 0
): SimpleSynchronizer {
    val probe = Probe().apply { this.name = StringName(name) }
    val sync = Host.create("REPLSimpleSynchronizer", "Sync") as SimpleSynchronizer
    sync.syncConfig.add(probe, Probe::value, mode, channel)
    probe.addChild(sync)
    root.addChild(probe)
    return sync
}
