/*
 * Binds CurrentUserProvider to a new CurrentUserProviderImpl on every lookup, with both arguments
 * resolved by type.
 */
package ru.renritec.app.di.koin.userdata

import org.koin.dsl.module
import ru.renritec.app.data.user.CurrentUserProviderImpl
import ru.renritec.core.data.CurrentUserProvider

val userDataModule = module {
    factory<CurrentUserProvider> { CurrentUserProviderImpl(get(), get()) }
}
