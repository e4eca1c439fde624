/*
 * Holds int ids for drawables as public static final fields in alphabetical order. From
 * abc_ab_share_pack_mtrl_alpha (2131230772) to abc_textfield_search_material (2131230849) the
 * values rise by one per field with no gaps. The btn_ and later fields form separate short runs
 * starting at 2131231014. 44 fields get their value inline and 45 are blank finals filled by the
 * static block; both groups read the same at run time, but only the inline ones are compile-time
 * constants.
 */
package unnamed;

public final class DrawableRes {
    /**
     * Blank final: its value, 2131230772, is set in the static block. Reading it therefore
     * initializes this class and fetches the field at run time, and it cannot be used as a switch
     * case label.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * Constant initializer, so this is a compile-time constant: it can serve as a case label or
     * annotation value, and other classes compiled against it hold the number 2131230773 directly.
     */
    public static final int abc_action_bar_item_background_material = 2131230773;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * Inline and blank-final fields interleave within one run: 2131230776 comes from the static
     * block, 2131230777 and 2131230778 are here, and 2131230779 is back in the static block.
     * Checking a value means reading both places.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230777;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230778;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230783;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230784;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230785;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230786;
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    /**
     * 2131230790 sits between 2131230789 (static block) and 2131230791 (static block), so the run
     * stays contiguous across both kinds of field.
     */
    public static final int abc_control_background_material = 2131230790;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230794;
    public static final int abc_ic_clear_material = 2131230795;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230797;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230800;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230804;
    public static final int abc_ic_voice_search_api_material = 2131230805;
    public static final int abc_item_background_holo_dark = 2131230806;
    public static final int abc_item_background_holo_light = 2131230807;
    public static final int abc_list_divider_material = 2131230808;
    public static final int abc_list_divider_mtrl_alpha;
    /**
     * Ten inline fields in a row here, 2131230810 through 2131230819, followed by two blank finals
     * at 2131230820 and 2131230821.
     */
    public static final int abc_list_focused_holo = 2131230810;
    public static final int abc_list_longpressed_holo = 2131230811;
    public static final int abc_list_pressed_holo_dark = 2131230812;
    public static final int abc_list_pressed_holo_light = 2131230813;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230814;
    public static final int abc_list_selector_background_transition_holo_light = 2131230815;
    public static final int abc_list_selector_disabled_holo_dark = 2131230816;
    public static final int abc_list_selector_disabled_holo_light = 2131230817;
    public static final int abc_list_selector_holo_dark = 2131230818;
    public static final int abc_list_selector_holo_light = 2131230819;
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230825;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230826;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230827;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230828;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230829;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_star_black_48dp;
    public static final int abc_star_half_black_48dp;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    /**
     * The only inline value among the last abc_ fields, 2131230840; its neighbours 2131230839 and
     * 2131230841 are both set in the static block.
     */
    public static final int abc_tab_indicator_mtrl_alpha = 2131230840;
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl;
    public static final int abc_text_select_handle_middle_mtrl;
    public static final int abc_text_select_handle_right_mtrl;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * A new run starts here at 2131231014, after 2131230849. 2131231014 to 2131231017 and
     * 2131231022 to 2131231025 are each consecutive, with four values skipped between them.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231014;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231015;
    public static final int btn_checkbox_unchecked_mtrl = 2131231016;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231017;
    public static final int btn_radio_off_mtrl = 2131231022;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231023;
    public static final int btn_radio_on_mtrl = 2131231024;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231025;
    /**
     * 2131231940, 2131231958 and 2131231959 stand apart from the other runs. Like every btn_ field
     * above, they are inline constants.
     */
    public static final int test_level_drawable = 2131231940;
    public static final int tooltip_frame_dark = 2131231958;
    public static final int tooltip_frame_light = 2131231959;

    static {
        // Runs once during class initialization, before any blank final above can be read. The
        // language requires each blank final to be assigned here exactly once, so omitting or
        // repeating an assignment fails compilation.
        abc_ab_share_pack_mtrl_alpha = 2131230772;
        abc_btn_borderless_material = 2131230774;
        abc_btn_check_material = 2131230775;
        abc_btn_check_material_anim = 2131230776;
        abc_btn_colored_material = 2131230779;
        abc_btn_default_mtrl_shape = 2131230780;
        abc_btn_radio_material = 2131230781;
        abc_btn_radio_material_anim = 2131230782;
        abc_cab_background_internal_bg = 2131230787;
        abc_cab_background_top_material = 2131230788;
        abc_cab_background_top_mtrl_alpha = 2131230789;
        abc_dialog_material_background = 2131230791;
        abc_edit_text_material = 2131230792;
        abc_ic_ab_back_material = 2131230793;
        abc_ic_commit_search_api_mtrl_alpha = 2131230796;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230798;
        abc_ic_menu_cut_mtrl_alpha = 2131230799;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230801;
        abc_ic_menu_selectall_mtrl_alpha = 2131230802;
        abc_ic_menu_share_mtrl_alpha = 2131230803;
        abc_list_divider_mtrl_alpha = 2131230809;
        abc_menu_hardkey_panel_mtrl_mult = 2131230820;
        abc_popup_background_mtrl_mult = 2131230821;
        abc_ratingbar_indicator_material = 2131230822;
        abc_ratingbar_material = 2131230823;
        abc_ratingbar_small_material = 2131230824;
        abc_seekbar_thumb_material = 2131230830;
        abc_seekbar_tick_mark_material = 2131230831;
        abc_seekbar_track_material = 2131230832;
        abc_spinner_mtrl_am_alpha = 2131230833;
        abc_spinner_textfield_background_material = 2131230834;
        abc_star_black_48dp = 2131230835;
        abc_star_half_black_48dp = 2131230836;
        abc_switch_thumb_material = 2131230837;
        abc_switch_track_mtrl_alpha = 2131230838;
        abc_tab_indicator_material = 2131230839;
        abc_text_cursor_material = 2131230841;
        abc_text_select_handle_left_mtrl = 2131230842;
        abc_text_select_handle_middle_mtrl = 2131230843;
        abc_text_select_handle_right_mtrl = 2131230844;
        abc_textfield_activated_mtrl_alpha = 2131230845;
        abc_textfield_default_mtrl_alpha = 2131230846;
        abc_textfield_search_activated_mtrl_alpha = 2131230847;
        abc_textfield_search_default_mtrl_alpha = 2131230848;
        // Last value of the contiguous run, 2131230849; the next id in the class is 2131231014.
        abc_textfield_search_material = 2131230849;
    }
}
