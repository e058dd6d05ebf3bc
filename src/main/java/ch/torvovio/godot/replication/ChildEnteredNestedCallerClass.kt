package ch.torvovio.godot.replication

import java.util.stream.Stream

// Class name of the first frame in the walked stack, or "Unknown" if there is none.
object ChildEnteredNestedCallerClass : (Stream<StackWalker.StackFrame>) -> String {
    override fun invoke(t: Stream<StackWalker.StackFrame>): String {
        // Stream mapping is lazy, so findFirst converts at most one frame.
        return t.map(
            ChildEnteredNestedClassName
        ).findFirst().orElse("Unknown")
    }
}
