/*
 * Calls the module's generated provider factory by hand and checks the type of what it builds; a
 * plain Application replaces the app's own, so no app startup runs.
 */
package ru.renritec.app.di

import android.app.Application
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.renritec.app.model.datasource.StaticDataSourceImpl
import ru.renritec.core.ResourcesProvider

/** The module's factories: get builds what the module provides from the factory's own module and providers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppModuleFactoriesTest {
    @Test
    fun theStaticDataSourceFactoryProvidesThroughItsModule() {
        val resources = ResourcesProvider.create(RuntimeEnvironment.getApplication())
        // The lambda is the resources provider that the factory passes on to the module's method.
        assertTrue(AppModule_ProvideStaticDataSourceFactory.create(AppModule()) { resources }.get() is StaticDataSourceImpl)
    }
}
