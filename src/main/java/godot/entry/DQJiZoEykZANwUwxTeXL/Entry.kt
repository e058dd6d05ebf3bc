/*
 * Hooks the "utilities" project into Godot's Kotlin registration. The init hook runs three
 * registrars against the context's registry. initEngineTypes sets up variant mappings, then engine
 * types, then engine type methods, in that order. getRegisteredClasses reports the three Kotlin
 * classes that those registrars stand for.
 */
package godot.entry.DQJiZoEykZANwUwxTeXL

import ch.torvovio.godot.utilities.coroutines.DispatcherSingleton
import ch.torvovio.godot.utilities.coroutines.await.SignalAwaitable
import ch.torvovio.godot.utilities.signal.SignalConnectable
import godot.entry.UTILDispatcherSingletonRegistrar
import godot.entry.UTILSignalAwaitableRegistrar
import godot.entry.UTILSignalConnectableRegistrar
import godot.registerEngineTypes
import godot.registerEngineTypeMethods
import godot.registerVariantMapping
import kotlin.reflect.KClass

public class Entry : godot.registration.Entry() {
	/**
	 * Equals the number of registrars run in init, one for each class listed by
	 * getRegisteredClasses.
	 */
	override val classRegistrarCount: Int = 3

	override val projectName: String = "utilities"

	override fun godot.registration.Entry.Context.init(): Unit {
		UTILDispatcherSingletonRegistrar().register(registry)

		UTILSignalAwaitableRegistrar().register(registry)

		UTILSignalConnectableRegistrar().register(registry)
	}

	override fun godot.registration.Entry.Context.initEngineTypes(): Unit {
		registerVariantMapping()

		registerEngineTypes()

		registerEngineTypeMethods()
	}

	override fun godot.registration.Entry.Context.getRegisteredClasses(): List<KClass<*>> = listOf(
		DispatcherSingleton::class,
		SignalAwaitable::class,
		SignalConnectable::class,
	)
}
