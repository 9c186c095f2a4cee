package com.alravik.android.news.core.interactors;

public final class R {
  private R() {}

  public static final class anim {
    public static final int fragment_fast_out_extra_slow_in = 0x7f010024;

    private anim() {}
  }

  public static final class animator {
    public static final int fragment_close_enter = 0x7f020005;

    public static final int fragment_close_exit = 0x7f020006;

    public static final int fragment_fade_enter = 0x7f020007;

    public static final int fragment_fade_exit = 0x7f020008;

    public static final int fragment_open_enter = 0x7f020009;

    public static final int fragment_open_exit = 0x7f02000a;

    private animator() {}
  }

  public static final class attr {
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

    private attr() {}
  }

  public static final class color {
    public static final int androidx_core_ripple_material_light = 0x7f060022;

    public static final int androidx_core_secondary_text_default_material_light = 0x7f060023;

    public static final int notification_action_color_filter = 0x7f0603ed;

    public static final int notification_icon_bg_color = 0x7f0603ef;

    public static final int ripple_material_light = 0x7f060441;

    public static final int secondary_text_default_material_light = 0x7f060454;

    private color() {}
  }

  public static final class dimen {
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

    private dimen() {}
  }

  public static final class drawable {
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

    private drawable() {}
  }

  public static final class id {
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

    private id() {}
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 0x7f0b0071;

    private integer() {}
  }

  public static final class layout {
    public static final int custom_dialog = 0x7f0d0074;

    public static final int notification_action = 0x7f0d01a9;

    public static final int notification_action_tombstone = 0x7f0d01aa;

    public static final int notification_template_custom_big = 0x7f0d01b3;

    public static final int notification_template_icon_group = 0x7f0d01b4;

    public static final int notification_template_part_chronometer = 0x7f0d01b8;

    public static final int notification_template_part_time = 0x7f0d01b9;

    private layout() {}
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 0x7f1403f4;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f15028f;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f150290;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f150292;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f150295;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f150297;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f15049a;

    public static final int Widget_Compat_NotificationActionText = 0x7f15049b;

    private style() {}
  }

  public static final class styleable {
    public static final int[] Capability = new int[]{2130969686,2130969781};

    public static final int Capability_queryPatterns = 0;

    public static final int Capability_shortcutMatchRequired = 1;

    public static final int[] ColorStateListItem = new int[]{16843173,16843551,16844359,2130968644,2130969316};

    public static final int ColorStateListItem_android_alpha = 1;

    public static final int ColorStateListItem_android_color = 0;

    public static final int ColorStateListItem_android_lStar = 2;

    public static final int ColorStateListItem_alpha = 3;

    public static final int ColorStateListItem_lStar = 4;

    public static final int[] FontFamily = new int[]{2130969176,2130969177,2130969178,2130969179,2130969180,2130969181,2130969182,2130969183};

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

    public static final int[] FontFamilyFont = new int[]{16844082,16844083,16844095,16844143,16844144,2130969174,2130969184,2130969185,2130969186,2130970090};

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFallbackQuery = 2;

    public static final int FontFamily_fontProviderFetchStrategy = 3;

    public static final int FontFamily_fontProviderFetchTimeout = 4;

    public static final int FontFamily_fontProviderPackage = 5;

    public static final int FontFamily_fontProviderQuery = 6;

    public static final int FontFamily_fontProviderSystemFontFamily = 7;

    public static final int[] Fragment = new int[]{16842755,16842960,16842961};

    public static final int FragmentContainerView_android_name = 0;

    public static final int FragmentContainerView_android_tag = 1;

    public static final int[] FragmentContainerView = new int[]{16842755,16842961};

    public static final int Fragment_android_id = 1;

    public static final int Fragment_android_name = 0;

    public static final int Fragment_android_tag = 2;

    public static final int GradientColorItem_android_color = 0;

    public static final int GradientColorItem_android_offset = 1;

    public static final int[] GradientColorItem = new int[]{16843173,16844052};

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

    public static final int[] GradientColor = new int[]{16843165,16843166,16843169,16843170,16843171,16843172,16843265,16843275,16844048,16844049,16844050,16844051};

    private styleable() {}
  }
}
