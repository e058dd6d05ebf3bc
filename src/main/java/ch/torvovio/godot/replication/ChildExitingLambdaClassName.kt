package ch.torvovio.godot.replication

/**
 * Maps a stack frame to the name of the class it runs in.
 */
object ChildExitingLambdaClassName : (StackWalker.StackFrame) -> String {
    override fun invoke(t: StackWalker.StackFrame): String {
        return t.className
    }
}
