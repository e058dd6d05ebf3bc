// Stand-in of Godot's Kotlin/JVM binding (see README): only what this project calls.
package godot.api

import godot.core.StringName

/** One peer's scene tree: a root node named "root", its multiplayer, and the frame step. */
class SceneTree {
    val root = Node().apply { name = StringName("root") }
    val multiplayer = MultiplayerAPI(this)
    private val deleteQueue = LinkedHashSet<Node>()

    init {
        root.enterTree(this)
        root.propagateReady()
    }

    /** One frame: deliver the received calls, then free the nodes queued for freeing. */
    fun iteration() {
        multiplayer.poll()
        val queued = deleteQueue.toList()
        deleteQueue.clear()
        queued.forEach { it.getParent()?.removeChild(it) }
    }

    internal fun queueDelete(node: Node) {
        deleteQueue += node
    }
}
