// Stand-in of Godot's Kotlin/JVM binding (see README): only what this project calls.
package godot.annotation

/** Marks a class for registration; its registrar is what the engine reads. */
@Target(AnnotationTarget.CLASS)
annotation class RegisterClass

/** Marks a function for registration; its registrar is what the engine reads. */
@Target(AnnotationTarget.FUNCTION)
annotation class RegisterFunction

/** Who may call an RPC. */
enum class RpcMode { AUTHORITY, ANY }

/** How an RPC travels. */
enum class TransferMode { RELIABLE, UNRELIABLE, UNRELIABLE_ORDERED }

/** Marks a function as an RPC; the registrar carries the same settings as a KtRpcConfig. */
@Target(AnnotationTarget.FUNCTION)
annotation class Rpc(
    val rpcMode: RpcMode = RpcMode.AUTHORITY,
    val transferMode: TransferMode = TransferMode.RELIABLE,
    val transferChannel: Int = 0,
)

/** What the binding's code generator knew of a registered class. */
@Target(AnnotationTarget.CLASS)
annotation class RegisteredClassMetadata(
    val registeredName: String,
    val baseType: String,
    val fqName: String,
    val relativeSourcePath: String,
    val compilationTimeRelativeRegistrationFilePath: String,
    val projectName: String,
    val superTypes: String,
    val signals: String,
    val properties: String,
    val functions: String,
    val isRegistrationFileHierarchyEnabled: Boolean,
)
