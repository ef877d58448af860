/*
 * Android string resource IDs for the report reason labels, one int field per reason. The fields
 * are static but not final, so any code can reassign them at run time.
 */
package ru.renritec.feedbackform.common;

public final class R$string {
  public static int abuse_reason = 2131951645;

  public static int cids_crime_propaganda_reason = 2131951795;

  public static int copyright_violation_reason = 2131951883;

  public static int drugs_propaganda_reason = 2131951945;

  public static int fake_information_reason = 2131952059;

  public static int forbidden_sale_reason = 2131952108;

  public static int gambling_propaganda_reason = 2131952109;

  public static int invalid_content_reason = 2131952169;

  public static int kids_porn_content_reason = 2131952176;

  public static int lgbt_pedophilia_propagana_reason = 2131952220;

  public static int meeting_extremism_reason = 2131952378;

  /**
   * Unlike the fields around it, this name has no _reason suffix, so refer to it exactly as
   * written.
   */
  public static int objectionable_materials = 2131952559;

  public static int pornography_propaganda_reason = 2131952670;

  public static int privacy_violation_reason = 2131952672;

  public static int rf_content_reason = 2131952799;

  public static int suicide_content_reason = 2131953023;

  public static int technical_problems_reason = 2131953031;
}
