// Stand-in of the Godot engine (see README): the engine's side of loading a project's classes.
package godot.api

import godot.core.StringName
import godot.registration.ClassRegistry
import godot.registration.Entry
import godot.registration.RegisteredClass
import java.util.ServiceLoader

/** Loads every Entry on the class path once, into one registry, and instantiates classes by name. */
object ClassDB {
    val registry = ClassRegistry()

    /** Each entry's project name, with the classes its registrars registered. */
    val projects: Map<String, List<RegisteredClass<*>>> =
        ServiceLoader.load(Entry::class.java, Entry::class.java.classLoader).associate { it.projectName to load(it) }

    private fun load(entry: Entry): List<RegisteredClass<*>> = with(entry) {
        val context = Entry.Context(registry)
        val before = registry.classes.keys.toSet()
        context.initEngineTypes()
        context.init()
        val declared = context.getRegisteredClasses().size
        check(declared == classRegistrarCount) {
            "Entry $projectName declares $classRegistrarCount registrars but registers $declared classes"
        }
        registry.classes.filterKeys { it !in before }.values.toList()
    }

    /** A registered class through its registered constructor, else an engine class, else null. */
    fun instantiate(className: StringName): Any? =
        registry.classes[className.toString()]?.ktConstructor?.invoke() ?: godot.instantiateEngineType(className.toString())
}
