/*
 * Shows a debug form for the promo screen, whose values live in one MutableStateFlow held by a
 * PromoController. Each text field's edit goes to its own function object bound to that
 * controller, and the form redraws from the flow as the state changes. The Открыть button runs
 * OpenPromoFunction over the same controller. The controller's flow, Gson, toast manager and
 * callback are set before any function object is created, so none of them sees an unset field.
 */
package ru.renritec.common.debugpanel.core.features.promo

import androidx.compose.runtime.Composable
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.common.debugpanel.core.DebugPanelFeature
import ru.renritec.common.debugpanel.core.devKit.PanelButton
import ru.renritec.common.debugpanel.core.devKit.PanelFeatureScreen
import ru.renritec.common.debugpanel.core.devKit.PanelTextField
import ru.renritec.core.managers.ToastManager
import ru.renritec.rutubepromo.api.PromoInfoConfig
import ru.renritec.uikit.utils.collectAsStateWithLifecycle

/**
 * Промо-экран по ссылкам на картинки и текстам или по json конфига; [onOpenPromo] открывает его
 */
class DebugPanelPromo(
    gson: Gson,
    toastManager: ToastManager,
    onOpenPromo: (PromoInfoConfig) -> Unit,
) : DebugPanelFeature {

    /**
     * The fields are assigned in also, right after construction. FeatureScreen reads stateFlow, so
     * the flow must be set before the screen is first composed.
     */
    private val controller = PromoController().also {
        it.stateFlow = MutableStateFlow(PromoController.DebugPromoState())
        it.gson = gson
        it.toastManager = toastManager
        it.onOpenPromo = onOpenPromo
    }
    private val onUrlsChanged = UrlsChangedFunction(controller)
    private val onTitleChanged = TitleChangedFunction(controller)
    private val onDescriptionChanged = DescriptionChangedFunction(controller)
    private val onButtonTextChanged = ButtonTextChangedFunction(controller)
    private val onStoreUrlChanged = StoreUrlChangedFunction(controller)
    private val onOptionSelected = OptionSelectedFunction(controller)
    private val onJsonStringChanged = JsonStringChangedFunction(controller)
    private val openPromo = OpenPromoFunction(controller)

    override val type = DebugPanelFeature.FeatureType.TESTING
    override val title = "Промо-экран"

    @Composable
    override fun FeatureScreen() {
        // Reading value here means each new state from the controller recomposes the whole form.
        val state = controller.stateFlow.collectAsStateWithLifecycle().value
        PanelFeatureScreen {
            PanelTextField(state.urls, { onUrlsChanged(it) }, label = "Ссылки на 3 картинки через запятую")
            PanelTextField(state.title, { onTitleChanged(it) }, label = "Заголовок")
            PanelTextField(state.description, { onDescriptionChanged(it) }, label = "Описание")
            PanelTextField(state.buttonText, { onButtonTextChanged(it) }, label = "Текст кнопки")
            // Nullable fields go through orEmpty, so an unset store link, splash type or json
            // shows as a blank field instead of failing.
            PanelTextField(state.storeUrl.orEmpty(), { onStoreUrlChanged(it) }, label = "Ссылка на магазин")
            PanelTextField(state.splashType.orEmpty(), { onOptionSelected(it) }, label = "Тип заставки")
            PanelTextField(state.jsonString.orEmpty(), { onJsonStringChanged(it) }, label = "Json конфига")
            PanelButton(text = "Открыть", onClick = { openPromo() })
        }
    }
}
