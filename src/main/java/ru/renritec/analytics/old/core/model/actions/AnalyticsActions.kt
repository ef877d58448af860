/*
 * Fixed set of action identifiers, each pairing a constant with its string in action. The constant
 * name is not a reliable guide to the string, so code matching incoming strings has to compare
 * against action, not name.
 */
package ru.renritec.analytics.old.core.model.actions

enum class AnalyticsActions(val action: String) {
    SESSION_FIRST("first_session"),
    SESSION_START("session_start"),
    SESSION_5_MINUTES("5_minutes"),
    SESSION_10_MINUTES("10_minutes"),
    SESSION_30_MINUTES("30_minutes"),
    SESSION_60_MINUTES("60_minutes"),
    SESSION_END("session_end"),
    SHOW("show"),
    CLICK("click"),
    CLICK_NEXT("click_next"),
    CLICK_SEARCH("click_search"),
    CLICK_VOICE_SEARCH("click_voice_search"),
    /**
     * The string puts "click" last, unlike the other click constants.
     */
    CLICK_VOICE_SEARCH_STOP("voice_search_stop_click"),
    SEARCH_VOICE("search_voice"),
    CLICK_PREVIOUS("click_previous"),
    CLICK_CLEAR_BUTTON("click_clear_button"),
    SUBSCRIBE("subscribe"),
    UNSUBSCRIBE("unsubscribe"),
    OPEN("open"),
    CLOSE("close"),
    PLAY("play"),
    PAUSE("pause"),
    FORWARD("forward"),
    BACKWARD("backward"),
    AUTHORIZATION_SUCCESSFUL("authorization_successful"),
    PLAYER_LOAD("player_load"),
    PLAYER_START("player_start"),
    PLAYER_START_30_SEC("player_start_30sec"),
    /**
     * The strings begin with digits, so the constant names carry a PLAYER_ prefix that the strings
     * lack.
     */
    PLAYER_25_PROC("25_proc"),
    PLAYER_50_PROC("50_proc"),
    PLAYER_75_PROC("75_proc"),
    PLAYER_100_PROC("100_proc"),
    PLAYER_RESTRICTION("restriction"),
    PLAYER_FINISH("player_finish"),
    CLICK_REPLAY("click_replay"),
    NO_INTERNET_CONNECTION("no_internet_connection"),
    /**
     * Distinct from CLICK_SEARCH: the two hold the same words in opposite order and never compare
     * equal.
     */
    SEARCH_CLICK("search_click"),
    PLAYER_PAUSE("player_pause"),
    /**
     * Separate from PLAY, whose string has no "player_" prefix.
     */
    PLAYER_PLAY("player_play"),
    PLAYER_TIMELINE("player_timeline"),
    WATCH_LATER("watch_later"),
    SHOW_SUB("show_sub"),
    CLICK_SUB("click_sub"),
    SCROLL_BOTTOM("scroll_bottom"),
    LIKE("like"),
    DISLIKE("dislike"),
    STAY("stay"),
    LEAVE("leave"),
    CLICK_USER_AGREEMENT("click_user_agreement"),
    CLICK_COMPLAIN("click_complain"),
    CHOOSE_TYPE("choose_type"),
    SEND("send"),
    SHOW_SUCCESS("show_success"),
    SHOW_FAIL("show_fail"),
    CLICK_PLAYLIST("click_playlist"),
    CLICK_PLST("click_plst"),
    /**
     * The string drops the "click_" prefix the constant name implies.
     */
    CLICK_BUTTON_PLAY("button_play"),
    CLICK_SAVE_PLAYLIST("click_save_plst"),
    CLICK_COMPLAIN_PLAYLIST("click_complain_plst"),
    CLICK_DELETE_FROM_SAVE_PLAYLIST("click_delete_from_save"),
    CLICK_DELETE_PLAYLIST("click_delete_plst"),
    CLICK_CANCEL_DELETE_PLAYLIST("click_cancel"),
    SUCCESS_SAVE_PLAYLIST("success_save_plst"),
    /**
     * The string's wording differs from the constant name beyond case.
     */
    CLICK_TO_MAIN_TAB_ALERT("click_moe_to_main_page"),
    CLICK_EPISODE("click_episode"),
    BACK("back"),
    CONTINUE("continue"),
    START_AGAIN("start_again");
}
