/*
 * Decides how a universal dialog is shown from the state of the root window: which dialog type to
 * use and whether it goes fullscreen. Window state arrives as a landscape or portrait
 * configuration, each with fullscreen and tablet flags. Implementations must supply resolveType,
 * while fullscreen is off by default. The companion holds ready strategies, each built lazily
 * without synchronization on first access.
 */
package ru.renritec.common.universaldialog.core

/**
 * Resolver for universal dialog display strategy.
 */
public interface UniversalDialogDisplayStrategyResolver {

    public interface WindowConfiguration {
        public val isFullscreen: Boolean

        public data class Landscape(
            override val isFullscreen: Boolean,
            public val isTablet: Boolean,
        ) : WindowConfiguration

        public data class Portrait(
            override val isFullscreen: Boolean,
            public val isTablet: Boolean,
        ) : WindowConfiguration
    }

    /**
     * Because this returns false by default, a dialog goes fullscreen only under a strategy that
     * overrides it.
     */
    public fun resolveFullscreenMode(rootWindowConfiguration: WindowConfiguration): Boolean = false

    public fun resolveType(rootWindowConfiguration: WindowConfiguration): UniversalDialogType

    public companion object {
        /**
         * Default strategy without special rules for selecting
         * the display mode of the universal dialog (or regular modal window)
         */
        public val DEFAULT: UniversalDialogDisplayStrategyResolver by lazy(LazyThreadSafetyMode.NONE) {
            // Ignores the window configuration entirely, so every window gets the GENERAL type.
            object : UniversalDialogDisplayStrategyResolver {
                override fun resolveType(rootWindowConfiguration: WindowConfiguration): UniversalDialogType {
                    return UniversalDialogType.GENERAL
                }
            }
        }

        /**
         * Bottom sheet display strategy without fullscreen mode
         */
        private val BOTTOM_SHEET: UniversalDialogDisplayStrategyResolver by lazy(LazyThreadSafetyMode.NONE) {
            object : UniversalDialogDisplayStrategyResolver {
                override fun resolveType(rootWindowConfiguration: WindowConfiguration): UniversalDialogType {
                    return UniversalDialogType.BOTTOM_SHEET_STANDARD
                }
            }
        }

        /**
         * Bottom sheet display strategy that uses fullscreen mode
         * when the root window is fullscreen.
         */
        public val BOTTOM_SHEET_AUTO_FULLSCREEN: UniversalDialogDisplayStrategyResolver by lazy(LazyThreadSafetyMode.NONE) {
            object : UniversalDialogDisplayStrategyResolver {
                override fun resolveType(rootWindowConfiguration: WindowConfiguration): UniversalDialogType {
                    return UniversalDialogType.BOTTOM_SHEET_STANDARD
                }

                override fun resolveFullscreenMode(rootWindowConfiguration: WindowConfiguration): Boolean {
                    // Fullscreen follows the root window alone. A fullscreen portrait window and a
                    // fullscreen landscape window both give a fullscreen sheet, and the tablet
                    // flag plays no part.
                    return rootWindowConfiguration.isFullscreen
                }
            }
        }
    }
}
