/*
 * Registers the "replication" project's classes with the Godot Kotlin runtime. init runs six
 * registrars against the shared registry, initEngineTypes sets up variant and engine-type
 * mappings, and getRegisteredClasses returns the Kotlin classes behind those registrars.
 */
package godot.entry.OtzhQxkWkLHEqKhSlrzN

import ch.torvovio.godot.replication.Replicated
import ch.torvovio.godot.replication.Synchronized
import ch.torvovio.godot.replication.WithRemoteListeners
import ch.torvovio.godot.replication.autoload.RemoteListenerReadyRedirector
import ch.torvovio.godot.replication.impl.SimpleReplicator
import ch.torvovio.godot.replication.impl.SimpleSynchronizer

import godot.entry.REPLRemoteListenerReadyRedirectorRegistrar
import godot.entry.REPLReplicatedRegistrar
import godot.entry.REPLSimpleReplicatorRegistrar
import godot.entry.REPLSimpleSynchronizerRegistrar
import godot.entry.REPLSynchronizedRegistrar
import godot.entry.REPLWithRemoteListenersRegistrar
import godot.registerEngineTypeMethods
import godot.registerEngineTypes
import godot.registerVariantMapping

import kotlin.reflect.KClass

class Entry : godot.registration.Entry() {
    /**
     * Equals the six register calls in init and the six entries returned by getRegisteredClasses,
     * so keep all three in step when adding or removing a registrar.
     */
    override val classRegistrarCount = 6
    override val projectName: String = "replication"

    override fun Context.init() {
        REPLReplicatedRegistrar().register(registry)
        REPLSynchronizedRegistrar().register(registry)
        REPLWithRemoteListenersRegistrar().register(registry)
        REPLRemoteListenerReadyRedirectorRegistrar().register(registry)
        REPLSimpleReplicatorRegistrar().register(registry)
        REPLSimpleSynchronizerRegistrar().register(registry)
    }

    override fun Context.initEngineTypes() {
        registerVariantMapping()
        registerEngineTypes()
        registerEngineTypeMethods()
    }

    /**
     * Lists the classes in the same order as the registrar calls in init.
     */
    override fun Context.getRegisteredClasses(): List<KClass<out Any>> = listOf(Replicated::class,
            Synchronized::class,
            WithRemoteListeners::class,
            RemoteListenerReadyRedirector::class,
            SimpleReplicator::class,
            SimpleSynchronizer::class)
}
