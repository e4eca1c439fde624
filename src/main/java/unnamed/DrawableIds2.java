/*
 * Named integer identifiers for the call answer and decline icons and for the notification
 * backgrounds, each with a fixed value. Because they are static final int constants, using classes
 * receive the values when they are compiled, so a changed value reaches those classes only when
 * they are compiled again.
 */
package unnamed;

public final class DrawableIds2 {
  /**
   * The call icons come in plain, low, video and video-low variants.
   */
  public static final int ic_call_answer = 2131231524;
  public static final int ic_call_answer_low = 2131231525;
  public static final int ic_call_answer_video = 2131231526;
  public static final int ic_call_answer_video_low = 2131231527;
  public static final int ic_call_decline = 2131231528;
  public static final int ic_call_decline_low = 2131231529;
  public static final int notification_action_background = 2131231773;
  public static final int notification_bg = 2131231776;
  public static final int notification_bg_low = 2131231777;
  public static final int notification_bg_low_normal = 2131231778;
  public static final int notification_bg_low_pressed = 2131231779;
  public static final int notification_bg_normal = 2131231780;
  public static final int notification_bg_normal_pressed = 2131231781;
  public static final int notification_icon_background = 2131231782;
  public static final int notification_oversize_large_icon_bg = 2131231783;
  public static final int notification_template_icon_bg = 2131231785;
  public static final int notification_template_icon_low_bg = 2131231786;
  public static final int notification_tile_bg = 2131231787;
  public static final int notify_panel_notification_icon_bg = 2131231788;
}
