package com.alravik.android.news.core.data;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int fragment_fast_out_extra_slow_in = 0x7f010024;
  }

  public static final class animator {
    private animator() {}

    public static final int fragment_close_enter = 0x7f020005;

    public static final int fragment_close_exit = 0x7f020006;

    public static final int fragment_fade_enter = 0x7f020007;

    public static final int fragment_fade_exit = 0x7f020008;

    public static final int fragment_open_enter = 0x7f020009;

    public static final int fragment_open_exit = 0x7f02000a;
  }

  public static final class attr {
    private attr() {}

    public static final int alpha = 0x7f040044;

    public static final int font = 0x7f040256;

    public static final int fontProviderAuthority = 0x7f040258;

    public static final int fontProviderCerts = 0x7f040259;

    public static final int fontProviderFetchStrategy = 0x7f04025b;

    public static final int fontProviderFetchTimeout = 0x7f04025c;

    public static final int fontProviderPackage = 0x7f04025d;

    public static final int fontProviderQuery = 0x7f04025e;

    public static final int fontProviderSystemFontFamily = 0x7f04025f;

    public static final int fontStyle = 0x7f040260;

    public static final int fontVariationSettings = 0x7f040261;

    public static final int fontWeight = 0x7f040262;

    public static final int lStar = 0x7f0402e4;

    public static final int nestedScrollViewStyle = 0x7f0403eb;

    public static final int queryPatterns = 0x7f040456;

    public static final int shortcutMatchRequired = 0x7f0404b5;

    public static final int ttcIndex = 0x7f0405ea;
  }

  public static final class color {
    private color() {}

    public static final int androidx_core_ripple_material_light = 0x7f060022;

    public static final int androidx_core_secondary_text_default_material_light = 0x7f060023;

    public static final int notification_action_color_filter = 0x7f0603ed;

    public static final int notification_icon_bg_color = 0x7f0603ef;

    public static final int ripple_material_light = 0x7f060441;

    public static final int secondary_text_default_material_light = 0x7f060454;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 0x7f07008e;

    public static final int compat_button_inset_vertical_material = 0x7f07008f;

    public static final int compat_button_padding_horizontal_material = 0x7f070090;

    public static final int compat_button_padding_vertical_material = 0x7f070091;

    public static final int compat_control_corner_material = 0x7f070092;

    public static final int compat_notification_large_icon_max_height = 0x7f070093;

    public static final int compat_notification_large_icon_max_width = 0x7f070094;

    public static final int notification_action_icon_size = 0x7f0703e4;

    public static final int notification_action_text_size = 0x7f0703e5;

    public static final int notification_big_circle_margin = 0x7f0703e6;

    public static final int notification_content_margin_start = 0x7f0703e7;

    public static final int notification_large_icon_height = 0x7f0703e9;

    public static final int notification_large_icon_width = 0x7f0703ea;

    public static final int notification_main_column_padding_top = 0x7f0703eb;

    public static final int notification_media_narrow_margin = 0x7f0703ec;

    public static final int notification_right_icon_size = 0x7f0703ed;

    public static final int notification_right_side_padding_top = 0x7f0703ee;

    public static final int notification_small_icon_background_padding = 0x7f0703ef;

    public static final int notification_small_icon_size_as_large = 0x7f0703f0;

    public static final int notification_subtext_size = 0x7f0703f1;

    public static final int notification_top_pad = 0x7f0703f2;

    public static final int notification_top_pad_large_text = 0x7f0703f3;
  }

  public static final class drawable {
    private drawable() {}

    public static final int notification_action_background = 0x7f080326;

    public static final int notification_bg = 0x7f080327;

    public static final int notification_bg_low = 0x7f080328;

    public static final int notification_bg_low_normal = 0x7f080329;

    public static final int notification_bg_low_pressed = 0x7f08032a;

    public static final int notification_bg_normal = 0x7f08032b;

    public static final int notification_bg_normal_pressed = 0x7f08032c;

    public static final int notification_icon_background = 0x7f08032e;

    public static final int notification_template_icon_bg = 0x7f080331;

    public static final int notification_template_icon_low_bg = 0x7f080332;

    public static final int notification_tile_bg = 0x7f080333;

    public static final int notify_panel_notification_icon_bg = 0x7f080334;
  }

  public static final class id {
    private id() {}

    public static final int accessibility_action_clickable_span = 0x7f0a002c;

    public static final int accessibility_custom_action_0 = 0x7f0a0030;

    public static final int accessibility_custom_action_1 = 0x7f0a0031;

    public static final int accessibility_custom_action_10 = 0x7f0a0032;

    public static final int accessibility_custom_action_11 = 0x7f0a0033;

    public static final int accessibility_custom_action_12 = 0x7f0a0034;

    public static final int accessibility_custom_action_13 = 0x7f0a0035;

    public static final int accessibility_custom_action_14 = 0x7f0a0036;

    public static final int accessibility_custom_action_15 = 0x7f0a0037;

    public static final int accessibility_custom_action_16 = 0x7f0a0038;

    public static final int accessibility_custom_action_17 = 0x7f0a0039;

    public static final int accessibility_custom_action_18 = 0x7f0a003a;

    public static final int accessibility_custom_action_19 = 0x7f0a003b;

    public static final int accessibility_custom_action_2 = 0x7f0a003c;

    public static final int accessibility_custom_action_20 = 0x7f0a003d;

    public static final int accessibility_custom_action_21 = 0x7f0a003e;

    public static final int accessibility_custom_action_22 = 0x7f0a003f;

    public static final int accessibility_custom_action_23 = 0x7f0a0040;

    public static final int accessibility_custom_action_24 = 0x7f0a0041;

    public static final int accessibility_custom_action_25 = 0x7f0a0042;

    public static final int accessibility_custom_action_26 = 0x7f0a0043;

    public static final int accessibility_custom_action_27 = 0x7f0a0044;

    public static final int accessibility_custom_action_28 = 0x7f0a0045;

    public static final int accessibility_custom_action_29 = 0x7f0a0046;

    public static final int accessibility_custom_action_3 = 0x7f0a0047;

    public static final int accessibility_custom_action_30 = 0x7f0a0048;

    public static final int accessibility_custom_action_31 = 0x7f0a0049;

    public static final int accessibility_custom_action_4 = 0x7f0a004a;

    public static final int accessibility_custom_action_5 = 0x7f0a004b;

    public static final int accessibility_custom_action_6 = 0x7f0a004c;

    public static final int accessibility_custom_action_7 = 0x7f0a004d;

    public static final int accessibility_custom_action_8 = 0x7f0a004e;

    public static final int accessibility_custom_action_9 = 0x7f0a004f;

    public static final int action_container = 0x7f0a0063;

    public static final int action_divider = 0x7f0a0066;

    public static final int action_image = 0x7f0a0067;

    public static final int action_text = 0x7f0a0074;

    public static final int actions = 0x7f0a0076;

    public static final int async = 0x7f0a00e6;

    public static final int blocking = 0x7f0a0127;

    public static final int chronometer = 0x7f0a01ad;

    public static final int dialog_button = 0x7f0a0235;

    public static final int forever = 0x7f0a0303;

    public static final int fragment_container_view_tag = 0x7f0a030a;

    public static final int icon = 0x7f0a038b;

    public static final int icon_group = 0x7f0a0390;

    public static final int info = 0x7f0a03b3;

    public static final int italic = 0x7f0a03c4;

    public static final int line1 = 0x7f0a03eb;

    public static final int line3 = 0x7f0a03ec;

    public static final int normal = 0x7f0a04c7;

    public static final int notification_background = 0x7f0a04dc;

    public static final int notification_main_column = 0x7f0a04de;

    public static final int notification_main_column_container = 0x7f0a04df;

    public static final int right_icon = 0x7f0a0675;

    public static final int right_side = 0x7f0a0676;

    public static final int special_effects_controller_view_tag = 0x7f0a0739;

    public static final int tag_accessibility_actions = 0x7f0a0792;

    public static final int tag_accessibility_clickable_spans = 0x7f0a0793;

    public static final int tag_accessibility_heading = 0x7f0a0794;

    public static final int tag_accessibility_pane_title = 0x7f0a0795;

    public static final int tag_on_apply_window_listener = 0x7f0a0796;

    public static final int tag_on_receive_content_listener = 0x7f0a0797;

    public static final int tag_on_receive_content_mime_types = 0x7f0a0798;

    public static final int tag_screen_reader_focusable = 0x7f0a079a;

    public static final int tag_state_description = 0x7f0a079b;

    public static final int tag_transition_group = 0x7f0a079d;

    public static final int tag_unhandled_key_event_manager = 0x7f0a079e;

    public static final int tag_unhandled_key_listeners = 0x7f0a079f;

    public static final int tag_window_insets_animation_callback = 0x7f0a07a0;

    public static final int text = 0x7f0a07c7;

    public static final int text2 = 0x7f0a07c8;

    public static final int time = 0x7f0a07f7;

    public static final int title = 0x7f0a0801;

    public static final int view_tree_lifecycle_owner = 0x7f0a08fc;

    public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f0a08fd;

    public static final int view_tree_saved_state_registry_owner = 0x7f0a08fe;

    public static final int view_tree_view_model_store_owner = 0x7f0a08ff;

    public static final int visible_removing_fragment_view_tag = 0x7f0a0902;
  }

  public static final class integer {
    private integer() {}

    public static final int status_bar_notification_info_maxnum = 0x7f0b0071;
  }

  public static final class layout {
    private layout() {}

    public static final int custom_dialog = 0x7f0d0074;

    public static final int notification_action = 0x7f0d01a9;

    public static final int notification_action_tombstone = 0x7f0d01aa;

    public static final int notification_template_custom_big = 0x7f0d01b3;

    public static final int notification_template_icon_group = 0x7f0d01b4;

    public static final int notification_template_part_chronometer = 0x7f0d01b8;

    public static final int notification_template_part_time = 0x7f0d01b9;
  }

  public static final class string {
    private string() {}

    public static final int status_bar_notification_info_overflow = 0x7f1403f4;
  }

  public static final class style {
    private style() {}

    public static final int TextAppearance_Compat_Notification = 0x7f15028f;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f150290;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f150292;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f150295;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f150297;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f15049a;

    public static final int Widget_Compat_NotificationActionText = 0x7f15049b;
  }

  public static final class styleable {
    private styleable() {}

    public static final int Capability_queryPatterns = 0;

    public static final int Capability_shortcutMatchRequired = 1;

    public static final int ColorStateListItem_alpha = 3;

    public static final int ColorStateListItem_android_alpha = 1;

    public static final int ColorStateListItem_android_color = 0;

    public static final int ColorStateListItem_android_lStar = 2;

    public static final int ColorStateListItem_lStar = 4;

    public static final int[] Capability = {0x7f040456, 0x7f0404b5};

    public static final int[] ColorStateListItem = {0x10101a5, 0x101031f,
        0x1010647, 0x7f040044, 0x7f0402e4};

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFallbackQuery = 2;

    public static final int FontFamily_fontProviderFetchStrategy = 3;

    public static final int FontFamily_fontProviderFetchTimeout = 4;

    public static final int FontFamily_fontProviderPackage = 5;

    public static final int FontFamily_fontProviderQuery = 6;

    public static final int FontFamily_fontProviderSystemFontFamily = 7;

    public static final int[] FontFamily = {0x7f040258, 0x7f040259, 0x7f04025a,
        0x7f04025b, 0x7f04025c, 0x7f04025d, 0x7f04025e, 0x7f04025f};

    public static final int[] FontFamilyFont = {0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f040256, 0x7f040260, 0x7f040261, 0x7f040262, 0x7f0405ea};

    public static final int FragmentContainerView_android_name = 0;

    public static final int FragmentContainerView_android_tag = 1;

    public static final int[] FragmentContainerView = {0x1010003, 0x10100d1};

    public static final int[] Fragment = {0x1010003, 0x10100d0, 0x10100d1};

    public static final int GradientColorItem_android_color = 0;

    public static final int GradientColorItem_android_offset = 1;

    public static final int[] GradientColorItem = {0x10101a5, 0x1010514};

    public static final int GradientColor_android_centerColor = 7;

    public static final int GradientColor_android_centerX = 3;

    public static final int GradientColor_android_centerY = 4;

    public static final int GradientColor_android_endColor = 1;

    public static final int GradientColor_android_endX = 10;

    public static final int GradientColor_android_endY = 11;

    public static final int GradientColor_android_gradientRadius = 5;

    public static final int GradientColor_android_startColor = 0;

    public static final int GradientColor_android_startX = 8;

    public static final int GradientColor_android_startY = 9;

    public static final int GradientColor_android_tileMode = 6;

    public static final int GradientColor_android_type = 2;

    public static final int[] GradientColor = {0x101019d, 0x101019e, 0x10101a1,
        0x10101a2, 0x10101a3, 0x10101a4, 0x1010201, 0x101020b, 0x1010510,
        0x1010511, 0x1010512, 0x1010513};
  }
}
