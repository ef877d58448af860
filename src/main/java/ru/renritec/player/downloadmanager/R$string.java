/*
 * Holds static int string identifiers: eight download quality labels and two messages about
 * deleting videos. The fields are not final, so they are not compile-time constants and each read
 * fetches the current value.
 */
package ru.renritec.player.downloadmanager;

public final class R$string {
    public static int download_quality_1080p = 2131951936;
    public static int download_quality_144p = 2131951937;
    public static int download_quality_240p = 2131951938;
    public static int download_quality_360p = 2131951939;
    public static int download_quality_480p = 2131951940;
    public static int download_quality_720p = 2131951941;
    public static int download_quality_max = 2131951942;
    public static int download_quality_min = 2131951943;
    public static int renritec_video_download_manager_failed_video_deletion = 2131952867;
    public static int renritec_video_download_manager_success_all_videos_deletion = 2131952882;
}
