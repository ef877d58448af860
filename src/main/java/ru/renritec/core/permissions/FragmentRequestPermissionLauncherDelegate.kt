/*
 * Runs runtime permission requests from a Fragment. It first classifies each permission from its
 * current state and answers at once when none needs asking; otherwise it launches the system
 * dialog for the denied ones only. The inner observer then merges the dialog results with the
 * results saved before launch, delivers them to the stored callback and clears that pending state.
 * On HarmonyOS a refusal is reported as Denied the first time and SetupOnlyFromSettings
 * afterwards, based on a persisted flag for each permission.
 */
package ru.renritec.core.permissions

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.russhwolf.settings.Settings
import com.russhwolf.settings.boolean
import org.koin.java.KoinJavaComponent
import ru.renritec.core.utils.isHarmonyOS
import ru.renritec.mutliplatform.core.localstorage.preferences.SettingsProvider

class FragmentRequestPermissionLauncherDelegate(private val fragment: Fragment) :
    RequestPermissionLauncherDelegate {

    /**
     * Registered in the initializer because the Activity Result API requires registration before
     * the fragment is created; building this delegate later in the fragment's lifecycle fails.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<Array<String>> = fragment.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(), ActivityResultObserver()
    )
    /**
     * Holds the callback of the request in flight. It is set just before launch and cleared once
     * results arrive, so a second launch before then replaces the first callback.
     */
    private var onPermissionRequestResult: ((Map<String, RequestPermissionLauncherDelegate.PermissionRequestResult>) -> Unit)? =
        null

    override fun requestPermissions(
        permissions: Array<String>,
        onPermissionsRequestResult: (Map<String, RequestPermissionLauncherDelegate.PermissionRequestResult>) -> Unit
    ) {
        val permissionsStatuses = permissions.associateWith { permission ->
            when (getPermissionStatus(permission)) {
                RequestPermissionLauncherDelegate.PermissionStatus.Granted -> RequestPermissionLauncherDelegate.PermissionRequestResult.Granted
                // A permission whose rationale should be shown is reported at once as
                // SetupOnlyFromSettings and is not requested again.
                RequestPermissionLauncherDelegate.PermissionStatus.ShouldShowRequestRationale -> RequestPermissionLauncherDelegate.PermissionRequestResult.SetupOnlyFromSettings
                RequestPermissionLauncherDelegate.PermissionStatus.Denied -> RequestPermissionLauncherDelegate.PermissionRequestResult.Denied
            }
        }
        // Example: with CAMERA granted and RECORD_AUDIO denied, only RECORD_AUDIO is launched, and
        // CAMERA -> Granted is kept in processedPermissions.
        val permissionsToRequest = permissionsStatuses
            .filterValues { it == RequestPermissionLauncherDelegate.PermissionRequestResult.Denied }
        // An empty input array also lands here and yields an empty map without showing a dialog.
        if (permissionsToRequest.isEmpty()) {
            onPermissionsRequestResult(permissionsStatuses)
        } else {
            this.processedPermissions =
                permissionsStatuses.filterValues { it != RequestPermissionLauncherDelegate.PermissionRequestResult.Denied }
            this.onPermissionRequestResult = onPermissionsRequestResult
            requestPermissionLauncher.launch(permissionsToRequest.keys.toTypedArray())
        }
    }

    private var processedPermissions: Map<String, RequestPermissionLauncherDelegate.PermissionRequestResult> =
        emptyMap()

    override fun requestPermission(
        permission: String,
        onPermissionRequestResult: (RequestPermissionLauncherDelegate.PermissionRequestResult) -> Unit
    ) {
        // Falls back to Denied if the merged map lacks the key.
        requestPermissions(arrayOf(permission)) { result ->
            onPermissionRequestResult(
                result.getOrDefault(
                    permission, RequestPermissionLauncherDelegate.PermissionRequestResult.Denied
                )
            )
        }
    }

    override fun getPermissionStatus(permission: String): RequestPermissionLauncherDelegate.PermissionStatus {
        return when {
            // Granted is checked first, so the rationale check only runs for permissions that are
            // not granted.
            ContextCompat.checkSelfPermission(
                fragment.requireContext(), permission
            ) == PackageManager.PERMISSION_GRANTED -> RequestPermissionLauncherDelegate.PermissionStatus.Granted

            fragment.shouldShowRequestPermissionRationale(permission) -> RequestPermissionLauncherDelegate.PermissionStatus.ShouldShowRequestRationale
            else -> RequestPermissionLauncherDelegate.PermissionStatus.Denied
        }
    }

    private val settingsProvider: SettingsProvider by KoinJavaComponent.inject(SettingsProvider::class.java)
    /**
     * Reading settingsProvider here resolves the Koin injection when the delegate is constructed,
     * not on first use.
     */
    private val harmonyRationaleStorage: Settings =
        settingsProvider.getSettings("HARMONY_OS_RATIONALE_WORKAROUND_STORAGE", false)

    // Workaround для HarmonyOS: первый отказ возвращает Denied,
    // последующие отказы по тому же разрешению - SetupOnlyFromSettings
    private fun resolveHarmonyPermissionDeniedStatus(
        permission: String
    ): RequestPermissionLauncherDelegate.PermissionRequestResult {
        // Stored per permission name in persistent settings, so the flag survives restarts and
        // nothing here resets it.
        var isRationaleStatus by harmonyRationaleStorage.boolean(permission, false)
        return if (isRationaleStatus) {
            RequestPermissionLauncherDelegate.PermissionRequestResult.SetupOnlyFromSettings
        } else {
            isRationaleStatus = true
            RequestPermissionLauncherDelegate.PermissionRequestResult.Denied
        }
    }

    inner class ActivityResultObserver :
        ActivityResultCallback<Map<String, @JvmSuppressWildcards Boolean>> {

        override fun onActivityResult(result: Map<String, @JvmSuppressWildcards Boolean>) {
            // The safe call drops the results when no request is pending. Keys from
            // processedPermissions never overlap the launched ones, since that map holds only
            // non-Denied entries.
            onPermissionRequestResult?.invoke(
                result.entries.map {
                    it.key to if (it.value) RequestPermissionLauncherDelegate.PermissionRequestResult.Granted
                    else if (isHarmonyOS) resolveHarmonyPermissionDeniedStatus(it.key)
                    else RequestPermissionLauncherDelegate.PermissionRequestResult.Denied
                }.toMap() + processedPermissions
            )
            // Cleared after delivery so the next request starts with no leftover callback or saved
            // results.
            onPermissionRequestResult = null
            processedPermissions = emptyMap()
        }
    }

    companion object
}
