/*
 * Holds named int constants. Each is a static final int initialised with a literal, so it is a
 * compile-time constant: the Java compiler copies the value into any class that reads it, and a
 * changed value here only reaches that class once it is recompiled.
 */
package unnamed;

public final class AppCompatResourceIds {
   /**
    * The values from here to abc_tooltip rise by exactly one per entry, in the order listed.
    */
   public final static  int abc_action_bar_title_item = 2131558413;

   public final static  int abc_action_bar_up_container = 2131558414;

   public final static  int abc_action_menu_item_layout = 2131558415;

   public final static  int abc_action_menu_layout = 2131558416;

   public final static  int abc_action_mode_bar = 2131558417;

   public final static  int abc_action_mode_close_item_material = 2131558418;

   public final static  int abc_activity_chooser_view = 2131558419;

   public final static  int abc_activity_chooser_view_list_item = 2131558420;

   public final static  int abc_alert_dialog_button_bar_material = 2131558421;

   public final static  int abc_alert_dialog_material = 2131558422;

   public final static  int abc_alert_dialog_title_material = 2131558423;

   public final static  int abc_cascading_menu_item_layout = 2131558424;

   public final static  int abc_dialog_title_material = 2131558425;

   public final static  int abc_expanded_menu_layout = 2131558426;

   public final static  int abc_list_menu_item_checkbox = 2131558427;

   public final static  int abc_list_menu_item_icon = 2131558428;

   public final static  int abc_list_menu_item_layout = 2131558429;

   public final static  int abc_list_menu_item_radio = 2131558430;

   public final static  int abc_popup_menu_header_item_layout = 2131558431;

   public final static  int abc_popup_menu_item_layout = 2131558432;

   public final static  int abc_screen_content_include = 2131558433;

   public final static  int abc_screen_simple = 2131558434;

   public final static  int abc_screen_simple_overlay_action_mode = 2131558435;

   public final static  int abc_screen_toolbar = 2131558436;

   public final static  int abc_search_dropdown_item_icons_2line = 2131558437;

   public final static  int abc_search_view = 2131558438;

   public final static  int abc_select_dialog_material = 2131558439;

   public final static  int abc_tooltip = 2131558440;

   /**
    * These last four values follow a gap after abc_tooltip; the three select_dialog entries are
    * consecutive among themselves.
    */
   public final static  int select_dialog_item_material = 2131559077;

   public final static  int select_dialog_multichoice_material = 2131559078;

   public final static  int select_dialog_singlechoice_material = 2131559079;

   public final static  int support_simple_spinner_dropdown_item = 2131559104;
}
