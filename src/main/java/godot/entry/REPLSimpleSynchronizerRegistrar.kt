/*
 * Registers the Kotlin class SimpleSynchronizer with the engine's class registry under the name
 * REPLSimpleSynchronizer, as a non-tool subclass of Node built through a no-argument constructor.
 * The annotation on the registrar carries the same names, paths, supertypes and function list as
 * static metadata, while register performs the live registration through a builder block. Each
 * function call in that block exposes one method by reference, with its variant return type,
 * parameter types, named parameter descriptors and an RPC configuration. Four methods are
 * registered with RPC disabled. Fifteen accept remote calls from any peer: twelve replicate
 * variants that differ only in transfer mode and channel, plus three that take no arguments.
 */
package godot.entry

import ch.torvovio.godot.replication.impl.SimpleSynchronizer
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
 * The registeredName, relativeSourcePath and compilationTimeRelativeRegistrationFilePath here
 * repeat the arguments passed to registerClass below, and baseType repeats parentName, so renaming
 * or moving the class means editing both places. The functions string lists the same nineteen
 * methods, in the same order, as the function calls in register. The empty signals and properties
 * strings agree with the empty signal list and the absence of property registrations.
 */
@RegisteredClassMetadata(
  registeredName = "REPLSimpleSynchronizer",
  baseType = "Node",
  fqName = "ch.torvovio.godot.replication.impl.SimpleSynchronizer",
  relativeSourcePath = "src/main/kotlin/ch/torvovio/godot/replication/impl/SimpleSynchronizer.kt",
  compilationTimeRelativeRegistrationFilePath = "gdj/ch/torvovio/godot/replication/impl/REPLSimpleSynchronizer.gdj",
  projectName = "replication",
  superTypes =
      "godot.api.Node,ch.torvovio.godot.replication.Synchronized,godot.api.Object,godot.core.KtObject,godot.common.interop.NativeWrapper,godot.common.interop.NativePointer,kotlin.Any,ch.torvovio.godot.replication.WithRemoteListeners",
  signals = "",
  properties = "",
  functions =
      "ch.torvovio.godot.replication.impl.SimpleSynchronizer.notificationOnReadyForSynchronized,ch.torvovio.godot.replication.impl.SimpleSynchronizer.replicateForSynchronizedReliable,ch.torvovio.godot.replication.impl.SimpleSynchronizer.replicateForSynchronizedUnreliable,ch.torvovio.godot.replication.impl.SimpleSynchronizer.replicateForSynchronizedUnreliableOrderedChannel0,ch.torvovio.godot.replication.impl.SimpleSynchronizer.replicateForSynchronizedUnreliableOrderedChannel1,ch.torvovio.godot.replication.impl.SimpleSynchronizer.replicateForSynchronizedUnreliableOrderedChannel2,ch.torvovio.godot.replication.impl.SimpleSynchronizer.replicateForSynchronizedUnreliableOrderedChannel3,ch.torvovio.godot.replication.impl.SimpleSynchronizer.replicateForSynchronizedUnreliableOrderedChannel4,ch.torvovio.godot.replication.impl.SimpleSynchronizer.replicateForSynchronizedUnreliableOrderedChannel5,ch.torvovio.godot.replication.impl.SimpleSynchronizer.replicateForSynchronizedUnreliableOrderedChannel6,ch.torvovio.godot.replication.impl.SimpleSynchronizer.replicateForSynchronizedUnreliableOrderedChannel7,ch.torvovio.godot.replication.impl.SimpleSynchronizer.replicateForSynchronizedUnreliableOrderedChannel8,ch.torvovio.godot.replication.impl.SimpleSynchronizer.replicateForSynchronizedUnreliableOrderedChannel9,ch.torvovio.godot.replication.impl.SimpleSynchronizer.notificationOnReadyForWithRemoteListeners,ch.torvovio.godot.replication.impl.SimpleSynchronizer.notificationOnExitingTreeForWithRemoteListeners,ch.torvovio.godot.replication.impl.SimpleSynchronizer.notificationOnPeerDisconnectedForWithRemoteListeners,ch.torvovio.godot.replication.impl.SimpleSynchronizer.authorityOnPeerSubscribeForWithRemoteListeners,ch.torvovio.godot.replication.impl.SimpleSynchronizer.authorityOnPeerUnsubscribeForWithRemoteListeners,ch.torvovio.godot.replication.impl.SimpleSynchronizer.peerOnAuthorityReadyForWithRemoteListeners",
  isRegistrationFileHierarchyEnabled = true,
)
/**
 * Holds no state of its own; all of its work happens in the single register call.
 */
class REPLSimpleSynchronizerRegistrar : ClassRegistrar {

  // Makes exactly one registerClass call, and the trailing lambda attaches the constructor and
  // every exposed function to that class entry.
  override fun register(registry: ClassRegistry) {
    // isTool = false means the class is not run inside the editor, and the empty signals list
    // means scripts cannot connect to any signal declared through this registration.
    registry.registerClass(
        signals = listOf(),
        kClass = SimpleSynchronizer::class,
        isTool = false,
        parentName = "Node",
        registeredName = "REPLSimpleSynchronizer",
        relativeSourcePath = "src/main/kotlin/ch/torvovio/godot/replication/impl/SimpleSynchronizer.kt",
        compilationTimeRelativeRegistrationFilePath = "gdj/ch/torvovio/godot/replication/impl/REPLSimpleSynchronizer.gdj",
    ) {
      // KtConstructor0 wraps a zero-argument constructor reference, so the engine can create
      // instances without passing anything. SimpleSynchronizer must keep a public no-argument
      // constructor, or this reference stops compiling.
      constructor(KtConstructor0(::SimpleSynchronizer))
      // No notification callbacks are registered. The methods named notification... below are
      // exposed as ordinary callable functions instead.
      notificationFunctions(listOf())
      // This is the simplest shape used here: a NIL return, no positional parameter types, and a
      // single NIL/kotlin.Unit descriptor that pairs with the return type. Every entry ends with
      // that descriptor, including the ones with no parameters. With rpcMode DISABLED the method
      // cannot be invoked over the network, so its transfer mode and channel have no effect.
      function(
          name = SimpleSynchronizer::notificationOnReadyForSynchronized,
          returnType = VariantParser.NIL,
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.DISABLED.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.RELIABLE.id.toInt(),
                  transferChannel = 0,
              ),
      )
      // The two positional STRING types line up one-to-one with the fqName and data descriptors
      // that follow, and with the Kotlin method's parameter order. Adding or reordering a
      // parameter means changing both lists. ANY_PEER lets every connected peer invoke it.
      // callLocal = false means an rpc call does not also run the method on the sender. RELIABLE
      // on channel 0 resends lost packets and delivers them in order.
      function(
          name = SimpleSynchronizer::replicateForSynchronizedReliable,
          returnType = VariantParser.NIL,
          VariantParser.STRING,
          VariantParser.STRING,
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "fqName",
          ),
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "data",
          ),
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.RELIABLE.id.toInt(),
                  transferChannel = 0,
              ),
      )
      // The signature is identical to the reliable variant, and only the transfer mode changes.
      // UNRELIABLE packets may be lost or arrive out of order, and they are not resent.
      function(
          name = SimpleSynchronizer::replicateForSynchronizedUnreliable,
          returnType = VariantParser.NIL,
          VariantParser.STRING,
          VariantParser.STRING,
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "fqName",
          ),
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "data",
          ),
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.UNRELIABLE.id.toInt(),
                  transferChannel = 0,
              ),
      )
      // This is the first of ten UNRELIABLE_ORDERED variants. They differ from each other only in
      // transferChannel, from 0 through 9. Unreliable-ordered delivery drops any packet older than
      // the newest one already received on the same channel. Because ordering is tracked per
      // channel, the caller chooses which stream an update joins by choosing which of these
      // methods to call.
      function(
          name = SimpleSynchronizer::replicateForSynchronizedUnreliableOrderedChannel0,
          returnType = VariantParser.NIL,
          VariantParser.STRING,
          VariantParser.STRING,
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "fqName",
          ),
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "data",
          ),
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.UNRELIABLE_ORDERED.id.toInt(),
                  transferChannel = 0,
              ),
      )
      // On channel 1, a late packet is compared only against channel-1 traffic. For example, if
      // channel 0 has already delivered packet 5, a channel-1 packet 3 is still accepted when it
      // is the newest seen on channel 1.
      function(
          name = SimpleSynchronizer::replicateForSynchronizedUnreliableOrderedChannel1,
          returnType = VariantParser.NIL,
          VariantParser.STRING,
          VariantParser.STRING,
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "fqName",
          ),
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "data",
          ),
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.UNRELIABLE_ORDERED.id.toInt(),
                  transferChannel = 1,
              ),
      )
      // Apart from transferChannel = 2, every field matches the channel 0 entry. A signature
      // change to the underlying method therefore has to be repeated in all twelve replicate
      // registrations.
      function(
          name = SimpleSynchronizer::replicateForSynchronizedUnreliableOrderedChannel2,
          returnType = VariantParser.NIL,
          VariantParser.STRING,
          VariantParser.STRING,
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "fqName",
          ),
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "data",
          ),
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.UNRELIABLE_ORDERED.id.toInt(),
                  transferChannel = 2,
              ),
      )
      // This is channel 3 with the same fqName/data signature. Updates sent here never cause an
      // update on another channel to be discarded as stale.
      function(
          name = SimpleSynchronizer::replicateForSynchronizedUnreliableOrderedChannel3,
          returnType = VariantParser.NIL,
          VariantParser.STRING,
          VariantParser.STRING,
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "fqName",
          ),
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "data",
          ),
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.UNRELIABLE_ORDERED.id.toInt(),
                  transferChannel = 3,
              ),
      )
      // This is channel 4. Like the other ordered variants it uses ANY_PEER with callLocal =
      // false, so a sender does not receive its own update.
      function(
          name = SimpleSynchronizer::replicateForSynchronizedUnreliableOrderedChannel4,
          returnType = VariantParser.NIL,
          VariantParser.STRING,
          VariantParser.STRING,
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "fqName",
          ),
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "data",
          ),
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.UNRELIABLE_ORDERED.id.toInt(),
                  transferChannel = 4,
              ),
      )
      // This is channel 5. Only the channel number separates it from its neighbours; mode,
      // parameters and return type are unchanged.
      function(
          name = SimpleSynchronizer::replicateForSynchronizedUnreliableOrderedChannel5,
          returnType = VariantParser.NIL,
          VariantParser.STRING,
          VariantParser.STRING,
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "fqName",
          ),
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "data",
          ),
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.UNRELIABLE_ORDERED.id.toInt(),
                  transferChannel = 5,
              ),
      )
      // This is channel 6, an independent ordered stream for the same two-string payload.
      function(
          name = SimpleSynchronizer::replicateForSynchronizedUnreliableOrderedChannel6,
          returnType = VariantParser.NIL,
          VariantParser.STRING,
          VariantParser.STRING,
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "fqName",
          ),
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "data",
          ),
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.UNRELIABLE_ORDERED.id.toInt(),
                  transferChannel = 6,
              ),
      )
      // This is channel 7. Drop-if-older ordering applies only among packets sent through this
      // method's channel.
      function(
          name = SimpleSynchronizer::replicateForSynchronizedUnreliableOrderedChannel7,
          returnType = VariantParser.NIL,
          VariantParser.STRING,
          VariantParser.STRING,
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "fqName",
          ),
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "data",
          ),
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.UNRELIABLE_ORDERED.id.toInt(),
                  transferChannel = 7,
              ),
      )
      // This is channel 8, with the same parameter descriptors in the same order as the other
      // replicate entries.
      function(
          name = SimpleSynchronizer::replicateForSynchronizedUnreliableOrderedChannel8,
          returnType = VariantParser.NIL,
          VariantParser.STRING,
          VariantParser.STRING,
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "fqName",
          ),
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "data",
          ),
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.UNRELIABLE_ORDERED.id.toInt(),
                  transferChannel = 8,
              ),
      )
      // This is channel 9, the highest channel registered here, so the ordered variants cover ten
      // channels in total, numbered 0 to 9.
      function(
          name = SimpleSynchronizer::replicateForSynchronizedUnreliableOrderedChannel9,
          returnType = VariantParser.NIL,
          VariantParser.STRING,
          VariantParser.STRING,
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "fqName",
          ),
          KtFunctionArgument(
              argumentType = VariantParser.STRING,
              baseType = "kotlin.String",
              name = "data",
          ),
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.UNRELIABLE_ORDERED.id.toInt(),
                  transferChannel = 9,
              ),
      )
      // The method takes no parameters and is local only. With DISABLED, remote peers cannot
      // trigger it, whatever the reliable/channel 0 values say.
      function(
          name = SimpleSynchronizer::notificationOnReadyForWithRemoteListeners,
          returnType = VariantParser.NIL,
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.DISABLED.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.RELIABLE.id.toInt(),
                  transferChannel = 0,
              ),
      )
      // This has the same local-only, no-argument shape as the previous entry. The RPC fields are
      // the same inert defaults.
      function(
          name = SimpleSynchronizer::notificationOnExitingTreeForWithRemoteListeners,
          returnType = VariantParser.NIL,
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.DISABLED.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.RELIABLE.id.toInt(),
                  transferChannel = 0,
              ),
      )
      // This is the only registered method with a Long parameter. The positional LONG type pairs
      // with the peerId descriptor of baseType kotlin.Long. DISABLED keeps it out of RPC, so the
      // peer id is supplied by a local caller rather than by a remote peer.
      function(
          name = SimpleSynchronizer::notificationOnPeerDisconnectedForWithRemoteListeners,
          returnType = VariantParser.NIL,
          VariantParser.LONG,
          KtFunctionArgument(
              argumentType = VariantParser.LONG,
              baseType = "kotlin.Long",
              name = "peerId",
          ),
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.DISABLED.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.RELIABLE.id.toInt(),
                  transferChannel = 0,
              ),
      )
      // This is a remotely callable method with no arguments, sent reliably on channel 0. ANY_PEER
      // puts no limit on which peer may send it, so the registration itself does not restrict
      // callers to the authority or to any particular peer.
      function(
          name = SimpleSynchronizer::authorityOnPeerSubscribeForWithRemoteListeners,
          returnType = VariantParser.NIL,
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.RELIABLE.id.toInt(),
                  transferChannel = 0,
              ),
      )
      // This mirrors the subscribe entry with an identical RPC configuration. Both use channel 0
      // and reliable delivery, so one peer's calls to the two methods arrive in the order they
      // were sent.
      function(
          name = SimpleSynchronizer::authorityOnPeerUnsubscribeForWithRemoteListeners,
          returnType = VariantParser.NIL,
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.RELIABLE.id.toInt(),
                  transferChannel = 0,
              ),
      )
      // This is the final registration. It has no arguments and uses ANY_PEER, reliable delivery
      // on channel 0, with callLocal = false, so invoking it by rpc runs it only on the remote
      // side.
      function(
          name = SimpleSynchronizer::peerOnAuthorityReadyForWithRemoteListeners,
          returnType = VariantParser.NIL,
          KtFunctionArgument(argumentType = VariantParser.NIL, baseType = "kotlin.Unit"),
          rpcConfig =
              KtRpcConfig(
                  rpcMode = MultiplayerAPI.RPCMode.ANY_PEER.id.toInt(),
                  callLocal = false,
                  sync = MultiplayerPeer.TransferMode.RELIABLE.id.toInt(),
                  transferChannel = 0,
              ),
      )
    }
  }
}
