// Stand-in of the Godot engine's multiplayer (see README): peers in one JVM, joined by port.
package godot.api

import godot.core.Error
import godot.core.KtObject
import godot.core.Signal1
import godot.core.StringName
import godot.global.GD
import java.net.InetAddress

/** What one peer received: its sender, how it travelled, and what it does on the receiving tree. */
internal class Packet(
    val from: Int,
    val mode: MultiplayerPeer.TransferMode,
    val channel: Int,
    val handle: (MultiplayerAPI) -> Unit,
)

/** One tree's multiplayer: sends RPCs through its peer and delivers what the peer received. */
class MultiplayerAPI internal constructor(private val tree: SceneTree) {
    enum class RPCMode(val id: Long) { DISABLED(0), ANY_PEER(1), AUTHORITY(2) }

    var multiplayerPeer: MultiplayerPeer? = null
    val peerConnected = Signal1<Long>()
    val peerDisconnected = Signal1<Long>()
    private var remoteSenderId = 0

    /** 1 with no peer, as for Godot's offline peer. */
    fun getUniqueId() = multiplayerPeer?.getUniqueId() ?: 1

    /** The sender of the call being delivered, else 0. */
    fun getRemoteSenderId() = remoteSenderId

    /**
     * Sends to peer, or to every connected peer when peer is 0, with the method's registered RPC
     * settings. With no multiplayer peer, as offline in Godot, there is no one to send to.
     */
    fun rpc(peer: Int, obj: Node, method: StringName, arguments: List<Any?>): Error {
        val connected = multiplayerPeer?.connectedPeers() ?: listOf()
        val config = ClassDB.registry.functionOf(obj, method)?.rpcConfig
            ?.takeIf { it.rpcMode != RPCMode.DISABLED.id.toInt() }
            ?: return failed("Unable to get the RPC configuration for the function \"$method\" at path: \"${obj.getPath()}\"")
        val targets = if (peer == 0) connected else listOf(peer)
        if (targets.any { it !in connected }) {
            return failed("Attempt to call RPC \"$method\" with unknown peer ID: $peer")
        }
        val path = obj.getPath()
        val mode = MultiplayerPeer.TransferMode.entries.first { it.id.toInt() == config.sync }
        targets.forEach { target ->
            multiplayerPeer?.send(target, Packet(getUniqueId(), mode, config.transferChannel) { it.receiveRpc(path, method, arguments) })
        }
        return Error.OK
    }

    /** Delivers every received packet, in order. */
    internal fun poll() {
        val peer = multiplayerPeer ?: return
        while (true) {
            val packet = peer.inbox.removeFirstOrNull() ?: break
            peer.current = packet
            remoteSenderId = packet.from
            try {
                packet.handle(this)
            } finally {
                remoteSenderId = 0
                peer.current = null
            }
        }
    }

    /** Godot's checks: the node at the same path, the method registered for its class, its RPC mode, its argument types. */
    private fun receiveRpc(path: godot.core.NodePath, method: StringName, arguments: List<Any?>) {
        val node = tree.root.getNodeOrNull(path) ?: return GD.pushError("Node not found: $path")
        val function = ClassDB.registry.functionOf(node, method) ?: return GD.pushError("Invalid RPC \"$method\" on $path")
        val mode = RPCMode.entries.first { it.id.toInt() == function.rpcConfig.rpcMode }
        val allowed = when (mode) {
            RPCMode.DISABLED -> false
            RPCMode.ANY_PEER -> true
            RPCMode.AUTHORITY -> remoteSenderId == node.getMultiplayerAuthority()
        }
        if (!allowed) {
            return GD.pushError("RPC \"$method\" is not allowed on node $path from: $remoteSenderId. Mode is $mode, authority is ${node.getMultiplayerAuthority()}")
        }
        if (arguments.map { godot.variantTypeOf(it) } != function.arguments.map { it.argumentType }) {
            return GD.pushError("Invalid arguments for RPC \"$method\" on $path")
        }
        @Suppress("UNCHECKED_CAST")
        (function as godot.registration.KtFunction<Node>)(node, arguments)
    }

    private fun failed(message: String): Error {
        GD.pushError(message)
        return Error.FAILED
    }
}

/** A connection to other peers; what it received waits until its tree's frame. */
abstract class MultiplayerPeer : KtObject() {
    enum class TransferMode(val id: Long) { UNRELIABLE(0), UNRELIABLE_ORDERED(1), RELIABLE(2) }

    internal val inbox = ArrayDeque<Packet>()
    internal var current: Packet? = null

    abstract fun getUniqueId(): Int

    fun getAvailablePacketCount() = inbox.size

    /** The channel of the packet being delivered. */
    fun getPacketChannel() = current?.channel ?: 0

    /** The transfer mode of the packet being delivered. */
    fun getPacketMode() = current?.mode ?: TransferMode.RELIABLE

    internal abstract fun connectedPeers(): List<Int>
    internal abstract fun send(to: Int, packet: Packet)
}

/**
 * Godot's ENet peer, joined in process: a server holds a port, and clients on this machine join
 * it. Every peer reaches every other, as through Godot's server relay; ids are 1 for the server,
 * then 2, 3 ... in joining order.
 */
class ENetMultiplayerPeer : MultiplayerPeer() {
    private class Network {
        val peers = LinkedHashMap<Int, ENetMultiplayerPeer>()
        var lastId = 1
    }

    private var network: Network? = null
    private var id = 0
    private var port = 0

    fun createServer(port: Int): Error {
        if (network != null || port in servers) return Error.ERR_ALREADY_IN_USE
        network = Network().also { servers[port] = it }
        id = 1
        this.port = port
        network!!.peers[id] = this
        return Error.OK
    }

    fun createClient(address: String, port: Int): Error {
        if (network != null) return Error.ERR_ALREADY_IN_USE
        if (!InetAddress.getByName(address).isLoopbackAddress) return Error.ERR_CANT_CONNECT
        val joined = servers[port] ?: return Error.ERR_CANT_CONNECT
        val joining = ++joined.lastId
        id = joining
        joined.peers.values.forEach { other ->
            other.inbox += Packet(joining, TransferMode.RELIABLE, 0) { it.peerConnected.emit(joining.toLong()) }
            inbox += Packet(other.id, TransferMode.RELIABLE, 0) { it.peerConnected.emit(other.id.toLong()) }
        }
        network = joined
        joined.peers[id] = this
        return Error.OK
    }

    /** Leaves the network; every other peer gets peerDisconnected with this id. */
    fun close() {
        val left = network ?: return
        val leaving = id
        left.peers -= leaving
        if (leaving == 1) servers -= port
        left.peers.values.forEach { other ->
            other.inbox += Packet(leaving, TransferMode.RELIABLE, 0) { it.peerDisconnected.emit(leaving.toLong()) }
        }
        network = null
        id = 0
    }

    override fun getUniqueId() = id

    override fun connectedPeers() = network?.peers?.keys?.filter { it != id } ?: listOf()

    override fun send(to: Int, packet: Packet) {
        network?.peers?.get(to)?.inbox?.add(packet)
    }

    private companion object {
        val servers = HashMap<Int, Network>()
    }
}
