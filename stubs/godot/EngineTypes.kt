// Stand-in of Godot's Kotlin/JVM binding (see README): only what this project calls.
package godot

import godot.api.Node
import godot.core.KtObject
import godot.core.StringName
import godot.core.VariantArray
import godot.core.VariantParser

private val variantTypes = LinkedHashMap<Class<*>, VariantParser>()
private val engineTypes = LinkedHashMap<String, () -> KtObject>()

/** Which variant type a Kotlin value travels as; RPC arguments are checked against it. */
fun registerVariantMapping() {
    variantTypes[String::class.java] = VariantParser.STRING
    variantTypes[StringName::class.java] = VariantParser.STRING_NAME
    variantTypes[Long::class.javaObjectType] = VariantParser.LONG
    variantTypes[VariantArray::class.java] = VariantParser.ARRAY
    variantTypes[Node::class.java] = VariantParser.OBJECT
}

/** The engine classes that registered classes may extend and that ClassDB can instantiate. */
fun registerEngineTypes() {
    engineTypes["Node"] = ::Node
}

/**
 * The binding binds engine methods to their native counterparts here. The stand-in's engine
 * classes are plain Kotlin, called directly, so there is nothing to bind.
 */
fun registerEngineTypeMethods() = Unit

internal fun variantTypeOf(value: Any?) =
    if (value == null) VariantParser.NIL else variantTypes.entries.firstOrNull { it.key.isInstance(value) }?.value

internal fun isKnownClass(name: String) = name in engineTypes

internal fun instantiateEngineType(name: String) = engineTypes[name]?.invoke()
