/*
 * Exposes this module's Android string and plural resource ids to shared code as moko-resources
 * handles, grouped into two nested objects that mirror R.string and R.plurals. No text is read
 * here: each handle keeps only its id, and text is produced later, when moko-resources resolves
 * the handle. Each nested object is a Kotlin object, so it is built on first access, creating
 * every handle in it at once. It is then reused for the life of the process. No call order is
 * needed beyond the R class being present at compile time.
 */
package ru.renritec.multiplatform.core.resources

import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.ResourcePlatformDetails
import dev.icerock.moko.resources.StringResource

/**
 * Shared-code handles to this module's Android resources. R is used without an import, so it must
 * be the R class generated in this same package. If the module's resource namespace differs from
 * ru.renritec.multiplatform.core.resources, this file stops compiling. Each entry only wraps an int
 * id. Renaming or deleting a resource therefore breaks the matching line here at compile time
 * rather than at run time.
 */
public object MR {
  /**
   * Holds handles to R.plurals entries. Such a resource chooses its text by a count under the
   * active locale's plural rules, so a count of 1 and a count of 5 may give different word forms
   * in the same language. Turning one of these handles into text therefore needs a quantity as
   * well as the handle.
   */
  public object plurals {
    /**
     * This group creates its own ResourcePlatformDetails instance when the group object is first
     * initialized. The strings group below holds a separate instance of its own, so the two are
     * not shared.
     */
    public val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

    /**
     * Each val name equals the R field name it wraps, as minutes does for R.plurals.minutes, so a
     * shared-code reference maps straight back to its XML entry. A new plural needs both the XML
     * entry and a line here with the same name.
     */
    public val minutes: PluralsResource = PluralsResource(R.plurals.minutes)

    public val hours: PluralsResource = PluralsResource(R.plurals.hours)

    public val days: PluralsResource = PluralsResource(R.plurals.days)

    public val weeks: PluralsResource = PluralsResource(R.plurals.weeks)

    public val months: PluralsResource = PluralsResource(R.plurals.months)

    public val years: PluralsResource = PluralsResource(R.plurals.years)

    /**
     * This is a plural, so any word-form choice comes from the plural rules and the count given at
     * resolution. The strings viewers_count_title and viewers_count_title_lower_1000 further down
     * are separate ids, and this entry does not select between them.
     */
    public val viewers_number: PluralsResource = PluralsResource(R.plurals.viewers_number)

    public val subscriptions: PluralsResource = PluralsResource(R.plurals.subscriptions)
  }

  /**
   * Holds handles to R.string entries. Because a handle stores only the id, its text is looked up
   * when the handle is resolved. The same handle therefore stays usable across a locale or
   * configuration change without being rebuilt.
   */
  public object strings {
    /**
     * This instance is separate from the one in plurals. The two groups are separate objects
     * initialized independently, so touching strings does not create the plurals handles, and
     * touching plurals does not create these.
     */
    public val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()

    /**
     * The order of entries has no effect on lookup, since each handle stands alone. Lines may be
     * regrouped or sorted without changing behaviour, as long as each one still names an existing
     * R.string field.
     */
    public val stub_adult_title: StringResource = StringResource(R.string.stub_adult_title)

    /**
     * The stub_ unknown-error title, subtitle and action button text are three separate ids.
     * Changing the wording of one in XML leaves the other two untouched, because each handle
     * refers only to its own id.
     */
    public val stub_unknown_error_title: StringResource =
        StringResource(R.string.stub_unknown_error_title)

    public val stub_unknown_error_subtitle: StringResource =
        StringResource(R.string.stub_unknown_error_subtitle)

    public val stub_unknown_error_action_button_title: StringResource =
        StringResource(R.string.stub_unknown_error_action_button_title)

    public val playlist_default_name: StringResource =
        StringResource(R.string.playlist_default_name)

    public val playlist_feature_title: StringResource =
        StringResource(R.string.playlist_feature_title)

    public val playlist_empty_stub_title: StringResource =
        StringResource(R.string.playlist_empty_stub_title)

    public val playlist_empty_stub_subtitle: StringResource =
        StringResource(R.string.playlist_empty_stub_subtitle)

    public val playlist_does_not_exist_title: StringResource =
        StringResource(R.string.playlist_does_not_exist_title)

    public val playlist_does_not_exist_subtitle: StringResource =
        StringResource(R.string.playlist_does_not_exist_subtitle)

    /**
     * playlist_save_to_button_text and playlist_saved_button_text are two distinct ids rather than
     * one text with a state. Showing one or the other means choosing between these two handles.
     */
    public val playlist_save_to_button_text: StringResource =
        StringResource(R.string.playlist_save_to_button_text)

    public val playlist_saved_button_text: StringResource =
        StringResource(R.string.playlist_saved_button_text)

    /**
     * The three network_exception entries and the two info_network_timeout entries below are
     * independent ids. Nothing here links an error kind to a handle, so whatever maps errors to
     * text must pick among them itself.
     */
    public val network_exception_no_internet_text: StringResource =
        StringResource(R.string.network_exception_no_internet_text)

    public val network_exception_server_error_text: StringResource =
        StringResource(R.string.network_exception_server_error_text)

    public val network_exception_unknown_error_text: StringResource =
        StringResource(R.string.network_exception_unknown_error_text)

    public val info_network_timeout_msg_header: StringResource =
        StringResource(R.string.info_network_timeout_msg_header)

    public val info_network_timeout_msg_body: StringResource =
        StringResource(R.string.info_network_timeout_msg_body)

    public val profile_big_size_image: StringResource =
        StringResource(R.string.profile_big_size_image)

    public val profile_small_size_image: StringResource =
        StringResource(R.string.profile_small_size_image)

    public val profile_error_upload_title: StringResource =
        StringResource(R.string.profile_error_upload_title)

    public val profile_error_find_file: StringResource =
        StringResource(R.string.profile_error_find_file)

    public val profile_settings_saving_error_title: StringResource =
        StringResource(R.string.profile_settings_saving_error_title)

    public val profile_confirmation_dialog_button: StringResource =
        StringResource(R.string.profile_confirmation_dialog_button)

    public val profile_dismiss_dialog_button: StringResource =
        StringResource(R.string.profile_dismiss_dialog_button)

    public val profile_change_success: StringResource =
        StringResource(R.string.profile_change_success)

    /**
     * The favorite_playlist_ notification messages each wrap their own id. Adding another message
     * requires a new XML string plus a val here with the identical name, or the R reference fails
     * to compile.
     */
    public val favorite_playlist_saved_notification_message: StringResource =
        StringResource(R.string.favorite_playlist_saved_notification_message)

    public val favorite_playlist_deleted_notification_message: StringResource =
        StringResource(R.string.favorite_playlist_deleted_notification_message)

    public val favorite_playlist_removed_notification_message: StringResource =
        StringResource(R.string.favorite_playlist_removed_notification_message)

    public val favorite_playlist_no_auth_notification_message: StringResource =
        StringResource(R.string.favorite_playlist_no_auth_notification_message)

    public val favorite_playlist_save_failed_notification_message: StringResource =
        StringResource(R.string.favorite_playlist_save_failed_notification_message)

    public val favorite_playlist_remove_failed_notification_message: StringResource =
        StringResource(R.string.favorite_playlist_remove_failed_notification_message)

    public val favorite_playlist_authorization_title: StringResource =
        StringResource(R.string.favorite_playlist_authorization_title)

    public val favorite_playlist_success_subscribe_notification: StringResource =
        StringResource(R.string.favorite_playlist_success_subscribe_notification)

    public val favorite_playlist_delete_from_own: StringResource =
        StringResource(R.string.favorite_playlist_delete_from_own)

    public val favorite_playlist_add_to_own: StringResource =
        StringResource(R.string.favorite_playlist_add_to_own)

    public val favorite_playlist_ensure_remove_title: StringResource =
        StringResource(R.string.favorite_playlist_ensure_remove_title)

    public val favorite_playlist_cancel_remove: StringResource =
        StringResource(R.string.favorite_playlist_cancel_remove)

    public val favorite_playlist_confirm_remove: StringResource =
        StringResource(R.string.favorite_playlist_confirm_remove)

    /**
     * something_wrong and stub_unknown_error_title are separate ids even if their texts happen to
     * match, so editing one in XML does not change the other.
     */
    public val something_wrong: StringResource = StringResource(R.string.something_wrong)

    public val feature_action_button_favourites_added_to_favorites: StringResource =
        StringResource(R.string.feature_action_button_favourites_added_to_favorites)

    public val reaction_error_set: StringResource = StringResource(R.string.reaction_error_set)

    public val reaction_error_delete: StringResource = StringResource(R.string.reaction_error_delete)

    public val player_feature_top_notification: StringResource =
        StringResource(R.string.player_feature_top_notification)

    public val player_feature_top_set_error: StringResource =
        StringResource(R.string.player_feature_top_set_error)

    public val player_feature_top_delete_error: StringResource =
        StringResource(R.string.player_feature_top_delete_error)

    public val utils_point_separating: StringResource =
        StringResource(R.string.utils_point_separating)

    /**
     * viewers_count_title_lower_1000 and viewers_count_title are two plain string ids. Neither
     * takes a count the way MR.plurals.viewers_number does, so any choice between them based on a
     * number is made by the caller.
     */
    public val viewers_count_title_lower_1000: StringResource =
        StringResource(R.string.viewers_count_title_lower_1000)

    public val viewers_count_title: StringResource = StringResource(R.string.viewers_count_title)

    public val player_settings_quality_auto: StringResource =
        StringResource(R.string.player_settings_quality_auto)

    public val in_live: StringResource = StringResource(R.string.in_live)

    public val offline_need_login_before_download: StringResource =
        StringResource(R.string.offline_need_login_before_download)

    public val offline_mode_description: StringResource =
        StringResource(R.string.offline_mode_description)

    public val offline_video_without_internet: StringResource =
        StringResource(R.string.offline_video_without_internet)

    public val offline_transition_to_download_screen: StringResource =
        StringResource(R.string.offline_transition_to_download_screen)

    /**
     * The pin and unpin dialog titles and texts are four separate ids. The submenu labels further
     * down, comments_submenu_pin and comments_submenu_unpin, are different ids again, so changing
     * one label does not change the matching dialog or menu entry.
     */
    public val comments_unpin_dialog_title: StringResource =
        StringResource(R.string.comments_unpin_dialog_title)

    public val comments_unpin_dialog_text: StringResource =
        StringResource(R.string.comments_unpin_dialog_text)

    public val comments_pin_dialog_title: StringResource =
        StringResource(R.string.comments_pin_dialog_title)

    public val comments_pin_dialog_text: StringResource =
        StringResource(R.string.comments_pin_dialog_text)

    public val comments_pin: StringResource = StringResource(R.string.comments_pin)

    public val comments_unpin: StringResource = StringResource(R.string.comments_unpin)

    public val comments_cancel: StringResource = StringResource(R.string.comments_cancel)

    public val comments_pinned: StringResource = StringResource(R.string.comments_pinned)

    public val comments_unpinned: StringResource = StringResource(R.string.comments_unpinned)

    public val comments_unpin_failed: StringResource =
        StringResource(R.string.comments_unpin_failed)

    public val comments_pin_failed: StringResource = StringResource(R.string.comments_pin_failed)

    public val comments_failed_deleted: StringResource =
        StringResource(R.string.comments_failed_deleted)

    public val comments_reply_sent: StringResource = StringResource(R.string.comments_reply_sent)

    public val comments_parent_sent: StringResource = StringResource(R.string.comments_parent_sent)

    public val comments_reply_not_sent: StringResource =
        StringResource(R.string.comments_reply_not_sent)

    public val comments_comment_forbidden: StringResource =
        StringResource(R.string.comments_comment_forbidden)

    public val comments_delete_title: StringResource =
        StringResource(R.string.comments_delete_title)

    public val comments_delete: StringResource = StringResource(R.string.comments_delete)

    public val comments_deleted: StringResource = StringResource(R.string.comments_deleted)

    public val comments_reply_deleted: StringResource =
        StringResource(R.string.comments_reply_deleted)

    public val comments_delete_failed: StringResource =
        StringResource(R.string.comments_delete_failed)

    public val comments_submenu_pin: StringResource = StringResource(R.string.comments_submenu_pin)

    public val comments_submenu_unpin: StringResource =
        StringResource(R.string.comments_submenu_unpin)

    public val comments_submenu_reply: StringResource =
        StringResource(R.string.comments_submenu_reply)

    public val comments_submenu_complain: StringResource =
        StringResource(R.string.comments_submenu_complain)

    public val comments_submenu_edit: StringResource = StringResource(R.string.comments_submenu_edit)

    public val comments_submenu_delete: StringResource =
        StringResource(R.string.comments_submenu_delete)

    public val comments_write_comment: StringResource =
        StringResource(R.string.comments_write_comment)

    public val comments_submenu_actions: StringResource =
        StringResource(R.string.comments_submenu_actions)

    public val comments_write_reply: StringResource = StringResource(R.string.comments_write_reply)

    public val comments_header_title: StringResource = StringResource(R.string.comments_header_title)

    public val comments_replies_title: StringResource =
        StringResource(R.string.comments_replies_title)

    /**
     * comments_just_now and time_just_now are distinct ids, as are comments_written_ago and
     * time_ago. Changing the comments wording leaves the general time texts as they are.
     */
    public val comments_just_now: StringResource = StringResource(R.string.comments_just_now)

    public val comments_written_ago: StringResource = StringResource(R.string.comments_written_ago)

    public val comments_edited: StringResource = StringResource(R.string.comments_edited)

    public val comments_reaction_set_fail: StringResource =
        StringResource(R.string.comments_reaction_set_fail)

    public val comments_reaction_remove_fail: StringResource =
        StringResource(R.string.comments_reaction_remove_fail)

    public val comments_reaction_remove_fail_forbidden: StringResource =
        StringResource(R.string.comments_reaction_remove_fail_forbidden)

    public val comments_reaction_set_fail_forbidden: StringResource =
        StringResource(R.string.comments_reaction_set_fail_forbidden)

    public val comments_edit_fail: StringResource = StringResource(R.string.comments_edit_fail)

    public val comments_edit_success: StringResource =
        StringResource(R.string.comments_edit_success)

    public val comments_reply_edit_success: StringResource =
        StringResource(R.string.comments_reply_edit_success)

    /**
     * The draft entries come in edit and new pairs for text and for confirmation, with one
     * comments_draft_cancel alongside them. Each is its own id, so the two pairs can be worded
     * differently without affecting each other.
     */
    public val comments_draft_edit_text: StringResource =
        StringResource(R.string.comments_draft_edit_text)

    public val comments_draft_new_text: StringResource =
        StringResource(R.string.comments_draft_new_text)

    public val comments_draft_edit_confirm: StringResource =
        StringResource(R.string.comments_draft_edit_confirm)

    public val comments_draft_new_confirm: StringResource =
        StringResource(R.string.comments_draft_new_confirm)

    public val comments_draft_cancel: StringResource = StringResource(R.string.comments_draft_cancel)

    public val description_feature_widget_channel_notification_subscribe_success: StringResource =
        StringResource(R.string.description_feature_widget_channel_notification_subscribe_success)

    public val description_feature_widget_channel_donate_url_error: StringResource =
        StringResource(R.string.description_feature_widget_channel_donate_url_error)

    public val subtitles_no_subtitles: StringResource =
        StringResource(R.string.subtitles_no_subtitles)

    public val subtitles_off: StringResource = StringResource(R.string.subtitles_off)

    public val playback_default_speed: StringResource =
        StringResource(R.string.playback_default_speed)

    public val time_ago: StringResource = StringResource(R.string.time_ago)

    public val time_just_now: StringResource = StringResource(R.string.time_just_now)

    public val tv_program_screen_title: StringResource =
        StringResource(R.string.tv_program_screen_title)

    /**
     * The val keeps the R field name exactly as it is spelled. Correcting the spelling on this
     * line alone breaks compilation, so the XML name, this line and every reference to the val
     * must change together.
     */
    public val tv_program_stub_dscription: StringResource =
        StringResource(R.string.tv_program_stub_dscription)

    /**
     * The four device_linking_error entries are separate handles. Nothing here maps a request
     * outcome to one of them, so that mapping must be done wherever they are used.
     */
    public val device_linking_error_invalid_request: StringResource =
        StringResource(R.string.device_linking_error_invalid_request)

    public val device_linking_error_invalid_code: StringResource =
        StringResource(R.string.device_linking_error_invalid_code)

    public val device_linking_error_expired_code: StringResource =
        StringResource(R.string.device_linking_error_expired_code)

    public val device_linking_error_limit_exceeded: StringResource =
        StringResource(R.string.device_linking_error_limit_exceeded)

    public val serial_content_screen_title: StringResource =
        StringResource(R.string.serial_content_screen_title)

    /**
     * A StringResource carries no count, so unlike the plurals group these number-related entries
     * cannot pick a word form by quantity. Any number shown with them has to be supplied when the
     * text is resolved.
     */
    public val serial_content_season_number: StringResource =
        StringResource(R.string.serial_content_season_number)

    public val serial_content_episode_number: StringResource =
        StringResource(R.string.serial_content_episode_number)

    public val serial_content_you_watching: StringResource =
        StringResource(R.string.serial_content_you_watching)

    public val serial_content_stub_empty_content_title: StringResource =
        StringResource(R.string.serial_content_stub_empty_content_title)

    public val serial_content_stub_empty_content_subtitle: StringResource =
        StringResource(R.string.serial_content_stub_empty_content_subtitle)

    public val serial_content_stub_content_load_failed_title: StringResource =
        StringResource(R.string.serial_content_stub_content_load_failed_title)

    public val serial_content_stub_content_load_failed_subtitle: StringResource =
        StringResource(R.string.serial_content_stub_content_load_failed_subtitle)

    public val serial_content_stub_content_load_failed_button_title: StringResource =
        StringResource(R.string.serial_content_stub_content_load_failed_button_title)

    public val serial_content_stub_content_not_available_title: StringResource =
        StringResource(R.string.serial_content_stub_content_not_available_title)

    public val serial_content_stub_content_not_available_subtitle: StringResource =
        StringResource(R.string.serial_content_stub_content_not_available_subtitle)

    public val broadcast_chat_message_submenu_title: StringResource =
        StringResource(R.string.broadcast_chat_message_submenu_title)

    public val broadcast_chat_complaint_menu_item: StringResource =
        StringResource(R.string.broadcast_chat_complaint_menu_item)

    public val broadcast_chat_complaint_already_sent: StringResource =
        StringResource(R.string.broadcast_chat_complaint_already_sent)

    public val broadcast_chat_complaint_success_sent: StringResource =
        StringResource(R.string.broadcast_chat_complaint_success_sent)

    public val broadcast_chat_complaint_failed: StringResource =
        StringResource(R.string.broadcast_chat_complaint_failed)

    public val broadcast_chat_complaint_own: StringResource =
        StringResource(R.string.broadcast_chat_complaint_own)

    /**
     * Although its name mentions a count, this is a plain string id rather than a plural. It gets
     * no quantity-based word form, unlike MR.plurals.viewers_number.
     */
    public val broadcast_chat_audience_count: StringResource =
        StringResource(R.string.broadcast_chat_audience_count)
  }
}
