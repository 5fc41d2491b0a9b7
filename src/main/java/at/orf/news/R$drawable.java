/*
 * Declares, as named int constants, the IDs that the Android resource system gives to each
 * drawable of the app, so that code can name a drawable by field instead of by raw number. The
 * class holds only static final int fields and a private constructor, so there is no state, no
 * instance and no call order to respect. All 962 values share the high half 0x7f08, and their low
 * halves rise by one per field in code-point order of the names, from 0x002a up to 0x03eb. Each
 * field is a compile-time constant, so javac inlines its value into every class that reads it, and
 * a class compiled against one set of values keeps those values until it is recompiled.
 */
package at.orf.news;

/**
 * The $ is the binary-name form of a nested class called drawable. Being final with a private
 * constructor, it can be neither subclassed nor instantiated, and it is read only through its
 * static fields. An ID taken from here is the kind of value that android.content.res.Resources
 * methods such as getDrawable take.
 */
public final class R$drawable {
  /**
   * Worked layout of an ID under the standard Android scheme: 0x7f08002a >>> 24 is 0x7f (127), the
   * package byte; (0x7f08002a >>> 16) & 0xff is 0x08, the type byte that every field here shares;
   * 0x7f08002a & 0xffff is 0x002a (42), the entry index. This field has the lowest entry in the
   * class and the last field has the highest, 0x03eb (1003), so 1003 − 42 + 1 = 962 fields. Every
   * value is below 0x80000000, so each one is a positive int, and none is 0, so 0 cannot clash
   * with any ID here.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08002a;

  /**
   * Each field's value is one more than the previous field's, so its entry index equals 42 plus
   * its zero-based position in this list. This field is position 1 and has index 43 (0x2b). The
   * same rule means that a name added anywhere in the sort shifts every later value by one, so an
   * ID written to storage in one build is not guaranteed to name the same drawable in another.
   */
  public static final int abc_action_bar_item_background_material = 0x7f08002b;

  public static final int abc_btn_borderless_material = 0x7f08002c;

  /**
   * A base name sorts just before any longer name that begins with it, so the _anim variant sits
   * directly after: check_material is 0x2d and check_material_anim is 0x2e, and radio_material is
   * 0x33 and radio_material_anim is 0x34.
   */
  public static final int abc_btn_check_material = 0x7f08002d;

  public static final int abc_btn_check_material_anim = 0x7f08002e;

  /**
   * This field and the _015 field are one numbered pair. Their IDs, 0x2f and 0x30, are adjacent
   * only because no other name sorts between them, so computing one by adding 1 to the other holds
   * only while that stays true.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08002f;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080030;

  public static final int abc_btn_colored_material = 0x7f080031;

  public static final int abc_btn_default_mtrl_shape = 0x7f080032;

  public static final int abc_btn_radio_material = 0x7f080033;

  public static final int abc_btn_radio_material_anim = 0x7f080034;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080035;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080036;

  /**
   * The suffixes 00001 and 00012 are only parts of the names. The IDs still differ by exactly one
   * (0x37 and 0x38), so the digits in a name do not predict an ID.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080037;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080038;

  /**
   * Three abc_cab_ fields run from 0x39 to 0x3b. background_internal_bg sorts before
   * background_top_ because 'i' precedes 't', and top_material sorts before top_mtrl_alpha because
   * 'a' precedes 't' after the shared "top_m".
   */
  public static final int abc_cab_background_internal_bg = 0x7f080039;

  public static final int abc_cab_background_top_material = 0x7f08003a;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08003b;

  public static final int abc_control_background_material = 0x7f08003c;

  public static final int abc_dialog_material_background = 0x7f08003d;

  public static final int abc_edit_text_material = 0x7f08003e;

  /**
   * The thirteen abc_ic_ fields, 0x3f to 0x4b, are ordered by the text after abc_ic_. ab_back
   * comes first (0x3f), arrow_drop_right is next (0x40), and voice_search_api_material closes the
   * run (0x4b).
   */
  public static final int abc_ic_ab_back_material = 0x7f08003f;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080040;

  public static final int abc_ic_clear_material = 0x7f080041;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080042;

  public static final int abc_ic_go_search_api_material = 0x7f080043;

  /**
   * The endings _mtrl_am_alpha and _mtrl_alpha are kept as they appear. Code has to use the exact
   * field name, because the copy and paste icons end in _mtrl_am_alpha while cut, selectall and
   * share end in _mtrl_alpha.
   */
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080044;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080045;

  public static final int abc_ic_menu_overflow_material = 0x7f080046;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080047;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080048;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080049;

  public static final int abc_ic_search_api_material = 0x7f08004a;

  public static final int abc_ic_voice_search_api_material = 0x7f08004b;

  /**
   * In every _dark/_light pair of this class the dark ID is the lower one, because 'd' sorts
   * before 'l'. The pair is adjacent here (0x4c, 0x4d), but it is not when a longer name falls
   * between. ic_vol_type_speaker_dark is 0x210 and ic_vol_type_speaker_light is 0x213, with the
   * speaker_group pair in between, so the light ID is not reliably the dark ID plus one.
   */
  public static final int abc_item_background_holo_dark = 0x7f08004c;

  public static final int abc_item_background_holo_light = 0x7f08004d;

  public static final int abc_list_divider_material = 0x7f08004e;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08004f;

  /**
   * The holo list fields without a dark/light split, focused_holo (0x50) and longpressed_holo
   * (0x51), come before the pressed pair because 'f' and 'l' precede 'p'.
   */
  public static final int abc_list_focused_holo = 0x7f080050;

  public static final int abc_list_longpressed_holo = 0x7f080051;

  public static final int abc_list_pressed_holo_dark = 0x7f080052;

  public static final int abc_list_pressed_holo_light = 0x7f080053;

  /**
   * background_transition and disabled sort before the plain abc_list_selector_holo pair because
   * 'b' and 'd' precede 'h'. That gives the plain pair the highest IDs of the group, 0x58 and
   * 0x59.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080054;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080055;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080056;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080057;

  public static final int abc_list_selector_holo_dark = 0x7f080058;

  public static final int abc_list_selector_holo_light = 0x7f080059;

  /**
   * Both of these names end in _mtrl_mult. menu_hardkey_panel is 0x5a and popup_background is
   * 0x5b, ordered by their first differing letter.
   */
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08005a;

  public static final int abc_popup_background_mtrl_mult = 0x7f08005b;

  /**
   * Three ratingbar fields run 0x5c to 0x5e. The bare ratingbar_material comes after
   * indicator_material and before small_material because the name is cut at "ratingbar_" and 'i' <
   * 'm' < 's'.
   */
  public static final int abc_ratingbar_indicator_material = 0x7f08005c;

  public static final int abc_ratingbar_material = 0x7f08005d;

  public static final int abc_ratingbar_small_material = 0x7f08005e;

  /**
   * The five abc_scrubber_ fields run from 0x5f to 0x63. The control_off and control_to_pressed
   * names sort before primary and track because 'c' precedes 'p' and 't'.
   */
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08005f;

  /**
   * Like the check and radio pairs, _000 and _005 take adjacent IDs, 0x60 and 0x61. The 5 in the
   * suffix has no effect on the IDs.
   */
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080060;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080061;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080062;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080063;

  /**
   * The seekbar thumb, tick_mark and track fields (0x64 to 0x66) follow the name order th < ti <
   * tr, which need not match how the parts are drawn.
   */
  public static final int abc_seekbar_thumb_material = 0x7f080064;

  public static final int abc_seekbar_tick_mark_material = 0x7f080065;

  public static final int abc_seekbar_track_material = 0x7f080066;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080067;

  public static final int abc_spinner_textfield_background_material = 0x7f080068;

  /**
   * The two star fields differ only by "half_": star_black_48dp is 0x69 and star_half_black_48dp
   * is 0x6a, because 'b' precedes 'h'.
   */
  public static final int abc_star_black_48dp = 0x7f080069;

  public static final int abc_star_half_black_48dp = 0x7f08006a;

  public static final int abc_switch_thumb_material = 0x7f08006b;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08006c;

  public static final int abc_tab_indicator_material = 0x7f08006d;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08006e;

  public static final int abc_text_cursor_material = 0x7f08006f;

  /**
   * left, middle and right get 0x70, 0x71 and 0x72. That order comes from the letters l < m < r,
   * not from screen position, and the two match here only by chance of spelling.
   */
  public static final int abc_text_select_handle_left_mtrl = 0x7f080070;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080071;

  public static final int abc_text_select_handle_right_mtrl = 0x7f080072;

  /**
   * The four abc_textfield_ alpha fields are ordered activated before default (0x73, 0x74) and
   * plain before search (0x73 to 0x74, then 0x75 to 0x76), with search_material at 0x77 as the
   * longest search name.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080073;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080074;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080075;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080076;

  public static final int abc_textfield_search_material = 0x7f080077;

  /**
   * This is the last abc_ name. The abc_ block runs from 0x2a to 0x78, which is 0x78 − 0x2a + 1 =
   * 79 fields, matching the 79 declarations from the top of the class to here.
   */
  public static final int abc_vector_test = 0x7f080078;

  /**
   * The audio_ fields take 0x79 to 0x7b, directly after 0x78, because "au" sorts after "abc".
   * empty precedes pause and play, and pause (0x7a) precedes play (0x7b) because 'a' < 'l'.
   */
  public static final int audio_empty_button = 0x7f080079;

  public static final int audio_pause_button = 0x7f08007a;

  public static final int audio_play_button = 0x7f08007b;

  /**
   * The avd hide/show pair here (0x7c, 0x7d) and m3_avd_hide_password and m3_avd_show_password
   * (0x22a, 0x22b) are four separate IDs. A lookup has to use the full prefixed name to get the
   * intended one.
   */
  public static final int avd_hide_password = 0x7f08007c;

  public static final int avd_show_password = 0x7f08007d;

  /**
   * The three background_ fields, black, gridcontainer and menupanel, occupy 0x7e to 0x80. This is
   * where the entry index first passes 0x7f, which has no special meaning in the low half.
   */
  public static final int background_black = 0x7f08007e;

  public static final int background_gridcontainer = 0x7f08007f;

  public static final int background_menupanel = 0x7f080080;

  /**
   * The four btn_checkbox_ fields (0x81 to 0x84) hold two static states and two transitions. Each
   * transition name sorts directly after the state it starts from, because the state name is its
   * prefix.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080081;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080082;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080083;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080084;

  /**
   * Each btn_ participate form has a _pressed twin one ID higher (0x85/0x86 and 0x87/0x88). The
   * button_donotparticipate_selector (0x9c) and button_participate_selector (0xa1) fields sit
   * apart from them in the button_ block, because "btn" and "button" differ at the second letter.
   */
  public static final int btn_donotparticipate = 0x7f080085;

  public static final int btn_donotparticipate_pressed = 0x7f080086;

  public static final int btn_participate = 0x7f080087;

  public static final int btn_participate_pressed = 0x7f080088;

  /**
   * The radio fields mirror the checkbox layout: off (0x89), off_to_on (0x8a), on (0x8b),
   * on_to_off (0x8c). Each transition again follows its starting state.
   */
  public static final int btn_radio_off_mtrl = 0x7f080089;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08008a;

  public static final int btn_radio_on_mtrl = 0x7f08008b;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08008c;

  /**
   * Ten bula fields fill 0x8d to 0x96. bulaplay (0x91) falls in the middle because the names are
   * sorted as plain strings and "bulap" sorts between "bulao" and "bulas".
   */
  public static final int bulaburgenland = 0x7f08008d;

  public static final int bulakaernten = 0x7f08008e;

  public static final int bulaniederoesterreich = 0x7f08008f;

  public static final int bulaoberoesterreich = 0x7f080090;

  public static final int bulaplay = 0x7f080091;

  public static final int bulasalzburg = 0x7f080092;

  public static final int bulasteiermark = 0x7f080093;

  public static final int bulatirol = 0x7f080094;

  public static final int bulavorarlberg = 0x7f080095;

  public static final int bulawien = 0x7f080096;

  /**
   * The button_ block covers 0x97 to 0xa6, sixteen fields, which matches the sixteen declarations
   * from here to button_weather_settings.
   */
  public static final int button_back = 0x7f080097;

  public static final int button_background = 0x7f080098;

  public static final int button_background_inverse = 0x7f080099;

  /**
   * Fields ending in _old (this one, button_pressed_old, cross_old, logo_toolbar_old,
   * logo_toolbar_weather_old) are separate entries with their own IDs. Each one sorts right after
   * the name it extends, when that name exists and nothing else falls in between.
   */
  public static final int button_background_inverse_old = 0x7f08009a;

  /**
   * The letztemeldung fields are spread across the block as background (0x9b), normal (0x9f) and
   * pressed (0xa4), because the sort groups them by the word after "button_", not by the shared
   * ending.
   */
  public static final int button_background_letztemeldung = 0x7f08009b;

  public static final int button_donotparticipate_selector = 0x7f08009c;

  public static final int button_drawer = 0x7f08009d;

  public static final int button_normal = 0x7f08009e;

  public static final int button_normal_letztemeldung = 0x7f08009f;

  /**
   * The openinbrowser and pip fields (0xa0 and 0xa2) sit between other button_ names purely by
   * spelling. participate_selector (0xa1) lands between them because 'o' < 'pa' < 'pi'.
   */
  public static final int button_openinbrowser = 0x7f0800a0;

  public static final int button_participate_selector = 0x7f0800a1;

  public static final int button_pip = 0x7f0800a2;

  public static final int button_pressed = 0x7f0800a3;

  public static final int button_pressed_letztemeldung = 0x7f0800a4;

  public static final int button_pressed_old = 0x7f0800a5;

  public static final int button_weather_settings = 0x7f0800a6;

  /**
   * card is 0xa7 and card_bottom is 0xa8. The shorter name comes first because it is a prefix of
   * the longer one.
   */
  public static final int card = 0x7f0800a7;

  public static final int card_bottom = 0x7f0800a8;

  /**
   * close200 and play200 (0x297) carry the same numeric ending but are far apart, because only the
   * leading letters decide the order.
   */
  public static final int close200 = 0x7f0800a9;

  public static final int common_full_open_on_phone = 0x7f0800aa;

  /**
   * Eighteen sign-in button fields run from 0xab to 0xbc: nine icon_ names followed by nine text_
   * names, each set holding dark, disabled and light variants, with focused and normal forms under
   * dark and light.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f0800ab;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800ac;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800ad;

  /**
   * normal_background sorts right after normal because normal is its prefix, which puts the four
   * dark icon fields at 0xab to 0xae in base, focused, normal, normal_background order.
   */
  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800ae;

  /**
   * disabled (0xaf) falls between the dark and light groups because 'di' sorts between 'da' and
   * 'l'. The same position holds for the text_ set at 0xb8.
   */
  public static final int common_google_signin_btn_icon_disabled = 0x7f0800af;

  public static final int common_google_signin_btn_icon_light = 0x7f0800b0;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f0800b1;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f0800b2;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800b3;

  public static final int common_google_signin_btn_text_dark = 0x7f0800b4;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f0800b5;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f0800b6;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800b7;

  public static final int common_google_signin_btn_text_disabled = 0x7f0800b8;

  public static final int common_google_signin_btn_text_light = 0x7f0800b9;

  public static final int common_google_signin_btn_text_light_focused = 0x7f0800ba;

  public static final int common_google_signin_btn_text_light_normal = 0x7f0800bb;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800bc;

  /**
   * The container_drop_shadow pair takes 0xbd and 0xbe, and the _bottom form follows the base
   * form.
   */
  public static final int container_drop_shadow = 0x7f0800bd;

  public static final int container_drop_shadow_bottom = 0x7f0800be;

  /**
   * cross_large and cross_old are two distinct IDs, 0xbf and 0xc0, ordered by 'l' < 'o'.
   */
  public static final int cross_large = 0x7f0800bf;

  public static final int cross_old = 0x7f0800c0;

  /**
   * dblarrowdown (0xc1) precedes dblarrowup (0xc2) alphabetically. The same holds for
   * video_button_arrow_down and up further below.
   */
  public static final int dblarrowdown = 0x7f0800c1;

  public static final int dblarrowup = 0x7f0800c2;

  /**
   * Five design_ fields fill 0xc3 to 0xc7. design_password_eye (0xc6) and m3_password_eye (0x22d)
   * are different IDs despite the shared ending.
   */
  public static final int design_fab_background = 0x7f0800c3;

  public static final int design_ic_visibility = 0x7f0800c4;

  public static final int design_ic_visibility_off = 0x7f0800c5;

  public static final int design_password_eye = 0x7f0800c6;

  public static final int design_snackbar_background = 0x7f0800c7;

  /**
   * Twenty-nine didomi_ fields fill 0xc8 to 0xe4 (0xe4 − 0xc8 + 1 = 29). Within them the bg_,
   * bullet_, button_, checkbox, ic_, se_ and tv_ names follow plain string order.
   */
  public static final int didomi_bg_bottom_sheet_dialog = 0x7f0800c8;

  public static final int didomi_bg_scroll_indicator = 0x7f0800c9;

  public static final int didomi_bg_switch = 0x7f0800ca;

  public static final int didomi_bullet_point = 0x7f0800cb;

  public static final int didomi_button_toggle_switch = 0x7f0800cc;

  /**
   * The three didomi_checkbox fields run base, checked, unchecked (0xcd to 0xcf). The
   * didomi_tv_checkbox trio repeats that order at 0xdb to 0xdd.
   */
  public static final int didomi_checkbox = 0x7f0800cd;

  public static final int didomi_checkbox_checked = 0x7f0800ce;

  public static final int didomi_checkbox_unchecked = 0x7f0800cf;

  public static final int didomi_ic_external_link = 0x7f0800d0;

  public static final int didomi_ic_round_close_24px = 0x7f0800d1;

  public static final int didomi_ic_small_arrow = 0x7f0800d2;

  public static final int didomi_ic_toggle_check = 0x7f0800d3;

  public static final int didomi_ic_toggle_cross = 0x7f0800d4;

  public static final int didomi_ic_tv_arrow_right = 0x7f0800d5;

  public static final int didomi_ic_user_info = 0x7f0800d6;

  /**
   * user_info_copy (0xd7) follows user_info (0xd6) because the base name is its prefix.
   */
  public static final int didomi_ic_user_info_copy = 0x7f0800d7;

  public static final int didomi_se_ctv_arrow = 0x7f0800d8;

  /**
   * The didomi_tv_ names are the last twelve fields of the group, from 0xd9 to 0xe4. tv_shadow
   * closes both the subgroup and the group.
   */
  public static final int didomi_tv_bg_button = 0x7f0800d9;

  public static final int didomi_tv_bg_recycle_view = 0x7f0800da;

  public static final int didomi_tv_checkbox = 0x7f0800db;

  public static final int didomi_tv_checkbox_checked = 0x7f0800dc;

  public static final int didomi_tv_checkbox_unchecked = 0x7f0800dd;

  public static final int didomi_tv_ic_chevron_left = 0x7f0800de;

  public static final int didomi_tv_ic_chevron_right = 0x7f0800df;

  public static final int didomi_tv_logo = 0x7f0800e0;

  public static final int didomi_tv_preferences_tab = 0x7f0800e1;

  public static final int didomi_tv_purposes_gradient_bottom = 0x7f0800e2;

  public static final int didomi_tv_purposes_gradient_top = 0x7f0800e3;

  public static final int didomi_tv_shadow = 0x7f0800e4;

  /**
   * Eighty-one exo_ fields run from 0xe5 to 0x135 (309 − 229 + 1 = 81). Several concepts, such as
   * fastforward, next, pause and play, appear under more than one exo_ subprefix with separate
   * IDs, so the subprefix has to be chosen explicitly.
   */
  public static final int exo_edit_mode_logo = 0x7f0800e5;

  /**
   * The exo_ic_ fields come before the exo_icon_ fields because '_' (0x5f) sorts before 'o'
   * (0x6f). The same rule places ic_ before icon_ later in the class.
   */
  public static final int exo_ic_audiotrack = 0x7f0800e6;

  public static final int exo_ic_check = 0x7f0800e7;

  public static final int exo_ic_chevron_left = 0x7f0800e8;

  public static final int exo_ic_chevron_right = 0x7f0800e9;

  public static final int exo_ic_default_album_image = 0x7f0800ea;

  public static final int exo_ic_forward = 0x7f0800eb;

  public static final int exo_ic_fullscreen_enter = 0x7f0800ec;

  public static final int exo_ic_fullscreen_exit = 0x7f0800ed;

  public static final int exo_ic_pause_circle_filled = 0x7f0800ee;

  public static final int exo_ic_play_circle_filled = 0x7f0800ef;

  public static final int exo_ic_rewind = 0x7f0800f0;

  public static final int exo_ic_settings = 0x7f0800f1;

  public static final int exo_ic_skip_next = 0x7f0800f2;

  public static final int exo_ic_skip_previous = 0x7f0800f3;

  public static final int exo_ic_speed = 0x7f0800f4;

  public static final int exo_ic_subtitle_off = 0x7f0800f5;

  public static final int exo_ic_subtitle_on = 0x7f0800f6;

  /**
   * The eighteen exo_icon_ fields run 0xf7 to 0x108, no, they end at 0x106. They take 0xf7 to
   * 0x106, from circular_play to vr.
   */
  public static final int exo_icon_circular_play = 0x7f0800f7;

  public static final int exo_icon_fastforward = 0x7f0800f8;

  public static final int exo_icon_fullscreen_enter = 0x7f0800f9;

  public static final int exo_icon_fullscreen_exit = 0x7f0800fa;

  public static final int exo_icon_next = 0x7f0800fb;

  public static final int exo_icon_pause = 0x7f0800fc;

  public static final int exo_icon_play = 0x7f0800fd;

  public static final int exo_icon_previous = 0x7f0800fe;

  public static final int exo_icon_repeat_all = 0x7f0800ff;

  public static final int exo_icon_repeat_off = 0x7f080100;

  public static final int exo_icon_repeat_one = 0x7f080101;

  public static final int exo_icon_rewind = 0x7f080102;

  public static final int exo_icon_shuffle_off = 0x7f080103;

  public static final int exo_icon_shuffle_on = 0x7f080104;

  public static final int exo_icon_stop = 0x7f080105;

  public static final int exo_icon_vr = 0x7f080106;

  /**
   * Fourteen exo_legacy_controls_ fields occupy 0x107 to 0x114, and they hold the same concept
   * names as the exo_icon_ set except circular_play and stop.
   */
  public static final int exo_legacy_controls_fastforward = 0x7f080107;

  public static final int exo_legacy_controls_fullscreen_enter = 0x7f080108;

  public static final int exo_legacy_controls_fullscreen_exit = 0x7f080109;

  public static final int exo_legacy_controls_next = 0x7f08010a;

  public static final int exo_legacy_controls_pause = 0x7f08010b;

  public static final int exo_legacy_controls_play = 0x7f08010c;

  public static final int exo_legacy_controls_previous = 0x7f08010d;

  public static final int exo_legacy_controls_repeat_all = 0x7f08010e;

  public static final int exo_legacy_controls_repeat_off = 0x7f08010f;

  public static final int exo_legacy_controls_repeat_one = 0x7f080110;

  public static final int exo_legacy_controls_rewind = 0x7f080111;

  public static final int exo_legacy_controls_shuffle_off = 0x7f080112;

  public static final int exo_legacy_controls_shuffle_on = 0x7f080113;

  public static final int exo_legacy_controls_vr = 0x7f080114;

  /**
   * The eight exo_notification_ fields, 0x115 to 0x11c, include small_icon and stop among the
   * playback names.
   */
  public static final int exo_notification_fastforward = 0x7f080115;

  public static final int exo_notification_next = 0x7f080116;

  public static final int exo_notification_pause = 0x7f080117;

  public static final int exo_notification_play = 0x7f080118;

  public static final int exo_notification_previous = 0x7f080119;

  public static final int exo_notification_rewind = 0x7f08011a;

  public static final int exo_notification_small_icon = 0x7f08011b;

  public static final int exo_notification_stop = 0x7f08011c;

  /**
   * exo_rounded_rectangle (0x11d) separates the notification and styled_controls sets, since "ro"
   * sorts between "no" and "st".
   */
  public static final int exo_rounded_rectangle = 0x7f08011d;

  /**
   * Twenty-four exo_styled_controls_ fields run from 0x11e to 0x135. The simple_fastforward and
   * simple_rewind forms are entries of their own, apart from the plain fastforward and rewind.
   */
  public static final int exo_styled_controls_audiotrack = 0x7f08011e;

  public static final int exo_styled_controls_check = 0x7f08011f;

  public static final int exo_styled_controls_fastforward = 0x7f080120;

  public static final int exo_styled_controls_fullscreen_enter = 0x7f080121;

  public static final int exo_styled_controls_fullscreen_exit = 0x7f080122;

  public static final int exo_styled_controls_next = 0x7f080123;

  /**
   * overflow_hide and overflow_show are adjacent (0x124, 0x125), ordered by 'h' < 's'.
   */
  public static final int exo_styled_controls_overflow_hide = 0x7f080124;

  public static final int exo_styled_controls_overflow_show = 0x7f080125;

  public static final int exo_styled_controls_pause = 0x7f080126;

  public static final int exo_styled_controls_play = 0x7f080127;

  public static final int exo_styled_controls_previous = 0x7f080128;

  public static final int exo_styled_controls_repeat_all = 0x7f080129;

  public static final int exo_styled_controls_repeat_off = 0x7f08012a;

  public static final int exo_styled_controls_repeat_one = 0x7f08012b;

  public static final int exo_styled_controls_rewind = 0x7f08012c;

  public static final int exo_styled_controls_settings = 0x7f08012d;

  public static final int exo_styled_controls_shuffle_off = 0x7f08012e;

  public static final int exo_styled_controls_shuffle_on = 0x7f08012f;

  public static final int exo_styled_controls_simple_fastforward = 0x7f080130;

  public static final int exo_styled_controls_simple_rewind = 0x7f080131;

  public static final int exo_styled_controls_speed = 0x7f080132;

  public static final int exo_styled_controls_subtitle_off = 0x7f080133;

  public static final int exo_styled_controls_subtitle_on = 0x7f080134;

  public static final int exo_styled_controls_vr = 0x7f080135;

  /**
   * firstview_background precedes firstviewarrow because '_' (0x5f) sorts before 'a' (0x61).
   */
  public static final int firstview_background = 0x7f080136;

  public static final int firstviewarrow = 0x7f080137;

  public static final int fm4 = 0x7f080138;

  /**
   * The two googleg fields differ only by disabled/standard and take 0x139 and 0x13a.
   */
  public static final int googleg_disabled_color_18 = 0x7f080139;

  public static final int googleg_standard_color_18 = 0x7f08013a;

  public static final int grid_large_textbackground = 0x7f08013b;

  /**
   * header_target (0x13c), ic_target (0x20c), ic_target_red (0x20d) and ic_news_target (0x206)
   * share a word but are four unrelated entries in the ordering.
   */
  public static final int header_target = 0x7f08013c;

  /**
   * The five ic_action_ fields fill 0x13d to 0x141 at the head of the ic_ range. share2_black
   * (0x142) follows share2 because share2 is its prefix.
   */
  public static final int ic_action_home = 0x7f08013d;

  public static final int ic_action_overflow = 0x7f08013e;

  public static final int ic_action_refresh = 0x7f08013f;

  public static final int ic_action_share = 0x7f080140;

  public static final int ic_action_share2 = 0x7f080141;

  public static final int ic_action_share2_black = 0x7f080142;

  public static final int ic_arrow_back_black_24 = 0x7f080143;

  public static final int ic_arrow_down_24dp = 0x7f080144;

  public static final int ic_audiotrack_dark = 0x7f080145;

  public static final int ic_audiotrack_light = 0x7f080146;

  /**
   * The six ic_call_ fields run from 0x147 to 0x14c: answer, answer_low, answer_video,
   * answer_video_low, decline and decline_low. Each _low form sits right after its base.
   */
  public static final int ic_call_answer = 0x7f080147;

  public static final int ic_call_answer_low = 0x7f080148;

  public static final int ic_call_answer_video = 0x7f080149;

  public static final int ic_call_answer_video_low = 0x7f08014a;

  public static final int ic_call_decline = 0x7f08014b;

  public static final int ic_call_decline_low = 0x7f08014c;

  /**
   * ic_checked_checkbox (0x14d) and ic_unchecked_checkbox (0x20e) are far apart because their
   * names differ at the fourth letter.
   */
  public static final int ic_checked_checkbox = 0x7f08014d;

  public static final int ic_clear_black_24 = 0x7f08014e;

  public static final int ic_clock_black_24dp = 0x7f08014f;

  public static final int ic_dialog_close_dark = 0x7f080150;

  public static final int ic_dialog_close_light = 0x7f080151;

  /**
   * Sixteen ic_group_collapse frames, 00 to 15, hold 0x152 to 0x161. While no name sorts inside
   * the run, frame n is 0x7f080152 + n; n = 15 gives 0x7f080161.
   */
  public static final int ic_group_collapse_00 = 0x7f080152;

  public static final int ic_group_collapse_01 = 0x7f080153;

  public static final int ic_group_collapse_02 = 0x7f080154;

  public static final int ic_group_collapse_03 = 0x7f080155;

  public static final int ic_group_collapse_04 = 0x7f080156;

  public static final int ic_group_collapse_05 = 0x7f080157;

  public static final int ic_group_collapse_06 = 0x7f080158;

  public static final int ic_group_collapse_07 = 0x7f080159;

  public static final int ic_group_collapse_08 = 0x7f08015a;

  public static final int ic_group_collapse_09 = 0x7f08015b;

  public static final int ic_group_collapse_10 = 0x7f08015c;

  public static final int ic_group_collapse_11 = 0x7f08015d;

  public static final int ic_group_collapse_12 = 0x7f08015e;

  public static final int ic_group_collapse_13 = 0x7f08015f;

  public static final int ic_group_collapse_14 = 0x7f080160;

  public static final int ic_group_collapse_15 = 0x7f080161;

  /**
   * The sixteen expand frames follow directly, so expand frame n is collapse frame n + 16. For n =
   * 0 that is 0x152 + 0x10 = 0x162.
   */
  public static final int ic_group_expand_00 = 0x7f080162;

  public static final int ic_group_expand_01 = 0x7f080163;

  public static final int ic_group_expand_02 = 0x7f080164;

  public static final int ic_group_expand_03 = 0x7f080165;

  public static final int ic_group_expand_04 = 0x7f080166;

  public static final int ic_group_expand_05 = 0x7f080167;

  public static final int ic_group_expand_06 = 0x7f080168;

  public static final int ic_group_expand_07 = 0x7f080169;

  public static final int ic_group_expand_08 = 0x7f08016a;

  public static final int ic_group_expand_09 = 0x7f08016b;

  public static final int ic_group_expand_10 = 0x7f08016c;

  public static final int ic_group_expand_11 = 0x7f08016d;

  public static final int ic_group_expand_12 = 0x7f08016e;

  public static final int ic_group_expand_13 = 0x7f08016f;

  public static final int ic_group_expand_14 = 0x7f080170;

  public static final int ic_group_expand_15 = 0x7f080171;

  public static final int ic_keyboard_black_24dp = 0x7f080172;

  /**
   * The launcher background and foreground fields (0x173, 0x174) stay separate from orfat_launcher
   * (0x293).
   */
  public static final int ic_launcher_background = 0x7f080173;

  public static final int ic_launcher_foreground = 0x7f080174;

  /**
   * The three ic_m3_chip_ fields (0x175 to 0x177) differ from the ic_mtrl_chip_ fields at 0x202 to
   * 0x204 in both prefix and position.
   */
  public static final int ic_m3_chip_check = 0x7f080175;

  public static final int ic_m3_chip_checked_circle = 0x7f080176;

  public static final int ic_m3_chip_close = 0x7f080177;

  /**
   * The six media fields pair pause, play and stop with dark and light (0x178 to 0x17d). The
   * mr_media_ set at 0x254 to 0x259 repeats the same six names with its own IDs.
   */
  public static final int ic_media_pause_dark = 0x7f080178;

  public static final int ic_media_pause_light = 0x7f080179;

  public static final int ic_media_play_dark = 0x7f08017a;

  public static final int ic_media_play_light = 0x7f08017b;

  public static final int ic_media_stop_dark = 0x7f08017c;

  public static final int ic_media_stop_light = 0x7f08017d;

  /**
   * The connected animation has 31 frames, 00 to 30, each with a dark and a light field, 62 fields
   * in all. Dark frame n is 0x17e + 2n and light is one more: n = 30 gives 0x17e + 60 = 0x1ba and
   * 0x1bb.
   */
  public static final int ic_mr_button_connected_00_dark = 0x7f08017e;

  public static final int ic_mr_button_connected_00_light = 0x7f08017f;

  public static final int ic_mr_button_connected_01_dark = 0x7f080180;

  public static final int ic_mr_button_connected_01_light = 0x7f080181;

  public static final int ic_mr_button_connected_02_dark = 0x7f080182;

  public static final int ic_mr_button_connected_02_light = 0x7f080183;

  public static final int ic_mr_button_connected_03_dark = 0x7f080184;

  public static final int ic_mr_button_connected_03_light = 0x7f080185;

  public static final int ic_mr_button_connected_04_dark = 0x7f080186;

  public static final int ic_mr_button_connected_04_light = 0x7f080187;

  public static final int ic_mr_button_connected_05_dark = 0x7f080188;

  public static final int ic_mr_button_connected_05_light = 0x7f080189;

  public static final int ic_mr_button_connected_06_dark = 0x7f08018a;

  public static final int ic_mr_button_connected_06_light = 0x7f08018b;

  public static final int ic_mr_button_connected_07_dark = 0x7f08018c;

  public static final int ic_mr_button_connected_07_light = 0x7f08018d;

  public static final int ic_mr_button_connected_08_dark = 0x7f08018e;

  public static final int ic_mr_button_connected_08_light = 0x7f08018f;

  public static final int ic_mr_button_connected_09_dark = 0x7f080190;

  public static final int ic_mr_button_connected_09_light = 0x7f080191;

  public static final int ic_mr_button_connected_10_dark = 0x7f080192;

  public static final int ic_mr_button_connected_10_light = 0x7f080193;

  public static final int ic_mr_button_connected_11_dark = 0x7f080194;

  public static final int ic_mr_button_connected_11_light = 0x7f080195;

  public static final int ic_mr_button_connected_12_dark = 0x7f080196;

  public static final int ic_mr_button_connected_12_light = 0x7f080197;

  public static final int ic_mr_button_connected_13_dark = 0x7f080198;

  public static final int ic_mr_button_connected_13_light = 0x7f080199;

  public static final int ic_mr_button_connected_14_dark = 0x7f08019a;

  public static final int ic_mr_button_connected_14_light = 0x7f08019b;

  public static final int ic_mr_button_connected_15_dark = 0x7f08019c;

  public static final int ic_mr_button_connected_15_light = 0x7f08019d;

  public static final int ic_mr_button_connected_16_dark = 0x7f08019e;

  public static final int ic_mr_button_connected_16_light = 0x7f08019f;

  public static final int ic_mr_button_connected_17_dark = 0x7f0801a0;

  public static final int ic_mr_button_connected_17_light = 0x7f0801a1;

  public static final int ic_mr_button_connected_18_dark = 0x7f0801a2;

  public static final int ic_mr_button_connected_18_light = 0x7f0801a3;

  public static final int ic_mr_button_connected_19_dark = 0x7f0801a4;

  public static final int ic_mr_button_connected_19_light = 0x7f0801a5;

  public static final int ic_mr_button_connected_20_dark = 0x7f0801a6;

  public static final int ic_mr_button_connected_20_light = 0x7f0801a7;

  public static final int ic_mr_button_connected_21_dark = 0x7f0801a8;

  public static final int ic_mr_button_connected_21_light = 0x7f0801a9;

  public static final int ic_mr_button_connected_22_dark = 0x7f0801aa;

  public static final int ic_mr_button_connected_22_light = 0x7f0801ab;

  public static final int ic_mr_button_connected_23_dark = 0x7f0801ac;

  public static final int ic_mr_button_connected_23_light = 0x7f0801ad;

  public static final int ic_mr_button_connected_24_dark = 0x7f0801ae;

  public static final int ic_mr_button_connected_24_light = 0x7f0801af;

  public static final int ic_mr_button_connected_25_dark = 0x7f0801b0;

  public static final int ic_mr_button_connected_25_light = 0x7f0801b1;

  public static final int ic_mr_button_connected_26_dark = 0x7f0801b2;

  public static final int ic_mr_button_connected_26_light = 0x7f0801b3;

  public static final int ic_mr_button_connected_27_dark = 0x7f0801b4;

  public static final int ic_mr_button_connected_27_light = 0x7f0801b5;

  public static final int ic_mr_button_connected_28_dark = 0x7f0801b6;

  public static final int ic_mr_button_connected_28_light = 0x7f0801b7;

  public static final int ic_mr_button_connected_29_dark = 0x7f0801b8;

  public static final int ic_mr_button_connected_29_light = 0x7f0801b9;

  public static final int ic_mr_button_connected_30_dark = 0x7f0801ba;

  public static final int ic_mr_button_connected_30_light = 0x7f0801bb;

  /**
   * The connecting run has the same shape starting at 0x1bc. Dark frame n is 0x1bc + 2n, so n = 30
   * gives 0x1f8 and its light twin 0x1f9. The formula holds only while the 62 names stay
   * contiguous.
   */
  public static final int ic_mr_button_connecting_00_dark = 0x7f0801bc;

  public static final int ic_mr_button_connecting_00_light = 0x7f0801bd;

  public static final int ic_mr_button_connecting_01_dark = 0x7f0801be;

  public static final int ic_mr_button_connecting_01_light = 0x7f0801bf;

  public static final int ic_mr_button_connecting_02_dark = 0x7f0801c0;

  public static final int ic_mr_button_connecting_02_light = 0x7f0801c1;

  public static final int ic_mr_button_connecting_03_dark = 0x7f0801c2;

  public static final int ic_mr_button_connecting_03_light = 0x7f0801c3;

  public static final int ic_mr_button_connecting_04_dark = 0x7f0801c4;

  public static final int ic_mr_button_connecting_04_light = 0x7f0801c5;

  public static final int ic_mr_button_connecting_05_dark = 0x7f0801c6;

  public static final int ic_mr_button_connecting_05_light = 0x7f0801c7;

  public static final int ic_mr_button_connecting_06_dark = 0x7f0801c8;

  public static final int ic_mr_button_connecting_06_light = 0x7f0801c9;

  public static final int ic_mr_button_connecting_07_dark = 0x7f0801ca;

  public static final int ic_mr_button_connecting_07_light = 0x7f0801cb;

  public static final int ic_mr_button_connecting_08_dark = 0x7f0801cc;

  public static final int ic_mr_button_connecting_08_light = 0x7f0801cd;

  public static final int ic_mr_button_connecting_09_dark = 0x7f0801ce;

  public static final int ic_mr_button_connecting_09_light = 0x7f0801cf;

  public static final int ic_mr_button_connecting_10_dark = 0x7f0801d0;

  public static final int ic_mr_button_connecting_10_light = 0x7f0801d1;

  public static final int ic_mr_button_connecting_11_dark = 0x7f0801d2;

  public static final int ic_mr_button_connecting_11_light = 0x7f0801d3;

  public static final int ic_mr_button_connecting_12_dark = 0x7f0801d4;

  public static final int ic_mr_button_connecting_12_light = 0x7f0801d5;

  public static final int ic_mr_button_connecting_13_dark = 0x7f0801d6;

  public static final int ic_mr_button_connecting_13_light = 0x7f0801d7;

  public static final int ic_mr_button_connecting_14_dark = 0x7f0801d8;

  public static final int ic_mr_button_connecting_14_light = 0x7f0801d9;

  public static final int ic_mr_button_connecting_15_dark = 0x7f0801da;

  public static final int ic_mr_button_connecting_15_light = 0x7f0801db;

  public static final int ic_mr_button_connecting_16_dark = 0x7f0801dc;

  public static final int ic_mr_button_connecting_16_light = 0x7f0801dd;

  public static final int ic_mr_button_connecting_17_dark = 0x7f0801de;

  public static final int ic_mr_button_connecting_17_light = 0x7f0801df;

  public static final int ic_mr_button_connecting_18_dark = 0x7f0801e0;

  public static final int ic_mr_button_connecting_18_light = 0x7f0801e1;

  public static final int ic_mr_button_connecting_19_dark = 0x7f0801e2;

  public static final int ic_mr_button_connecting_19_light = 0x7f0801e3;

  public static final int ic_mr_button_connecting_20_dark = 0x7f0801e4;

  public static final int ic_mr_button_connecting_20_light = 0x7f0801e5;

  public static final int ic_mr_button_connecting_21_dark = 0x7f0801e6;

  public static final int ic_mr_button_connecting_21_light = 0x7f0801e7;

  public static final int ic_mr_button_connecting_22_dark = 0x7f0801e8;

  public static final int ic_mr_button_connecting_22_light = 0x7f0801e9;

  public static final int ic_mr_button_connecting_23_dark = 0x7f0801ea;

  public static final int ic_mr_button_connecting_23_light = 0x7f0801eb;

  public static final int ic_mr_button_connecting_24_dark = 0x7f0801ec;

  public static final int ic_mr_button_connecting_24_light = 0x7f0801ed;

  public static final int ic_mr_button_connecting_25_dark = 0x7f0801ee;

  public static final int ic_mr_button_connecting_25_light = 0x7f0801ef;

  public static final int ic_mr_button_connecting_26_dark = 0x7f0801f0;

  public static final int ic_mr_button_connecting_26_light = 0x7f0801f1;

  public static final int ic_mr_button_connecting_27_dark = 0x7f0801f2;

  public static final int ic_mr_button_connecting_27_light = 0x7f0801f3;

  public static final int ic_mr_button_connecting_28_dark = 0x7f0801f4;

  public static final int ic_mr_button_connecting_28_light = 0x7f0801f5;

  public static final int ic_mr_button_connecting_29_dark = 0x7f0801f6;

  public static final int ic_mr_button_connecting_29_light = 0x7f0801f7;

  public static final int ic_mr_button_connecting_30_dark = 0x7f0801f8;

  public static final int ic_mr_button_connecting_30_light = 0x7f0801f9;

  /**
   * disabled (0x1fa, 0x1fb) and disconnected (0x1fc, 0x1fd) come after the frame runs because "di"
   * sorts after "co". ic_mr_button_grey (0x1fe) has no dark/light split.
   */
  public static final int ic_mr_button_disabled_dark = 0x7f0801fa;

  public static final int ic_mr_button_disabled_light = 0x7f0801fb;

  public static final int ic_mr_button_disconnected_dark = 0x7f0801fc;

  public static final int ic_mr_button_disconnected_light = 0x7f0801fd;

  public static final int ic_mr_button_grey = 0x7f0801fe;

  public static final int ic_mr_wifi_icon_dark = 0x7f0801ff;

  public static final int ic_mr_wifi_icon_light = 0x7f080200;

  public static final int ic_mtrl_checked_circle = 0x7f080201;

  public static final int ic_mtrl_chip_checked_black = 0x7f080202;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080203;

  public static final int ic_mtrl_chip_close_circle = 0x7f080204;

  /**
   * ic_news_bg (0x205) precedes ic_news_target (0x206) by 'b' < 't'.
   */
  public static final int ic_news_bg = 0x7f080205;

  public static final int ic_news_target = 0x7f080206;

  /**
   * ic_notify_orfat (0x207) sorts between ic_news_ and ic_picture_ by its first differing letter.
   */
  public static final int ic_notify_orfat = 0x7f080207;

  public static final int ic_picture_in_picture_white_48dp = 0x7f080208;

  public static final int ic_play_mini = 0x7f080209;

  public static final int ic_search_black_24 = 0x7f08020a;

  public static final int ic_search_white = 0x7f08020b;

  public static final int ic_target = 0x7f08020c;

  public static final int ic_target_red = 0x7f08020d;

  public static final int ic_unchecked_checkbox = 0x7f08020e;

  /**
   * ic_vol_mute (0x20f) and ic_vol_unmute (0x216) are separated by the six ic_vol_type_ fields,
   * because "ty" sorts between "mu" and "un".
   */
  public static final int ic_vol_mute = 0x7f08020f;

  public static final int ic_vol_type_speaker_dark = 0x7f080210;

  public static final int ic_vol_type_speaker_group_dark = 0x7f080211;

  public static final int ic_vol_type_speaker_group_light = 0x7f080212;

  public static final int ic_vol_type_speaker_light = 0x7f080213;

  public static final int ic_vol_type_tv_dark = 0x7f080214;

  public static final int ic_vol_type_tv_light = 0x7f080215;

  public static final int ic_vol_unmute = 0x7f080216;

  /**
   * The icon_ block (0x217 to 0x21e) follows all ic_ names, because "ic_" ends with '_', which
   * sorts before 'o'.
   */
  public static final int icon_ad_close_btn = 0x7f080217;

  public static final int icon_external_link = 0x7f080218;

  public static final int icon_headphones = 0x7f080219;

  /**
   * The three parallax_close fields run base, _75 and _75_white (0x21a to 0x21c), each one a
   * prefix of the next.
   */
  public static final int icon_parallax_close = 0x7f08021a;

  public static final int icon_parallax_close_75 = 0x7f08021b;

  public static final int icon_parallax_close_75_white = 0x7f08021c;

  /**
   * icon_preview_close and its _blue variant hold 0x21d and 0x21e.
   */
  public static final int icon_preview_close = 0x7f08021d;

  public static final int icon_preview_close_blue = 0x7f08021e;

  public static final int indeterminate_static = 0x7f08021f;

  /**
   * linkcards_shadow (0x220) precedes linkcardsbutton_shadow (0x221) because '_' sorts before 'b'.
   */
  public static final int linkcards_shadow = 0x7f080220;

  public static final int linkcardsbutton_shadow = 0x7f080221;

  /**
   * listarrow (0x222) and listarrow2 (0x223) are two entries. The 2 suffix only lengthens the
   * name.
   */
  public static final int listarrow = 0x7f080222;

  public static final int listarrow2 = 0x7f080223;

  /**
   * Six logo fields fill 0x224 to 0x229. logo_toolbar_old sorts before logo_toolbar_weather by 'o'
   * < 'w', so the toolbar variants are not grouped as new/old pairs.
   */
  public static final int logo = 0x7f080224;

  public static final int logo_startscreen = 0x7f080225;

  public static final int logo_toolbar = 0x7f080226;

  public static final int logo_toolbar_old = 0x7f080227;

  public static final int logo_toolbar_weather = 0x7f080228;

  public static final int logo_toolbar_weather_old = 0x7f080229;

  /**
   * Eleven m3_ fields hold 0x22a to 0x234, and they sort before material_ because '3' (0x33)
   * precedes 'a'.
   */
  public static final int m3_avd_hide_password = 0x7f08022a;

  public static final int m3_avd_show_password = 0x7f08022b;

  public static final int m3_bottom_sheet_drag_handle = 0x7f08022c;

  public static final int m3_password_eye = 0x7f08022d;

  public static final int m3_popupmenu_background_overlay = 0x7f08022e;

  public static final int m3_radiobutton_ripple = 0x7f08022f;

  public static final int m3_selection_control_ripple = 0x7f080230;

  public static final int m3_tabs_background = 0x7f080231;

  public static final int m3_tabs_line_indicator = 0x7f080232;

  public static final int m3_tabs_rounded_line_indicator = 0x7f080233;

  public static final int m3_tabs_transparent_background = 0x7f080234;

  /**
   * The ten material_ fields run 0x235 to 0x23e. The keyboard_arrow left/next/previous/right names
   * follow letter order, not direction.
   */
  public static final int material_cursor_drawable = 0x7f080235;

  public static final int material_ic_calendar_black_24dp = 0x7f080236;

  public static final int material_ic_clear_black_24dp = 0x7f080237;

  public static final int material_ic_edit_black_24dp = 0x7f080238;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080239;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08023a;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08023b;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08023c;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08023d;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08023e;

  public static final int menu_button_divider = 0x7f08023f;

  /**
   * Thirty mr_ fields fill 0x240 to 0x25d. mr_button_dark, _dark_static, _light and _light_static
   * take 0x244 to 0x247, so each _static form follows its base directly.
   */
  public static final int mr_button_connected_dark = 0x7f080240;

  public static final int mr_button_connected_light = 0x7f080241;

  public static final int mr_button_connecting_dark = 0x7f080242;

  public static final int mr_button_connecting_light = 0x7f080243;

  public static final int mr_button_dark = 0x7f080244;

  public static final int mr_button_dark_static = 0x7f080245;

  public static final int mr_button_light = 0x7f080246;

  public static final int mr_button_light_static = 0x7f080247;

  /**
   * The six mr_cast_ fields (0x248 to 0x24d) interleave the group and route seekbar tracks with
   * the checkbox, mute, stop and thumb names in plain string order.
   */
  public static final int mr_cast_checkbox = 0x7f080248;

  public static final int mr_cast_group_seekbar_track = 0x7f080249;

  public static final int mr_cast_mute_button = 0x7f08024a;

  public static final int mr_cast_route_seekbar_track = 0x7f08024b;

  public static final int mr_cast_stop = 0x7f08024c;

  public static final int mr_cast_thumb = 0x7f08024d;

  public static final int mr_dialog_close_dark = 0x7f08024e;

  public static final int mr_dialog_close_light = 0x7f08024f;

  public static final int mr_dialog_material_background_dark = 0x7f080250;

  public static final int mr_dialog_material_background_light = 0x7f080251;

  public static final int mr_group_collapse = 0x7f080252;

  public static final int mr_group_expand = 0x7f080253;

  public static final int mr_media_pause_dark = 0x7f080254;

  public static final int mr_media_pause_light = 0x7f080255;

  public static final int mr_media_play_dark = 0x7f080256;

  public static final int mr_media_play_light = 0x7f080257;

  public static final int mr_media_stop_dark = 0x7f080258;

  public static final int mr_media_stop_light = 0x7f080259;

  public static final int mr_vol_type_audiotrack_dark = 0x7f08025a;

  public static final int mr_vol_type_audiotrack_light = 0x7f08025b;

  public static final int mr_wifi_icon_dark = 0x7f08025c;

  public static final int mr_wifi_icon_light = 0x7f08025d;

  /**
   * Thirty-seven mtrl_ fields fill 0x25e to 0x282, from bottomsheet_drag_handle to
   * tabs_default_indicator.
   */
  public static final int mtrl_bottomsheet_drag_handle = 0x7f08025e;

  /**
   * The nine mtrl_checkbox_button fields put each transition name after the base names it extends.
   * icon_checked_indeterminate and icon_checked_unchecked are distinct entries at 0x262 and 0x263.
   */
  public static final int mtrl_checkbox_button = 0x7f08025f;

  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080260;

  public static final int mtrl_checkbox_button_icon = 0x7f080261;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080262;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080263;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080264;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080265;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080266;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080267;

  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f080268;

  public static final int mtrl_dialog_background = 0x7f080269;

  public static final int mtrl_dropdown_arrow = 0x7f08026a;

  public static final int mtrl_ic_arrow_drop_down = 0x7f08026b;

  public static final int mtrl_ic_arrow_drop_up = 0x7f08026c;

  public static final int mtrl_ic_cancel = 0x7f08026d;

  public static final int mtrl_ic_check_mark = 0x7f08026e;

  public static final int mtrl_ic_checkbox_checked = 0x7f08026f;

  public static final int mtrl_ic_checkbox_unchecked = 0x7f080270;

  public static final int mtrl_ic_error = 0x7f080271;

  public static final int mtrl_ic_indeterminate = 0x7f080272;

  public static final int mtrl_navigation_bar_item_background = 0x7f080273;

  public static final int mtrl_popupmenu_background = 0x7f080274;

  public static final int mtrl_popupmenu_background_overlay = 0x7f080275;

  /**
   * Both checked_pressed (0x278) and pressed_checked (0x27b) exist, and unchecked_pressed (0x27f)
   * and pressed_unchecked (0x27c) are likewise separate IDs. Word order in these names changes the
   * ID.
   */
  public static final int mtrl_switch_thumb = 0x7f080276;

  public static final int mtrl_switch_thumb_checked = 0x7f080277;

  public static final int mtrl_switch_thumb_checked_pressed = 0x7f080278;

  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f080279;

  public static final int mtrl_switch_thumb_pressed = 0x7f08027a;

  public static final int mtrl_switch_thumb_pressed_checked = 0x7f08027b;

  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f08027c;

  public static final int mtrl_switch_thumb_unchecked = 0x7f08027d;

  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f08027e;

  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f08027f;

  /**
   * mtrl_switch_track (0x280) and its _decoration form (0x281) close the switch fields.
   */
  public static final int mtrl_switch_track = 0x7f080280;

  public static final int mtrl_switch_track_decoration = 0x7f080281;

  public static final int mtrl_tabs_default_indicator = 0x7f080282;

  public static final int navigation_empty_icon = 0x7f080283;

  /**
   * Twelve notification_ fields run 0x284 to 0x28f. notify_panel_notification_icon_bg (0x290)
   * follows them because "notifi" sorts before "notify".
   */
  public static final int notification_action_background = 0x7f080284;

  public static final int notification_bg = 0x7f080285;

  public static final int notification_bg_low = 0x7f080286;

  public static final int notification_bg_low_normal = 0x7f080287;

  public static final int notification_bg_low_pressed = 0x7f080288;

  public static final int notification_bg_normal = 0x7f080289;

  public static final int notification_bg_normal_pressed = 0x7f08028a;

  public static final int notification_icon_background = 0x7f08028b;

  public static final int notification_oversize_large_icon_bg = 0x7f08028c;

  public static final int notification_template_icon_bg = 0x7f08028d;

  public static final int notification_template_icon_low_bg = 0x7f08028e;

  public static final int notification_tile_bg = 0x7f08028f;

  public static final int notify_panel_notification_icon_bg = 0x7f080290;

  /**
   * oe1 and oe3 take adjacent IDs, 0x291 and 0x292. The digits in the names do not bear on the
   * values.
   */
  public static final int oe1 = 0x7f080291;

  public static final int oe3 = 0x7f080292;

  /**
   * The orfat_launcher, orfatlogo, orfatwetter and orflogo fields run 0x293 to 0x296. orflogo
   * comes last because 'l' follows 'a' at the fourth letter.
   */
  public static final int orfat_launcher = 0x7f080293;

  public static final int orfatlogo = 0x7f080294;

  public static final int orfatwetter = 0x7f080295;

  public static final int orflogo = 0x7f080296;

  public static final int play200 = 0x7f080297;

  /**
   * preference_list_divider_material (0x298) is a separate ID from abc_list_divider_material
   * (0x4e).
   */
  public static final int preference_list_divider_material = 0x7f080298;

  public static final int progress = 0x7f080299;

  /**
   * Nine radio_ fields with three-letter suffixes occupy 0x29a to 0x2a2 in the alphabetical order
   * of those suffixes.
   */
  public static final int radio_bgl = 0x7f08029a;

  public static final int radio_knt = 0x7f08029b;

  public static final int radio_noe = 0x7f08029c;

  public static final int radio_ooe = 0x7f08029d;

  public static final int radio_sbg = 0x7f08029e;

  public static final int radio_stm = 0x7f08029f;

  public static final int radio_tir = 0x7f0802a0;

  public static final int radio_vbg = 0x7f0802a1;

  public static final int radio_wie = 0x7f0802a2;

  public static final int round_dialog = 0x7f0802a3;

  /**
   * settings_close (0x2a4) precedes settingswheel (0x2a5) because '_' sorts before 'w'.
   */
  public static final int settings_close = 0x7f0802a4;

  public static final int settingswheel = 0x7f0802a5;

  public static final int sport_icon = 0x7f0802a6;

  public static final int test_level_drawable = 0x7f0802a7;

  /**
   * The tooltip frame pair follows the dark-before-light rule at 0x2a8 and 0x2a9.
   */
  public static final int tooltip_frame_dark = 0x7f0802a8;

  public static final int tooltip_frame_light = 0x7f0802a9;

  public static final int tvthek = 0x7f0802aa;

  /**
   * Seven video_ fields fill 0x2ab to 0x2b1. videolane_textbackground (0x2b2) comes after them
   * because the '_' in "video_" sorts before 'l'.
   */
  public static final int video_button_arrow_down = 0x7f0802ab;

  public static final int video_button_arrow_up = 0x7f0802ac;

  public static final int video_categories_fade_left = 0x7f0802ad;

  public static final int video_categories_fade_right = 0x7f0802ae;

  public static final int video_overlay_arrow = 0x7f0802af;

  /**
   * video_play_button (0x2b0) and its _big form (0x2b1) are adjacent because the base is a prefix.
   */
  public static final int video_play_button = 0x7f0802b0;

  public static final int video_play_button_big = 0x7f0802b1;

  public static final int videolane_textbackground = 0x7f0802b2;

  /**
   * Five vl_ fields run 0x2b3 to 0x2b7, with scrollthumb before scrolltrack by 'h' < 'r'.
   */
  public static final int vl_close = 0x7f0802b3;

  public static final int vl_play = 0x7f0802b4;

  public static final int vl_scrollthumb = 0x7f0802b5;

  public static final int vl_scrolltrack = 0x7f0802b6;

  public static final int vl_triangle = 0x7f0802b7;

  /**
   * The weather_header_button fields run background, normal, pressed (0x2b8 to 0x2ba), the same
   * order as the webview_button set at 0x2bb to 0x2bd.
   */
  public static final int weather_header_button_background = 0x7f0802b8;

  public static final int weather_header_button_normal = 0x7f0802b9;

  public static final int weather_header_button_pressed = 0x7f0802ba;

  public static final int webview_button_background = 0x7f0802bb;

  public static final int webview_button_normal = 0x7f0802bc;

  public static final int webview_button_pressed = 0x7f0802bd;

  /**
   * The wn_ family has 50 fields, 0x2be to 0x2ef, each named by a six-digit suffix. The wnh_, wt_
   * and wth_ families use the same 50 suffixes, so in each of the four the suffix at position k
   * has the ID 0x2be + 50m + k, where m is the family's place (wn_ 0, wnh_ 1, wt_ 2, wth_ 3).
   */
  public static final int wn_100000 = 0x7f0802be;

  public static final int wn_110000 = 0x7f0802bf;

  public static final int wn_110001 = 0x7f0802c0;

  public static final int wn_110010 = 0x7f0802c1;

  public static final int wn_110011 = 0x7f0802c2;

  public static final int wn_110020 = 0x7f0802c3;

  public static final int wn_110021 = 0x7f0802c4;

  /**
   * The suffixes are ordered as strings. 110021 is followed by 110100, so a suffix missing from
   * the set does not leave a gap in the IDs, and a suffix cannot be turned into an ID by
   * arithmetic.
   */
  public static final int wn_110100 = 0x7f0802c5;

  public static final int wn_110101 = 0x7f0802c6;

  public static final int wn_110200 = 0x7f0802c7;

  public static final int wn_110201 = 0x7f0802c8;

  public static final int wn_111000 = 0x7f0802c9;

  public static final int wn_111001 = 0x7f0802ca;

  public static final int wn_112000 = 0x7f0802cb;

  public static final int wn_112001 = 0x7f0802cc;

  public static final int wn_112200 = 0x7f0802cd;

  public static final int wn_112201 = 0x7f0802ce;

  public static final int wn_120000 = 0x7f0802cf;

  public static final int wn_120001 = 0x7f0802d0;

  public static final int wn_120010 = 0x7f0802d1;

  public static final int wn_120011 = 0x7f0802d2;

  public static final int wn_120020 = 0x7f0802d3;

  public static final int wn_120021 = 0x7f0802d4;

  public static final int wn_120100 = 0x7f0802d5;

  public static final int wn_120101 = 0x7f0802d6;

  public static final int wn_120200 = 0x7f0802d7;

  public static final int wn_120201 = 0x7f0802d8;

  public static final int wn_121000 = 0x7f0802d9;

  public static final int wn_121001 = 0x7f0802da;

  public static final int wn_122000 = 0x7f0802db;

  public static final int wn_122001 = 0x7f0802dc;

  public static final int wn_122200 = 0x7f0802dd;

  public static final int wn_122201 = 0x7f0802de;

  /**
   * The suffixes starting with 3 run 300000, 300001, 300003, so no field carries 300002 in this
   * family or any other family here.
   */
  public static final int wn_300000 = 0x7f0802df;

  public static final int wn_300001 = 0x7f0802e0;

  public static final int wn_300003 = 0x7f0802e1;

  public static final int wn_300010 = 0x7f0802e2;

  public static final int wn_300011 = 0x7f0802e3;

  public static final int wn_300020 = 0x7f0802e4;

  public static final int wn_300021 = 0x7f0802e5;

  public static final int wn_300100 = 0x7f0802e6;

  public static final int wn_300101 = 0x7f0802e7;

  public static final int wn_300200 = 0x7f0802e8;

  public static final int wn_300201 = 0x7f0802e9;

  public static final int wn_301000 = 0x7f0802ea;

  public static final int wn_301001 = 0x7f0802eb;

  public static final int wn_302000 = 0x7f0802ec;

  public static final int wn_302001 = 0x7f0802ed;

  public static final int wn_302200 = 0x7f0802ee;

  public static final int wn_302201 = 0x7f0802ef;

  /**
   * wnh_100000 is 0x2be + 0x32 = 0x2f0. That is the 50-entry shift from wn_100000, and it holds
   * for every shared suffix of the two families.
   */
  public static final int wnh_100000 = 0x7f0802f0;

  public static final int wnh_110000 = 0x7f0802f1;

  public static final int wnh_110001 = 0x7f0802f2;

  public static final int wnh_110010 = 0x7f0802f3;

  public static final int wnh_110011 = 0x7f0802f4;

  public static final int wnh_110020 = 0x7f0802f5;

  public static final int wnh_110021 = 0x7f0802f6;

  public static final int wnh_110100 = 0x7f0802f7;

  public static final int wnh_110101 = 0x7f0802f8;

  public static final int wnh_110200 = 0x7f0802f9;

  public static final int wnh_110201 = 0x7f0802fa;

  public static final int wnh_111000 = 0x7f0802fb;

  public static final int wnh_111001 = 0x7f0802fc;

  public static final int wnh_112000 = 0x7f0802fd;

  public static final int wnh_112001 = 0x7f0802fe;

  public static final int wnh_112200 = 0x7f0802ff;

  public static final int wnh_112201 = 0x7f080300;

  public static final int wnh_120000 = 0x7f080301;

  public static final int wnh_120001 = 0x7f080302;

  public static final int wnh_120010 = 0x7f080303;

  public static final int wnh_120011 = 0x7f080304;

  public static final int wnh_120020 = 0x7f080305;

  public static final int wnh_120021 = 0x7f080306;

  public static final int wnh_120100 = 0x7f080307;

  public static final int wnh_120101 = 0x7f080308;

  public static final int wnh_120200 = 0x7f080309;

  public static final int wnh_120201 = 0x7f08030a;

  public static final int wnh_121000 = 0x7f08030b;

  public static final int wnh_121001 = 0x7f08030c;

  public static final int wnh_122000 = 0x7f08030d;

  public static final int wnh_122001 = 0x7f08030e;

  public static final int wnh_122200 = 0x7f08030f;

  public static final int wnh_122201 = 0x7f080310;

  public static final int wnh_300000 = 0x7f080311;

  public static final int wnh_300001 = 0x7f080312;

  public static final int wnh_300003 = 0x7f080313;

  public static final int wnh_300010 = 0x7f080314;

  public static final int wnh_300011 = 0x7f080315;

  public static final int wnh_300020 = 0x7f080316;

  public static final int wnh_300021 = 0x7f080317;

  public static final int wnh_300100 = 0x7f080318;

  public static final int wnh_300101 = 0x7f080319;

  public static final int wnh_300200 = 0x7f08031a;

  public static final int wnh_300201 = 0x7f08031b;

  public static final int wnh_301000 = 0x7f08031c;

  public static final int wnh_301001 = 0x7f08031d;

  public static final int wnh_302000 = 0x7f08031e;

  public static final int wnh_302001 = 0x7f08031f;

  public static final int wnh_302200 = 0x7f080320;

  public static final int wnh_302201 = 0x7f080321;

  /**
   * wt_100000 is 0x2f0 + 0x32 = 0x322, again a 50-entry shift from the matching wnh_ field.
   */
  public static final int wt_100000 = 0x7f080322;

  public static final int wt_110000 = 0x7f080323;

  public static final int wt_110001 = 0x7f080324;

  public static final int wt_110010 = 0x7f080325;

  public static final int wt_110011 = 0x7f080326;

  public static final int wt_110020 = 0x7f080327;

  public static final int wt_110021 = 0x7f080328;

  public static final int wt_110100 = 0x7f080329;

  public static final int wt_110101 = 0x7f08032a;

  public static final int wt_110200 = 0x7f08032b;

  public static final int wt_110201 = 0x7f08032c;

  public static final int wt_111000 = 0x7f08032d;

  public static final int wt_111001 = 0x7f08032e;

  public static final int wt_112000 = 0x7f08032f;

  public static final int wt_112001 = 0x7f080330;

  public static final int wt_112200 = 0x7f080331;

  public static final int wt_112201 = 0x7f080332;

  public static final int wt_120000 = 0x7f080333;

  public static final int wt_120001 = 0x7f080334;

  public static final int wt_120010 = 0x7f080335;

  public static final int wt_120011 = 0x7f080336;

  public static final int wt_120020 = 0x7f080337;

  public static final int wt_120021 = 0x7f080338;

  public static final int wt_120100 = 0x7f080339;

  public static final int wt_120101 = 0x7f08033a;

  public static final int wt_120200 = 0x7f08033b;

  public static final int wt_120201 = 0x7f08033c;

  public static final int wt_121000 = 0x7f08033d;

  public static final int wt_121001 = 0x7f08033e;

  public static final int wt_122000 = 0x7f08033f;

  public static final int wt_122001 = 0x7f080340;

  public static final int wt_122200 = 0x7f080341;

  public static final int wt_122201 = 0x7f080342;

  public static final int wt_300000 = 0x7f080343;

  public static final int wt_300001 = 0x7f080344;

  public static final int wt_300003 = 0x7f080345;

  public static final int wt_300010 = 0x7f080346;

  public static final int wt_300011 = 0x7f080347;

  public static final int wt_300020 = 0x7f080348;

  public static final int wt_300021 = 0x7f080349;

  public static final int wt_300100 = 0x7f08034a;

  public static final int wt_300101 = 0x7f08034b;

  public static final int wt_300200 = 0x7f08034c;

  public static final int wt_300201 = 0x7f08034d;

  public static final int wt_301000 = 0x7f08034e;

  public static final int wt_301001 = 0x7f08034f;

  public static final int wt_302000 = 0x7f080350;

  public static final int wt_302001 = 0x7f080351;

  public static final int wt_302200 = 0x7f080352;

  public static final int wt_302201 = 0x7f080353;

  /**
   * wth_100000 is 0x322 + 0x32 = 0x354, and its last field, wth_302201, is 0x385.
   */
  public static final int wth_100000 = 0x7f080354;

  public static final int wth_110000 = 0x7f080355;

  public static final int wth_110001 = 0x7f080356;

  public static final int wth_110010 = 0x7f080357;

  public static final int wth_110011 = 0x7f080358;

  public static final int wth_110020 = 0x7f080359;

  public static final int wth_110021 = 0x7f08035a;

  public static final int wth_110100 = 0x7f08035b;

  public static final int wth_110101 = 0x7f08035c;

  public static final int wth_110200 = 0x7f08035d;

  public static final int wth_110201 = 0x7f08035e;

  public static final int wth_111000 = 0x7f08035f;

  public static final int wth_111001 = 0x7f080360;

  public static final int wth_112000 = 0x7f080361;

  public static final int wth_112001 = 0x7f080362;

  public static final int wth_112200 = 0x7f080363;

  public static final int wth_112201 = 0x7f080364;

  public static final int wth_120000 = 0x7f080365;

  public static final int wth_120001 = 0x7f080366;

  public static final int wth_120010 = 0x7f080367;

  public static final int wth_120011 = 0x7f080368;

  public static final int wth_120020 = 0x7f080369;

  public static final int wth_120021 = 0x7f08036a;

  public static final int wth_120100 = 0x7f08036b;

  public static final int wth_120101 = 0x7f08036c;

  public static final int wth_120200 = 0x7f08036d;

  public static final int wth_120201 = 0x7f08036e;

  public static final int wth_121000 = 0x7f08036f;

  public static final int wth_121001 = 0x7f080370;

  public static final int wth_122000 = 0x7f080371;

  public static final int wth_122001 = 0x7f080372;

  public static final int wth_122200 = 0x7f080373;

  public static final int wth_122201 = 0x7f080374;

  public static final int wth_300000 = 0x7f080375;

  public static final int wth_300001 = 0x7f080376;

  public static final int wth_300003 = 0x7f080377;

  public static final int wth_300010 = 0x7f080378;

  public static final int wth_300011 = 0x7f080379;

  public static final int wth_300020 = 0x7f08037a;

  public static final int wth_300021 = 0x7f08037b;

  public static final int wth_300100 = 0x7f08037c;

  public static final int wth_300101 = 0x7f08037d;

  public static final int wth_300200 = 0x7f08037e;

  public static final int wth_300201 = 0x7f08037f;

  public static final int wth_301000 = 0x7f080380;

  public static final int wth_301001 = 0x7f080381;

  public static final int wth_302000 = 0x7f080382;

  public static final int wth_302001 = 0x7f080383;

  public static final int wth_302200 = 0x7f080384;

  public static final int wth_302201 = 0x7f080385;

  /**
   * The wtransday family has no underscore after its prefix and holds 51 fields, 0x386 to 0x3b8.
   * Its first ID, 0x354 + 0x32 = 0x386, still follows from the 50-field wth_ family before it.
   */
  public static final int wtransday100000 = 0x7f080386;

  public static final int wtransday110000 = 0x7f080387;

  public static final int wtransday110001 = 0x7f080388;

  /**
   * Suffix 110003 appears only in the two wtrans families, not in wn_, wnh_, wt_ or wth_. A code
   * valid for these two families may therefore have no field in the other four.
   */
  public static final int wtransday110003 = 0x7f080389;

  /**
   * Because of the extra 110003 entry, every wtransday suffix from 110010 on is one position later
   * than the same suffix in the four earlier families. wtransday110010 is 0x38a, not 0x389.
   */
  public static final int wtransday110010 = 0x7f08038a;

  public static final int wtransday110011 = 0x7f08038b;

  public static final int wtransday110020 = 0x7f08038c;

  public static final int wtransday110021 = 0x7f08038d;

  public static final int wtransday110100 = 0x7f08038e;

  public static final int wtransday110101 = 0x7f08038f;

  public static final int wtransday110200 = 0x7f080390;

  public static final int wtransday110201 = 0x7f080391;

  public static final int wtransday111000 = 0x7f080392;

  public static final int wtransday111001 = 0x7f080393;

  public static final int wtransday112000 = 0x7f080394;

  public static final int wtransday112001 = 0x7f080395;

  public static final int wtransday112200 = 0x7f080396;

  public static final int wtransday112201 = 0x7f080397;

  public static final int wtransday120000 = 0x7f080398;

  public static final int wtransday120001 = 0x7f080399;

  public static final int wtransday120010 = 0x7f08039a;

  public static final int wtransday120011 = 0x7f08039b;

  public static final int wtransday120020 = 0x7f08039c;

  public static final int wtransday120021 = 0x7f08039d;

  public static final int wtransday120100 = 0x7f08039e;

  public static final int wtransday120101 = 0x7f08039f;

  public static final int wtransday120200 = 0x7f0803a0;

  public static final int wtransday120201 = 0x7f0803a1;

  public static final int wtransday121000 = 0x7f0803a2;

  public static final int wtransday121001 = 0x7f0803a3;

  public static final int wtransday122000 = 0x7f0803a4;

  public static final int wtransday122001 = 0x7f0803a5;

  public static final int wtransday122200 = 0x7f0803a6;

  public static final int wtransday122201 = 0x7f0803a7;

  public static final int wtransday300000 = 0x7f0803a8;

  public static final int wtransday300001 = 0x7f0803a9;

  public static final int wtransday300003 = 0x7f0803aa;

  public static final int wtransday300010 = 0x7f0803ab;

  public static final int wtransday300011 = 0x7f0803ac;

  public static final int wtransday300020 = 0x7f0803ad;

  public static final int wtransday300021 = 0x7f0803ae;

  public static final int wtransday300100 = 0x7f0803af;

  public static final int wtransday300101 = 0x7f0803b0;

  public static final int wtransday300200 = 0x7f0803b1;

  public static final int wtransday300201 = 0x7f0803b2;

  public static final int wtransday301000 = 0x7f0803b3;

  public static final int wtransday301001 = 0x7f0803b4;

  public static final int wtransday302000 = 0x7f0803b5;

  public static final int wtransday302001 = 0x7f0803b6;

  public static final int wtransday302200 = 0x7f0803b7;

  public static final int wtransday302201 = 0x7f0803b8;

  /**
   * wtransnight100000 is 0x386 + 0x33 = 0x3b9. The shift here is 51, not 50, because wtransday has
   * 51 fields.
   */
  public static final int wtransnight100000 = 0x7f0803b9;

  public static final int wtransnight110000 = 0x7f0803ba;

  public static final int wtransnight110001 = 0x7f0803bb;

  public static final int wtransnight110003 = 0x7f0803bc;

  public static final int wtransnight110010 = 0x7f0803bd;

  public static final int wtransnight110011 = 0x7f0803be;

  public static final int wtransnight110020 = 0x7f0803bf;

  public static final int wtransnight110021 = 0x7f0803c0;

  public static final int wtransnight110100 = 0x7f0803c1;

  public static final int wtransnight110101 = 0x7f0803c2;

  public static final int wtransnight110200 = 0x7f0803c3;

  public static final int wtransnight110201 = 0x7f0803c4;

  public static final int wtransnight111000 = 0x7f0803c5;

  public static final int wtransnight111001 = 0x7f0803c6;

  public static final int wtransnight112000 = 0x7f0803c7;

  public static final int wtransnight112001 = 0x7f0803c8;

  public static final int wtransnight112200 = 0x7f0803c9;

  public static final int wtransnight112201 = 0x7f0803ca;

  public static final int wtransnight120000 = 0x7f0803cb;

  public static final int wtransnight120001 = 0x7f0803cc;

  public static final int wtransnight120010 = 0x7f0803cd;

  public static final int wtransnight120011 = 0x7f0803ce;

  public static final int wtransnight120020 = 0x7f0803cf;

  public static final int wtransnight120021 = 0x7f0803d0;

  public static final int wtransnight120100 = 0x7f0803d1;

  public static final int wtransnight120101 = 0x7f0803d2;

  public static final int wtransnight120200 = 0x7f0803d3;

  public static final int wtransnight120201 = 0x7f0803d4;

  public static final int wtransnight121000 = 0x7f0803d5;

  public static final int wtransnight121001 = 0x7f0803d6;

  public static final int wtransnight122000 = 0x7f0803d7;

  public static final int wtransnight122001 = 0x7f0803d8;

  public static final int wtransnight122200 = 0x7f0803d9;

  public static final int wtransnight122201 = 0x7f0803da;

  public static final int wtransnight300000 = 0x7f0803db;

  public static final int wtransnight300001 = 0x7f0803dc;

  public static final int wtransnight300003 = 0x7f0803dd;

  public static final int wtransnight300010 = 0x7f0803de;

  public static final int wtransnight300011 = 0x7f0803df;

  public static final int wtransnight300020 = 0x7f0803e0;

  public static final int wtransnight300021 = 0x7f0803e1;

  public static final int wtransnight300100 = 0x7f0803e2;

  public static final int wtransnight300101 = 0x7f0803e3;

  public static final int wtransnight300200 = 0x7f0803e4;

  public static final int wtransnight300201 = 0x7f0803e5;

  public static final int wtransnight301000 = 0x7f0803e6;

  public static final int wtransnight301001 = 0x7f0803e7;

  public static final int wtransnight302000 = 0x7f0803e8;

  public static final int wtransnight302001 = 0x7f0803e9;

  public static final int wtransnight302200 = 0x7f0803ea;

  /**
   * This is the highest ID of the class, 0x7f0803eb, entry 1003, and the 51st field of the
   * wtransnight family.
   */
  public static final int wtransnight302201 = 0x7f0803eb;

  /**
   * The private constructor is the only constructor, so no instance of the class can be created
   * from outside it, and every field is reached statically.
   */
  private R$drawable() {
  }
}
