/*
 * Runs main on port 7101 with stdout captured, restoring stdout in finally, and checks the printed
 * registry and reports. After Player2 is removed, clients 2 and 3 must each hold only the moved
 * Player1. The late client 4 must receive Player1 with its authority, spawnData and position.
 */
package ch.torvovio.godot.start

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class MainTest {
    @Test
    fun `the start program replicates, synchronizes, despawns and catches up a late client`() {
        val output = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(output, true))
        try {
            main(arrayOf("7101", "localhost"))
        } finally {
            System.setOut(stdout)
        }
        val text = output.toString()
        val moved = "Player1 (authority 1, spawnData colour 1, position Vector2(x=3.0, y=4.0))"
        assertTrue("    remoteReady(nodePath: kotlin.String) ANY_PEER\n" in text, text)
        assertTrue("After removing Player2:\n  client 2: $moved\n  client 3: $moved\n" in text, text)
        assertTrue("A client that joined late:\n  client 4: $moved\n" in text, text)
    }
}
