package ch.torvovio.godot.replication

/**
 * Maps a stack frame to its class name, for InitReplicationCallerClass.
 */
object InitReplicationClassName : (StackWalker.StackFrame) -> String {
    override fun invoke(element: StackWalker.StackFrame): String {
        return element.className
    }
}
