package ch.torvovio.godot.utilities.coroutines.await

/**
 * Marks a type whose signals can be awaited; its registrar registers nothing, as for an interface.
 */
interface SignalAwaitable
