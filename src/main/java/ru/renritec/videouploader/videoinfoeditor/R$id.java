/*
 * Integer resource identifiers for the views of the video text editing screen.
 */
package ru.renritec.videouploader.videoinfoeditor;

public final class R$id {
  public static int frTitle = 2131427992;
  public static int frcBack = 2131427995;
  public static int tvDone = 2131428824;
  public static int uploadVideoInfoEditText = 2131428851;
  public static int uploadVideoTitleEditCount = 2131428856;
}
