/*
 * Shows a bottom-sheet dialog whose header and body are Compose content supplied by subclasses.
 * The dialog is an InnerDialog built with a theme chosen by getTheme. The Compose view reads two
 * state flows, dialog type and lifecycle stage, so it redraws whenever either changes.
 * configureDialog reads the host activity window's flags and insets, asks the resolver for a sheet
 * type and a fullscreen mode, and publishes the type. dismiss, dismissAllowingStateLoss and cancel
 * mark the dialog DISMISSED first and close it only from the exit animation's end callback.
 */
package ru.renritec.common.universaldialog.core

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.LazyThreadSafetyMode.NONE
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import ru.renritec.common.universaldialog.core.internal.UniversalDialogAnimatedController
import ru.renritec.common.universaldialog.core.internal.UniversalDialogLifecycle
import ru.renritec.uikit.utils.isEdgeToEdgeNeedsToBeHandled

/**
 * Subclasses must supply backgroundColor, header and content, and may override onBackPressed,
 * onAttachedToWindow and getDisplayStrategyResolver.
 */
abstract class UniversalDialogFragment : DialogFragment() {

    // Тип универсальной диалоговой шторки.
    private val universalDialogType =
        MutableStateFlow(UniversalDialogType.BOTTOM_SHEET_STANDARD)

    // Текущий жизненный цикл диалоговой шторки.
    private val universalDialogLifecycle =
        MutableStateFlow(UniversalDialogLifecycle.CREATED)

    // Контроллер анимаций для диалоговой шторки - управляет анимациями появления и исчезновения.
    internal val animatedController by lazy(NONE) { UniversalDialogAnimatedController(this) }

    // Канал для уведомления о событии завершения анимации выхода.
    private val _exitAnimationEndedEvent = Channel<Unit>()
    /**
     * Only dismiss() sends to this flow; dismissAllowingStateLoss and cancel close without
     * sending. Because it wraps a Channel via receiveAsFlow, each event reaches one collector
     * rather than every collector.
     */
    val exitAnimationEndedEvent = _exitAnimationEndedEvent.receiveAsFlow()

    // Цвет фона.
    abstract val backgroundColor: Int

    // Компонент хедера для отображения в диалоге.
    abstract val header: @Composable (() -> Unit)

    // Компонент контента для отображения в диалоге.
    abstract val content: @Composable (() -> Unit)

    // Стиль текущего диалога
    override fun getTheme(): Int = if (isEdgeToEdgeNeedsToBeHandled()) {
        // Picked when the edge-to-edge helper reports true; the fragment's theme property returns
        // this value to onCreateDialog.
        R.style.EdgeToEdgeDialogTheme
    } else {
        R.style.UniversalDialogTheme
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // После изменения конфигурации заново настраиваем окно диалога
        view?.postDelayed({
            try {
                // By the time the post runs the fragment may be detached, so requireContext or
                // requireView inside configureDialog can throw; that exception is swallowed.
                configureDialog()
            } catch (e: Exception) {
                // Ошибки настройки окна игнорируются
            }
        }, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The theme getter resolves through getTheme, so the edge-to-edge choice is made once, at
        // dialog creation.
        return InnerDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(
            requireContext()
        ).apply {
            // Создаем ComposeView для отображения Compose контента.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // collectAsState subscribes to both flows, so publishing a new type or lifecycle value
            // recomposes this content.
            setContent {
                val dialogType = universalDialogType.collectAsState()
                val dialogLifecycle = universalDialogLifecycle.collectAsState()
                CompositionLocalProvider(
                    // Изменение типа шторки в ходе существования диалогового окна.
                    LocalUniversalDialogType provides dialogType.value
                ) {
                    // Passing ::dismiss means closes started from Compose go through the animated
                    // dismiss below. isCancelable is read during composition.
                    OnCreateViewContent(
                        header = header,
                        content = content,
                        animatedController = animatedController,
                        backgroundColor = backgroundColor,
                        universalDialogLifecycle = dialogLifecycle.value,
                        dismiss = ::dismiss,
                        cancelAllowed = isCancelable
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // configureDialog calls requireView, so it must run after the view exists; this is its
        // first call.
        configureDialog()
    }

    override fun onStart() {
        super.onStart()
        // The lifecycle is set on every onStart, so the enter background animation also restarts
        // when the fragment starts again.
        universalDialogLifecycle.value = UniversalDialogLifecycle.SHOWED
        // Запускаем анимацию появления фона
        animatedController.startEnterBackgroundAnimation()
        // Раскрываем шторку и отключаем перетаскивание
        (dialog as? BottomSheetDialog)?.behavior?.run {
            // The sheet is forced open and cannot be dragged, so swiping cannot close it; closing
            // goes through dismiss, dismissAllowingStateLoss or cancel.
            state = STATE_EXPANDED
            isDraggable = false
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Скрываем клавиатуру после закрытия диалога
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun dismiss() {
        universalDialogLifecycle.value = UniversalDialogLifecycle.DISMISSED
        // Запускаем анимацию закрытия, по её окончании отправляем событие и закрываем диалог
        animatedController.startExitBackgroundAnimation {
            _exitAnimationEndedEvent.trySend(Unit)
            super.dismissAllowingStateLoss()
        }
    }

    override fun dismissAllowingStateLoss() {
        universalDialogLifecycle.value = UniversalDialogLifecycle.DISMISSED
        // Same animated close as dismiss, but no exit event is sent.
        animatedController.startExitBackgroundAnimation {
            super.dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        // Останавливаем текущую анимацию
        animatedController.stopAnimation()
        super.onDestroyView()
    }

    /**
     * It is an inner class so it can update the fragment's lifecycle flow and reach the shared
     * animatedController.
     */
    inner class InnerDialog(
        context: Context,
        theme: Int,
    ) : BottomSheetDialog(context, theme) {

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // Forwards to the fragment hook with the dialog itself, once the dialog window is
            // attached.
            this@UniversalDialogFragment.onAttachedToWindow(this)
        }

        override fun cancel() {
            universalDialogLifecycle.value = UniversalDialogLifecycle.DISMISSED
            // Like dismiss, the cancel is deferred: the platform cancel runs only in the exit
            // animation's end callback.
            animatedController.startExitBackgroundAnimation {
                super.cancel()
            }
        }

        override fun onBackPressed() {
            // If the fragment returns true, the press is consumed. Otherwise the default Dialog
            // handling runs, which cancels a cancelable dialog through the cancel override above.
            if (!this@UniversalDialogFragment.onBackPressed()) {
                super.onBackPressed()
            }
        }
    }

    /**
     * By default back presses are not consumed.
     */
    open fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Empty by default; subclasses receive the BottomSheetDialog once its window is attached.
     */
    open fun onAttachedToWindow(bottomSheetDialog: BottomSheetDialog) {
    }

    /***
     * Разрешает тип и режим шторки
     */
    open fun getDisplayStrategyResolver(): UniversalDialogDisplayStrategyResolver {
        // Both resolveType and resolveFullscreenMode in configureDialog go through this method,
        // which is called once for each.
        return UniversalDialogDisplayStrategyResolver.DEFAULT
    }

    /***
     * Конфигурирует внешний вид в зависимости от [getDisplayStrategyResolver]
     */
    @Suppress("DEPRECATION")
    fun configureDialog() {
        // Without a dialog window or a host activity, nothing is configured.
        val window = dialog?.window ?: return
        val parentWindow = activity?.window ?: return

        // Проверяем видимость системных баров; без insets считаем их видимыми
        val insetsCompat = ViewCompat.getRootWindowInsets(parentWindow.decorView)

        // Missing root insets count as visible bars, so the hidden-bars term below cannot make the
        // window fullscreen.
        val navigationBarsVisible =
            insetsCompat?.isVisible(WindowInsetsCompat.Type.navigationBars()) ?: true
        val statusBarsVisible = insetsCompat?.isVisible(WindowInsetsCompat.Type.statusBars()) ?: true

        // Tablet means smallest width of at least 600dp. For example, 411dp gives false and 800dp
        // gives true.
        val isTabletSize = requireContext().resources.configuration.smallestScreenWidthDp >= 600

        // Fullscreen if the window has FLAG_FULLSCREEN, or the decor has
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, or both bar types are hidden. Hiding only the status
        // bar while the navigation bar shows leaves the last term false.
        val isFullscreen = (parentWindow.attributes.flags and
                WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0 ||
                (parentWindow.decorView.systemUiVisibility and
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0 ||
                !(navigationBarsVisible || statusBarsVisible) // Дополнительно учитываем скрытые системные бары

        // Настраиваем окно в зависимости от конфигурации
        val windowConfiguration =
            if (requireContext().resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
                // Orientation comes from the fragment's own resources; any orientation other than
                // landscape is treated as portrait.
                UniversalDialogDisplayStrategyResolver.WindowConfiguration.Landscape(
                    isFullscreen,
                    isTabletSize
                )
            } else {
                UniversalDialogDisplayStrategyResolver.WindowConfiguration.Portrait(
                    isFullscreen,
                    isTabletSize
                )
            }

        val type = getDisplayStrategyResolver().resolveType(windowConfiguration)
        val configureFullscreenMode =
            getDisplayStrategyResolver().resolveFullscreenMode(windowConfiguration)
        // Publishing the type recomposes the content with a new LocalUniversalDialogType value.
        universalDialogType.value = type
        WindowCompat.setDecorFitsSystemWindows(window, true)

        // Используем WindowInsetsController для управления видимостью системных баров
        val windowInsetsController = WindowInsetsControllerCompat(window, requireView())

        // Управляем видимостью системных баров
        if (configureFullscreenMode) {
            // Скрываем бары
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
            // Hidden bars reappear temporarily when the user swipes from the screen edge.
            windowInsetsController.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            // Показываем бары
            windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
        }

        // layoutInDisplayCutoutMode exists from API 28 (P).
        if (SDK_INT >= Build.VERSION_CODES.P) {
            // Разрешаем отображение контента в области выреза камеры
            window.attributes.layoutInDisplayCutoutMode =
                LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }
}
