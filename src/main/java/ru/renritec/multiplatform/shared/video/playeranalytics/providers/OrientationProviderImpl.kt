/*
 * Holds a private shared flow of orientations. With default settings the flow replays nothing, so
 * collectors see only later emissions.
 */
package ru.renritec.multiplatform.shared.video.playeranalytics.providers

import kotlinx.coroutines.flow.MutableSharedFlow
import ru.renritec.multiplatform.shared.video.playeranalytics.storage.StatParam

class OrientationProviderImpl {
    private val internalOrientationFlow = MutableSharedFlow<StatParam.Orientation>()
}
