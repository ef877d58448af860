package ru.renritec.rutubecore.analytics.submenu

/**
 * Действие в сабменю
 * @param eventLabel - метка действия в сабменю
 */
enum class AnalyticsActionSubmenu(val eventLabel: String?) {
    /**
     * These labels are the values analytics receives, so renaming one changes the reported data.
     */
    SHARE("podelitsya"),
    COMPLAIN_VIDEO("pozhalovatsya_na_video"),
    COMPLAIN_PLAYLIST("pozhalovatsya_na_playlist"),
    ADD_TO_WATCH_LATER("dobavit_v_smotret_pozzhe"),
    REMOVE_FROM_HISTORY("udalit_iz_istorii"),
    REMOVE_FROM_WATCH_LATER("ubrat_iz_smotret_pozzhe")
}
