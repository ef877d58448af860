/*
 * Starts Koin with a stub interactor and with a logger that records each call as a string. The
 * view model gets a proxy deeplink handler, and the main looper is idled after each action so
 * queued work can finish. In the first test, removal is refused with NotDeleted: only the load and
 * a device error are logged, and the list is unchanged. In the second, device 7 is removed, the
 * removal is logged and only the TV is left. Koin is stopped after each test so the next one can
 * start it again.
 */
package ru.renritec.devices.linkeddeviceslist

import android.app.Application
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import ru.renritec.core.deeplink.PendingDeeplinkHandler
import ru.renritec.devices.linkeddeviceslist.analytics.ErrorType
import ru.renritec.devices.linkeddeviceslist.analytics.LinkedDevicesEventLogger
import ru.renritec.multiplatform.shared.devices.linkeddeviceslist.data.exceptions.LinkedDevicesException
import ru.renritec.multiplatform.shared.devices.linkeddeviceslist.domain.LinkedDevicesInteractor
import ru.renritec.multiplatform.shared.devices.linkeddeviceslist.presentation.models.LinkedDeviceItem

/** Linked devices (phone): the view model takes its parts from Koin; a load logs the list, a refused removal logs a device error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LinkedDevicesTest {
    /**
     * The TV has id 0. The first test never sets deviceIdForDeletion, and its refused removal is
     * logged for id 0.
     */
    private val tv = LinkedDeviceItem(0, "Телевизор", "Android TV", null)
    private val logged = ArrayList<String>()

    private val interactor = object : LinkedDevicesInteractor {
        override suspend fun getLinkedDevices() = Result.success(listOf(tv))
        // Every removal is refused with NotDeleted, and the test expects this to be logged as
        // ErrorType.DEVICE.
        override suspend fun removeDevice(deviceId: Int) = Result.failure<Unit>(LinkedDevicesException.NotDeleted)
    }

    private val eventLogger = object : LinkedDevicesEventLogger {
        override fun sendSuccessLogEvent(devices: List<LinkedDeviceItem>) { logged += "loaded ${devices.map { it.name }}" }
        override fun sendErrorLogEvent(devices: List<LinkedDeviceItem>) { logged += "load failed" }
        override fun sendErrorLogEvent(deviceId: Int, errorType: ErrorType) { logged += "not removed $deviceId $errorType" }
        override fun sendDeleteSuccessLogEvent(deviceId: Int) { logged += "removed $deviceId" }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun loadsThroughKoinAndLogsARefusedRemoval() {
        startKoin { modules(module { single<LinkedDevicesInteractor> { interactor }; single<LinkedDevicesEventLogger> { eventLogger } }) }
        // A dynamic proxy stands in for the deeplink handler: every method called on it returns
        // null.
        val vm = LinkedDevicesViewModel(
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PendingDeeplinkHandler::class.java)) { _, _, _ -> null }
                as PendingDeeplinkHandler<String>,
        )
        vm.loadDevices()
        ShadowLooper.idleMainLooper()
        // No device has id -1, and the call returns the current list; the test reads the list this
        // way.
        assertEquals(listOf(tv), vm.removeDeviceFromList(-1))

        vm.onConfirmDeletionClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("loaded [Телевизор]", "not removed 0 ${ErrorType.DEVICE}"), logged)
        // After the refused removal, the TV is still in the list.
        assertEquals(listOf(tv), vm.removeDeviceFromList(-1))
    }

    @Test
    fun removesTheChosenDevice() {
        val phone = LinkedDeviceItem(7, "Телефон", "Android", null)
        val removing = object : LinkedDevicesInteractor {
            override suspend fun getLinkedDevices() = Result.success(listOf(tv, phone))
            override suspend fun removeDevice(deviceId: Int) = Result.success(Unit)
        }
        startKoin { modules(module { single<LinkedDevicesInteractor> { removing }; single<LinkedDevicesEventLogger> { eventLogger } }) }
        val vm = LinkedDevicesViewModel(
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PendingDeeplinkHandler::class.java)) { _, _, _ -> null }
                as PendingDeeplinkHandler<String>,
        )
        vm.loadDevices()
        ShadowLooper.idleMainLooper()
        // Choosing the phone before confirming makes the removal target id 7, which is logged as
        // "removed 7".
        vm.deviceIdForDeletion = phone.id
        vm.onConfirmDeletionClick()
        ShadowLooper.idleMainLooper()
        assertEquals("removed 7", logged.last())
        assertEquals(listOf(tv), vm.removeDeviceFromList(-1))
    }
}
