// Stand-in of Godot's Kotlin/JVM binding (see README): only what this project calls.
package godot.core

/** Base of every engine and script object. */
abstract class KtObject

/** An interned name in Godot; here a plain value. */
data class StringName(private val name: String) {
    override fun toString() = name
}

/** A path to a node, absolute when it starts with "/". */
data class NodePath(private val path: String) {
    override fun toString() = path
}

fun String.asStringName() = StringName(this)

/** Godot's Array, typed. */
class VariantArray<T> : ArrayList<T>()

/** Godot's error codes, those this stand-in returns. */
enum class Error { OK, FAILED, ERR_ALREADY_IN_USE, ERR_CANT_CONNECT }

/** The engine's constructor of a registered class without arguments. */
class KtConstructor0<T : KtObject>(private val constructor: () -> T) {
    operator fun invoke(): T = constructor()
}

/** A registered function's RPC settings; the ids are those of MultiplayerAPI.RPCMode and MultiplayerPeer.TransferMode. */
class KtRpcConfig(val rpcMode: Int, val callLocal: Boolean, val sync: Int, val transferChannel: Int)

/** Variant types, those the registrars name. */
enum class VariantParser { NIL, LONG, STRING, STRING_NAME, OBJECT, ARRAY }

enum class PropertyHint { TYPE_STRING }

enum class PropertyUsageFlags(val flag: Long) { DEFAULT(6) }
