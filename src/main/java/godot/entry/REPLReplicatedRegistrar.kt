/*
 * A registrar that Entry.init calls, whose register method adds nothing to the registry.
 */
package godot.entry

import godot.registration.ClassRegistrar
import godot.registration.ClassRegistry

class REPLReplicatedRegistrar : ClassRegistrar {
	@Suppress("RemoveExplicitTypeArguments")
	override fun register(registry: ClassRegistry) {
    }
}
