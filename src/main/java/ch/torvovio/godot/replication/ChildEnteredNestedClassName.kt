/*
 * Gives a stack frame's class name; ChildEnteredNestedCallerClass maps walked frames through it.
 */
package ch.torvovio.godot.replication

object ChildEnteredNestedClassName : (StackWalker.StackFrame) -> String {
    override fun invoke(frame: StackWalker.StackFrame): String {
        return frame.className
    }
}
