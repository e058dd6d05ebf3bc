/*
 * Registers RemoteListenerReadyRedirector as a Node-based Godot class named
 * REPLRemoteListenerReadyRedirector. It exposes a no-argument constructor and a single function,
 * remoteReady, callable as an RPC. The annotation repeats the names and paths passed to
 * registerClass.
 */
package godot.entry

import ch.torvovio.godot.replication.autoload.RemoteListenerReadyRedirector

import godot.annotation.RegisteredClassMetadata
import godot.api.MultiplayerAPI
import godot.api.MultiplayerPeer
import godot.core.KtConstructor0
import godot.core.KtRpcConfig
import godot.core.VariantParser
import godot.registration.ClassRegistrar
import godot.registration.ClassRegistry
import godot.registration.KtFunctionArgument

/**
 * The functions entry names only remoteReady, which matches the single function call in register.
 */
@RegisteredClassMetadata(
    registeredName = "REPLRemoteListenerReadyRedirector",
    baseType = "Node",
    fqName = "ch.torvovio.godot.replication.autoload.RemoteListenerReadyRedirector",
    relativeSourcePath = "src/main/kotlin/ch/torvovio/godot/replication/autoload/RemoteListenerReadyRedirector.kt",
    compilationTimeRelativeRegistrationFilePath = "gdj/ch/torvovio/godot/replication/autoload/REPLRemoteListenerReadyRedirector.gdj",
    projectName = "replication",
    superTypes = "godot.api.Node,godot.api.Object,godot.core.KtObject,godot.common.interop.NativeWrapper,godot.common.interop.NativePointer,kotlin.Any",
    signals = "",
    properties = "",
    functions = "ch.torvovio.godot.replication.autoload.RemoteListenerReadyRedirector.remoteReady",
    isRegistrationFileHierarchyEnabled = true,
)
class REPLRemoteListenerReadyRedirectorRegistrar : ClassRegistrar {
	@Suppress("RemoveExplicitTypeArguments")
	override fun register(registry: ClassRegistry) {
        // Passes the base type "Node", the registered name, and the source and registration-file
        // paths, all identical to the annotation values.
        registry.registerClass<RemoteListenerReadyRedirector>(
            listOf(),
            RemoteListenerReadyRedirector::class,
            false,
            "Node",
            "REPLRemoteListenerReadyRedirector",
            "src/main/kotlin/ch/torvovio/godot/replication/autoload/RemoteListenerReadyRedirector.kt",
            "gdj/ch/torvovio/godot/replication/autoload/REPLRemoteListenerReadyRedirector.gdj"
        ) {
            // The zero-argument constructor lets the engine instantiate the node without
            // arguments.
            constructor(KtConstructor0(::RemoteListenerReadyRedirector))
            // Registers no notification handlers.
            notificationFunctions(
                listOf()
            )
            // NIL is the Unit return type and STRING is the type of the single nodePath argument.
            // The RPC config lets any peer call the function, uses reliable transfer on channel 0,
            // and passes false for the second setting.
            function(
                RemoteListenerReadyRedirector::remoteReady,
                VariantParser.NIL,
                VariantParser.STRING,
                KtFunctionArgument(VariantParser.STRING, "kotlin.String", "nodePath"),
                KtFunctionArgument(VariantParser.NIL, "kotlin.Unit"),
                KtRpcConfig(
                    MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(),
                    false,
                    MultiplayerPeer.TransferMode.RELIABLE.id.toInt(),
                    0
                ),
            )
        }
    }
}
