/*
 * Keeps a separate bottom sheet state for each screen target of a description feature and builds
 * shared visibility flows from those states. At construction, each supported ScreenTarget gets its
 * own SimpleExpandedScreenAnchorsState and anchors resolver, and the map is then split into
 * normal-mode and fullscreen-mode groups. All anchor state flows except the player overlay's are
 * merged into two "showing" flags, one for normal and one for fullscreen screens. Each flag is
 * debounced by 50 ms and collected eagerly in featureScope. The init block then sets up observers
 * that close linked screens together, hide fullscreen screens on disposal, hide the overlay on
 * disposal and pass drag events on. release hides everything and cancels featureScope, which ends
 * all of these collectors.
 */
package ru.renritec.player.plugin.renritec.description.core.base

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import ru.renritec.multiplatform.core.utils.coroutines.combineAllAsListAll
import ru.renritec.multiplatform.core.utils.coroutines.dropFirst
import ru.renritec.multiplatform.core.utils.coroutines.observe
import ru.renritec.multiplatform.core.utils.coroutines.observeAsTrigger
import ru.renritec.player.plugin.renritec.description.core.base.utils.PortraitTargetPlayerPauseStrategy
import ru.renritec.player.plugin.renritec.description.core.base.utils.SimpleExpandedScreenAnchorsResolver
import ru.renritec.player.plugin.renritec.description.core.base.utils.SimpleExpandedScreenAnchorsState
import ru.renritec.player.plugin.renritec.description.core.base.utils.SimpleExpandedScreenState
import ru.renritec.player.plugin.renritec.description.core.base.utils.SimpleScreenAnchorsResolverOnlyExpanded
import ru.renritec.player.plugin.renritec.description.core.base.utils.SimpleScreenAnchorsResolverOnlyPartialExpanded
import ru.renritec.player.plugin.renritec.description.core.base.utils.SimpleScreenAnchorsResolverWithExpandedAndPartialExpanded
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureExpandedScreen
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureExpandedScreen.ScreenState
import ru.renritec.player.plugin.renritec.description.core.component.DescriptionPluginFeatureExpandedScreen.ScreenTarget

/**
 * Функционал фича описания.
 * Содержит логику доступа к экранам и выбора экранов.
 *
 */
abstract class SimpleFeatureExpandedScreen(
    val config: Config = Config()
) : DescriptionPluginFeatureExpandedScreen {

    /**
     * These settings are read while the properties and the init block run. Only targets listed in
     * supportedTargets get a state, so the default list leaves out PlayerOverlay and every overlay
     * method does nothing.
     */
    data class Config(
        val supportedTargets: List<ScreenTarget> = listOf(
            ScreenTarget.Portrait,
            ScreenTarget.PortraitFullscreen,
            ScreenTarget.Landscape,
            ScreenTarget.LandscapeFullscreen
        ),
        val nestedScrollEnabledForTargets: List<ScreenTarget> =
            listOf(ScreenTarget.LandscapeFullscreen),
        val backgrounds: ImmutableMap<ScreenTarget, Color> = persistentMapOf(),
        val interceptTouchesForTargets: List<ScreenTarget> = listOf(),
        val isCollapsedWidgetEnabled: Boolean = false,

        /**
         * Игнорировать анкор в котором экран раскрыт полностью.
         */
        val skipExpandedStateInPortraitNormalMode: Boolean = false,

        /**
         * Определяет то, что состояние шторки хранится в общем объекте для всех режимов (портретный, портретный фуллскрин, альбомный, альбомный фуллскрин)
         * или в каждом в отдельности.
         * В текущей реализации цепляется анкор на закрытие шторки.
         */
        val separateStateInFullscreenAndNormalModes: Boolean = false,

        val portraitPauseStrategy: PortraitTargetPlayerPauseStrategy = PortraitTargetPlayerPauseStrategy.Expand,
    )

    /**
     * Holds everything kept for one target: the anchor state the flows observe, the resolver
     * chosen in resolveScreenStates, and a Compose state seeded from nestedScrollEnabledForTargets
     * that can still be changed at runtime.
     */
    data class ExpandedScreenState(
        val anchorsState: SimpleExpandedScreenAnchorsState,
        val anchorsResolver: SimpleExpandedScreenAnchorsResolver,
        val isNestedScrollEnabled: MutableState<Boolean>
    )

    /**
     * Because of SupervisorJob, one failing collector does not cancel the others. This must be
     * declared before screenStates, because resolveScreenStates passes this scope to every anchors
     * state during initialization.
     */
    val featureScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Описание состояния для каждого target экран.
     */
    val screenStates: Map<ScreenTarget, ExpandedScreenState> = resolveScreenStates()

    /**
     * Both groups are computed once from screenStates at construction and are reused by hide and
     * hideInFullscreenMode.
     */
    private val normalModeStates: Collection<ExpandedScreenState> =
        screenStates.filterKeys { !it.isFullscreenMode }.values

    private val fullscreenModeStates: Collection<ExpandedScreenState> =
        screenStates.filterKeys { it.isFullscreenMode }.values

    /**
     * This is true by default, because separateStateInFullscreenAndNormalModes defaults to false.
     * It decides whether normal and fullscreen screens are closed as one group.
     */
    private val isSingleStateForAllModes = !config.separateStateInFullscreenAndNormalModes;

    /**
     * Being lazy, the stateIn collection in featureScope starts only on first access. If there is
     * no Portrait state, or the strategy is None, the value stays a constant false.
     */
    private val isNeedPausePlayer: StateFlow<Boolean> by lazy {
        val state = screenStates.get(ScreenTarget.Portrait)?.anchorsState?.state
        if (state == null) {
            return@lazy MutableStateFlow(false)
        }
        when(config.portraitPauseStrategy) {
            PortraitTargetPlayerPauseStrategy.Expand -> {
                // Example: with Expand, Portrait reaching the expanded anchor emits true, and
                // falling back to partial expand emits false. PartialExpand below reports the
                // partial anchor instead.
                return@lazy state.map { it.isExpanded() }.stateIn(featureScope, SharingStarted.Eagerly, false)
            }
            PortraitTargetPlayerPauseStrategy.None -> {
                return@lazy MutableStateFlow(false)
            }
            PortraitTargetPlayerPauseStrategy.PartialExpand -> {
                return@lazy state.map { it.isPartialExpanded() }.stateIn(featureScope, SharingStarted.Eagerly, false)
            }
        }
    }

    /**
     * Показан ли экран в обычном (не фуллскрин) режиме, без учёта оверлея плеера.
     */
    final override val isNormalScreenShowing: StateFlow<Boolean> =
        screenStates
            .filter { !it.key.isFullscreenMode && it.key != ScreenTarget.PlayerOverlay }
            .values.map { it.anchorsState.state }
            .merge()
            .map { !it.isHidden() }
            .debounce(50)
            .stateIn(featureScope, SharingStarted.Eagerly, false)

    /**
     * Показан ли экран в фуллскрин режиме, без учёта оверлея плеера.
     */
    final override val isFullscreenScreenShowing: StateFlow<Boolean> =
        screenStates
            .filter { it.key.isFullscreenMode && it.key != ScreenTarget.PlayerOverlay }
            .values.map { it.anchorsState.state }
            .merge()
            .map { !it.isHidden() }
            .debounce(50)
            .stateIn(featureScope, SharingStarted.Eagerly, false)

    /**
     * Flow на boolean значений видимости свёрнутого виджета описания.
     */
    final override val isCollapsedWidgetVisible: StateFlow<Boolean>

    /**
     * Must stay above the init block, which reads it when building the combined flow; declared
     * below init, it would still be null there. A feature sets it when its widget may be shown.
     */
    protected val isAllowDisplayCollapsedWidget: MutableStateFlow<Boolean> = MutableStateFlow(false)

    init {
        // The widget is visible only when the feature allows it and no normal screen is showing.
        // For example, allow=true and normal showing=false gives true, and it turns false as soon
        // as a normal screen opens. With the flag off, the value is a constant false that nothing
        // updates.
        if(config.isCollapsedWidgetEnabled) {
            isCollapsedWidgetVisible = combine(
                isAllowDisplayCollapsedWidget,
                isNormalScreenShowing
            ) { isAllowDisplayCollapsedWidgetValue, isNormalScreenShowingValue ->
                isAllowDisplayCollapsedWidgetValue && !isNormalScreenShowingValue
            }.stateIn(featureScope, SharingStarted.Eagerly, false)
        } else {
            isCollapsedWidgetVisible = MutableStateFlow(false)
        }

        // This runs after all the property initializers above, since both methods read
        // screenStates and config.interceptTouchesForTargets.
        processManagingAutoCloseScreens()
        startProcessInterceptTouches()
    }

    override suspend fun release() {
        // Hiding happens before cancel, while featureScope is still active. After cancel, every
        // flow started here with stateIn or observe stops updating.
        forceHideAll()
        featureScope.cancel()
    }

    /**
     * Метод позволяет реализовать логику взаимосвязи когда закрывается один, закрываем все остальные.
     */
    private fun linkTargetsAndCloseAllWhenClosingOne(
        predicate: (ScreenTarget) -> Boolean
    ) {
        // PlayerOverlay is always excluded, so this link never ties the overlay's closing to the
        // other screens.
        val linkedStates =
            screenStates
                .filterKeys { target ->
                    target != ScreenTarget.PlayerOverlay && predicate.invoke(target)
                }
                .values

        // Because the merged flow is debounced by 50 ms, only a state that holds that long gets
        // through. If that state is hidden, every linked screen is hidden. Example: Portrait and
        // PortraitFullscreen share a group; the user drags Portrait to hidden, and 50 ms later
        // hide() is called on both.
        linkedStates
            .map { it.anchorsState.state }
            .merge()
            .debounce(50)
            .filter { it.isHidden() }
            .observeAsTrigger(scope = featureScope) {
                linkedStates.forEach { it.anchorsState.hide() }
            }
    }

    /**
     * Запуск процессинга автозакрытия экрана драгом описания в следствии чего закрываются другие экраны.
     */
    private fun processManagingAutoCloseScreens() {
        // With one shared state, all non-overlay targets form a single group. Otherwise fullscreen
        // and normal targets form two independent groups.
        if (isSingleStateForAllModes) {
            linkTargetsAndCloseAllWhenClosingOne { _ -> true }
        } else {
            linkTargetsAndCloseAllWhenClosingOne { target -> target.isFullscreenMode }
            linkTargetsAndCloseAllWhenClosingOne { target -> !target.isFullscreenMode }

            // In separate mode, the screenDisposedState flags of all fullscreen targets are
            // combined into one list flow. That flow is debounced by 50 ms and drives
            // hideInFullscreenMode.
            val fullscreenScreenStates =
                screenStates
                    .filterKeys { it.isFullscreenMode }
                    .values.map { it.anchorsState.screenDisposedState }

            fullscreenScreenStates
                .combineAllAsListAll()
                .debounce(50)
                .observeAsTrigger(featureScope, ::hideInFullscreenMode)
        }

        // dropFirst skips the value present at construction, so only later changes to the
        // overlay's disposed state call hidePlayerOverlay. Without a PlayerOverlay target, nothing
        // is observed.
        screenStates[ScreenTarget.PlayerOverlay]?.anchorsState?.screenDisposedState?.dropFirst()?.let { disposedState ->
            disposedState
                .map { isDisposed -> isDisposed }
                .observeAsTrigger(featureScope, ::hidePlayerOverlay)
        }
    }

    fun toggleOverlayScreen() {
        // Reads the current value: a hidden overlay is expanded, and any other anchor, partial or
        // full, is hidden. Does nothing when PlayerOverlay has no state.
        screenStates[ScreenTarget.PlayerOverlay]?.anchorsState?.state?.also {
            if (it.value.isHidden()) expandPlayerOverlay() else hidePlayerOverlay()
        }
    }

    /**
     * Called with each later dragging flag of a target listed in interceptTouchesForTargets. The
     * default implementation ignores it.
     */
    open fun onInterceptScreenDragging(target: ScreenTarget, isScreenDragging: Boolean) {}

    protected fun forceHideAll() {
        // Unlike hide(), this covers every target, including PlayerOverlay.
        screenStates.forEach { it.value.anchorsState.forceHide() }
    }

    /**
     * Скрытие всех открытых экранов с анимацией.
     */
    final override fun hide() {
        // Normal screens are hidden with animation. Fullscreen screens are force-hidden only in
        // shared-state mode; in separate mode they stay as they are.
        normalModeStates.forEach { it.anchorsState.hide() }
        if (isSingleStateForAllModes) {
            fullscreenModeStates.forEach { it.anchorsState.forceHide() }
        }
    }

    private fun startProcessInterceptTouches() {
        // Targets without a state map to null and are skipped. Inside forEach, the name config
        // refers to the map entry and shadows the class property.
        config
            .interceptTouchesForTargets
            .associateWith { screenStates[it]?.anchorsState?.screenDraggingState }
            .forEach { config ->
                val target = config.key

                // dropFirst skips the initial dragging value, so the hook only sees changes made
                // after construction.
                config
                    .value
                    ?.dropFirst()
                    ?.let { flow ->
                        flow.observe(featureScope) {
                            onInterceptScreenDragging(target, it)
                        }
                    }
            }
    }

    /**
     * Скрытие всех открытых фуллскрин экранов с анимацией.
     */
    final override fun hideInFullscreenMode() {
        // Mirrors hide(): fullscreen screens are hidden, and normal screens are hidden too only in
        // shared-state mode, here with animation rather than force.
        fullscreenModeStates.forEach { it.anchorsState.hide() }
        if (isSingleStateForAllModes) {
            normalModeStates.forEach { it.anchorsState.hide() }
        }
    }

    /**
     *
     * Разворот боттом шита описания.
     */
    private fun expandPlayerOverlay() {
        screenStates[ScreenTarget.PlayerOverlay]
            ?.anchorsState
            ?.expand()
    }

    /**
     * Скрытие боттом шита описания.
     */
    fun hidePlayerOverlay() {
        screenStates[ScreenTarget.PlayerOverlay]
            ?.anchorsState
            ?.hide()
    }


    /**
     * Функция позволяет создать объект экземпляра состояний описания.
     * Для каждого экрана создаётся отдельное состояние.
     */
    private fun resolveScreenStates(): Map<ScreenTarget, ExpandedScreenState> {
        // Creates one new anchors state per supported target. Targets missing from
        // supportedTargets get no entry, so a lookup such as
        // screenStates[ScreenTarget.PlayerOverlay] returns null. If a target is listed twice, the
        // later state replaces the earlier one.
        return config
            .supportedTargets
            .associateWith { target ->
                ExpandedScreenState(
                    anchorsState = SimpleExpandedScreenAnchorsState(featureScope),
                    anchorsResolver = when (target) {
                        ScreenTarget.Landscape,
                        ScreenTarget.LandscapeFullscreen ->
                            SimpleScreenAnchorsResolverOnlyExpanded

                        ScreenTarget.PlayerOverlay ->
                            SimpleScreenAnchorsResolverOnlyExpanded

                        // Example: with skipExpandedStateInPortraitNormalMode = true, Portrait
                        // gets only the partial anchor, while PortraitFullscreen always keeps both
                        // the expanded and partial anchors.
                        ScreenTarget.Portrait -> when (config.skipExpandedStateInPortraitNormalMode) {
                            true -> SimpleScreenAnchorsResolverOnlyPartialExpanded
                            false -> SimpleScreenAnchorsResolverWithExpandedAndPartialExpanded
                        }

                        ScreenTarget.PortraitFullscreen ->
                            SimpleScreenAnchorsResolverWithExpandedAndPartialExpanded
                    },
                    isNestedScrollEnabled = mutableStateOf(
                        config.nestedScrollEnabledForTargets.contains(target)
                    )
                )
            }
    }

    /**
     * Получение Flow на текущее состояние.
     */
    fun getScreenStateAsStateFlow(
        target: ScreenTarget,
        scope: CoroutineScope
    ): StateFlow<ScreenState> =
        screenStates[target]
            ?.let { state ->
                state.anchorsState.state
                    .map { SimpleExpandedScreenState.toScreenState(it) }
                    .stateIn(
                        scope = scope,
                        started = SharingStarted.Eagerly,
                        initialValue = SimpleExpandedScreenState.toScreenState(
                            state.anchorsState.currentValue
                        )
                    )
            } ?: MutableStateFlow(ScreenState.Hidden)

    /**
     * The companion is empty; it gives the class a companion object that extension members can be
     * attached to.
     */
    companion object
}
