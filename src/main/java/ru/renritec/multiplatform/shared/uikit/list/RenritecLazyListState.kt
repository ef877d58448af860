package ru.renritec.multiplatform.shared.uikit.list

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.JvmName
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Состояние списка для работы с [RenritecLazyColumn]
 */
class RenritecLazyListState(
    threshold: Int = 3,
    val initialItemIndex: Int = 0,

    var onNextPage: (() -> Unit)? = null,
    var onPreviousPage: (() -> Unit)? = null,
    var hasNextPageProvider: () -> Boolean = { false },
    var hasPreviousPageProvider: () -> Boolean = { false },
) {
    /**
     * Стейт листа используемый в [RenritecLazyColumn] \
     * Можно использовать как stateOf (композиция обновится)
     * или по значению
     */
    var lazyListState: MutableState<LazyListState> =
        mutableStateOf(LazyListState(initialItemIndex))

    // Starts at initialItemIndex, so the first check compares against that position.
    private var lastIndex: Int = lazyListState.value.firstVisibleItemIndex

    // Conflated: trySend never suspends, and an unread target is replaced by the newest one.
    internal val scrollEvent = Channel<Int>(Channel.CONFLATED)

    // No replay or buffer: emit waits for every collector, and with none the event is dropped.
    internal val paginationEvent = MutableSharedFlow<PaginationEvent>()

    // With threshold 3 this is 4.
    private var thresholdWithFooter: Int = threshold + 1 // достаточно 1 элемента footer

    /**
     * Нужно ли отображать лоадер для подгрузки новых страниц вперёд \
     * Используется внутри (из [RenritecLazyColumn] при подгрузке новой страницы)
     */
    private val isNeedShowNextPageLoadingFooter = mutableStateOf(false)

    /**
     * Нужно ли отображать лоадер для подгрузки новых страниц назад \
     * Используется внутри (из [RenritecLazyColumn] при подгрузке новой страницы)
     */
    private val isNeedShowPreviousPageLoadingFooter = mutableStateOf(false)

    fun scrollTo(itemIndex: Int) {
        scrollEvent.trySend(itemIndex)
    }

    val isShowingNextPageLoadingFooter by isNeedShowNextPageLoadingFooter
    val isShowingPreviousPageLoadingFooter by isNeedShowPreviousPageLoadingFooter

    fun setShowNextPageLoadingFooter(isShow: Boolean) {
        isNeedShowNextPageLoadingFooter.value = isShow
    }

    fun setShowPreviousPageLoadingFooter(isShow: Boolean) {
        isNeedShowPreviousPageLoadingFooter.value = isShow
    }

    @JvmName("getScrollEventJvm")
    fun getScrollEvent(): Channel<Int> = scrollEvent

    internal suspend fun handleLastVisibleItemChanges(
        lastVisibleItemIndex: Int,
    ) {
        val currentItemIndex = lazyListState.value.firstVisibleItemIndex
        val totalItemsCount = lazyListState.value.layoutInfo.totalItemsCount
        val canScrollForward = lazyListState.value.canScrollForward
        val canScrollBackward = lazyListState.value.canScrollBackward
        // Branch order matters: the edge checks ignore the footer flags, and the same-position
        // check stops the threshold branches from firing without movement.
        when {
            // нельзя скроллить назад (подошли к начальной границе)
            !canScrollBackward
                    // если появился новый айтем значит скорее всего произошёл скролл (клик или анимация)
                    && lastIndex > currentItemIndex
                    // если есть ещё предидущая страница
                    && hasPreviousPageProvider() -> {
                // подгружаем
                paginationEvent.emit(PaginationEvent.PREV)
                // Runs only after emit returns, once all collectors have taken PREV.
                onPreviousPage?.invoke()
                lastIndex = currentItemIndex
            }

            // нельзя скроллить вперёд (подошли к конечной границе)
            !canScrollForward
                    // если есть ещё следубющая страница
                    && hasNextPageProvider() -> {
                // подгружаем
                paginationEvent.emit(PaginationEvent.NEXT)
                // The end-edge branch needs no movement: each call made at the end emits NEXT
                // while hasNextPageProvider returns true.
                onNextPage?.invoke()
                lastIndex = currentItemIndex
            }

            // With thresholdWithFooter 4 and 50 items, the branches below fire PREV at first
            // visible index 4 or less when moving toward the start, and NEXT once the last visible
            // index reaches 46.
            lastIndex == currentItemIndex -> Unit // если та же позиция

            // если не показываем загрузку предыдущей страницы
            !isShowingPreviousPageLoadingFooter
                    // если появился новый айтем значит скорее всего произошёл скролл (клик или анимация)
                    && lastIndex > currentItemIndex
                    // если до начала списка осталось не больше threshold
                    && currentItemIndex <= thresholdWithFooter
                    // если есть ещё предидущая страница
                    && hasPreviousPageProvider() -> {
                // подгружаем
                paginationEvent.emit(PaginationEvent.PREV)
                onPreviousPage?.invoke()
                lastIndex = currentItemIndex
            }

            // если не показываем загрузку следующей страницы
            !isShowingNextPageLoadingFooter
                    // если появился новый айтем значит скорее всего произошёл скролл (клик или анимация)
                    && lastIndex < currentItemIndex
                    // если до конца списка осталось не больше threshold
                    && lastVisibleItemIndex >= totalItemsCount - thresholdWithFooter
                    // если есть ещё следующая страница
                    && hasNextPageProvider() -> {
                // подгружаем
                paginationEvent.emit(PaginationEvent.NEXT)
                onNextPage?.invoke()
                lastIndex = currentItemIndex
            }
        }
        // Always updated, so the next call's direction compares against this call's position.
        lastIndex = currentItemIndex
    }

    enum class PaginationEvent { PREV, NEXT }
}
