// Stand-in of Godot's Kotlin/JVM binding (see README): only what this project calls.
package godot.registration

import godot.core.KtConstructor0
import godot.core.KtObject
import godot.core.KtRpcConfig
import godot.core.PropertyHint
import godot.core.StringName
import godot.core.VariantParser
import kotlin.reflect.KClass
import kotlin.reflect.KFunction1
import kotlin.reflect.KFunction2
import kotlin.reflect.KFunction3
import kotlin.reflect.KMutableProperty1

/** A project's generated entry; the engine finds it through java.util.ServiceLoader. */
abstract class Entry {
    class Context(val registry: ClassRegistry)

    /** How many registrars init calls; the engine refuses an entry whose count is off. */
    abstract val classRegistrarCount: Int
    abstract val projectName: String
    abstract fun Context.init()
    abstract fun Context.initEngineTypes()
    abstract fun Context.getRegisteredClasses(): List<KClass<*>>
}

fun interface ClassRegistrar {
    fun register(registry: ClassRegistry)
}

class KtFunctionArgument(val argumentType: VariantParser, val baseType: String, val name: String = "")

/** A registered function: its argument types, its RPC settings, and how to call it on an instance. */
class KtFunction<T>(
    val name: String,
    val arguments: List<KtFunctionArgument>,
    val rpcConfig: KtRpcConfig,
    private val body: (T, List<Any?>) -> Any?,
) {
    operator fun invoke(instance: T, args: List<Any?>) = body(instance, args)
}

/** One registered class, filled by its registrar's builder block. */
class RegisteredClass<T : KtObject>(
    val kClass: KClass<T>,
    val registeredName: String,
    val parentName: String,
    val signals: List<String>,
) {
    lateinit var ktConstructor: KtConstructor0<T>
        private set
    var notifications: List<(T, Int) -> Unit> = listOf()
        private set
    val functions = LinkedHashMap<String, KtFunction<T>>()
    val properties = LinkedHashMap<String, KMutableProperty1<T, *>>()

    fun constructor(constructor: KtConstructor0<T>) {
        ktConstructor = constructor
    }

    fun notificationFunctions(functions: List<(T, Int) -> Unit>) {
        notifications = functions
    }

    fun <R> function(
        name: KFunction1<T, R>,
        returnType: VariantParser,
        returnTypeInfo: KtFunctionArgument,
        rpcConfig: KtRpcConfig,
    ) = add(KtFunction(name.name, listOf(), rpcConfig) { instance, _ -> name(instance) })

    @Suppress("UNCHECKED_CAST")
    fun <P0, R> function(
        name: KFunction2<T, P0, R>,
        returnType: VariantParser,
        p0Type: VariantParser,
        p0: KtFunctionArgument,
        returnTypeInfo: KtFunctionArgument,
        rpcConfig: KtRpcConfig,
    ) = add(KtFunction(name.name, listOf(p0), rpcConfig) { instance, args -> name(instance, args[0] as P0) })

    @Suppress("UNCHECKED_CAST")
    fun <P0, P1, R> function(
        name: KFunction3<T, P0, P1, R>,
        returnType: VariantParser,
        p0Type: VariantParser,
        p1Type: VariantParser,
        p0: KtFunctionArgument,
        p1: KtFunctionArgument,
        returnTypeInfo: KtFunctionArgument,
        rpcConfig: KtRpcConfig,
    ) = add(KtFunction(name.name, listOf(p0, p1), rpcConfig) { instance, args ->
        name(instance, args[0] as P0, args[1] as P1)
    })

    fun <P> property(
        property: KMutableProperty1<T, P>,
        variantType: VariantParser,
        typeConverter: VariantParser,
        className: String,
        hint: PropertyHint,
        hintString: String,
        usage: Long,
    ) {
        properties[property.name] = property
    }

    private fun add(function: KtFunction<T>) {
        functions[function.name] = function
    }
}

/** Every class the loaded entries registered, by registered name and by Kotlin class. */
class ClassRegistry {
    val classes = LinkedHashMap<String, RegisteredClass<*>>()
    private val byKClass = HashMap<KClass<*>, RegisteredClass<*>>()

    fun <T : KtObject> registerClass(
        signals: List<String>,
        kClass: KClass<T>,
        isTool: Boolean,
        parentName: String,
        registeredName: String,
        relativeSourcePath: String,
        compilationTimeRelativeRegistrationFilePath: String,
        builder: RegisteredClass<T>.() -> Unit,
    ) {
        require(godot.isKnownClass(parentName) || parentName in classes) { "Unknown base class $parentName" }
        val registered = RegisteredClass(kClass, registeredName, parentName, signals).apply(builder)
        classes[registeredName] = registered
        byKClass[kClass] = registered
    }

    /** The function registered under name for the instance's class, if any. */
    fun functionOf(instance: Any, name: StringName) = byKClass[instance::class]?.functions?.get(name.toString())
}
