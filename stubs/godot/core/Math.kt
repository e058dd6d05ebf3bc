// Stand-in of Godot's Kotlin/JVM binding (see README): the math types as plain values with equality.
package godot.core

/**
 * Components and data-class equality only, unlike Godot's Vector2, which also has methods such as
 * length() and normalized() and arithmetic operators.
 */
data class Vector2(var x: Double, var y: Double)

data class Vector2i(var x: Int, var y: Int)

data class Vector3(var x: Double, var y: Double, var z: Double)

data class Vector3i(var x: Int, var y: Int, var z: Int)

data class Vector4(var x: Double, var y: Double, var z: Double, var w: Double)

data class Vector4i(var x: Int, var y: Int, var z: Int, var w: Int)

data class Rect2(var position: Vector2, var size: Vector2)

data class Rect2i(var position: Vector2i, var size: Vector2i)

data class AABB(var position: Vector3, var size: Vector3)

/** Three column vectors. */
data class Basis(var x: Vector3, var y: Vector3, var z: Vector3)

data class Color(var r: Double, var g: Double, var b: Double, var a: Double)

data class Plane(var normal: Vector3, var d: Double)

/** Four column vectors. */
data class Projection(var x: Vector4, var y: Vector4, var z: Vector4, var w: Vector4)

data class Quaternion(var x: Double, var y: Double, var z: Double, var w: Double)

data class Transform2D(var x: Vector2, var y: Vector2, var origin: Vector2)

data class Transform3D(var basis: Basis, var origin: Vector3)
