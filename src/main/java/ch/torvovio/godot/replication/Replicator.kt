/*
 * Mirrors the authority's managed children on every listening peer. On the authority, the
 * childEnteredTree and childExitingTree signals lead to spawn and despawn RPCs to each listener,
 * and a newly subscribed peer gets one batch of every managed child. On a peer, the RPC handlers
 * decode SpawnNodeData, instance the scene with the same resource path, and add or remove children
 * by name. initReplication must run first, since it sets node for every other method.
 * managedScenes must list the same resource paths on both sides.
 */
package ch.torvovio.godot.replication

import ch.torvovio.godot.replication.serializer.deserialize
import ch.torvovio.godot.replication.serializer.serialize
import godot.api.Node
import godot.api.PackedScene
import godot.core.NodePath
import godot.core.StringName
import godot.core.VariantArray
import godot.core.asStringName
import godot.global.GD

/**
 * What a Replicated node delegates to. On the authority, a child instanced from one of
 * managedScenes is sent to every listening peer when it enters the tree, and its removal when it
 * leaves; a new listener gets all such children at once.
 */
class Replicator : Replicated, WithRemoteListeners by RemoteListeners() {
    /**
     * Matched by resourcePath against a child's sceneFilePath, and a child matching none is not
     * replicated.
     */
    override var managedScenes = VariantArray<PackedScene>()
    private lateinit var node: Node

    override fun <T> T.initReplication() where T : Node, T : Replicated {
        node = this
        // The stack-walk results in this class only label verbose log lines.
        val callerClass = StackWalker.getInstance().walk(SamFunctionAdapter(InitReplicationCallerClass))
        GD.printVerbose("[$callerClass] replicating the children of a ${this::class.simpleName}")
        childEnteredTree.connect(this, ChildEnteredTreeRef)
        childExitingTree.connect(this, ChildExitingTreeRef)
        // A peer that stops listening leaves nothing behind here, so there is nothing to undo.
        initListening(PeerSubscribeCallback(this@Replicator)) {}
    }

    override fun notificationOnChildEnteredTreeForReplicated(child: Node) {
        // Children that the peer-side handlers add or remove also fire these signals, and this
        // guard keeps a peer from sending them on.
        if (!node.isMultiplayerAuthority()) return
        val callerClass = StackWalker.getInstance().walk(SamFunctionAdapter(ChildEnteredCallerClass))
        // Null when the child's scene file is not among managedScenes.
        val data = spawnNodeDataOf(child)
        if (data == null) {
            val nestedCallerClass = StackWalker.getInstance().walk(SamFunctionAdapter(ChildEnteredNestedCallerClass))
            GD.pushError("[$nestedCallerClass] ${child.name} (${child.sceneFilePath}) is of no managed scene: not replicated")
            return
        }
        GD.printVerbose("[$callerClass] spawning $data")
        // Serialized once, so every peer gets the same text.
        val json = data.serialize()
        withRemoteListeners { peer ->
            val lambdaCallerClass = StackWalker.getInstance().walk(SamFunctionAdapter(ChildEnteredLambdaCallerClass))
            GD.printVerbose("[$lambdaCallerClass] spawn of ${child.name} to $peer")
            node.rpcId(peer, Replicated::peerSpawnForReplicated.name.asStringName(), json)
        }
    }

    override fun notificationOnChildExitingTreeForReplicated(child: Node) {
        // The same guard applies here: a despawn on a peer triggers this signal too, and only the
        // authority may send.
        if (!node.isMultiplayerAuthority()) return
        val callerClass = StackWalker.getInstance().walk(SamFunctionAdapter(ChildExitingCallerClass))
        GD.printVerbose("[$callerClass] despawning ${child.name}")
        withRemoteListeners { peer ->
            val lambdaClass = StackWalker.getInstance().walk { frames ->
                frames.map(ChildExitingLambdaClassName).findFirst().orElse("Unknown")
            }
            GD.printVerbose("[$lambdaClass] despawn of ${child.name} to $peer")
            // Only the name travels, so the peer finds the child by the same name under its own
            // node.
            node.rpcId(peer, Replicated::peerDespawnForReplicated.name.asStringName(), child.name)
        }
    }

    /** A child that the peer has already, by name, is not spawned again. */
    override fun peerSpawnForReplicated(spawnNodeData: String) {
        val data = spawnNodeData.deserialize<SpawnNodeData>()
        val callerClass = StackWalker.getInstance().walk(SamFunctionAdapter(SpawnNodeCallerClassName))
        // The path is resolved relative to node, so the check looks for a direct child of that
        // name.
        if (node.getNodeOrNull(NodePath(data.nodeName)) != null) {
            return GD.printVerbose("[$callerClass] ${data.nodeName} is here already")
        }
        // The peer needs its own managedScenes entry with the same resource path, or the spawn is
        // refused.
        val scene = managedScene(data.packedScenePath)
            ?: return GD.pushError("[$callerClass] no managed scene ${data.packedScenePath} to spawn $data")
        GD.printVerbose("[$callerClass] spawning $data")
        // If instantiate yields no node, an error is pushed and nothing is added.
        val child = scene.instantiate() ?: return GD.pushError("[$callerClass] ${data.packedScenePath} made no node")
        // The name and authority are set before addChild, so the child already has them when it
        // enters the tree and its ready handlers run.
        child.name = StringName(data.nodeName)
        child.setMultiplayerAuthority(data.authority.toInt())
        // The spawn data is stored as meta only when present, so spawnNodeDataOf on this side
        // reads it back the same way.
        data.spawnData?.let { child.setMeta(SPAWN_DATA, it) }
        node.addChild(child)
    }

    override fun peerSpawnAllForReplicated(spawnNodesData: String) {
        // Only the outer list is decoded here. Each element is still a separately serialized
        // SpawnNodeData, as onPeerSubscribe builds it.
        spawnNodesData.deserialize<List<String>>().forEach(PeerSpawnCallback(this))
    }

    override fun peerDespawnForReplicated(name: StringName) {
        val callerClass = StackWalker.getInstance().walk(SamFunctionAdapter(PeerDespawnCallerClassName))
        val child = node.getNodeOrNull(NodePath(name.toString()))
            ?: return GD.printVerbose("[$callerClass] no $name to despawn")
        GD.printVerbose("[$callerClass] despawning $name")
        // Removing the child before queueFree frees its name at once, so an immediate respawn
        // under the same name is not skipped by the name check in peerSpawnForReplicated.
        node.removeChild(child)
        child.queueFree()
    }

    /** On the authority: every current managed child, as one list, to the new listener. */
    fun onPeerSubscribe(peer: Long) {
        val callerClass = StackWalker.getInstance().walk(SamFunctionAdapter(PeerSubscribeCallerClassName))
        // Unmanaged children are dropped. For example, three children with one unmanaged give a
        // list of two, and an empty list is still sent.
        val all = node.getChildren().mapNotNull { spawnNodeDataOf(it)?.serialize() }
        GD.printVerbose("[$callerClass] ${all.size} children to $peer")
        // The list of serialized strings is serialized again, matching the single decode in
        // peerSpawnAllForReplicated.
        node.rpcId(peer, Replicated::peerSpawnAllForReplicated.name.asStringName(), all.serialize())
    }

    private fun spawnNodeDataOf(child: Node): SpawnNodeData? {
        val scene = managedScene(child.sceneFilePath) ?: return null
        return SpawnNodeData(
            nodeName = child.name.toString(),
            authority = child.getMultiplayerAuthority().toLong(),
            packedScenePath = scene.resourcePath,
            spawnData = child.getMeta(SPAWN_DATA) as String?
        )
    }

    /**
     * The first scene with the path wins, so duplicate entries have no effect.
     */
    private fun managedScene(path: String) = managedScenes.firstOrNull { it.resourcePath == path }

    private companion object {
        val SPAWN_DATA = StringName("spawnData")
    }
}
