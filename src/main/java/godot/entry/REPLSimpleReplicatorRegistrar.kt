/*
 * Registers the Kotlin SimpleReplicator class with the Godot engine as a Node subtype named
 * REPLSimpleReplicator, so the engine can construct it, call its methods and read or write its
 * property. The annotation records the class's names, paths, supertypes and the member names it
 * exposes. register then binds each member through the ClassRegistry builder: one no-argument
 * constructor, eleven functions and one property. Each function entry gives the Variant types of
 * its return value and arguments, then a KtRpcConfig that sets whether, and from which peers, the
 * method may be invoked over the network.
 */
package godot.entry

import ch.torvovio.godot.replication.impl.SimpleReplicator
import godot.annotation.RegisteredClassMetadata
import godot.api.MultiplayerAPI
import godot.api.MultiplayerPeer
import godot.core.KtConstructor0
import godot.core.KtRpcConfig
import godot.core.PropertyHint
import godot.core.PropertyUsageFlags
import godot.core.VariantParser
import godot.registration.ClassRegistrar
import godot.registration.ClassRegistry
import godot.registration.KtFunctionArgument

/**
 * Property and function names are comma-separated fully qualified names, in the same order as the
 * entries in register. signals is empty, and register declares no signals either.
 */
@RegisteredClassMetadata(
    registeredName = "REPLSimpleReplicator",
    baseType = "Node",
    fqName = "ch.torvovio.godot.replication.impl.SimpleReplicator",
    relativeSourcePath = "src/main/kotlin/ch/torvovio/godot/replication/impl/SimpleReplicator.kt",
    compilationTimeRelativeRegistrationFilePath = "gdj/ch/torvovio/godot/replication/impl/REPLSimpleReplicator.gdj",
    projectName = "replication",
    superTypes = "godot.api.Node,ch.torvovio.godot.replication.Replicated,godot.api.Object,godot.core.KtObject,godot.common.interop.NativeWrapper,godot.common.interop.NativePointer,kotlin.Any,ch.torvovio.godot.replication.WithRemoteListeners",
    signals = "",
    properties = "ch.torvovio.godot.replication.impl.SimpleReplicator.managedScenes",
    functions = "ch.torvovio.godot.replication.impl.SimpleReplicator.notificationOnChildEnteredTreeForReplicated,ch.torvovio.godot.replication.impl.SimpleReplicator.notificationOnChildExitingTreeForReplicated,ch.torvovio.godot.replication.impl.SimpleReplicator.peerSpawnForReplicated,ch.torvovio.godot.replication.impl.SimpleReplicator.peerSpawnAllForReplicated,ch.torvovio.godot.replication.impl.SimpleReplicator.peerDespawnForReplicated,ch.torvovio.godot.replication.impl.SimpleReplicator.notificationOnReadyForWithRemoteListeners,ch.torvovio.godot.replication.impl.SimpleReplicator.notificationOnExitingTreeForWithRemoteListeners,ch.torvovio.godot.replication.impl.SimpleReplicator.notificationOnPeerDisconnectedForWithRemoteListeners,ch.torvovio.godot.replication.impl.SimpleReplicator.authorityOnPeerSubscribeForWithRemoteListeners,ch.torvovio.godot.replication.impl.SimpleReplicator.authorityOnPeerUnsubscribeForWithRemoteListeners,ch.torvovio.godot.replication.impl.SimpleReplicator.peerOnAuthorityReadyForWithRemoteListeners",
    isRegistrationFileHierarchyEnabled = true,
)
/**
 * Stateless: its only member is register, which adds SimpleReplicator's bindings to the registry
 * it is given.
 */
public class REPLSimpleReplicatorRegistrar : ClassRegistrar {
    override fun register(registry: ClassRegistry) {
        // The registered name, the base type "Node" and both file paths repeat the values in the
        // annotation above. The trailing block declares every member the engine can reach.
        registry.registerClass(
                listOf(),
                SimpleReplicator::class,
                false,
                "Node",
                "REPLSimpleReplicator",
                "src/main/kotlin/ch/torvovio/godot/replication/impl/SimpleReplicator.kt",
                "gdj/ch/torvovio/godot/replication/impl/REPLSimpleReplicator.gdj",
        ) {
                    // The engine creates instances only through this no-argument constructor
                    // reference, so SimpleReplicator must keep a parameterless constructor.
                    constructor(KtConstructor0(::SimpleReplicator))
                    // The list is empty, so no engine notification callbacks are bound here.
                    notificationFunctions(listOf())
                    // Entry layout: method reference, return Variant type (NIL, since the method
                    // returns Unit), argument Variant types, one descriptor per argument, the
                    // return descriptor, then the RPC config. DISABLED keeps these two child-tree
                    // handlers from being invoked remotely. Each takes a Node passed as an OBJECT
                    // Variant.
                    function(SimpleReplicator::notificationOnChildEnteredTreeForReplicated, VariantParser.NIL, VariantParser.OBJECT, KtFunctionArgument(VariantParser.OBJECT, "godot.api.Node", "child"), KtFunctionArgument(VariantParser.NIL, "kotlin.Unit"), KtRpcConfig(MultiplayerAPI.RPCMode.DISABLED.id.toInt(), false, MultiplayerPeer.TransferMode.RELIABLE.id.toInt(), 0))
                    function(SimpleReplicator::notificationOnChildExitingTreeForReplicated, VariantParser.NIL, VariantParser.OBJECT, KtFunctionArgument(VariantParser.OBJECT, "godot.api.Node", "child"), KtFunctionArgument(VariantParser.NIL, "kotlin.Unit"), KtRpcConfig(MultiplayerAPI.RPCMode.DISABLED.id.toInt(), false, MultiplayerPeer.TransferMode.RELIABLE.id.toInt(), 0))
                    // AUTHORITY lets only the node's multiplayer authority invoke this remotely.
                    // The spawn data arrives as a String, and every config in this class sends
                    // reliably.
                    function(SimpleReplicator::peerSpawnForReplicated, VariantParser.NIL, VariantParser.STRING, KtFunctionArgument(VariantParser.STRING, "kotlin.String", "spawnNodeData"), KtFunctionArgument(VariantParser.NIL, "kotlin.Unit"), KtRpcConfig(MultiplayerAPI.RPCMode.AUTHORITY.id.toInt(), false, MultiplayerPeer.TransferMode.RELIABLE.id.toInt(), 0))
                    function(SimpleReplicator::peerSpawnAllForReplicated, VariantParser.NIL, VariantParser.STRING, KtFunctionArgument(VariantParser.STRING, "kotlin.String", "spawnNodesData"), KtFunctionArgument(VariantParser.NIL, "kotlin.Unit"), KtRpcConfig(MultiplayerAPI.RPCMode.AUTHORITY.id.toInt(), false, MultiplayerPeer.TransferMode.RELIABLE.id.toInt(), 0))
                    // Unlike the spawn calls, despawn identifies the node by a StringName
                    // argument.
                    function(SimpleReplicator::peerDespawnForReplicated, VariantParser.NIL, VariantParser.STRING_NAME, KtFunctionArgument(VariantParser.STRING_NAME, "godot.core.StringName", "name"), KtFunctionArgument(VariantParser.NIL, "kotlin.Unit"), KtRpcConfig(MultiplayerAPI.RPCMode.AUTHORITY.id.toInt(), false, MultiplayerPeer.TransferMode.RELIABLE.id.toInt(), 0))
                    // Functions without parameters skip the argument types, so the entry goes
                    // straight from the return type to the return descriptor.
                    function(SimpleReplicator::notificationOnReadyForWithRemoteListeners, VariantParser.NIL, KtFunctionArgument(VariantParser.NIL, "kotlin.Unit"), KtRpcConfig(MultiplayerAPI.RPCMode.DISABLED.id.toInt(), false, MultiplayerPeer.TransferMode.RELIABLE.id.toInt(), 0))
                    function(SimpleReplicator::notificationOnExitingTreeForWithRemoteListeners, VariantParser.NIL, KtFunctionArgument(VariantParser.NIL, "kotlin.Unit"), KtRpcConfig(MultiplayerAPI.RPCMode.DISABLED.id.toInt(), false, MultiplayerPeer.TransferMode.RELIABLE.id.toInt(), 0))
                    // The disconnected peer's id arrives as a LONG Variant and maps to a Kotlin
                    // Long.
                    function(SimpleReplicator::notificationOnPeerDisconnectedForWithRemoteListeners, VariantParser.NIL, VariantParser.LONG, KtFunctionArgument(VariantParser.LONG, "kotlin.Long", "peerId"), KtFunctionArgument(VariantParser.NIL, "kotlin.Unit"), KtRpcConfig(MultiplayerAPI.RPCMode.DISABLED.id.toInt(), false, MultiplayerPeer.TransferMode.RELIABLE.id.toInt(), 0))
                    // ANY_PEER lets every connected peer invoke this and the next two methods, not
                    // only the authority.
                    function(SimpleReplicator::authorityOnPeerSubscribeForWithRemoteListeners, VariantParser.NIL, KtFunctionArgument(VariantParser.NIL, "kotlin.Unit"), KtRpcConfig(MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(), false, MultiplayerPeer.TransferMode.RELIABLE.id.toInt(), 0))
                    function(SimpleReplicator::authorityOnPeerUnsubscribeForWithRemoteListeners, VariantParser.NIL, KtFunctionArgument(VariantParser.NIL, "kotlin.Unit"), KtRpcConfig(MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(), false, MultiplayerPeer.TransferMode.RELIABLE.id.toInt(), 0))
                    function(SimpleReplicator::peerOnAuthorityReadyForWithRemoteListeners, VariantParser.NIL, KtFunctionArgument(VariantParser.NIL, "kotlin.Unit"), KtRpcConfig(MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(), false, MultiplayerPeer.TransferMode.RELIABLE.id.toInt(), 0))
                    // managedScenes is exposed as an ARRAY typed as godot.core.VariantArray. The
                    // TYPE_STRING hint string names REPLPackedScene as the element class. DEFAULT
                    // usage makes the property appear in the editor and be saved with the scene.
                    property(SimpleReplicator::managedScenes, VariantParser.ARRAY, VariantParser.ARRAY, "godot.core.VariantArray", PropertyHint.TYPE_STRING, "24/17:REPLPackedScene", PropertyUsageFlags.DEFAULT.flag)
        }
    }
}
