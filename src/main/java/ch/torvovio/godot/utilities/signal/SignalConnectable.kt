package ch.torvovio.godot.utilities.signal

/**
 * Marks a type whose signals can be connected; its registrar registers nothing, as for an interface.
 */
interface SignalConnectable
