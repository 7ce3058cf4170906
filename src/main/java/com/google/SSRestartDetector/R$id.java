package com.google.SSRestartDetector;

/**
 * Entries are sorted by name as strings, and each one's value is one more than the one before.
 */
public final class R$id
{
  public static int accessibility_action_clickable_span = 2131165184;
  public static int accessibility_custom_action_0 = 2131165185;
  public static int accessibility_custom_action_1 = 2131165186;
  /**
   * String order puts _10 to _19 before _2, so the numbers do not follow the action index.
   */
  public static int accessibility_custom_action_10 = 2131165187;
  public static int accessibility_custom_action_11 = 2131165188;
  public static int accessibility_custom_action_12 = 2131165189;
  public static int accessibility_custom_action_13 = 2131165190;
  public static int accessibility_custom_action_14 = 2131165191;
  public static int accessibility_custom_action_15 = 2131165192;
  public static int accessibility_custom_action_16 = 2131165193;
  public static int accessibility_custom_action_17 = 2131165194;
  public static int accessibility_custom_action_18 = 2131165195;
  public static int accessibility_custom_action_19 = 2131165196;
  public static int accessibility_custom_action_2 = 2131165197;
  public static int accessibility_custom_action_20 = 2131165198;
  public static int accessibility_custom_action_21 = 2131165199;
  public static int accessibility_custom_action_22 = 2131165200;
  public static int accessibility_custom_action_23 = 2131165201;
  public static int accessibility_custom_action_24 = 2131165202;
  public static int accessibility_custom_action_25 = 2131165203;
  public static int accessibility_custom_action_26 = 2131165204;
  public static int accessibility_custom_action_27 = 2131165205;
  public static int accessibility_custom_action_28 = 2131165206;
  public static int accessibility_custom_action_29 = 2131165207;
  public static int accessibility_custom_action_3 = 2131165208;
  public static int accessibility_custom_action_30 = 2131165209;
  public static int accessibility_custom_action_31 = 2131165210;
  public static int accessibility_custom_action_4 = 2131165211;
  public static int accessibility_custom_action_5 = 2131165212;
  public static int accessibility_custom_action_6 = 2131165213;
  public static int accessibility_custom_action_7 = 2131165214;
  public static int accessibility_custom_action_8 = 2131165215;
  public static int accessibility_custom_action_9 = 2131165216;
  public static int action0 = 2131165217;
  public static int action_container = 2131165218;
  public static int action_divider = 2131165219;
  public static int action_image = 2131165220;
  public static int action_text = 2131165221;
  public static int actions = 2131165222;
  public static int adjust_height = 2131165223;
  public static int adjust_width = 2131165224;
  public static int all = 2131165225;
  public static int async = 2131165226;
  public static int auto = 2131165227;
  public static int blocking = 2131165228;
  public static int bottom = 2131165229;
  public static int cancel_action = 2131165230;
  public static int center = 2131165231;
  public static int center_horizontal = 2131165232;
  public static int center_vertical = 2131165233;
  public static int chronometer = 2131165234;
  public static int clip_horizontal = 2131165235;
  public static int clip_vertical = 2131165236;
  public static int dark = 2131165237;
  public static int dialog_button = 2131165238;
  public static int edit_text_id = 2131165239;
  public static int end = 2131165240;
  public static int end_padder = 2131165241;
  public static int fill = 2131165242;
  public static int fill_horizontal = 2131165243;
  public static int fill_vertical = 2131165244;
  public static int forever = 2131165245;
  public static int fragment_container_view_tag = 2131165246;
  public static int hide_ime_id = 2131165247;
  public static int icon = 2131165248;
  public static int icon_group = 2131165249;
  public static int icon_only = 2131165250;
  public static int info = 2131165251;
  public static int italic = 2131165252;
  public static int left = 2131165253;
  public static int light = 2131165254;
  public static int line1 = 2131165255;
  public static int line3 = 2131165256;
  public static int media_actions = 2131165257;
  public static int media_controller_compat_view_tag = 2131165258;
  public static int none = 2131165259;
  public static int normal = 2131165260;
  public static int notification_background = 2131165261;
  public static int notification_main_column = 2131165262;
  public static int notification_main_column_container = 2131165263;
  public static int report_drawn = 2131165264;
  public static int right = 2131165265;
  public static int right_icon = 2131165266;
  public static int right_side = 2131165267;
  public static int special_effects_controller_view_tag = 2131165268;
  public static int standard = 2131165269;
  public static int start = 2131165270;
  public static int status_bar_latest_event_content = 2131165271;
  public static int tag_accessibility_actions = 2131165272;
  public static int tag_accessibility_clickable_spans = 2131165273;
  public static int tag_accessibility_heading = 2131165274;
  public static int tag_accessibility_pane_title = 2131165275;
  public static int tag_compat_insets_dispatch = 2131165276;
  public static int tag_on_apply_window_listener = 2131165277;
  public static int tag_on_receive_content_listener = 2131165278;
  public static int tag_on_receive_content_mime_types = 2131165279;
  public static int tag_screen_reader_focusable = 2131165280;
  public static int tag_state_description = 2131165281;
  public static int tag_supplemental_description = 2131165282;
  public static int tag_system_bar_state_monitor = 2131165283;
  public static int tag_transition_group = 2131165284;
  public static int tag_unhandled_key_event_manager = 2131165285;
  public static int tag_unhandled_key_listeners = 2131165286;
  public static int tag_window_insets_animation_callback = 2131165287;
  public static int text = 2131165288;
  public static int text2 = 2131165289;
  public static int time = 2131165290;
  public static int title = 2131165291;
  public static int top = 2131165292;
  public static int view_tree_disjoint_parent = 2131165293;
  /**
   * Same value as the lifecycle runtime library's view_tree_lifecycle_owner entry.
   */
  public static int view_tree_lifecycle_owner = 2131165294;
  public static int view_tree_navigation_event_dispatcher_owner = 2131165295;
  public static int view_tree_on_back_pressed_dispatcher_owner = 2131165296;
  public static int view_tree_saved_state_registry_owner = 2131165297;
  public static int view_tree_view_model_store_owner = 2131165298;
  public static int visible_removing_fragment_view_tag = 2131165299;
  public static int wide = 2131165300;
  
}
