/*
 * Stateless function object that returns the class name of the given stack frame.
 */
package ch.torvovio.godot.replication

object ChildExitingLambdaClassName : (StackWalker.StackFrame) -> String {
    override fun invoke(frame: StackWalker.StackFrame): String {
        return frame.className
    }
}
