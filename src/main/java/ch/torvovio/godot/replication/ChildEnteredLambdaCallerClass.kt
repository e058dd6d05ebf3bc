package ch.torvovio.godot.replication

import java.util.stream.Stream

// Class name of the first frame in the walked stack, or "Unknown" if there is none.
object ChildEnteredLambdaCallerClass : (Stream<StackWalker.StackFrame>) -> String {
    override fun invoke(stream: Stream<StackWalker.StackFrame>): String {
        // Stream mapping is lazy, so findFirst converts at most one frame.
        return stream.map(
            ChildEnteredLambdaClassName
        ).findFirst().orElse("Unknown")
    }
}
