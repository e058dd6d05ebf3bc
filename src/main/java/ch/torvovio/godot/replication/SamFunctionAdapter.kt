package ch.torvovio.godot.replication

import java.util.function.Function

// Adapts a Kotlin function to java.util.function.Function.
class SamFunctionAdapter<T, R>(private val function: ((T) -> R)) : Function<T, R?> {
    /**
     * Result is typed R? to fit Function<T, R?>; the value passes through as is.
     */
    override fun apply(t: T) = function.invoke(t)
}
