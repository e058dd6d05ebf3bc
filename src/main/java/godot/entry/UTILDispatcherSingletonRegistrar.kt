/*
 * Registers DispatcherSingleton with Godot as "UTILDispatcherSingleton", a Node subtype, with a
 * no-argument constructor and no notification functions. The annotation records the same names and
 * paths as metadata, with empty signal, property and function lists.
 */
package godot.entry

import ch.torvovio.godot.utilities.coroutines.DispatcherSingleton
import godot.annotation.RegisteredClassMetadata
import godot.core.KtConstructor0
import godot.registration.ClassRegistrar
import godot.registration.ClassRegistry

@RegisteredClassMetadata(
	registeredName = "UTILDispatcherSingleton",
	baseType = "Node",
	fqName = "ch.torvovio.godot.utilities.coroutines.DispatcherSingleton",
	relativeSourcePath = "src/main/kotlin/ch/torvovio/godot/utilities/coroutines/DispatcherSingleton.kt",
	compilationTimeRelativeRegistrationFilePath = "gdj/ch/torvovio/godot/utilities/coroutines/UTILDispatcherSingleton.gdj",
	projectName = "utilities",
	superTypes = "godot.api.Node,godot.api.Object,godot.core.KtObject,godot.common.interop.NativeWrapper,godot.common.interop.NativePointer,kotlin.Any",
	signals = "",
	properties = "",
	functions = "",
	isRegistrationFileHierarchyEnabled = true,
)
public class UTILDispatcherSingletonRegistrar : ClassRegistrar {
	override fun register(registry: ClassRegistry): Unit {
		// The base type, registered name, source path and registration file path passed here are
		// the same strings as in the annotation above.
		registry.registerClass(
			emptyList(),
			DispatcherSingleton::class,
			false,
			"Node",
			"UTILDispatcherSingleton",
			"src/main/kotlin/ch/torvovio/godot/utilities/coroutines/DispatcherSingleton.kt",
			"gdj/ch/torvovio/godot/utilities/coroutines/UTILDispatcherSingleton.gdj",
		) {
			// Builds instances through DispatcherSingleton's no-argument constructor reference.
			constructor(KtConstructor0(::DispatcherSingleton))
			// The empty list means no notification functions are registered.
			notificationFunctions(emptyList())
		}
	}
}
