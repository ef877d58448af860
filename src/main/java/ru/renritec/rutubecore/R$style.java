package ru.renritec.rutubecore;

/**
 * Style IDs, whose values lie in a range separate from R$attr's; pass them where a style, not an
 * attribute, is expected.
 */
public final class R$style {
    public static int CustomAlertDialog = 2132017469;
    public static int Dialog_NoPadding_Day = 2132017481;
    public static int ThemeOverlay_AppTheme_MaterialAlertDialog = 2132018043;
}
