// Stand-in of Godot's Kotlin/JVM binding (see README): only what this project calls.
package godot.global

/** Godot's global printing functions, to the console. */
object GD {
    /** Godot's --verbose; here the system property godot.verbose=true. */
    private val verbose = System.getProperty("godot.verbose").toBoolean()

    fun print(vararg args: Any?) = println(args.joinToString(""))

    fun printVerbose(vararg args: Any?) {
        if (verbose) print(*args)
    }

    fun pushError(vararg args: Any?) = System.err.println("ERROR: " + args.joinToString(""))
}
