/*
 * Base fragment for auth screens that opens a UI Koin scope when constructed and closes it in
 * onDestroy. It reads its start screen and available logins from the fragment arguments. setArgs
 * writes the start destination under the same key that startDestination reads. Available logins
 * come from a serializable argument whose raw values are resolved through the injected login
 * helper.
 */
package ru.renritec.rupassauth.impl.core

import android.os.Bundle
import androidx.fragment.app.Fragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import ru.renritec.rupassauth.api.AvailableLoginsArgs
import ru.renritec.rupassauth.api.StartDestination
import ru.renritec.rupassauth.common.login.AvailableLogins
import ru.renritec.rupassauth.common.login.LoginHelper
import ru.renritec.rupassauth.common.utils.SCOPE_UI_NAME
import ru.renritec.rupassauth.network.api.Login

@Suppress("unused")
abstract class BaseRuPassFragment : Fragment(), KoinComponent {

    companion object
    /**
     * getOrCreateScope with a fixed id returns the already open scope if one exists, so fragment
     * instances alive at once share it.
     */
    internal val fragmentKoinScope: Scope = getKoin().getOrCreateScope(SCOPE_UI_NAME, named(SCOPE_UI_NAME))
    val loginHelper: LoginHelper by inject()

    /**
     * Missing arguments or a missing key fall back to SignIn. A stored name that matches no
     * constant makes valueOf throw IllegalArgumentException.
     */
    val startDestination: StartDestination
        get() = arguments?.getString("start_destination_arg")
            ?.let { StartDestination.valueOf(it) }
            ?: StartDestination.SignIn

    val availableLogins: AvailableLogins?
        get() = (arguments?.getSerializable("available_logins_args") as? AvailableLoginsArgs)
            ?.toOtpAvailableLogins()

    /**
     * Replaces the whole arguments bundle, so an available-logins argument set earlier is dropped.
     */
    fun setArgs(startDestination: StartDestination) {
        arguments = Bundle().apply { putString("start_destination_arg", startDestination.name) }
    }

    /**
     * Each raw login is kept only if it resolves to the matching kind. For example, a phone value
     * that resolves as Login.Email becomes null through the safe cast. Masks and the password flag
     * pass through unchanged.
     */
    fun AvailableLoginsArgs.toOtpAvailableLogins(): AvailableLogins {
        return AvailableLogins(
            phone?.let { loginHelper.resolveLogin(it) } as? Login.Phone,
            phoneMask,

            email?.let { loginHelper.resolveLogin(it) } as? Login.Email,
            emailMask,
            isPasswordExist,
        )
    }

    /**
     * Because the scope id is shared, closing it here also ends it for any other instance still
     * using the same id.
     */
    override fun onDestroy() {
        fragmentKoinScope.close()
        super.onDestroy()
    }
}
