package ru.renritec.core.permissions

/**
 * Results are keyed by permission name, so duplicate names in one request collapse into a single
 * entry. Callers should not assume the callback runs asynchronously.
 */
interface RequestPermissionLauncherDelegate {

    /**
     * requests for [permissions] set and returns result with status for each [permissions] element
     */
    fun requestPermissions(
        permissions: Array<String>,
        onPermissionsRequestResult: (Map<String, PermissionRequestResult>) -> Unit
    )

    /**
     * requests for [permission] and returns result for [permission]
     */
    fun requestPermission(
        permission: String,
        onPermissionRequestResult: (PermissionRequestResult) -> Unit
    )

    /**
     * checks [PermissionStatus] by [permission]
     */
    fun getPermissionStatus(permission: String): PermissionStatus

    /**
     * Result of a permission request
     */
    enum class PermissionRequestResult {
        // permission allowed
        Granted,

        // permission denied by user
        Denied,

        // permission can only be enabled from the settings screen
        SetupOnlyFromSettings
    }

    /**
     * Result of [getPermissionStatus]
     */
    enum class PermissionStatus {
        // permission allowed
        Granted,

        // permission not allowed and no rationale should be shown
        Denied,

        // permission not allowed and a rationale should be shown
        ShouldShowRequestRationale
    }
}
