package androidx.core;

public final class R {

  public static final class attr {

    public final static int alpha = 0x7f03002a;

    public final static int font = 0x7f030080;

    public final static int fontProviderAuthority = 0x7f030082;

    public final static int fontProviderCerts = 0x7f030083;

    public final static int fontProviderFetchStrategy = 0x7f030084;

    public final static int fontProviderFetchTimeout = 0x7f030085;

    public final static int fontProviderPackage = 0x7f030086;

    public final static int fontProviderQuery = 0x7f030087;

    public final static int fontStyle = 0x7f030088;

    public final static int fontVariationSettings = 0x7f030089;

    public final static int fontWeight = 0x7f03008a;

    public final static int ttcIndex = 0x7f030149;

  }

  public static final class color {

    public final static int notification_action_color_filter = 0x7f05007f;

    public final static int notification_icon_bg_color = 0x7f050080;

    public final static int ripple_material_light = 0x7f05009e;

    public final static int secondary_text_default_material_light = 0x7f0500a2;

  }

  public static final class dimen {

    public final static int compat_button_inset_horizontal_material = 0x7f06004f;

    public final static int compat_button_inset_vertical_material = 0x7f060050;

    public final static int compat_button_padding_horizontal_material = 0x7f060051;

    public final static int compat_button_padding_vertical_material = 0x7f060052;

    public final static int compat_control_corner_material = 0x7f060053;

    public final static int compat_notification_large_icon_max_height = 0x7f060054;

    public final static int compat_notification_large_icon_max_width = 0x7f060055;

    public final static int notification_action_icon_size = 0x7f06006c;

    public final static int notification_action_text_size = 0x7f06006d;

    public final static int notification_big_circle_margin = 0x7f06006e;

    public final static int notification_content_margin_start = 0x7f06006f;

    public final static int notification_large_icon_height = 0x7f060070;

    public final static int notification_large_icon_width = 0x7f060071;

    public final static int notification_main_column_padding_top = 0x7f060072;

    public final static int notification_media_narrow_margin = 0x7f060073;

    public final static int notification_right_icon_size = 0x7f060074;

    public final static int notification_right_side_padding_top = 0x7f060075;

    public final static int notification_small_icon_background_padding = 0x7f060076;

    public final static int notification_small_icon_size_as_large = 0x7f060077;

    public final static int notification_subtext_size = 0x7f060078;

    public final static int notification_top_pad = 0x7f060079;

    public final static int notification_top_pad_large_text = 0x7f06007a;

  }

  public static final class drawable {

    public final static int notification_action_background = 0x7f07026e;

    public final static int notification_bg = 0x7f07026f;

    public final static int notification_bg_low = 0x7f070270;

    public final static int notification_bg_low_normal = 0x7f070271;

    public final static int notification_bg_low_pressed = 0x7f070272;

    public final static int notification_bg_normal = 0x7f070273;

    public final static int notification_bg_normal_pressed = 0x7f070274;

    public final static int notification_icon_background = 0x7f070276;

    public final static int notification_template_icon_bg = 0x7f070277;

    public final static int notification_template_icon_low_bg = 0x7f070278;

    public final static int notification_tile_bg = 0x7f070279;

    public final static int notify_panel_notification_icon_bg = 0x7f07027a;

  }

  public static final class id {

    public final static int action_container = 0x7f080015;

    public final static int action_divider = 0x7f080018;

    public final static int action_image = 0x7f080019;

    public final static int action_text = 0x7f080022;

    public final static int actions = 0x7f080026;

    public final static int async = 0x7f08002c;

    public final static int blocking = 0x7f08002f;

    public final static int chronometer = 0x7f080042;

    public final static int forever = 0x7f080068;

    public final static int icon = 0x7f080071;

    public final static int icon_group = 0x7f080072;

    public final static int info = 0x7f08007e;

    public final static int italic = 0x7f080081;

    public final static int line1 = 0x7f080099;

    public final static int line3 = 0x7f08009a;

    public final static int normal = 0x7f0800a8;

    public final static int notification_background = 0x7f0800a9;

    public final static int notification_main_column = 0x7f0800aa;

    public final static int notification_main_column_container = 0x7f0800ab;

    public final static int right_icon = 0x7f0800bf;

    public final static int right_side = 0x7f0800c0;

    public final static int tag_transition_group = 0x7f0800f9;

    public final static int tag_unhandled_key_event_manager = 0x7f0800fa;

    public final static int tag_unhandled_key_listeners = 0x7f0800fb;

    public final static int text = 0x7f0800fc;

    public final static int text2 = 0x7f0800fd;

    public final static int time = 0x7f08010c;

    public final static int title = 0x7f08010d;

  }

  public static final class integer {

    public final static int status_bar_notification_info_maxnum = 0x7f09000b;

  }

  public static final class layout {

    public final static int notification_action = 0x7f0a002f;

    public final static int notification_action_tombstone = 0x7f0a0030;

    public final static int notification_template_custom_big = 0x7f0a0037;

    public final static int notification_template_icon_group = 0x7f0a0038;

    public final static int notification_template_part_chronometer = 0x7f0a003c;

    public final static int notification_template_part_time = 0x7f0a003d;

  }

  public static final class string {

    public final static int status_bar_notification_info_overflow = 0x7f0e075c;

  }

  public static final class style {

    public final static int TextAppearance_Compat_Notification = 0x7f0f0103;

    public final static int TextAppearance_Compat_Notification_Info = 0x7f0f0104;

    public final static int TextAppearance_Compat_Notification_Line2 = 0x7f0f0106;

    public final static int TextAppearance_Compat_Notification_Time = 0x7f0f0109;

    public final static int TextAppearance_Compat_Notification_Title = 0x7f0f010b;

    public final static int Widget_Compat_NotificationActionContainer = 0x7f0f0180;

    public final static int Widget_Compat_NotificationActionText = 0x7f0f0181;

  }

  public static final class styleable {

    public final static int[] ColorStateListItem = { 0x010101a5, 0x0101031f, 0x7f03002a };

    public final static int ColorStateListItem_android_color = 0;

    public final static int ColorStateListItem_android_alpha = 1;

    public final static int ColorStateListItem_alpha = 2;

    public final static int[] FontFamily = { 0x7f030082, 0x7f030083, 0x7f030084, 0x7f030085, 0x7f030086, 0x7f030087 };

    public final static int FontFamily_fontProviderAuthority = 0;

    public final static int FontFamily_fontProviderCerts = 1;

    public final static int FontFamily_fontProviderFetchStrategy = 2;

    public final static int FontFamily_fontProviderFetchTimeout = 3;

    public final static int FontFamily_fontProviderPackage = 4;

    public final static int FontFamily_fontProviderQuery = 5;

    public final static int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f030080, 0x7f030088, 0x7f030089, 0x7f03008a, 0x7f030149 };

    public final static int FontFamilyFont_android_font = 0;

    public final static int FontFamilyFont_android_fontWeight = 1;

    public final static int FontFamilyFont_android_fontStyle = 2;

    public final static int FontFamilyFont_android_ttcIndex = 3;

    public final static int FontFamilyFont_android_fontVariationSettings = 4;

    public final static int FontFamilyFont_font = 5;

    public final static int FontFamilyFont_fontStyle = 6;

    public final static int FontFamilyFont_fontVariationSettings = 7;

    public final static int FontFamilyFont_fontWeight = 8;

    public final static int FontFamilyFont_ttcIndex = 9;

    public final static int[] GradientColor = { 0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513 };

    public final static int GradientColor_android_startColor = 0;

    public final static int GradientColor_android_endColor = 1;

    public final static int GradientColor_android_type = 2;

    public final static int GradientColor_android_centerX = 3;

    public final static int GradientColor_android_centerY = 4;

    public final static int GradientColor_android_gradientRadius = 5;

    public final static int GradientColor_android_tileMode = 6;

    public final static int GradientColor_android_centerColor = 7;

    public final static int GradientColor_android_startX = 8;

    public final static int GradientColor_android_startY = 9;

    public final static int GradientColor_android_endX = 10;

    public final static int GradientColor_android_endY = 11;

    public final static int[] GradientColorItem = { 0x010101a5, 0x01010514 };

    public final static int GradientColorItem_android_color = 0;

    public final static int GradientColorItem_android_offset = 1;

  }
}
