/*
 * Holds int identifiers for drawable resources as public static final fields with no methods, so
 * other code only reads them by name. Each field gets its value in one of two ways: an int literal
 * in its declaration, or no initializer and an assignment in the static block at the end of the
 * class. Java treats the two forms differently. Literal-initialized fields are compile-time
 * constants that referencing classes copy in. Block-assigned fields are read from this class at
 * run time, which first runs its static initializer. Values rise strictly with declaration order,
 * so a field's position and its number agree.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed; it keeps no mutable state, only constants that are
 * fixed once class initialization completes.
 */
public final class DrawableIds {
    /**
     * Blank final: Java requires exactly one assignment to it in the static block, here
     * 2131165200. Reading it from another class triggers initialization of DrawableIds, and
     * because it is not a constant expression it cannot serve as a switch case label.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * The literal initializer makes this a constant variable. Its value 2131165201 is copied into
     * each class that references it at compile time, so changing it here has no effect on those
     * classes until they are recompiled.
     */
    public static final int abc_action_bar_item_background_material = 2131165201;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * The _000 and _015 entries take consecutive values 2131165205 and 2131165206. They continue
     * directly from abc_btn_check_material_anim, whose 2131165204 is assigned in the static block,
     * so inline and block-assigned fields share one sequence.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165205;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165206;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165211;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165212;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165213;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165214;
    /**
     * Three blank finals, 2131165215 to 2131165217, are followed by the literal 2131165218 on
     * abc_control_background_material. Which form a field uses says nothing about where its value
     * falls.
     */
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131165218;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165222;
    public static final int abc_ic_clear_material = 2131165223;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131165225;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131165228;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131165232;
    public static final int abc_ic_star_black_16dp = 2131165233;
    public static final int abc_ic_star_black_36dp = 2131165234;
    public static final int abc_ic_star_black_48dp = 2131165235;
    public static final int abc_ic_star_half_black_16dp = 2131165236;
    public static final int abc_ic_star_half_black_36dp = 2131165237;
    public static final int abc_ic_star_half_black_48dp = 2131165238;
    public static final int abc_ic_voice_search_api_material = 2131165239;
    public static final int abc_item_background_holo_dark = 2131165240;
    public static final int abc_item_background_holo_light = 2131165241;
    public static final int abc_list_divider_material = 2131165242;
    /**
     * Gets 2131165243 in the static block, filling the gap between abc_list_divider_material at
     * 2131165242 and abc_list_focused_holo at 2131165244. Dropping that assignment fails
     * compilation rather than leaving the field at zero.
     */
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2131165244;
    public static final int abc_list_longpressed_holo = 2131165245;
    public static final int abc_list_pressed_holo_dark = 2131165246;
    public static final int abc_list_pressed_holo_light = 2131165247;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165248;
    public static final int abc_list_selector_background_transition_holo_light = 2131165249;
    public static final int abc_list_selector_disabled_holo_dark = 2131165250;
    public static final int abc_list_selector_disabled_holo_light = 2131165251;
    public static final int abc_list_selector_holo_dark = 2131165252;
    public static final int abc_list_selector_holo_light = 2131165253;
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165259;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165260;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165261;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165262;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165263;
    /**
     * These eight seekbar, spinner, switch and tab fields are all blank finals holding 2131165264
     * to 2131165271. Code that reads them cannot have the values inlined and must load this class.
     */
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165272;
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * Closes the unbroken run that began at 2131165200. From abc_ab_share_pack_mtrl_alpha to here,
     * 86 fields cover the 86 values 2131165200 through 2131165285 once each.
     */
    public static final int abc_vector_test = 2131165285;
    /**
     * Values jump here from 2131165285 to 2131165332. The btn_ entries form two runs of four,
     * 2131165332 to 2131165335 and 2131165341 to 2131165344, and no field in this class uses the
     * numbers in the gaps.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165332;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165333;
    public static final int btn_checkbox_unchecked_mtrl = 2131165334;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165335;
    public static final int btn_radio_off_mtrl = 2131165341;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165342;
    public static final int btn_radio_on_mtrl = 2131165343;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165344;
    /**
     * The twelve notification entries take the consecutive values 2131165445 to 2131165456, all as
     * literal-initialized constants.
     */
    public static final int notification_action_background = 2131165445;
    public static final int notification_bg = 2131165446;
    public static final int notification_bg_low = 2131165447;
    public static final int notification_bg_low_normal = 2131165448;
    public static final int notification_bg_low_pressed = 2131165449;
    public static final int notification_bg_normal = 2131165450;
    public static final int notification_bg_normal_pressed = 2131165451;
    public static final int notification_icon_background = 2131165452;
    public static final int notification_template_icon_bg = 2131165453;
    public static final int notification_template_icon_low_bg = 2131165454;
    public static final int notification_tile_bg = 2131165455;
    public static final int notify_panel_notification_icon_bg = 2131165456;
    /**
     * The last two fields, 2131166657 and its predecessor 2131166656, are the largest values in
     * the class, which keeps the ascending order intact to the end.
     */
    public static final int tooltip_frame_dark = 2131166656;
    public static final int tooltip_frame_light = 2131166657;

    static {
        // Runs once, when the class is first initialized, and is the only place the blank finals
        // receive values. Its 46 assignments must name each blank field exactly once, because a
        // repeat or an omission is a compile error. No assignment reads another field, so the
        // order inside the block does not change any result.
        abc_ab_share_pack_mtrl_alpha = 2131165200;
        abc_btn_borderless_material = 2131165202;
        abc_btn_check_material = 2131165203;
        abc_btn_check_material_anim = 2131165204;
        abc_btn_colored_material = 2131165207;
        abc_btn_default_mtrl_shape = 2131165208;
        abc_btn_radio_material = 2131165209;
        abc_btn_radio_material_anim = 2131165210;
        abc_cab_background_internal_bg = 2131165215;
        abc_cab_background_top_material = 2131165216;
        abc_cab_background_top_mtrl_alpha = 2131165217;
        abc_dialog_material_background = 2131165219;
        abc_edit_text_material = 2131165220;
        abc_ic_ab_back_material = 2131165221;
        abc_ic_commit_search_api_mtrl_alpha = 2131165224;
        abc_ic_menu_copy_mtrl_am_alpha = 2131165226;
        abc_ic_menu_cut_mtrl_alpha = 2131165227;
        abc_ic_menu_paste_mtrl_am_alpha = 2131165229;
        abc_ic_menu_selectall_mtrl_alpha = 2131165230;
        abc_ic_menu_share_mtrl_alpha = 2131165231;
        abc_list_divider_mtrl_alpha = 2131165243;
        abc_menu_hardkey_panel_mtrl_mult = 2131165254;
        abc_popup_background_mtrl_mult = 2131165255;
        abc_ratingbar_indicator_material = 2131165256;
        abc_ratingbar_material = 2131165257;
        abc_ratingbar_small_material = 2131165258;
        abc_seekbar_thumb_material = 2131165264;
        abc_seekbar_tick_mark_material = 2131165265;
        abc_seekbar_track_material = 2131165266;
        abc_spinner_mtrl_am_alpha = 2131165267;
        abc_spinner_textfield_background_material = 2131165268;
        abc_switch_thumb_material = 2131165269;
        abc_switch_track_mtrl_alpha = 2131165270;
        abc_tab_indicator_material = 2131165271;
        abc_text_cursor_material = 2131165273;
        abc_text_select_handle_left_mtrl_dark = 2131165274;
        abc_text_select_handle_left_mtrl_light = 2131165275;
        abc_text_select_handle_middle_mtrl_dark = 2131165276;
        abc_text_select_handle_middle_mtrl_light = 2131165277;
        abc_text_select_handle_right_mtrl_dark = 2131165278;
        abc_text_select_handle_right_mtrl_light = 2131165279;
        abc_textfield_activated_mtrl_alpha = 2131165280;
        abc_textfield_default_mtrl_alpha = 2131165281;
        abc_textfield_search_activated_mtrl_alpha = 2131165282;
        abc_textfield_search_default_mtrl_alpha = 2131165283;
        // Adding a drawable as a blank final means adding both a declaration above and an
        // assignment here. Adding it with a literal needs only the declaration, and a field cannot
        // have both.
        abc_textfield_search_material = 2131165284;
    }
}
