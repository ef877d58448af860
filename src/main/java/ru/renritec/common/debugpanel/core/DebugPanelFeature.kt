package ru.renritec.common.debugpanel.core

import androidx.compose.runtime.Composable

/**
 * Фича в дебаг-панели
 */
interface DebugPanelFeature {
    /**
     * Тип фичи
     */
    val type: FeatureType

    /**
     * Заголовок для отображения в дебаг-панели
     * */
    val title: String

    /**
     * Контент экрана
     * */
    @Composable
    fun FeatureScreen()

    /**
     * Обработчик нажатия кнопки назад
     * @return true если нажатие было обработано фичей
     * */
    fun onBackPressed(): Boolean {
        // Returning false lets the panel close the feature and return to the feature list.
        return false
    }

    /**
     * Возможность скролла родителя
     * */
    val isRootScrollingEnabled: Boolean
        get() = true

    /**
     * Показывает аппбар у фичи
     * */
    val isShowRootAppBar: Boolean
        get() = true

    /**
     * Тип фичи
     * */
    enum class FeatureType {
        /**
         * DebugPanelViewModel never reads type. It lists features in the given order.
         */
        INFO,
        TESTING,
        CONFIGURATION,
    }
}
