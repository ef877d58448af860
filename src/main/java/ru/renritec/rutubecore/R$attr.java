package ru.renritec.rutubecore;

/**
 * textColor's value reappears at index 2 of R$styleable.VideoProgressView; both must change
 * together.
 */
public final class R$attr {
    public static int baseDialogStyle = 2130968707;
    public static int subscribeButtonBackground = 2130970143;
    public static int textColor = 2130970252;
}
