/*
 * Returns the class name of the first frame in the stream; findFirst stops after one frame, and
 * gives "Unknown" if there is none.
 */
package ch.torvovio.godot.replication

internal object NotificationExitingNestedCallerClassName: (java.util.stream.Stream<StackWalker.StackFrame>) -> String {
    override fun invoke(stream: java.util.stream.Stream<StackWalker.StackFrame>) = stream
        .map(NotificationExitingNestedFrameClassName)
        .findFirst()
        .orElse("Unknown")
}
