// Stand-in of Godot's Kotlin/JVM binding (see README): only what this project calls.
package godot.api

import godot.core.KtObject

/** A scene resource. No scene files are read: the nodes are built in code on each instantiate. */
class PackedScene(val resourcePath: String, private val build: () -> Node) : KtObject() {
    fun instantiate(): Node? = build().also { it.sceneFilePath = resourcePath }
}
