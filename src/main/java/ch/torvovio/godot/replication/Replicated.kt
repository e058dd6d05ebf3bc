package ch.torvovio.godot.replication

import godot.api.Node
import godot.api.PackedScene
import godot.core.StringName
import godot.core.VariantArray

/**
 * A node whose children instanced from managedScenes are spawned and despawned, by its multiplayer
 * authority, on every listening peer.
 */
interface Replicated : WithRemoteListeners {
    /** The scenes whose instances are replicated; the same on every peer. */
    var managedScenes: VariantArray<PackedScene>

    /** Connects the node's child signals and starts listening for subscribers. */
    fun <T> T.initReplication() where T : Node, T : Replicated

    fun notificationOnChildEnteredTreeForReplicated(child: Node)

    fun notificationOnChildExitingTreeForReplicated(child: Node)

    /** RPC from the authority: spawns the child that a serialized SpawnNodeData describes. */
    fun peerSpawnForReplicated(spawnNodeData: String)

    /** RPC from the authority: spawns each child of a serialized list of serialized SpawnNodeData. */
    fun peerSpawnAllForReplicated(spawnNodesData: String)

    /** RPC from the authority: removes and frees the child of that name. */
    fun peerDespawnForReplicated(name: StringName)
}
