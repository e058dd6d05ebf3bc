// Stand-in of Godot's Kotlin/JVM binding (see README): only what this project calls.
package godot.api

import godot.core.Error
import godot.core.KtObject
import godot.core.NodePath
import godot.core.Signal0
import godot.core.Signal1
import godot.core.StringName

/**
 * A node of a scene tree. Entering a tree emits the parent's childEnteredTree top-down, then ready
 * once per node, children before their parent; leaving emits treeExiting and the parent's
 * childExitingTree, children before their parent.
 */
open class Node : KtObject() {
    val ready = Signal0()
    val treeExiting = Signal0()
    val childEnteredTree = Signal1<Node>()
    val childExitingTree = Signal1<Node>()

    var name = StringName("")
    var sceneFilePath = ""
    private val children = ArrayList<Node>()
    private var parent: Node? = null
    internal var tree: SceneTree? = null
    private var readied = false
    private var authority = 1
    private val meta = HashMap<StringName, Any?>()

    val multiplayer: MultiplayerAPI
        get() = checkNotNull(tree) { "Node $name is not inside a tree" }.multiplayer

    /** A child without a name, or with a sibling's name, gets a generated one, as in Godot. */
    fun addChild(node: Node) {
        check(node.parent == null) { "Node ${node.name} already has a parent" }
        if (node.name.toString().isEmpty() || children.any { it.name == node.name }) {
            node.name = StringName("@${node::class.simpleName}@${++generatedNames}")
        }
        node.parent = this
        children += node
        tree?.let {
            node.enterTree(it)
            node.propagateReady()
        }
    }

    fun removeChild(node: Node) {
        check(node.parent === this) { "Node ${node.name} is not a child of $name" }
        if (tree != null) node.exitTree()
        children -= node
        node.parent = null
    }

    fun getChildren() = godot.core.VariantArray<Node>().apply { addAll(children) }

    fun getParent() = parent

    fun getPath() = NodePath(generateSequence(this) { it.parent }.toList().asReversed().joinToString("/", "/") { it.name.toString() })

    /** An absolute path starts at the tree's root, named "root"; "." and ".." work as in Godot. */
    fun getNodeOrNull(path: NodePath): Node? {
        val text = path.toString()
        val segments = text.split('/').filter { it.isNotEmpty() }
        val absolute = text.startsWith("/")
        var node: Node? = if (absolute) tree?.root?.takeIf { it.name.toString() == segments.firstOrNull() } else this
        for (segment in if (absolute) segments.drop(1) else segments) {
            node = when (segment) {
                "." -> node
                ".." -> node?.parent
                else -> node?.children?.firstOrNull { it.name.toString() == segment }
            }
        }
        return node
    }

    /** Freed at the end of the tree's frame, or at once outside a tree. */
    fun queueFree() {
        tree?.queueDelete(this) ?: parent?.removeChild(this)
    }

    fun setMeta(name: StringName, value: Any?) {
        meta[name] = value
    }

    fun getMeta(name: StringName, default: Any? = null) = meta.getOrDefault(name, default)

    fun setMultiplayerAuthority(id: Int, recursive: Boolean = true) {
        authority = id
        if (recursive) children.forEach { it.setMultiplayerAuthority(id, true) }
    }

    fun getMultiplayerAuthority() = authority

    fun isMultiplayerAuthority() = multiplayer.getUniqueId() == authority

    /** Calls method on this node's counterpart on every connected peer. */
    fun rpc(method: StringName, vararg args: Any?): Error = multiplayer.rpc(0, this, method, args.toList())

    fun rpcId(peerId: Long, method: StringName, vararg args: Any?): Error =
        multiplayer.rpc(peerId.toInt(), this, method, args.toList())

    internal fun enterTree(tree: SceneTree) {
        this.tree = tree
        parent?.childEnteredTree?.emit(this)
        children.toList().forEach { it.enterTree(tree) }
    }

    internal fun propagateReady() {
        children.toList().forEach { it.propagateReady() }
        if (!readied) {
            readied = true
            ready.emit()
        }
    }

    private fun exitTree() {
        children.asReversed().toList().forEach { it.exitTree() }
        treeExiting.emit()
        parent?.childExitingTree?.emit(this)
        tree = null
    }

    private companion object {
        var generatedNames = 0
    }
}
