package ru.renritec.app.di.koin.appversionprovider

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import ru.renritec.core.buildconfig.AppVersionProvider

val appVersionModule = module {
    // The version name of the installed package, read on every call.
    single<AppVersionProvider> {
        val context = androidContext()
        AppVersionProvider {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        }
    }
}
