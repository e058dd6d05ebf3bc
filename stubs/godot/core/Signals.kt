// Stand-in of Godot's Kotlin/JVM binding (see README): only what this project calls.
package godot.core

/** A signal's connections: a target and the function called on it, in connection order. */
abstract class Signal {
    private val connections = ArrayList<Pair<Any?, Function<Unit>>>()

    protected fun add(target: Any?, method: Function<Unit>) {
        connections += target to method
    }

    protected fun remove(target: Any?, method: Function<Unit>) {
        connections -= target to method
    }

    /** Emits to a copy, so a connection made or removed while emitting takes effect next time. */
    protected fun each(call: (Any?, Function<Unit>) -> Unit) = connections.toList().forEach { (target, method) ->
        call(target, method)
    }
}

class Signal0 : Signal() {
    fun <T> connect(target: T, method: T.() -> Unit) = add(target, method)

    @Suppress("UNCHECKED_CAST")
    fun emit() = each { target, method -> (method as (Any?) -> Unit)(target) }
}

class Signal1<P0> : Signal() {
    fun <T> connect(target: T, method: T.(P0) -> Unit) = add(target, method)

    fun <T> disconnect(target: T, method: T.(P0) -> Unit) = remove(target, method)

    @Suppress("UNCHECKED_CAST")
    fun emit(p0: P0) = each { target, method -> (method as (Any?, P0) -> Unit)(target, p0) }
}
