/*
 * Holds the four fields that kotlinx.serialization encodes for one spawn, and spawnData may be
 * null.
 */
package ch.torvovio.godot.replication

import kotlinx.serialization.Serializable

// Serializable description of a node to spawn.
@Serializable
internal class SpawnNodeData(
    val nodeName: String,
    val authority: Long,
    val packedScenePath: String,
    val spawnData: String?
) {
    /**
     * Gives a multi-line form; trimIndent strips the shared indentation, and a null spawnData
     * prints as "null".
     */
    override fun toString() = """
            SpawnNodeData(
                nodeName: $nodeName,
                authority: $authority,
                packedScenePath: $packedScenePath,
                spawnData: $spawnData
            )
        """.trimIndent()
}
