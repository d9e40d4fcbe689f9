/*
 * Carries one permission's name, an explanation text and two mutable flags that
 * PermissionUtils.requestPermission fills in before emitting the same instance.
 */
package app.permission

data class PermissionState(
    val name: String,
    val explain: String,
    var isGranted: Boolean,
    var needRationale: Boolean
) {
    constructor(name: String) : this(name, "", false, false)

    /** [isGranted], as the share screen reads it. */
    val granted: Boolean
        get() = isGranted

    override fun toString(): String =
        "PermissionState(name='$name', explain='$explain', isGranted=$isGranted, needRationale=$needRationale)"
}
