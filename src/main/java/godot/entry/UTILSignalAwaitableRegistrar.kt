/*
 * Its register method leaves the registry unchanged and adds no class.
 */
package godot.entry

import godot.registration.ClassRegistrar
import godot.registration.ClassRegistry

public class UTILSignalAwaitableRegistrar : ClassRegistrar {
	override fun register(registry: ClassRegistry): Unit {
	}
}
