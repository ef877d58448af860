/*
 * Provides MediaPickerManager through Koin as a Function0, deferring the lookup until the value is
 * needed.
 */
package ru.renritec.rutubecore.ui.fragment.feed

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.renritec.common.mediapicker.MediaPickerManager

class MediaPickerManagerInjector(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) :
  Function0<MediaPickerManager> {

  override operator fun invoke(): MediaPickerManager {
    val scope = if (component is KoinScopeComponent) {
    component.scope
    } else {
        component.getKoin().scopeRegistry.rootScope
    }
    
    // The class token plus the optional qualifier selects the definition; parameters, if given,
    // are passed to Koin for building the instance.
    return scope.get(MediaPickerManager::class, qualifier, parameters)
  }
}
