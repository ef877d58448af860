/*
 * Android style resource IDs for the dialog themes.
 */
package ru.renritec.common.universaldialog.core;

public final class R$style {
  public static int EdgeToEdgeDialogTheme = 2132017495;

  public static int UniversalDialogTheme = 2132018170;
}
