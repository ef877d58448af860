/*
 * Turns a layout type and dp sizes into a SpanInfo: how many of a grid row's total spans one item
 * takes, plus its four paddings, for a given screen width, position and item count. getSpanInfo
 * picks the branch by type. FIXED computes its result inline; MIN_WIDTH and FIX_COUNT go through
 * calculateSpanInfoForColumnCount; FIX_COUNT_WITH_EXTERNAL_PADDING goes through the per-position
 * helper, which uses the Int row and column extensions. FULL and MAX_WIDTH give the whole row. The
 * companion holds ready-made rules.
 */
package ru.renritec.rutubecore.network.style

import java.io.Serializable

/**
 * Правило компоновки
 *
 * @param leftPadding Отступ у элемента слева. null - отступы равномерно распределяем между элементами
 * @param rightPadding Отступ у элемента справа. null - отступы равномерно распределяем между элементами
 */
data class LayoutRule(
    val type: TYPE,
    val widthDp: Int,
    val minSpaceDp: Int,
    val spaceTop: Int,
    val spaceLast: Int,
    val leftPadding: Int? = null,
    val rightPadding: Int? = null,
    var countByConfiguration: CountByConfiguration? = null,
    val removeRvHorizontalPaddings: Boolean = false
) : Serializable {

    enum class TYPE : Serializable {
        FULL,
        FIXED,
        MIN_WIDTH,
        FIX_COUNT,
        FIX_COUNT_WITH_EXTERNAL_PADDING,
        MAX_WIDTH
    }

    /**
     * position and itemCount are read only by the FIX_COUNT_WITH_EXTERNAL_PADDING branch;
     * isLastElement only decides the bottom padding of the other branches.
     */
    fun getSpanInfo(
        totalSpans: Int,
        screenWidthDp: Float,
        isLastElement: Boolean,
        position: Int,
        itemCount: Int
    ): SpanInfo {
        // Only the last element keeps spaceLast as its bottom padding; for every other element it
        // is 0. The external-padding branch ignores this local value and decides by row instead.
        @Suppress("NAME_SHADOWING")
        val spaceLast = if (isLastElement) spaceLast else 0
        return when (type) {
            // Takes every span, with minSpaceDp on both sides.
            TYPE.FULL -> {
                SpanInfo(
                    totalSpans,
                    minSpaceDp,
                    minSpaceDp,
                    paddingTop = spaceTop,
                    paddingBottom = spaceLast
                )
            }
            TYPE.FIXED -> {
                // Example: screen 360, widthDp 100, minSpaceDp 16 gives 360 / 116 = 3 columns,
                // raised to 1 if it comes out smaller.
                var columnCount: Int = (screenWidthDp).toInt() / (widthDp + minSpaceDp)
                if (columnCount < MIN_COLUMN_COUNT) {
                    columnCount = MIN_COLUMN_COUNT
                }
                // Drops columns while items plus the gaps around them overflow the screen, but
                // never below one. Example: 3*100 + 4*16 = 364 > 360, so 2 columns.
                while ((widthDp * columnCount) + (minSpaceDp * (columnCount + 1)) > screenWidthDp &&
                    columnCount > MIN_COLUMN_COUNT
                ) {
                    columnCount--
                }
                // Splits the leftover width evenly over columnCount + 1 gaps. Example: (360 - 200)
                // / 3 = 53.3.
                val paddingLeft =
                    (screenWidthDp - (columnCount * widthDp)) / (columnCount + MIN_COLUMN_COUNT)
                // Spans cover one item plus one gap. With 12 total spans: 12 * 153.3 / 360 = 5.1,
                // truncated to 5.
                SpanInfo(
                    sizeInSpans = (totalSpans * (widthDp + paddingLeft) / screenWidthDp).toInt(),
                    paddingLeft = (paddingLeft).toInt(),
                    paddingRight = 0,
                    paddingTop = spaceTop,
                    paddingBottom = spaceLast
                )
            }

            TYPE.MIN_WIDTH -> {
                // Falls back to one column when widthDp + minSpaceDp is not positive.
                // WrapNoMargin, whose widths are both 0, therefore always gets one column that
                // spans the full row.
                val columnCount = if (widthDp + minSpaceDp > 0) (screenWidthDp).toInt() / (widthDp + minSpaceDp) else MIN_COLUMN_COUNT
                calculateSpanInfoForColumnCount(
                    totalSpans,
                    screenWidthDp,
                    spaceLast,
                    if (columnCount >= MIN_COLUMN_COUNT) columnCount else MIN_COLUMN_COUNT
                )
            }
            // Same calculation as MIN_WIDTH, with the column count from getColumnCount, but the
            // right padding is replaced by rightPadding, or 0 when it is null.
            TYPE.FIX_COUNT -> {
                calculateSpanInfoForColumnCount(
                    totalSpans,
                    screenWidthDp,
                    spaceLast,
                    getColumnCount((screenWidthDp).toInt())
                ).let {
                    SpanInfo(it.sizeInSpans, it.paddingLeft, rightPadding ?: 0, it.paddingTop, it.paddingBottom)
                }
            }
            TYPE.FIX_COUNT_WITH_EXTERNAL_PADDING -> {
                calculateSpanInfoForGridWithExternalPadding(
                    getColumnCount((screenWidthDp).toInt()),
                    totalSpans,
                    screenWidthDp,
                    position,
                    itemCount
                )
            }
            // In this code it gives exactly the same result as FULL.
            TYPE.MAX_WIDTH -> {
                SpanInfo(
                    totalSpans,
                    minSpaceDp,
                    minSpaceDp,
                    paddingTop = spaceTop,
                    paddingBottom = spaceLast
                )
            }
        }
    }

    /**
     * Floor division of the screen width by the item width plus one gap, clamped to at least one
     * column. Unlike calculateSpanInfoForColumnCount, it does not check the outer gap.
     */
    private fun getColumnCount(screenWidthDp: Int): Int {
        val columnCount: Int = screenWidthDp / (widthDp + minSpaceDp)
        return if (columnCount < MIN_COLUMN_COUNT) MIN_COLUMN_COUNT else columnCount
    }

    /**
     * Example: screen 360, 3 columns, minSpaceDp 16, null paddings gives edges of 16 and an
     * element width of (360 - 64) / 3 = 98.7. The edge columns get 12 * 122.7 / 360 = 4 spans and
     * the middle column 12 * 114.7 / 360 = 3, so truncation fills 11 of 12 spans.
     */
    private fun calculateSpanInfoForGridWithExternalPadding(
        columnCount: Int,
        totalSpans: Int,
        screenWidthDp: Float,
        position: Int,
        itemCount: Int
    ): SpanInfo {
        // Внешние отступы для первой и последней колонки.
        val externalLeftPadding = leftPadding ?: minSpaceDp
        // This is the only place leftPadding is read; rightPadding is also read by FIX_COUNT.
        val externalRightPadding = rightPadding ?: minSpaceDp
        // Ширина элемента получится одинаковой для всех позиций.
        val parts =
            screenWidthDp - (externalLeftPadding + externalRightPadding + minSpaceDp * (columnCount - 1))
        val elementWidth = parts / columnCount
        // Вычисляем ширину элемента с учетом внешних отступов для первой и последней колонки.
        // Если блок не первый или не последний, то у него слева и справа равный отступ =  minSpaceDp / 2.
        val elementWidthWithPadding = when {
            // This check comes first, so with one column every position takes this branch.
            position.isFirstColumnElement(columnCount) -> elementWidth + externalLeftPadding + minSpaceDp / 2
            position.isLastColumnElement(columnCount) -> elementWidth + externalRightPadding + minSpaceDp / 2
            else -> elementWidth + minSpaceDp
        }
        // Переводим dp в количество колонок, которые занимает элемент.
        val sizeInSpans = (totalSpans * elementWidthWithPadding / screenWidthDp).toInt()
        // Блок в первом ряду делает верхний отступ равный spaceTop, далее minSpaceDp.
        val paddingTop = if (position.isFirstRowElement(columnCount)) spaceTop else minSpaceDp
        // Блок в последнем ряду делает нижний отступ равный spaceLast.
        val paddingBottom = if (position.isLastRowElement(columnCount, itemCount)) spaceLast else 0
        // Для первой колонки установим левый отступ по externalLeftPadding, иначе отступ слева будет равен minSpaceDp/2.
        val paddingLeft = if (position.isFirstColumnElement(columnCount)) externalLeftPadding else minSpaceDp / 2
        // Для последней колонки установим правый отступ по externalRightPadding, иначе отступ справа будет равен minSpaceDp/2.
        val paddingRight = if (position.isLastColumnElement(columnCount)) externalRightPadding else minSpaceDp / 2
        return SpanInfo(sizeInSpans, paddingLeft, paddingRight, paddingTop, paddingBottom)
    }

    /**
     * Columns come from position modulo columnCount. With 3 columns, positions 0, 3 and 6 are
     * first and 2, 5 and 8 are last.
     */
    private fun Int.isFirstColumnElement(columnCount: Int) = this % columnCount == 0

    private fun Int.isLastColumnElement(columnCount: Int) = (this + 1) % columnCount == 0

    // Полностью заполненный последний ряд содержит columnCount элементов.
    private fun Int.isLastRowElement(columnCount: Int, itemCount: Int): Boolean {
        // Example: 7 items in 3 columns leave 1 item in the last row, so only position 6 counts.
        // With 6 items the remainder is 0, so positions 3 to 5 count.
        val lastRowSize = itemCount % columnCount
        return this >= itemCount - (if (lastRowSize == 0) columnCount else lastRowSize)
    }

    /**
     * The first row holds positions 0 to columnCount - 1.
     */
    private fun Int.isFirstRowElement(columnCount: Int) = this < columnCount

    /**
     * Example: screen 360, widthDp 100, minSpaceDp 16, 12 spans, 3 columns shrink to 2. Then the
     * element width is (360 - 48) / 2 = 156 and the spans are 12 * 156 / 360 + 12 * 16 / 360 =
     * 5.73, truncated to 5.
     */
    private fun calculateSpanInfoForColumnCount(
        totalSpans: Int,
        screenWidthDp: Float,
        spaceLast: Int,
        // Сколько таких блоков влезет
        columnCount: Int
    ): SpanInfo {
        // The value is copied into a var so the loop below can lower it.
        @Suppress("NAME_SHADOWING")
        var columnCount: Int = columnCount
        // Stops at one column even if a single item with its gaps still does not fit.
        while ((widthDp * columnCount) + (minSpaceDp * (columnCount + 1)) > screenWidthDp &&
            columnCount > MIN_COLUMN_COUNT
        ) {
            columnCount--
        }
        val elementWidth: Float =
            (screenWidthDp - ((columnCount + 1) * minSpaceDp)) / columnCount
        val widthOfSpace = totalSpans * elementWidth / screenWidthDp
        // This is one gap measured in spans, used only for the span size. The returned paddingLeft
        // is minSpaceDp itself.
        val paddingLeft = totalSpans * minSpaceDp / screenWidthDp
        val elementSize: Float = (widthOfSpace + paddingLeft)
        return SpanInfo(
            (elementSize).toInt(),
            minSpaceDp,
            0,
            paddingTop = spaceTop,
            paddingBottom = spaceLast
        )
    }

    /**
     * sizeInSpans is a count of grid spans; the paddings carry the rule's own dp fields unchanged.
     */
    @Suppress("TestFunctionName")
    data class SpanInfo(
        val sizeInSpans: Int,
        val paddingLeft: Int,
        val paddingRight: Int,
        val paddingTop: Int,
        val paddingBottom: Int,
    )

    companion object {
        /**
         * This is the lower bound for every column count. In FIXED it also adds the extra gap in
         * the padding divisor.
         */
        private const val MIN_COLUMN_COUNT = 1
        /**
         * Full-width items with no gaps, and 16 below the last one.
         */
        val FullNoMargin =
            LayoutRule(
                type = TYPE.FULL,
                widthDp = 0,
                minSpaceDp = 0,
                spaceTop = 0,
                spaceLast = 16
            )
        /**
         * Same as FullNoMargin, but with no bottom padding.
         */
        val FullNoMarginSingle =
            LayoutRule(
                type = TYPE.FULL,
                widthDp = 0,
                minSpaceDp = 0,
                spaceTop = 0,
                spaceLast = 0
            )

        /**
         * MIN_WIDTH with zero widths takes the one-column fallback and spans the full row;
         * removeRvHorizontalPaddings is set to true.
         */
        val WrapNoMargin =
            LayoutRule(
                type = TYPE.MIN_WIDTH,
                widthDp = 0,
                minSpaceDp = 0,
                spaceTop = 0,
                spaceLast = 0,
                leftPadding = null,
                rightPadding = null,
                removeRvHorizontalPaddings = true
            )

        /**
         * Same as FullNoMargin, except that removeRvHorizontalPaddings is true.
         */
        val FullNoMarginTv =
            LayoutRule(
                type = TYPE.FULL,
                widthDp = 0,
                minSpaceDp = 0,
                spaceTop = 0,
                spaceLast = 16,
                leftPadding = null,
                rightPadding = null,
                removeRvHorizontalPaddings = true
            )
    }
}
