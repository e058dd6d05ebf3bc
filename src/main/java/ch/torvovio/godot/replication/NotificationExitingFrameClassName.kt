/*
 * Maps one stack frame to its class name for NotificationExitingCallerClassName.
 */
package ch.torvovio.godot.replication

internal object NotificationExitingFrameClassName: (StackWalker.StackFrame) -> String {
    override fun invoke(frame: StackWalker.StackFrame): String {
        return frame.className
    }
}
