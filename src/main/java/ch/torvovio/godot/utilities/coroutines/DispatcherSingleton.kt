package ch.torvovio.godot.utilities.coroutines

import godot.annotation.RegisterClass
import godot.api.Node

/**
 * An autoload node, registered as UTILDispatcherSingleton, that the host adds under every tree's
 * root; the engine creates it through its no-argument constructor.
 */
@RegisterClass
class DispatcherSingleton : Node()
