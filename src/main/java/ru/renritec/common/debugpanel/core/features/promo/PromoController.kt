/*
 * Keeps a debug promo form in a MutableStateFlow and builds a PromoInfoConfig from it on demand.
 * Each change handler replaces the state with a copy that differs in one field. openPromo then
 * either parses jsonString with Gson or assembles the config from the comma-separated urls and
 * text fields. It reports bad input through toastManager and hands a finished config to
 * onOpenPromo. All lateinit properties must be assigned before any handler runs.
 */
package ru.renritec.common.debugpanel.core.features.promo

import android.widget.Toast
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import ru.renritec.core.managers.ToastManager
import ru.renritec.rutubepromo.api.PromoInfoConfig

class PromoController {
    /**
     * Read from the flow on each access, so it reflects the latest copy written by a handler.
     */
    val state: DebugPromoState
        get() = stateFlow.value

    lateinit var stateFlow: MutableStateFlow<DebugPromoState>

    lateinit var onOpenPromo: (PromoInfoConfig) -> Unit

    lateinit var toastManager: ToastManager

    lateinit var gson: Gson

    fun onUrlsChanged(urls: String) {
        stateFlow.value = state.copy(urls = urls)
    }

    fun onTitleChanged(title: String) {
        stateFlow.value = state.copy(title = title)
    }

    fun onDescriptionChanged(description: String) {
        stateFlow.value = state.copy(description = description)
    }

    fun onButtonTextChanged(buttonText: String) {
        stateFlow.value = state.copy(buttonText = buttonText)
    }

    fun onStoreUrlChanged(storeUrl: String) {
        stateFlow.value = state.copy(storeUrl = storeUrl)
    }

    fun onOptionSelected(option: String) {
        stateFlow.value = state.copy(splashType = option)
    }

    fun onJsonStringChanged(json: String) {
        stateFlow.value = state.copy(jsonString = json)
    }

    fun openPromo() {
        // A non-empty JSON string takes priority over the separate fields
        val config: PromoInfoConfig? = if (!state.jsonString.isNullOrEmpty()) {
            // Gson yields null for whitespace-only text and throws on malformed JSON; both cases
            // show the same toast and return without opening anything.
            try {
                gson.fromJson(state.jsonString, PromoInfoConfig::class.java) ?: run {
                    toastManager.show("Ошибка в json конфиге", Toast.LENGTH_SHORT)
                    return
                }
            } catch (e: Exception) {
                toastManager.show("Ошибка в json конфиге", Toast.LENGTH_SHORT)
                return
            }
        } else {
            state.buildConfigForUrlsOrNull() ?: return
        }
        // Every failing path above returns early, so config is non-null by the time this line is
        // reached.
        onOpenPromo(config!!)
    }

    private fun DebugPromoState.buildConfigForUrlsOrNull(): PromoInfoConfig? {
        // Splits without trimming, so "a,b,c" gives image a, both portrait sizes b and both
        // landscape sizes c. Entries past the third are ignored. An empty urls string yields one
        // element and fails the check.
        val tempUrls = urls.split(",")
        if (tempUrls.size < 3) {
            toastManager.show("Вы ввели меньше 3-х ссылок", Toast.LENGTH_SHORT)
            return null
        }
        // A splashType of "default" is passed on as null.
        return PromoInfoConfig(
            image = tempUrls[0],
            imageW600dp = tempUrls[1],
            imageW600dpLand = tempUrls[2],
            imageW720dp = tempUrls[1],
            imageW720dpLand = tempUrls[2],
            title = title,
            description = description,
            btnText = buttonText,
            storeUrl = storeUrl,
            splashType = splashType.takeIf { it != "default" }
        )
    }

    /**
     * Form defaults; urls starts empty, so openPromo without JSON fails the three-link check until
     * urls is filled in.
     */
    data class DebugPromoState(
        val urls: String = "",
        val title: String = "Голосовой поиск",
        val description: String = "Удобный, знакомый, всегда готов выслушать",
        val buttonText: String = "СУПЕР",
        val storeUrl: String? = null,
        val splashType: String? = "default",
        val jsonString: String? = null
    )

    companion object
}
