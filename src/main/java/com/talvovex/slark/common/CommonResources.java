/*
 * Builds one object holding resource pointers for the common screens: atlas regions, single image
 * files, particle effects, skeleton data, sounds and one music track. Each pointer is made through
 * ResourceFactory's helpers, from an "atlas::region" string or a plain file path. Most pointers
 * are fixed field initializers. The constructor then assigns the blank finals whose path depends
 * on the language code or on GameContext.runSpecific.store, and picks a date-driven or random menu
 * background. create sets JResourcePointer's static keep-alive settings, constructs an
 * AssetPointers and publishes it through four GameContext fields. Several arrays are
 * index-parallel and must keep equal lengths.
 */
package com.talvovex.slark.common;

import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceFactory;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.dynamic.DynamicConstants;
import com.esotericsoftware.spine.SkeletonData;

import java.util.Calendar;
import java.util.Random;

import k.SkeletonLoader.SkeletonParameter;

/**
 * Holds the game's resource pointers as final fields, each built when an instance is constructed.
 * Field initializers and the two initializer blocks run top to bottom before the constructor body.
 * So the constructor may read any field set by an initializer, as it does for joysticks. An
 * initializer may only read fields declared above it. Pointers that depend on the language or the
 * store channel are blank finals assigned in the constructor. Outside this class, instances come
 * only from create, which builds an AssetPointers.
 */
public class CommonResources extends ResourceFactory {

    /**
     * Base paths without ".atlas". The language helper appends either ".atlas" or
     * "_<language>.atlas", so "image/online" becomes "image/online_vi.atlas" for "vi". They are
     * read only in the constructor.
     */
    private static String homeAtlasDir = "image/home";
    /**
     * The constructor uses this for the online reward border, the left and right arrow buttons,
     * the banned icon and the find-match buttons. For "pt" they resolve in image/online_pt.atlas.
     */
    private static String onlineAtlasDir = "image/online";
    /**
     * The constructor uses this for onlineWinTitle, onlineLoseTitle, onlineBigCup and
     * onlineBigGem. For "ru" it gives image/online_winlose_ru.atlas.
     */
    private static String onlineWinLoseAtlasDir = "image/online_winlose";
    /**
     * The constructor uses this for the ifr buttons, history flags and life icon. The helper tests
     * only for null and "en", so any other code gets the suffixed path, whether or not such an
     * atlas exists.
     */
    private static String ifrAtlasDir = "image/ifr";
    /**
     * The constructor uses this for the two fight buttons, each with a touched and a disabled
     * state.
     */
    private static String levelStartAtlasDir = "image/level_start";

    /**
     * The text before "::" names the atlas file and the text after it names the region. This
     * pointer reads the o_chat region of the common atlas.
     */
    public final JResourcePointer freegemnotif =
            textureRegion("image/common.atlas::o_chat");

    // Country flags
    public final JResourcePointer country_flag_en = textureRegion("image/country_flags.atlas::en");
    /**
     * Each flag region is named by a bare language code. The constructor's country_flag builds the
     * same kind of name from the language it receives, so any language passed to create also needs
     * a region of that name in this atlas.
     */
    public final JResourcePointer country_flag_vi = textureRegion("image/country_flags.atlas::vi");
    public final JResourcePointer country_flag_pt = textureRegion("image/country_flags.atlas::pt");
    public final JResourcePointer country_flag_ru = textureRegion("image/country_flags.atlas::ru");
    public final JResourcePointer country_flag_de =	textureRegion("image/country_flags.atlas::de");
	public final JResourcePointer country_flag_es =	textureRegion("image/country_flags.atlas::es");
	public final JResourcePointer country_flag_th =	textureRegion("image/country_flags.atlas::th");
	public final JResourcePointer country_flag_id =	textureRegion("image/country_flags.atlas::id");
	public final JResourcePointer country_flag_fr = textureRegion("image/country_flags.atlas::fr");
	public final JResourcePointer country_flag_zh = textureRegion("image/country_flags.atlas::zh");
	public final JResourcePointer country_flag_ko = textureRegion("image/country_flags.atlas::ko");
	public final JResourcePointer country_flag_ja = textureRegion("image/country_flags.atlas::ja");
	public final JResourcePointer country_flag_tr = textureRegion("image/country_flags.atlas::tr");
	
	/**
	 * Touch variants of the flags above. The pair for the current language is also built in the
	 * constructor, as country_flag and country_flag_touch.
	 */
	public final JResourcePointer country_flag_en_touch = textureRegion("image/country_flags.atlas::en_touch");
	/**
	 * Each touch region is the flag's region name plus "_touch", the same suffix the constructor
	 * appends for country_flag_touch.
	 */
	public final JResourcePointer country_flag_vi_touch = textureRegion("image/country_flags.atlas::vi_touch");
	public final JResourcePointer country_flag_pt_touch = textureRegion("image/country_flags.atlas::pt_touch");
	public final JResourcePointer country_flag_ru_touch = textureRegion("image/country_flags.atlas::ru_touch");
	public final JResourcePointer country_flag_de_touch =	textureRegion("image/country_flags.atlas::de_touch");
	public final JResourcePointer country_flag_es_touch =	textureRegion("image/country_flags.atlas::es_touch");
	public final JResourcePointer country_flag_th_touch =	textureRegion("image/country_flags.atlas::th_touch");
	public final JResourcePointer country_flag_id_touch =	textureRegion("image/country_flags.atlas::id_touch");
	public final JResourcePointer country_flag_fr_touch = textureRegion("image/country_flags.atlas::fr_touch");
	public final JResourcePointer country_flag_zh_touch = textureRegion("image/country_flags.atlas::zh_touch");
	public final JResourcePointer country_flag_ko_touch = textureRegion("image/country_flags.atlas::ko_touch");
	public final JResourcePointer country_flag_ja_touch = textureRegion("image/country_flags.atlas::ja_touch");
	public final JResourcePointer country_flag_tr_touch = textureRegion("image/country_flags.atlas::tr_touch");

    // Splashes
    public final JResourcePointer[] splashes =
	arrayTextureRegion("splash/", 1, ".png",
			   false);

    // Resolves a region in the language-specific atlas, or the default atlas for English or no language
    protected JResourcePointer textureRegion(String dir, String language,
            String name) {
        // The comparison is case-sensitive, so the default atlas is used only for null or exactly
        // "en"; "EN" takes the suffixed path. Example with dir "image/home" and name "bar": null
        // or "en" gives "image/home.atlas::bar", and "vi" gives "image/home_vi.atlas::bar". The
        // language is added to the atlas file name, never to the region name.
        if (language == null || language.equals("en")) {
            return textureRegion(TextFormat.append(dir, ".atlas::", name));
        } else {
            return textureRegion(TextFormat.append(dir, "_", language,
                    ".atlas::", name));
        }
    }

    // COMMON
    public final JResourcePointer[] abouts = arrayTextureRegion("image/about.atlas::", 4, 0, "",
			false);
    
    
    /**
     * The academy panel and its three accessories share image/academy.atlas. So do the plus and
     * minus circle buttons, whose pressed images are separate _down regions.
     */
    public final JResourcePointer academyBG =		textureRegion("image/academy.atlas::panel_in");
    public final JResourcePointer academy_acc_left =		textureRegion("image/academy.atlas::accessory_left");
	public final JResourcePointer academy_acc_right =		textureRegion("image/academy.atlas::accessory_right");
	public final JResourcePointer academy_acc_top =		textureRegion("image/academy.atlas::accessory_top");
	public final JResourcePointer btnPlusCircle =	textureRegion("image/academy.atlas::plus_circle");
	public final JResourcePointer btnPlusCircleDown =	textureRegion("image/academy.atlas::plus_circle_down");
	public final JResourcePointer btnMinusCircle =	textureRegion("image/academy.atlas::minus_circle");
	public final JResourcePointer btnMinusCircleDown =	textureRegion("image/academy.atlas::minus_circle_down");
	public final JResourcePointer academy_arrow =		textureRegion("image/academy.atlas::arrow");
	public final JResourcePointer academy_vertical_line = textureRegion("image/academy.atlas::vertical_line");
    
    /**
     * lvlUp and lvlDown read lv_up and lv_down from the attack_defend atlas, which also holds the
     * leader, boost and first-place images below.
     */
    public final JResourcePointer lvlUp =	textureRegion("image/attack_defend.atlas::lv_up");
	public final JResourcePointer lvlDown =	textureRegion("image/attack_defend.atlas::lv_down");
	
	public final JResourcePointer leaderIcon =	textureRegion("image/attack_defend.atlas::leader_icon");
	
	public final JResourcePointer boostIcon =	textureRegion("image/attack_defend.atlas::boost_icon");
	/**
	 * boostProgressBar reads the region named progress_bar, so the field and region names differ.
	 */
	public final JResourcePointer boostProgressBar =	textureRegion("image/attack_defend.atlas::progress_bar");
	public final JResourcePointer firstPlaceCircle =	textureRegion("image/attack_defend.atlas::first_place_circle");
	
	/**
	 * All six border arrays pass the same count, DynamicConstants.MAX_BORDER_LEVEL, and the same
	 * final false. They differ only in the prefix, "::" or "::c", and the suffix: "" for normal,
	 * "_down" for pressed and "_disable" for disabled.
	 */
	public final JResourcePointer[] frameOn = arrayTextureRegion("image/border_levels.atlas::", DynamicConstants.MAX_BORDER_LEVEL,
			"", false);
	public final JResourcePointer[] frameOff = arrayTextureRegion("image/border_levels.atlas::", DynamicConstants.MAX_BORDER_LEVEL,
			"_down", false);
	public final JResourcePointer[] frameDisable = arrayTextureRegion("image/border_levels.atlas::", DynamicConstants.MAX_BORDER_LEVEL,
			"_disable", false);
	/**
	 * The cut arrays are the same as the three above except that their prefix ends in "::c", so
	 * index i of a cut array and of a plain array refer to the same level.
	 */
	public final JResourcePointer[] cutFrameOn = arrayTextureRegion("image/border_levels.atlas::c", DynamicConstants.MAX_BORDER_LEVEL,
			"", false);
	public final JResourcePointer[] cutFrameOff = arrayTextureRegion("image/border_levels.atlas::c", DynamicConstants.MAX_BORDER_LEVEL,
			"_down", false);
	public final JResourcePointer[] cutFrameDisable = arrayTextureRegion("image/border_levels.atlas::c", DynamicConstants.MAX_BORDER_LEVEL,
			"_disable", false);
	/**
	 * The locker has a _down variant but no disabled one.
	 */
	public final JResourcePointer frameLocker =	textureRegion("image/border_levels.atlas::locker");
	public final JResourcePointer frameLockerDown =	textureRegion("image/border_levels.atlas::locker_down");


    // BOSS PARTY
    public final JResourcePointer bossStartBackground = textureRegion("image/boss_start.atlas::boss_bg");
    /**
     * bossReward sits in the boss_start atlas with bossStartBackground, separate from the
     * boss_party atlas below.
     */
    public final JResourcePointer bossReward =	textureRegion("image/boss_start.atlas::boss_reward");
    
    /**
     * The boss party back button's pressed image is the back_touch region.
     */
    public final JResourcePointer bp_back_btn = textureRegion("image/boss_party.atlas::back");
	public final JResourcePointer bp_back_btn_down = textureRegion("image/boss_party.atlas::back_touch");
	public final JResourcePointer bp_points = textureRegion("image/boss_party.atlas::bang_diem_boss");
	public final JResourcePointer bp_key = textureRegion("image/boss_party.atlas::bang_key");
	/**
	 * The region names of bp_points, bp_key, bp_big_frame and the two time bars are used exactly
	 * as the atlas spells them and differ from the field names.
	 */
	public final JResourcePointer bp_big_frame = textureRegion("image/boss_party.atlas::khung_to");
	public final JResourcePointer bp_time_bar_back = textureRegion("image/boss_party.atlas::khung_bao_week_time");
	public final JResourcePointer bp_time_bar_front = textureRegion("image/boss_party.atlas::thanh_week_time");
	public final JResourcePointer bp_background_ui = textureRegion("image/boss_party.atlas::bg_boss_noel_ui");
	public final JResourcePointer bp_key_convert = textureRegion("image/boss_party.atlas::key_convert");
	public final JResourcePointer bp_quick_pass_bar = textureRegion("image/boss_party.atlas::quick_pass_bar");
	/**
	 * These read checkbox and checkbox_checked from the boss party atlas. checkBox and
	 * checkBoxChecked below read regions with the same names from the common atlas, so the two
	 * pairs are different images.
	 */
	public final JResourcePointer bpQuickPassCheckBox =	textureRegion("image/boss_party.atlas::checkbox");
	public final JResourcePointer bpQuickPassCheckBoxChecked =	textureRegion("image/boss_party.atlas::checkbox_checked");

    // Campaign level map
    public final JResourcePointer starsBarFull =	textureRegion("image/campaign_map.atlas::stars_bar_full");
	/**
	 * The full and empty stars bars are read from the same campaign_map atlas.
	 */
	public final JResourcePointer starsBarEmpty =	textureRegion("image/campaign_map.atlas::stars_bar_empty");
	
    public final JResourcePointer levelPointer =	textureRegion("image/campaign_map.atlas::level_pointer");
  	/**
  	 * The open navigator reads boss_navigator and the closed one reads boss_navigator_disable.
  	 */
  	public final JResourcePointer bossNavigatorOpen = textureRegion("image/campaign_map.atlas::boss_navigator");
  	public final JResourcePointer bossNavigatorClose = textureRegion("image/campaign_map.atlas::boss_navigator_disable");
  	/**
  	 * The suggest and map changer buttons each pair an up region with a _down region.
  	 */
  	public final JResourcePointer suggestButton = textureRegion("image/campaign_map.atlas::button_suggest");
  	public final JResourcePointer suggestButtonDown = textureRegion("image/campaign_map.atlas::button_suggest_down");
  	public final JResourcePointer facebookDefaultAvatar = textureRegion("image/campaign_map.atlas::facebook_default_avatar");
  	public final JResourcePointer mapChangerButton = textureRegion("image/campaign_map.atlas::map_changer");
  	public final JResourcePointer mapChangerButtonDown = textureRegion("image/campaign_map.atlas::map_changer_down");
    
  	public final JResourcePointer islandCheck = textureRegion("image/campaign_map.atlas::island_check");

  	//cash shop
  	public final JResourcePointer cashShopTitle = textureRegion("image/cash_shop.atlas::title");
  	public final JResourcePointer cashPackBorder = textureRegion("image/cash_shop.atlas::border");
  	/**
  	 * The pack arrays pass counts 7, 7, 4, 4, 4 and 2. Code that indexes them by pack number must
  	 * stay within the count of its own array.
  	 */
  	public final JResourcePointer[] goldPacks = arrayTextureRegion("image/cash_shop.atlas::gold_pack", 7, "", false);
  	public final JResourcePointer[] gemsPacks = arrayTextureRegion("image/cash_shop.atlas::gems_pack", 7, "", false);
  	public final JResourcePointer[] stellaPacks = arrayTextureRegion("image/cash_shop.atlas::stella_pack", 4, "", false);
  	public final JResourcePointer[] keysPacks = arrayTextureRegion("image/cash_shop.atlas::keys_pack", 4, "", false);
  	public final JResourcePointer[] bpQuickPassPacks = arrayTextureRegion("image/cash_shop.atlas::sand_clock", 4, "", false);
  	public final JResourcePointer[] guildKeysPacks = arrayTextureRegion("image/cash_shop.atlas::guild_keys", 2, "", false);
  	/**
  	 * The single-image packs below all read the cash shop atlas; their region names differ from
  	 * the field names in several cases, so match them by the lines here.
  	 */
  	public final JResourcePointer giftCodePack = textureRegion("image/cash_shop.atlas::gift_code");
  	public final JResourcePointer facebookPack = textureRegion("image/cash_shop.atlas::fb");
  	public final JResourcePointer likePack = textureRegion("image/cash_shop.atlas::like");
  	public final JResourcePointer votePack = textureRegion("image/cash_shop.atlas::vote");
  	public final JResourcePointer videoAdsPack = textureRegion("image/cash_shop.atlas::adVideo");
  	public final JResourcePointer tapjoyPack = textureRegion("image/cash_shop.atlas::tapjoy");
  	/**
  	 * The save-off and discount flags are separate regions in the same atlas.
  	 */
  	public final JResourcePointer saveOffFlag = textureRegion("image/cash_shop.atlas::save_off_flag");
  	public final JResourcePointer discountFlag = textureRegion("image/cash_shop.atlas::discount_flag");
  	/**
  	 * sticker is listed under the cash shop but reads the common atlas, like everything from here
  	 * to the talvovex ads pair.
  	 */
  	public final JResourcePointer sticker =	textureRegion("image/common.atlas::bg_sticker");
  	
  	public final JResourcePointer newDot =	textureRegion("image/common.atlas::new_dot");
	
	/**
	 * The scroll bar knob and the scroll pane line come from the common atlas as a pair.
	 */
	public final JResourcePointer scrollBarKnob =	textureRegion("image/common.atlas::scrollbar_knob");
	public final JResourcePointer scrollPaneLine =	textureRegion("image/common.atlas::scrollpane_line");
  	
	/**
	 * The touch pointer reads the hyphenated effect-touch region.
	 */
	public final JResourcePointer loading =	textureRegion("image/common.atlas::loading");
	public final JResourcePointer touch =	textureRegion("image/common.atlas::effect-touch");
	public final JResourcePointer navigator =	textureRegion("image/common.atlas::navigator");
	public final JResourcePointer highlighter =	textureRegion("image/common.atlas::highlighter");
	public final JResourcePointer tutorialSpeaker =	textureRegion("image/common.atlas::speaker");
	/**
	 * Each invite button has a _down pressed region: have_invite and have_mm_invite.
	 */
	public final JResourcePointer haveInvite =	textureRegion("image/common.atlas::button_have_invite");
	public final JResourcePointer haveInviteDown =	textureRegion("image/common.atlas::button_have_invite_down");
	public final JResourcePointer haveMatchMakingInvite =	textureRegion("image/common.atlas::button_have_mm_invite");
	public final JResourcePointer haveMatchMakingInviteDown =	textureRegion("image/common.atlas::button_have_mm_invite_down");
	/**
	 * health_full and health2_full are two fills that share the health_frame background and the
	 * health_empty region. The mana pointers read food_full and food_bar_empty, so their field
	 * names differ from the region names.
	 */
	public final JResourcePointer healthBarBG =	textureRegion("image/common.atlas::health_frame");
	public final JResourcePointer healthBarFull =	textureRegion("image/common.atlas::health_full");
	public final JResourcePointer healthBar2Full =	textureRegion("image/common.atlas::health2_full");
	public final JResourcePointer healthBarEmpty =	textureRegion("image/common.atlas::health_empty");
	public final JResourcePointer manaBarFull =	textureRegion("image/common.atlas::food_full");
	public final JResourcePointer manaBarEmpty =	textureRegion("image/common.atlas::food_bar_empty");
  	
	public final JResourcePointer basicFrame =	textureRegion("image/common.atlas::basic");
	/**
	 * basicFrameVip, heroPedestal and heroPedestalEffects pass a plain .png path with no "::",
	 * unlike their neighbours, which name an atlas region.
	 */
	public final JResourcePointer basicFrameVip =	textureRegion("image/basic2.png");
	public final JResourcePointer heroPedestal =	textureRegion("image/pedestal.png");
	public final JResourcePointer heroPedestalEffects =	textureRegion("image/pedestal_effects.png");
	public final JResourcePointer heroBorder =	textureRegion("image/common.atlas::hero_border");
	public final JResourcePointer heroBorderFill =	textureRegion("image/common.atlas::hero_border_fill");
	/**
	 * heroBorderFillNoel reads the noel atlas, while the other hero border parts read the common
	 * atlas.
	 */
	public final JResourcePointer heroBorderFillNoel =	textureRegion("image/noel.atlas::border_fill_noel");
	public final JResourcePointer infoLine =	textureRegion("image/common.atlas::info_line");
	
	/**
	 * The general button has four states: on, off, disabled and checked.
	 */
	public final JResourcePointer generalBtnOn =	textureRegion("image/common.atlas::general_button_on");
	public final JResourcePointer generalBtnOff =	textureRegion("image/common.atlas::general_button_off");
	public final JResourcePointer generalBtnDisabled =	textureRegion("image/common.atlas::general_button_disabled");
	public final JResourcePointer generalBtnChecked =	textureRegion("image/common.atlas::general_button_checked");
	/**
	 * The back and x buttons have only on and off states.
	 */
	public final JResourcePointer backBtnOn =	textureRegion("image/common.atlas::back_button_on");
	public final JResourcePointer backBtnOff =	textureRegion("image/common.atlas::back_button_off");
	public final JResourcePointer xBtnOn =	textureRegion("image/common.atlas::x_button_on");
	public final JResourcePointer xBtnOff =	textureRegion("image/common.atlas::x_button_off");

	/**
	 * Each currency's bar pairs with its icon below: gold with goldIcon, gems with diamondIcon,
	 * tickets with ticketIcon and ad points with adPointIcon. goldBar reads gold_bar_sus.
	 */
	public final JResourcePointer goldBar =	textureRegion("image/common.atlas::gold_bar_sus");
	public final JResourcePointer gemsBar =	textureRegion("image/common.atlas::diamond_bar");
	public final JResourcePointer ticketsBar =	textureRegion("image/common.atlas::tickets_bar");
	
	public final JResourcePointer adPointBar =	textureRegion("image/common.atlas::ad_point_bar");
	
	/**
	 * goldIcon and diamondIcon read regions whose names do not match the field names; go by these
	 * lines when changing them.
	 */
	public final JResourcePointer goldIcon =	textureRegion("image/common.atlas::tien48");
	public final JResourcePointer diamondIcon =	textureRegion("image/common.atlas::kimcuong48");
	public final JResourcePointer ticketIcon =	textureRegion("image/common.atlas::ticket");
	public final JResourcePointer adPointIcon =	textureRegion("image/common.atlas::ad_point");
	
	public final JResourcePointer leftArrow =	textureRegion("image/common.atlas::arrow_left");
	public final JResourcePointer leftArrowOn =	textureRegion("image/common.atlas::arrow_left_on");
	/**
	 * The shop tab button has on, off and checked states, without a disabled one.
	 */
	public final JResourcePointer shopTabBtnOn =	textureRegion("image/common.atlas::shop_btn_on");
	public final JResourcePointer shopTabBtnOff =	textureRegion("image/common.atlas::shop_btn_off");
	public final JResourcePointer shopTabBtnChecked =	textureRegion("image/common.atlas::shop_btn_checked");
	
	public final JResourcePointer shopRedLine =	textureRegion("image/common.atlas::redline");


	/**
	 * missionBG, tabLine and missionBorder read mission_bg, tab_line and mission_border.
	 */
	public final JResourcePointer missionBG =	textureRegion("image/common.atlas::mission_bg");
	public final JResourcePointer tabLine =	textureRegion("image/common.atlas::tab_line");
	public final JResourcePointer missionBorder =	textureRegion("image/common.atlas::mission_border");
	
	public final JResourcePointer missionRewardBorder =	textureRegion("image/common.atlas::reward_border");

	/**
	 * textfieldBg reads the chat_border region.
	 */
	public final JResourcePointer textfieldBg =	textureRegion("image/common.atlas::chat_border");	

	/**
	 * These are the common-atlas check boxes, separate from the boss party pair above.
	 */
	public final JResourcePointer checkBox =	textureRegion("image/common.atlas::checkbox");
	public final JResourcePointer checkBoxChecked =	textureRegion("image/common.atlas::checkbox_checked");

	public final JResourcePointer tooltip =	textureRegion("image/common.atlas::tooltip");
	
	/**
	 * The cup, shield and sword icons read hyphenated region names: icon-cup, icon-cup-up,
	 * icon-shield and icon-sword.
	 */
	public final JResourcePointer cupIcon =	textureRegion("image/common.atlas::icon-cup");
	public final JResourcePointer cupUpIcon =	textureRegion("image/common.atlas::icon-cup-up");
	
	public final JResourcePointer shieldIcon =	textureRegion("image/common.atlas::icon-shield");
	
	public final JResourcePointer swordIcon =	textureRegion("image/common.atlas::icon-sword");
	
	/**
	 * The special offer shop button pairs an up region with a _down region.
	 */
	public final JResourcePointer specialOfferShopBtn =	textureRegion("image/common.atlas::special_offer_shop_btn");
	public final JResourcePointer specialOfferShopBtnDown =	textureRegion("image/common.atlas::special_offer_shop_btn_down");
	
	/**
	 * up-arrow-green and ui-split-patern are used exactly as spelled in the atlas.
	 */
	public final JResourcePointer upArrowGreen =	textureRegion("image/common.atlas::up-arrow-green");
	public final JResourcePointer checkFrame =	textureRegion("image/common.atlas::check_frame");
	public final JResourcePointer checkSign =	textureRegion("image/common.atlas::check_sign");
	public final JResourcePointer uiSplit =	textureRegion("image/common.atlas::ui-split-patern");

	public final JResourcePointer specialHeaderDecoration =	textureRegion("image/common.atlas::special_header_decoration");
	
	/**
	 * The free gems button pairs an up region with a _down region.
	 */
	public final JResourcePointer freeGemsBtn =	textureRegion("image/common.atlas::free_gems_btn");
	public final JResourcePointer freeGemsBtnDown =	textureRegion("image/common.atlas::free_gems_btn_down");
	/**
	 * These three read diem_boss, key_small and quick_pass_icon from the common atlas. The larger
	 * boss party images are in boss_party.atlas above.
	 */
	public final JResourcePointer bossPartyPoint =	textureRegion("image/common.atlas::diem_boss");
	public final JResourcePointer bossPartyKey =	textureRegion("image/common.atlas::key_small");
	public final JResourcePointer bossPartyQuickPass =	textureRegion("image/common.atlas::quick_pass_icon");
	
	/**
	 * From here on the currency pairs follow the same naming: a region for the icon and the same
	 * name plus _bar for the bar. This holds for guild, pv, ga, stella, nw_coin and the 2026 pv
	 * point.
	 */
	public final JResourcePointer guildPointIcon =	textureRegion("image/common.atlas::guild_point");
	public final JResourcePointer guildPointBar =	textureRegion("image/common.atlas::guild_point_bar");

	public final JResourcePointer pvPointIcon = textureRegion("image/common.atlas::pv_point");
	public final JResourcePointer pvPointBar = textureRegion("image/common.atlas::pv_point_bar");
	
	public final JResourcePointer gaPointIcon = textureRegion("image/common.atlas::ga_point");
	public final JResourcePointer gaPointBar = textureRegion("image/common.atlas::ga_point_bar");
	
	public final JResourcePointer stellaIcon = textureRegion("image/common.atlas::stella");
	public final JResourcePointer stellaBar =	textureRegion("image/common.atlas::stella_bar");
	
	/**
	 * stickerHalloween reads event_hlw from the common atlas.
	 */
	public final JResourcePointer stickerHalloween = textureRegion("image/common.atlas::event_hlw");
	
	public final JResourcePointer guildBossKeyIcon =	textureRegion("image/common.atlas::guild_boss_key");

	public final JResourcePointer nwCoinIcon =	textureRegion("image/common.atlas::nw_coin");
	public final JResourcePointer nwCoinBar =	textureRegion("image/common.atlas::nw_coin_bar");

	/**
	 * vipBtn reads the region named vip.
	 */
	public final JResourcePointer vipBtn =	textureRegion("image/common.atlas::vip");
	
	public final JResourcePointer pv2026PointIcon =	textureRegion("image/common.atlas::pv_point_2026");
	/**
	 * pv2026PointBar reads pv_point_bar_2026, which puts the year last, unlike the field name.
	 */
	public final JResourcePointer pv2026PointBar =	textureRegion("image/common.atlas::pv_point_bar_2026");
	/**
	 * particlePool takes an effect path without an extension and a flag. Each currency has a
	 * change effect and an in effect, as with gold, gems and tickets under EFFECTS below.
	 */
	public final JResourcePointer pv2026PointChangeEffect = particlePool(
			"effect/pv2026_change", false);
	public final JResourcePointer pv2026PointInEffect = particlePool(
			"effect/pv2026_in", false);
	
	public final JResourcePointer clockBorder = textureRegion("image/conquer.atlas::clock_border");
	
	/**
	 * balls passes a count of 5 for the ball regions of the conquer atlas.
	 */
	public final JResourcePointer[] balls = arrayTextureRegion("image/conquer.atlas::ball", 5, "", false);

	/**
	 * The three daily rewards images share the daily_rewards atlas.
	 */
	public final JResourcePointer dailyRewardsRect =	textureRegion("image/daily_rewards.atlas::rect");
	public final JResourcePointer dailyRewardsCheck =	textureRegion("image/daily_rewards.atlas::check");
	public final JResourcePointer dailyRewardsChest =	textureRegion("image/daily_rewards.atlas::chest");

	/**
	 * The close button pair reads the camel-case regions buttonClose and buttonCloseDown.
	 */
	public final JResourcePointer talvovexAdsCloseButton =	textureRegion("image/talvovex_ads.atlas::buttonClose");
	public final JResourcePointer talvovexAdsCloseButtonDown =	textureRegion("image/talvovex_ads.atlas::buttonCloseDown");
	/**
	 * These pass the full image/home.atlas path, so they stay in the default home atlas even when
	 * the constructor resolves other home regions in a localized atlas such as home_vi.atlas.
	 */
	public final JResourcePointer cosmeticBtnImage =	textureRegion("image/home.atlas::decor_button");
	public final JResourcePointer cosmeticBtnImageTouch =	textureRegion("image/home.atlas::decor_button_touch");

	public final JResourcePointer cosmeticUseCountIcon =	textureRegion("image/common.atlas::cosmetic_icon");
	
	// home
	public final JResourcePointer heroLibBtnOn = textureRegion("image/home.atlas::hero_lib_on");
	/**
	 * Like every field-initialized home pointer here, the hero library pair names image/home.atlas
	 * directly and gets no language suffix.
	 */
	public final JResourcePointer heroLibBtnOff = textureRegion("image/home.atlas::hero_lib_off");
	
	public final JResourcePointer partiesVersusBtnOn = textureRegion("image/home.atlas::pv_on");
	public final JResourcePointer partiesVersusBtnOff = textureRegion("image/home.atlas::pv_off");
	/**
	 * For the 2024 pair, On reads arena_2024 and Off reads arena_2024_touch.
	 */
	public final JResourcePointer partiesVersus2024BtnOn = textureRegion("image/home.atlas::arena_2024");
	public final JResourcePointer partiesVersus2024BtnOff = textureRegion("image/home.atlas::arena_2024_touch");
	/**
	 * The 2026 pair reads the cosmos atlas, not the home atlas, using cosmos_on and cosmos_off.
	 */
	public final JResourcePointer partiesVersus2026BtnOn =				textureRegion("image/cosmos.atlas::cosmos_on");
	public final JResourcePointer partiesVersus2026BtnOff =				textureRegion("image/cosmos.atlas::cosmos_off");
	
	public final JResourcePointer grandArenaBtnOn = textureRegion("image/home.atlas::ga_on");
	public final JResourcePointer grandArenaBtnOff = textureRegion("image/home.atlas::ga_off");
	
	/**
	 * For the auction house pair, On reads auction_button and Off reads auction_button_down.
	 */
	public final JResourcePointer auctionHouseBtnOn = textureRegion("image/home.atlas::auction_button");
	public final JResourcePointer auctionHouseBtnOff = textureRegion("image/home.atlas::auction_button_down");
	
	public final JResourcePointer nationWarBtn =	textureRegion("image/home.atlas::nations_war");
	public final JResourcePointer nationWarBtnTouch =	textureRegion("image/home.atlas::nations_war_touch");
	public final JResourcePointer endlessCampaignBtn =	textureRegion("image/home.atlas::button_warfare");
	public final JResourcePointer endlessCampaignBtnTouch =	textureRegion("image/home.atlas::button_warfare_touch");
	/**
	 * For the dummy and legend boss buttons the touch field is declared before the plain one; each
	 * reads its own region.
	 */
	public final JResourcePointer dummyBossBtnTouch =	textureRegion("image/home.atlas::dummy_boss_btn_touch");
	public final JResourcePointer dummyBossBtn =	textureRegion("image/home.atlas::dummy_boss_btn");
	public final JResourcePointer legendBossBtnTouch =	textureRegion("image/home.atlas::legend_boss_button_touch");
	public final JResourcePointer legendBossBtn =	textureRegion("image/home.atlas::legend_boss_button");
		/**
		 * endlessTeamVsBtn has no touch variant, unlike the buttons above it.
		 */
		public final JResourcePointer endlessTeamVsBtn =	textureRegion("image/home.atlas::button_terminator");
	
	/**
	 * This passes a directory prefix, a count of 6 and a ".png" suffix, so it addresses separate
	 * files rather than atlas regions. The final argument is true here, as for the card pack
	 * icons, where most arrays pass false.
	 */
	public final JResourcePointer[] homeBackgrounds =	arrayTextureRegion("image/home_bg/", 6,
			".png", true);

	// GACHA
	public final JResourcePointer gachaBackground =	textureRegion("image/gacha.atlas::bg");
	/**
	 * This blank final is assigned in the initializer block below rather than inline, after the
	 * three private boards it holds.
	 */
	public final JResourcePointer[] gachaBoards;
	/**
	 * These are private and reachable only through gachaBoards, in the order normal, medium, vip.
	 * So index 0 is the normal tier and index 2 the vip tier.
	 */
	private final JResourcePointer gachaBoardNormal = textureRegion("image/gacha.atlas::board-normal");
	private final JResourcePointer gachaBoardMedium = textureRegion("image/gacha.atlas::board-medium");
	private final JResourcePointer gachaBoardVip = textureRegion("image/gacha.atlas::board-vip");
	{
		this.gachaBoards = new JResourcePointer[] { gachaBoardNormal,
				gachaBoardMedium, gachaBoardVip };
	}
	/**
	 * gachaBtns and gachaBtnsDown are index-parallel and follow gachaBoards' tier order: entry i
	 * of each is the up or down image of the same tier.
	 */
	public final JResourcePointer[] gachaBtns;
	public final JResourcePointer[] gachaBtnsDown;
	private final JResourcePointer gachaBtnNormalUp = textureRegion("image/gacha.atlas::normal-up");
	private final JResourcePointer gachaBtnNormalDown = textureRegion("image/gacha.atlas::normal-down");
	private final JResourcePointer gachaBtnMediumUp = textureRegion("image/gacha.atlas::medium-up");
	private final JResourcePointer gachaBtnMediumDown = textureRegion("image/gacha.atlas::medium-down");
	private final JResourcePointer gachaBtnVipUp = textureRegion("image/gacha.atlas::vip-up");
	private final JResourcePointer gachaBtnVipDown = textureRegion("image/gacha.atlas::vip-down");
	{
		this.gachaBtns = new JResourcePointer[] { gachaBtnNormalUp,
				gachaBtnMediumUp, gachaBtnVipUp };
		this.gachaBtnsDown = new JResourcePointer[] { gachaBtnNormalDown,
				gachaBtnMediumDown, gachaBtnVipDown };
	}
	/**
	 * The collection board and its up and down buttons are public fields, outside the tier arrays.
	 */
	public final JResourcePointer gachaCollectionBoard = textureRegion("image/gacha.atlas::collection-board");
	public final JResourcePointer gachaCollectionBtn = textureRegion("image/gacha.atlas::collection-up");
	public final JResourcePointer gachaCollectionBtnDown = textureRegion("image/gacha.atlas::collection-down");

	/**
	 * Unlike the helper-made pointers, this builds a JResourcePointer directly for SkeletonData
	 * from a .json path, with a fresh SkeletonParameter for each instance.
	 */
	public final JResourcePointer gachaOpenEffect =	new JResourcePointer(SkeletonData.class,
			"effect/gacha-effect.json", new SkeletonParameter(), false);

	// IFR
	public final JResourcePointer ifrProductivityIdle =	textureRegion("effect/productivity.png");
	public final JResourcePointer ifrProductivityUpEffect =	particlePool(
			"effect/productivity_up", false);
	public final JResourcePointer ifrProductivityDownEffect = particlePool(
			"effect/productivity_down", false);
	/**
	 * This is made the same way as gachaOpenEffect: a direct SkeletonData pointer with its own
	 * SkeletonParameter.
	 */
	public final JResourcePointer ifrInvisibilityAnim =	new JResourcePointer(SkeletonData.class,
			"effect/invisible.json", new SkeletonParameter(), false);

	// BATTLE
	public final JResourcePointer shadow =	textureRegion("image/in_battle.atlas::shadow");
	
	/**
	 * The stun and silent statuses read *_status regions, while freeze and weak read *_icon
	 * regions.
	 */
	public final JResourcePointer stunBattleStatus =	textureRegion("image/in_battle.atlas::stun_status");
	public final JResourcePointer freezeBattleStatus =	textureRegion("image/in_battle.atlas::freeze_icon");
	public final JResourcePointer weakBattleStatus =	textureRegion("image/in_battle.atlas::weak_icon");
	public final JResourcePointer silentBattleStatus =	textureRegion("image/in_battle.atlas::silent_status");
	public final JResourcePointer slowBattleStatus = 	textureRegion("image/in_battle.atlas::slow_status");
	/**
	 * The small health bar has a separate glass overlay region.
	 */
	public final JResourcePointer smallHealth =	textureRegion("image/in_battle.atlas::small_health");
	public final JResourcePointer smallHealthGlass =	textureRegion("image/in_battle.atlas::small_health_glass");
	public final JResourcePointer pauseBtnOn =	textureRegion("image/in_battle.atlas::pause_on");
	public final JResourcePointer pauseBtnOff =	textureRegion("image/in_battle.atlas::pause_off");
	/**
	 * The avatar frames have left and right versions plus a mask.
	 */
	public final JResourcePointer avatarLeft =	textureRegion("image/in_battle.atlas::avatar_frame_left");
	public final JResourcePointer avatarRight =	textureRegion("image/in_battle.atlas::avatar_frame_right");
	public final JResourcePointer avatarMask =	textureRegion("image/in_battle.atlas::avatar_mask");
	/**
	 * The control button's on and off states read arrow_button_on and arrow_button_off.
	 */
	public final JResourcePointer controlBtnOn =	textureRegion("image/in_battle.atlas::arrow_button_on");

	public final JResourcePointer controlBtnOff =	textureRegion("image/in_battle.atlas::arrow_button_off");

	public final JResourcePointer iconUnit =	textureRegion("image/in_battle.atlas::unit_icon");
	public final JResourcePointer playerArrow =	textureRegion("image/in_battle.atlas::player_arrow");
	public final JResourcePointer heroesPartyIcon =	textureRegion("image/in_battle.atlas::party");
	/**
	 * The constructor's joysticks array lists these four in the order A, X, B, Y.
	 */
	public final JResourcePointer joystickA =	textureRegion("image/in_battle.atlas::joystick-a");
	public final JResourcePointer joystickB =	textureRegion("image/in_battle.atlas::joystick-b");
	public final JResourcePointer joystickX =	textureRegion("image/in_battle.atlas::joystick-x");
	public final JResourcePointer joystickY =	textureRegion("image/in_battle.atlas::joystick-y");

	/**
	 * The in_battle_single frames are separate png files: left, middle and right pieces for the
	 * top edge and the bottom edge.
	 */
	public final JResourcePointer topFrameLeft =	textureRegion("image/in_battle_single/top_cut_left.png");
	public final JResourcePointer topFrameMid =	textureRegion("image/in_battle_single/top_cut_mid.png");
	public final JResourcePointer topFrameRight =		textureRegion("image/in_battle_single/top_cut_right.png");

	public final JResourcePointer bottomFrameLeft =		textureRegion("image/in_battle_single/bottom_left.png");
	public final JResourcePointer bottomFrameMiddle =		textureRegion("image/in_battle_single/bottom_mid.png");
	public final JResourcePointer bottomFrameRight =		textureRegion("image/in_battle_single/bottom_right.png");

	// MENU
	public final JResourcePointer logo =	textureRegion("image/menu.atlas::logo");
	/**
	 * For the menu buttons, _on reads the *_up region and _off reads the *_down region, even where
	 * the field declares off first.
	 */
	public final JResourcePointer btnAbout_off =	textureRegion("image/menu.atlas::button_about_down");
	public final JResourcePointer btnAbout_on =	textureRegion("image/menu.atlas::button_about_up");
	public final JResourcePointer btnFB_on =	textureRegion("image/menu.atlas::button_facebook_up");
	public final JResourcePointer btnFB_off =	textureRegion("image/menu.atlas::button_facebook_down");
	public final JResourcePointer btnLike_off =	textureRegion("image/menu.atlas::button_like_down");
	public final JResourcePointer btnLike_on =	textureRegion("image/menu.atlas::button_like_up");
	public final JResourcePointer btnLogin_off =	textureRegion("image/menu.atlas::button_login_down");
	public final JResourcePointer btnLogin_on =	textureRegion("image/menu.atlas::button_login_up");
	public final JResourcePointer btnLogout_off =	textureRegion("image/menu.atlas::button_logout_down");
	public final JResourcePointer btnLogout_on =	textureRegion("image/menu.atlas::button_logout_up");
	/**
	 * Music, sound and notification each have three pointers: _off reads the down1 region, _select
	 * reads down and _on reads up.
	 */
	public final JResourcePointer btnMusic_off =	textureRegion("image/menu.atlas::button_music_down1");
	public final JResourcePointer btnMusic_select =	textureRegion("image/menu.atlas::button_music_down");
	public final JResourcePointer btnMusic_on =	textureRegion("image/menu.atlas::button_music_up");
	public final JResourcePointer btnRate_off =	textureRegion("image/menu.atlas::button_rate_down");
	public final JResourcePointer btnRate_on =		textureRegion("image/menu.atlas::button_rate_up");
	public final JResourcePointer btnSetting_off =		textureRegion("image/menu.atlas::button_setting_down");
	public final JResourcePointer btnSetting_on =		textureRegion("image/menu.atlas::button_setting_up");
	public final JResourcePointer btnSound_off =		textureRegion("image/menu.atlas::button_sound_down1");
	public final JResourcePointer btnSound_select =		textureRegion("image/menu.atlas::button_sound_down");
	public final JResourcePointer btnSound_on =		textureRegion("image/menu.atlas::button_sound_up");
	public final JResourcePointer btnNotification_off =		textureRegion("image/menu.atlas::button_notification_down1");
	public final JResourcePointer btnNotification_select =		textureRegion("image/menu.atlas::button_notification_down");
	public final JResourcePointer btnNotification_on =	textureRegion("image/menu.atlas::button_notification_up");
	public final JResourcePointer btnYouTube_off =	textureRegion("image/menu.atlas::button_youtube_down");
	public final JResourcePointer btnYouTube_on =	textureRegion("image/menu.atlas::button_youtube_up");
	/**
	 * The TV detect button has three states: on, down and off.
	 */
	public final JResourcePointer btnTVDetectOn =	textureRegion("image/menu.atlas::tv_detect_on");
	public final JResourcePointer btnTVDetectDown =	textureRegion("image/menu.atlas::tv_detect_down");
	public final JResourcePointer btnTVDetectOff =	textureRegion("image/menu.atlas::tv_detect_off");

	/**
	 * The game-services icons all share the menu atlas; the achievements regions use the spellings
	 * pgs_achivements and gc_achievements as written.
	 */
	public final JResourcePointer gameServicesBlackFlag =	textureRegion("image/menu.atlas::black_flag");
	public final JResourcePointer iconPlayGameServices =	textureRegion("image/menu.atlas::pgs");
	public final JResourcePointer iconPlayGameServicesAchivements =	textureRegion("image/menu.atlas::pgs_achivements");
	public final JResourcePointer iconPlayGameServicesLeaderBoard =	textureRegion("image/menu.atlas::pgs_leader_board");
	public final JResourcePointer iconPlayGameServicesSignOut =		textureRegion("image/menu.atlas::pgs_sign_out");
	public final JResourcePointer iconAppleGameCenter =	textureRegion("image/menu.atlas::gc");
	public final JResourcePointer iconAppleGameCenterAchivements =	textureRegion("image/menu.atlas::gc_achievements");
	public final JResourcePointer iconAppleGameCenterLeaderBoard =		textureRegion("image/menu.atlas::gc_leader_board");

	/**
	 * The rate dialog reads bang_rate for its board. Its buttons pair each plain region with a
	 * touch_ region, and the review button also has a disabled one.
	 */
	public final JResourcePointer rateBoard =	textureRegion("image/rate.atlas::bang_rate");
	public final JResourcePointer rateLaterBtn =	textureRegion("image/rate.atlas::later_button");
	public final JResourcePointer rateLaterBtnTouch =	textureRegion("image/rate.atlas::touch_later_button");
	public final JResourcePointer reviewBtn =	textureRegion("image/rate.atlas::review_button");
	public final JResourcePointer reviewBtnTouch =	textureRegion("image/rate.atlas::touch_review_button");
	public final JResourcePointer reviewBtnDisabled =		textureRegion("image/rate.atlas::disabled_review_button");
	/**
	 * The filled star reads star_yellow and the empty one star_black.
	 */
	public final JResourcePointer rateStar =			textureRegion("image/rate.atlas::star_yellow");
	public final JResourcePointer rateStarEmpty =			textureRegion("image/rate.atlas::star_black");

	// OBJECTIVE CHECKS
	public final JResourcePointer objCheckWin =	textureRegion("image/objective_checks.atlas::win");
	/**
	 * objCheckUseHero reads the region named none.
	 */
	public final JResourcePointer objCheckUseHero =	textureRegion("image/objective_checks.atlas::none");
	public final JResourcePointer objCheckHeroHealth =	textureRegion("image/objective_checks.atlas::hero_health");
	public final JResourcePointer objCheckUnitsKilled =	textureRegion("image/objective_checks.atlas::units_killed");
	public final JResourcePointer objCheckUnitsGenerated =	textureRegion("image/objective_checks.atlas::units_generated");
	public final JResourcePointer objCheckBattleEndBefore =	textureRegion("image/objective_checks.atlas::battle_end_before_seconds");
	public final JResourcePointer objCheckBattleEndAfter =	textureRegion("image/objective_checks.atlas::battle_end_after_seconds");
	public final JResourcePointer objCheckNotConsume =	textureRegion("image/objective_checks.atlas::not_consume");
	public final JResourcePointer objCheckNotCarry =	textureRegion("image/objective_checks.atlas::not_carry");
	public final JResourcePointer objCheckNotGenerate =	textureRegion("image/objective_checks.atlas::not_generate");
	public final JResourcePointer objCheckOnlyNormalAttack =	textureRegion("image/objective_checks.atlas::only_normal_attack");

	// SHOP
	public final JResourcePointer shopBtnViewDetailOn =	textureRegion("image/shop.atlas::shop_btn_detail_on");
	public final JResourcePointer shopBtnViewDetailOff =	textureRegion("image/shop.atlas::shop_btn_detail_off");
	public final JResourcePointer shopBorderHero =	textureRegion("image/shop.atlas::shop_hero_border");
	public final JResourcePointer shopBorderHeroSmall =	textureRegion("image/shop.atlas::shop_hero_border_small");
	public final JResourcePointer shopOldPriceBorder =	textureRegion("image/shop.atlas::shop_old_price");
	public final JResourcePointer shopXLine =	textureRegion("image/shop.atlas::x_line");
	public final JResourcePointer shopHeroPackageFrame =	textureRegion("image/shop.atlas::khung_to_heroes_package");
	public final JResourcePointer shopHeroPackageArrow =	textureRegion("image/shop.atlas::mui_ten");

	// SHOP COMBOS

	public final JResourcePointer shopComboBoard =	textureRegion("image/shop_combos__shared.atlas::board");
	/**
	 * Each combo price has an old-price image and a buy image with a _down pressed form. The
	 * private fields are published only through the three arrays below.
	 */
	private final JResourcePointer shopComboOldPrice400 =	textureRegion("image/shop_combos__shared.atlas::old_price_400");
	private final JResourcePointer shopComboBuyPrice150_30k =	textureRegion("image/shop_combos__shared.atlas::buy_price_150_30k");
	private final JResourcePointer shopComboBuyPrice150_30kDown =	textureRegion("image/shop_combos__shared.atlas::buy_price_150_30k_down");
	private final JResourcePointer shopComboOldPrice1600 =	textureRegion("image/shop_combos__shared.atlas::old_price_1600");
	private final JResourcePointer shopComboBuyPrice1120 =	textureRegion("image/shop_combos__shared.atlas::buy_price_1120");
	private final JResourcePointer shopComboBuyPrice1120Down =	textureRegion("image/shop_combos__shared.atlas::buy_price_1120_down");
	private final JResourcePointer shopComboOldPrice3400 =		textureRegion("image/shop_combos__shared.atlas::old_price_3400");
	private final JResourcePointer shopComboBuyPrice2380 =	textureRegion("image/shop_combos__shared.atlas::buy_price_2380");
	private final JResourcePointer shopComboBuyPrice2380Down =	textureRegion("image/shop_combos__shared.atlas::buy_price_2380_down");
	private final JResourcePointer shopComboOldPrice4500 =		textureRegion("image/shop_combos__shared.atlas::old_price_4500");
	private final JResourcePointer shopComboBuyPrice3150 =	textureRegion("image/shop_combos__shared.atlas::buy_price_3150");
	private final JResourcePointer shopComboBuyPrice3150Down =	textureRegion("image/shop_combos__shared.atlas::buy_price_3150_down");
	private final JResourcePointer shopComboOldPrice6200 =		textureRegion("image/shop_combos__shared.atlas::old_price_6200");
	private final JResourcePointer shopComboBuyPrice4340 =	textureRegion("image/shop_combos__shared.atlas::buy_price_4340");
	private final JResourcePointer shopComboBuyPrice4340Down =	textureRegion("image/shop_combos__shared.atlas::buy_price_4340_down");

	/**
	 * Six entries, and entries 0 and 1 both use the 400 old-price image. It is index-parallel with
	 * shopComboBuyPrices and shopComboBuyPrices_down and has the same length as the cash arrays
	 * built in the constructor. It must stay below the private fields it lists.
	 */
	public final JResourcePointer[] shopComboOldPrices = new JResourcePointer[] {
			shopComboOldPrice400, shopComboOldPrice400, shopComboOldPrice1600,
			shopComboOldPrice3400, shopComboOldPrice4500, shopComboOldPrice6200 };

	/**
	 * Entries 0 and 1 both use the 150_30k image, mirroring the repeated first entry of
	 * shopComboOldPrices.
	 */
	public final JResourcePointer[] shopComboBuyPrices = new JResourcePointer[] {
			shopComboBuyPrice150_30k, shopComboBuyPrice150_30k,
			shopComboBuyPrice1120, shopComboBuyPrice2380, shopComboBuyPrice3150,
			shopComboBuyPrice4340 };

	/**
	 * These are the pressed versions of shopComboBuyPrices, in the same order and with the same
	 * length.
	 */
	public final JResourcePointer[] shopComboBuyPrices_down = new JResourcePointer[] {
			shopComboBuyPrice150_30kDown, shopComboBuyPrice150_30kDown,
			shopComboBuyPrice1120Down, shopComboBuyPrice2380Down,
			shopComboBuyPrice3150Down, shopComboBuyPrice4340Down };

	// SPECIAL OFFER SHOP
	public final JResourcePointer specialOfferBackground =	textureRegion("image/special_offer_shop.atlas::bg");
	/**
	 * Every special offer pointer reads the special_offer_shop atlas. The buy button has normal,
	 * touched and disabled regions.
	 */
	public final JResourcePointer specialOfferBigTitle =	textureRegion("image/special_offer_shop.atlas::big_title");
	public final JResourcePointer specialOfferTitle =	textureRegion("image/special_offer_shop.atlas::title");
	public final JResourcePointer specialOfferBoard =	textureRegion("image/special_offer_shop.atlas::board");
	public final JResourcePointer specialOfferValueBorder =	textureRegion("image/special_offer_shop.atlas::pricetag1");
	public final JResourcePointer specialOfferBuyBtn =	textureRegion("image/special_offer_shop.atlas::button_buy");
	public final JResourcePointer specialOfferBuyBtnDown =	textureRegion("image/special_offer_shop.atlas::button_buy_touched");
	public final JResourcePointer specialOfferBuyBtnDisable =		textureRegion("image/special_offer_shop.atlas::button_buy_disabled");
	public final JResourcePointer specialOfferGachaChest =	textureRegion("image/special_offer_shop.atlas::icon_gacha_noel");
	public final JResourcePointer specialOfferPriceTag2 =	textureRegion("image/special_offer_shop.atlas::pricetag2");
	public final JResourcePointer specialOfferChainDecor =	textureRegion("image/special_offer_shop.atlas::chain");
	public final JResourcePointer specialOfferShieldDecor =	textureRegion("image/special_offer_shop.atlas::shield_decor");
	/**
	 * specialOfferPriceTag reads sale_off, while specialOfferValueBorder and specialOfferPriceTag2
	 * read pricetag1 and pricetag2.
	 */
	public final JResourcePointer specialOfferPriceTag =	textureRegion("image/special_offer_shop.atlas::sale_off");

	// RAMADAN
	public final JResourcePointer ramadanIcon =	textureRegion("image/ramadan.atlas::icon");
	/**
	 * The ramadan buttons pair a plain region with a _down one. The buy button adds _disable and
	 * the check button adds _check.
	 */
	public final JResourcePointer ramadanIconDown =	textureRegion("image/ramadan.atlas::icon_down");
	public final JResourcePointer ramadanBanner =	textureRegion("image/ramadan.atlas::banner");
	public final JResourcePointer ramadanGroup =	textureRegion("image/ramadan.atlas::group");
	public final JResourcePointer ramadanBuyBtn =	textureRegion("image/ramadan.atlas::buy");
	public final JResourcePointer ramadanBuyBtnDown =	textureRegion("image/ramadan.atlas::buy_down");
	public final JResourcePointer ramadanBuyBtnDisable =	textureRegion("image/ramadan.atlas::buy_disable");
	public final JResourcePointer ramadanCheckBtn =	textureRegion("image/ramadan.atlas::check");
	public final JResourcePointer ramadanCheckBtnDown =	textureRegion("image/ramadan.atlas::check_down");
	public final JResourcePointer ramadanCheckBtnCheck =	textureRegion("image/ramadan.atlas::check_check");
	public final JResourcePointer ramadanPlus =	textureRegion("image/ramadan.atlas::plus");
	public final JResourcePointer ramadanSaleOff =	textureRegion("image/ramadan.atlas::sale_off");
	public final JResourcePointer ramadanGetArrow =	textureRegion("image/ramadan.atlas::get");
	public final JResourcePointer ramadanInfoBtn =	textureRegion("image/ramadan.atlas::info");
	public final JResourcePointer ramadanInfoBtnDown =	textureRegion("image/ramadan.atlas::info_down");
	
	// CARNIVAL
	public final JResourcePointer carnivalBtn =		textureRegion("image/ramadan.atlas::carnival_button");
	/**
	 * The carnival button reads the ramadan atlas, with touch and disable variants.
	 */
	public final JResourcePointer carnivalBtnDown =		textureRegion("image/ramadan.atlas::carnival_button_touch");
	public final JResourcePointer carnivalBtnDisable =	textureRegion("image/ramadan.atlas::carnival_button_disable");
	

	// AUCTION HOUSE
	public final JResourcePointer bidItemNormal = textureRegion("image/auction_house.atlas::bid_normal");
	/**
	 * Each bid state has a plain and a _checked region: normal, lose and win.
	 */
	public final JResourcePointer bidItemNormalChecked = textureRegion("image/auction_house.atlas::bid_normal_checked");
	public final JResourcePointer bidItemLose = textureRegion("image/auction_house.atlas::bid_lose");
	public final JResourcePointer bidItemLoseChecked = textureRegion("image/auction_house.atlas::bid_lose_checked");
	public final JResourcePointer bidItemWin = textureRegion("image/auction_house.atlas::bid_win");
	public final JResourcePointer bidItemWinChecked = textureRegion("image/auction_house.atlas::bid_win_checked");
	
	// DISCOUNT_ICON
	public final JResourcePointer discountUp =		textureRegion("image/common.atlas::discount_icon");
	/**
	 * The discount icon pairs discount_icon with discount_icon_down.
	 */
	public final JResourcePointer discountDown =	textureRegion("image/common.atlas::discount_icon_down");
	
	// CHRISTMAS_DISCOUNT_ICON
	public final JResourcePointer xmasDiscountUp =		textureRegion("image/common.atlas::noel_icon");
	/**
	 * The Christmas discount icon reads noel_icon and noel_icon_down from the common atlas.
	 */
	public final JResourcePointer xmasDiscountDown =	textureRegion("image/common.atlas::noel_icon_down");

	// REMOVE ADS
	public final JResourcePointer removeAdsUp =		textureRegion("image/common.atlas::remove_ads_up");
	/**
	 * The remove-ads pair reads remove_ads_up and remove_ads_down.
	 */
	public final JResourcePointer removeAdsDown =	textureRegion("image/common.atlas::remove_ads_down");
	
	/**
	 * The subscription icon pair reads the common atlas, while the frame, titles and banner read
	 * the subscription atlas.
	 */
	public final JResourcePointer subsIconUp =			textureRegion("image/common.atlas::subs_icon");
	public final JResourcePointer subsIconDown =		textureRegion("image/common.atlas::subs_icon_down");
	public final JResourcePointer subsSpecialFrame =	textureRegion("image/subscription.atlas::special_item");
	public final JResourcePointer subsTitle =			textureRegion("image/subscription.atlas::tittle");
	/**
	 * subsTitleVi is a separate field read from the same atlas as subsTitle. Nothing in this class
	 * picks between the two by language.
	 */
	public final JResourcePointer subsTitleVi =			textureRegion("image/subscription.atlas::tittle_vi");
	public final JResourcePointer subsBanner =			textureRegion("image/subscription.atlas::banner_gia");

	// NOEL
	public final JResourcePointer noelBuyBtn =			textureRegion("image/noel.atlas::buy");
	/**
	 * The noel buy button has plain, _down and _disable regions.
	 */
	public final JResourcePointer noelBuyBtnDown =		textureRegion("image/noel.atlas::buy_down");
	public final JResourcePointer noelBuyBtnDisable =	textureRegion("image/noel.atlas::buy_disable");
	public final JResourcePointer basicFrameNoel =		textureRegion("image/noel.atlas::basic1");
	// Table borders UiStyles picks at Christmas and at the lunar new year
	public final JResourcePointer basicFrameNoel2026 =	textureRegion("image/noel.atlas::basic_2026");
	/**
	 * basicFrameLunar reads the common atlas, while its Christmas counterparts read the noel
	 * atlas.
	 */
	public final JResourcePointer basicFrameLunar =	textureRegion("image/common.atlas::basic_lunar");
	public final JResourcePointer titleNoel =			textureRegion("image/noel.atlas::title");
	public final JResourcePointer titleCornerNoel =		textureRegion("image/noel.atlas::corner");
	
	
	// MOUSE_KEYBOARD
	public final JResourcePointer keyboardGuideBattle =	textureRegion("image/keyboard/guide_battle.jpg");
	
	/**
	 * white, loseBgBack and loseBgFront are plain image files, not atlas regions.
	 */
	public final JResourcePointer white =	textureRegion("image/white.png");
	public final JResourcePointer loseBgBack =	textureRegion("effect/hieu_ung_lose.png");
	public final JResourcePointer loseBgFront =	textureRegion("effect/logo_defeat.png");

	// EFFECTS
	public final JResourcePointer tapEffect =	particlePool("effect/tap", true);
	/**
	 * tapEffect passes true and every other effect here passes false.
	 */
	public final JResourcePointer menuEffect =	particlePool("effect/firedust", false);
	public final JResourcePointer goldChangeEffect =	particlePool(
			"effect/gold_change", false);
	public final JResourcePointer goldInEffect =	particlePool("effect/gold_in", false);
	public final JResourcePointer stellaChangeEffect =	particlePool(
			"effect/stella_change", false);
	public final JResourcePointer stellaInEffect =	particlePool("effect/stella_in", false);
	public final JResourcePointer gemsChangeEffect =	particlePool(
			"effect/gems_change", false);
	public final JResourcePointer gemsInEffect =	particlePool("effect/gems_in", false);
	
	public final JResourcePointer ticketsChangeEffect =	particlePool(
			"effect/tickets_change", false);
	public final JResourcePointer ticketsInEffect =	particlePool("effect/tickets_in", false);

	public final JResourcePointer adPointChangeEffect =	particlePool(
			"effect/ad_point_change", false);
	public final JResourcePointer adPointInEffect =	particlePool("effect/ad_point_in", false);
	
	public final JResourcePointer pvPointChangeEffect =	particlePool(
			"effect/honor_change", false);
	public final JResourcePointer pvPointInEffect =	particlePool("effect/honor_in", false);

	public final JResourcePointer gaPointChangeEffect =	particlePool(
			"effect/ga_change", false);
	public final JResourcePointer gaPointInEffect =	particlePool("effect/ga_in", false);
	
	public final JResourcePointer upgradeBackEffect =	particlePool(
			"effect/levelup_back", false);
	public final JResourcePointer upgradeFrontEffect =	particlePool(
			"effect/levelup_front", false);
	public final JResourcePointer upgradeOtherEffect =	particlePool(
			"effect/upgrade_soldier", false);
	public final JResourcePointer rewardBackEffect =	particlePool(
			"effect/new_item_circle", false);
	public final JResourcePointer combineFrontEffect =	particlePool(
			"effect/combine_front", false);
	
	public final JResourcePointer upgradeConquerEffect =	particlePool(
			"effect/upgrade_conquer", false);
	
	
	public final JResourcePointer boostEffect =	particlePool("effect/boost_tower_ad", false);
	public final JResourcePointer adMapEffect =	particlePool("effect/map_ad", false);
	
	public final JResourcePointer bossPartyButtonEffect = particlePool(
			"effect/button_noel_effect", false);
	
	public final JResourcePointer nwCoinChangeEffect =	particlePool(
			"effect/nw_coin_change", false);
	public final JResourcePointer nwCoinInEffect =	particlePool(
			"effect/nw_coin_in", false);
	
	
	public final JResourcePointer battleNextHeroEffect =	particlePool("effect/nexthero",
			false);

	public final JResourcePointer battleReviveHeroEffect =	particlePool(
			"effect/hero_reborn", false);
	
	// SOUNDS
	public final JResourcePointer goldInSound =	sound("sound/gold_in.mp3", false);
	/**
	 * Every sound here is an mp3 under sound/ and passes false, while the two card game click
	 * sounds pass true.
	 */
	public final JResourcePointer gemsInSound =	sound("sound/gems_in.mp3", false);
	public final JResourcePointer ticketsInSound =	sound("sound/tickets_in.mp3",
			false);
	public final JResourcePointer adPointInSound =	sound("sound/ad_point_in.mp3",
			false);
	public final JResourcePointer goldGemsOutSound =	sound("sound/gold_gems_out.mp3",
			false);
	public final JResourcePointer upgradeSound =	sound("sound/upgrade.mp3", false);
	public final JResourcePointer unlockSlotSound =	sound("sound/unlock_slot.mp3", false);
	public final JResourcePointer combineSound =	sound("sound/combine.mp3", false);
	public final JResourcePointer sellSound =	sound("sound/sell.mp3", false);
	public final JResourcePointer rewardNewSound =	sound("sound/reward_new.mp3",
			false);
	public final JResourcePointer battleStartSound =	sound("sound/battle_start.mp3",
			false);
	public final JResourcePointer battleWinSound =	sound("sound/battle_win.mp3", false);
	public final JResourcePointer battleLoseSound =	sound("sound/battle_lose.mp3",
			false);
	public final JResourcePointer battleNextHeroSound =	sound(
			"sound/battle_next_hero.mp3", false);

	/**
	 * The invite and invalid sounds come right after the battle sounds and are loaded the same
	 * way.
	 */
	public final JResourcePointer inviteSound =			sound("sound/invite.mp3",
			false);
	public final JResourcePointer invalidSound =			sound("sound/invalid.mp3",
			false);
	
	public final JResourcePointer gachaSound =			sound("sound/gacha.mp3",
			false);

	public final JResourcePointer boostSound =			sound("sound/boost.mp3",
			false);
	
	// MUSIC
	public final JResourcePointer homeMusic =	music("music/home.mp3", true);
	
	// GUILD
	public final JResourcePointer guildSearchBtn =	textureRegion("image/guild.atlas::guild_search");
	/**
	 * The guild search button pairs guild_search with guild_search_on.
	 */
	public final JResourcePointer guildSearchBtnOn =	textureRegion("image/guild.atlas::guild_search_on");

	/**
	 * The guild boss key panel, mini background and mini frame read bang_key_guild,
	 * boss_guild_mini_bg and khung_boss_guild.
	 */
	public final JResourcePointer guildBossKeyPanel =		textureRegion("image/guild.atlas::bang_key_guild");
	public final JResourcePointer guildBossMiniBG =	textureRegion("image/guild.atlas::boss_guild_mini_bg");
	public final JResourcePointer guildBossMiniFrame =	textureRegion("image/guild.atlas::khung_boss_guild");
	
	public final JResourcePointer guildLeaderIcon =			textureRegion("image/guild.atlas::icon_leader");
	
	/**
	 * The ranking icons read no1, no2 and no3 in separate fields.
	 */
	public final JResourcePointer guildRankingIcon1 =			textureRegion("image/guild.atlas::no1");
	
	public final JResourcePointer guildRankingIcon2 =			textureRegion("image/guild.atlas::no2");
	
	public final JResourcePointer guildRankingIcon3 =			textureRegion("image/guild.atlas::no3");

	// AUCTION_HOUSE
	public final JResourcePointer bidButton =	textureRegion("image/auction_house.atlas::bid_button_down");
	public final JResourcePointer bidButtonDown =	textureRegion("image/auction_house.atlas::bid_button");
	public final JResourcePointer bidButtonDisabled =	textureRegion("image/auction_house.atlas::bid_button_disable");

	public final JResourcePointer bidUpButton =	textureRegion("image/auction_house.atlas::up_touch");
	public final JResourcePointer bidUpButtonTouch =	textureRegion("image/auction_house.atlas::up");
	public final JResourcePointer bidDownButton =	textureRegion("image/auction_house.atlas::down_touch");
	public final JResourcePointer bidDownButtonTouch =	textureRegion("image/auction_house.atlas::down");

	public final JResourcePointer bidHistoryButton =	textureRegion("image/auction_house.atlas::history_touch");
	public final JResourcePointer bidHistoryButtonTouch =	textureRegion("image/auction_house.atlas::history");

	// HERO COMBINATIONS
	public final JResourcePointer fusionBtn =	textureRegion("image/hero_combinations.atlas::fusion");
	/**
	 * The fusion button has down and disable variants. The decor, icon frame and frame are single
	 * images.
	 */
	public final JResourcePointer fusionBtnDown =	textureRegion("image/hero_combinations.atlas::fusion_down");
	public final JResourcePointer fusionBtnDisable =	textureRegion("image/hero_combinations.atlas::fusion_disable");
	public final JResourcePointer fusionDecor =	textureRegion("image/hero_combinations.atlas::fusion_decor");
	public final JResourcePointer fusionIconFrame =	textureRegion("image/hero_combinations.atlas::fusion_icon_frame");
	public final JResourcePointer fusionFrame =	textureRegion("image/hero_combinations.atlas::fusion_frame");
	
	/**
	 * fusionIcon reads the region named icon, with an icon_down pressed form.
	 */
	public final JResourcePointer fusionIcon =	textureRegion("image/hero_combinations.atlas::icon");
	public final JResourcePointer fusionIconDown =	textureRegion("image/hero_combinations.atlas::icon_down");

	// PARTIES VERSUS
	public final JResourcePointer pvCollectionOn =	textureRegion("image/parties_versus.atlas::pv_collection");
	/**
	 * For the pv collection pair, On reads pv_collection and Off reads pv_collection_touch.
	 */
	public final JResourcePointer pvCollectionOff =	textureRegion("image/parties_versus.atlas::pv_collection_touch");

	// TEST
	public final JResourcePointer testMidArrow =	textureRegion("test/mid_arrow.png");

	/**
	 * The snow pieces and the next two common images are single regions with no pressed form.
	 */
	public final JResourcePointer playSnowCover = textureRegion("image/menu.atlas::play_snow_cover");
	public final JResourcePointer circleSnow = textureRegion("image/menu.atlas::circle_snow");
	public final JResourcePointer circleSnowSmall =		textureRegion("image/menu.atlas::circle_snow_small");
	public final JResourcePointer hideSpot =		textureRegion("image/common.atlas::hide_spot");
	public final JResourcePointer vsImg =		textureRegion("image/common.atlas::vs");
	
	// GRAND ARENA
	public final JResourcePointer flagGrand = textureRegion("image/common.atlas::flag_grand");
	/**
	 * flagGrand and selectHeroText read the common atlas.
	 */
	public final JResourcePointer selectHeroText = textureRegion("image/common.atlas::select_hero");
	
	// HERO SHOP
	public final JResourcePointer bpHeroShopNormal_frame = textureRegion("image/hero_shop_normal.atlas::frame");
	/**
	 * The normal hero shop set has frame, corner and center images. The xmas set has only frame
	 * and center, and the new year set adds a fan.
	 */
	public final JResourcePointer bpHeroShopNormal_corner = textureRegion("image/hero_shop_normal.atlas::goc1");
	public final JResourcePointer bpHeroShopNormal_center = textureRegion("image/hero_shop_normal.atlas::rong_center");
	
	public final JResourcePointer bpHeroShopXmas_frame= textureRegion("image/hero_shop_xmas.atlas::frame");
	public final JResourcePointer bpHeroShopXmas_center = textureRegion("image/hero_shop_xmas.atlas::center");
	
	public final JResourcePointer bpHeroShopNewYear_frame = textureRegion("image/hero_shop_new_year.atlas::frame");
	public final JResourcePointer bpHeroShopNewYear_center = textureRegion("image/hero_shop_new_year.atlas::center");
	public final JResourcePointer bpHeroShopNewYear_corner = textureRegion("image/hero_shop_new_year.atlas::goc");
	public final JResourcePointer bpHeroShopNewYear_fan = textureRegion("image/hero_shop_new_year.atlas::quat");
	
	// CardGame //////////////////////////////////////////////
	public final JResourcePointer cardGame_blueBtn =			textureRegion("image/cardgame.atlas::blue_button");
	/**
	 * Each cardGame_ pointer has a cardGameWc_ twin below that reads the same region name from
	 * image/cardgamewc.atlas, or from cardgamewc_winlose for the win and lose pieces.
	 * cardgameWc_speaker has no twin here.
	 */
	public final JResourcePointer cardGame_greenBtn =			textureRegion("image/cardgame.atlas::green_button");
	public final JResourcePointer cardGame_yellowBtn =			textureRegion("image/cardgame.atlas::yellow_button");
	public final JResourcePointer cardGame_orangeBtn =			textureRegion("image/cardgame.atlas::orange_button");
	public final JResourcePointer cardGame_disableBtn =			textureRegion("image/cardgame.atlas::disabled_button");
	public final JResourcePointer cardGame_horBarrier =			textureRegion("image/cardgame.atlas::horizontal_barrier");
	public final JResourcePointer cardGame_iconBack =			textureRegion("image/cardgame.atlas::icon_back");
	public final JResourcePointer cardGame_iconCampaign =		textureRegion("image/cardgame.atlas::icon_campaign");
	public final JResourcePointer cardGame_iconChallenge =		textureRegion("image/cardgame.atlas::icon_challenge");
	public final JResourcePointer cardGame_iconCollection =	textureRegion("image/cardgame.atlas::icon_collection");
	public final JResourcePointer cardGame_iconHome =		textureRegion("image/cardgame.atlas::icon_home");
	public final JResourcePointer cardGame_iconShop =			textureRegion("image/cardgame.atlas::icon_shop");
	public final JResourcePointer cardGame_mainBoard =			textureRegion("image/cardgame.atlas::main_board");
	public final JResourcePointer cardGame_menuBG =				textureRegion("image/cardgame.atlas::main_menu");
	public final JResourcePointer cardGame_menuSplitter =		textureRegion("image/cardgame.atlas::menu_barrier");
	public final JResourcePointer cardGame_missionBoard =		textureRegion("image/cardgame.atlas::mission_board");
	public final JResourcePointer cardGame_missionBtn =			textureRegion("image/cardgame.atlas::mission_button");
	public final JResourcePointer cardGame_missionIcon =		textureRegion("image/cardgame.atlas::mission_icon");
	public final JResourcePointer cardGame_missionProgressBarBG =	textureRegion("image/cardgame.atlas::mission_progress_bar");
	/**
	 * The mission progress bar's background reads mission_progress_bar and its foreground
	 * mission_progress_bar_full.
	 */
	public final JResourcePointer cardGame_missionProgressBarFG = textureRegion("image/cardgame.atlas::mission_progress_bar_full");
	public final JResourcePointer cardGame_menuTab =			textureRegion("image/cardgame.atlas::opened_tab");
	public final JResourcePointer cardGame_titleSplitter =		textureRegion("image/cardgame.atlas::title_barrier");
	public final JResourcePointer cardGame_campaignPadGray =	textureRegion("image/cardgame.atlas::campaign_pad_gray");
	public final JResourcePointer cardGame_campaignPadGreen =	textureRegion("image/cardgame.atlas::campaign_pad_green");
	public final JResourcePointer cardGame_campaignPadYellow =	textureRegion("image/cardgame.atlas::campaign_pad_yellow");
	public final JResourcePointer cardGame_campaignPadClaim =	textureRegion("image/cardgame.atlas::campaign_claim_frame");
	public final JResourcePointer cardGame_campaignProgressBar =textureRegion("image/cardgame.atlas::campaign_progress_bar");
	public final JResourcePointer cardGame_campaignProgressBarFilled =textureRegion("image/cardgame.atlas::campaign_progress_bar_filled");
	public final JResourcePointer cardGame_campaignCheckpoint =				textureRegion("image/cardgame.atlas::campaign_check_point");
	/**
	 * The checkpoint's checked state reads campaign_check_point_active.
	 */
	public final JResourcePointer cardGame_campaignCheckpoint_checked =		textureRegion("image/cardgame.atlas::campaign_check_point_active");
	public final JResourcePointer cardGame_collection_cover =				textureRegion("image/cardgame.atlas::collection_bookcover");
	public final JResourcePointer cardGame_gem_icon =				textureRegion("image/cardgame.atlas::gem_icon");
	public final JResourcePointer cardGame_gem_package =			textureRegion("image/cardgame.atlas::gem_package");
	public final JResourcePointer cardGame_gem_bar =				textureRegion("image/cardgame.atlas::gem_index");
	public final JResourcePointer cardGame_gold_icon =				textureRegion("image/cardgame.atlas::gold_icon");
	public final JResourcePointer cardGame_gold_package =			textureRegion("image/cardgame.atlas::gold_package");
	public final JResourcePointer cardGame_gold_bar =				textureRegion("image/cardgame.atlas::gold_index");
	public final JResourcePointer cardGame_card_slot =				textureRegion("image/cardgame.atlas::preparedeck_cardslot");
	public final JResourcePointer cardGame_second_board =			textureRegion("image/cardgame.atlas::second_board");
	/**
	 * The pack icons pass a count of 5 and a final true, as does the twin in the cardgamewc group.
	 */
	public final JResourcePointer[] cardGame_pack_icon = 			arrayTextureRegion("image/cardgame.atlas::card_pack_icon", 5, "",
			true);
	public final JResourcePointer cardGame_random_card_icon =			textureRegion("image/cardgame.atlas::card_reward");
	public final JResourcePointer cardGame_green_tick =				textureRegion("image/cardgame.atlas::green_tick");
	public final JResourcePointer cardGame_verBarr =				textureRegion("image/cardgame.atlas::verticle_barrier");
	/**
	 * The win, lose and glow line images come from the separate cardgame_winlose atlas.
	 */
	public final JResourcePointer cardgame_win_title =			textureRegion("image/cardgame_winlose.atlas::victory");
	public final JResourcePointer cardgame_lose_title =			textureRegion("image/cardgame_winlose.atlas::defeated");
	public final JResourcePointer cardgame_glow_line =			textureRegion("image/cardgame_winlose.atlas::glow_line");
	public final JResourcePointer cardgame_icon =				textureRegion("image/cardgame.atlas::cardgame_icon");
	/**
	 * Both card game click sounds load sound/click.mp3 as separate pointers.
	 */
	public final JResourcePointer cardgame_click_sound = sound("sound/click.mp3", true);
	
	// CardGame (cardgamewc atlases) //////////////////////////////////////////////
	public final JResourcePointer cardGameWc_blueBtn =			textureRegion("image/cardgamewc.atlas::blue_button");
	public final JResourcePointer cardGameWc_greenBtn =			textureRegion("image/cardgamewc.atlas::green_button");
	public final JResourcePointer cardGameWc_yellowBtn =		textureRegion("image/cardgamewc.atlas::yellow_button");
	public final JResourcePointer cardGameWc_orangeBtn =		textureRegion("image/cardgamewc.atlas::orange_button");
	public final JResourcePointer cardGameWc_disableBtn =		textureRegion("image/cardgamewc.atlas::disabled_button");
	public final JResourcePointer cardGameWc_horBarrier =		textureRegion("image/cardgamewc.atlas::horizontal_barrier");
	public final JResourcePointer cardGameWc_iconBack =			textureRegion("image/cardgamewc.atlas::icon_back");
	public final JResourcePointer cardGameWc_iconCampaign =		textureRegion("image/cardgamewc.atlas::icon_campaign");
	public final JResourcePointer cardGameWc_iconChallenge =	textureRegion("image/cardgamewc.atlas::icon_challenge");
	public final JResourcePointer cardGameWc_iconCollection =	textureRegion("image/cardgamewc.atlas::icon_collection");
	public final JResourcePointer cardGameWc_iconHome =			textureRegion("image/cardgamewc.atlas::icon_home");
	public final JResourcePointer cardGameWc_iconShop =			textureRegion("image/cardgamewc.atlas::icon_shop");
	public final JResourcePointer cardGameWc_mainBoard =		textureRegion("image/cardgamewc.atlas::main_board");
	public final JResourcePointer cardGameWc_menuBG =			textureRegion("image/cardgamewc.atlas::main_menu");
	public final JResourcePointer cardGameWc_menuSplitter =		textureRegion("image/cardgamewc.atlas::menu_barrier");
	public final JResourcePointer cardGameWc_missionBoard =		textureRegion("image/cardgamewc.atlas::mission_board");
	public final JResourcePointer cardGameWc_missionBtn =		textureRegion("image/cardgamewc.atlas::mission_button");
	public final JResourcePointer cardGameWc_missionIcon =		textureRegion("image/cardgamewc.atlas::mission_icon");
	public final JResourcePointer cardGameWc_missionProgressBarBG =	textureRegion("image/cardgamewc.atlas::mission_progress_bar");
	public final JResourcePointer cardGameWc_missionProgressBarFG =	textureRegion("image/cardgamewc.atlas::mission_progress_bar_full");
	public final JResourcePointer cardGameWc_menuTab =			textureRegion("image/cardgamewc.atlas::opened_tab");
	public final JResourcePointer cardGameWc_titleSplitter =	textureRegion("image/cardgamewc.atlas::title_barrier");
	public final JResourcePointer cardGameWc_campaignPadGray =	textureRegion("image/cardgamewc.atlas::campaign_pad_gray");
	public final JResourcePointer cardGameWc_campaignPadGreen =	textureRegion("image/cardgamewc.atlas::campaign_pad_green");
	public final JResourcePointer cardGameWc_campaignPadYellow =textureRegion("image/cardgamewc.atlas::campaign_pad_yellow");
	public final JResourcePointer cardGameWc_campaignPadClaim =	textureRegion("image/cardgamewc.atlas::campaign_claim_frame");
	public final JResourcePointer cardGameWc_campaignProgressBar =textureRegion("image/cardgamewc.atlas::campaign_progress_bar");
	public final JResourcePointer cardGameWc_campaignProgressBarFilled =textureRegion("image/cardgamewc.atlas::campaign_progress_bar_filled");
	public final JResourcePointer cardGameWc_campaignCheckpoint =				textureRegion("image/cardgamewc.atlas::campaign_check_point");
	public final JResourcePointer cardGameWc_campaignCheckpoint_checked =		textureRegion("image/cardgamewc.atlas::campaign_check_point_active");
	public final JResourcePointer cardGameWc_collection_cover =				textureRegion("image/cardgamewc.atlas::collection_bookcover");
	public final JResourcePointer cardGameWc_gem_icon =				textureRegion("image/cardgamewc.atlas::gem_icon");
	public final JResourcePointer cardGameWc_gem_package =			textureRegion("image/cardgamewc.atlas::gem_package");
	public final JResourcePointer cardGameWc_gem_bar =				textureRegion("image/cardgamewc.atlas::gem_index");
	public final JResourcePointer cardGameWc_gold_icon =			textureRegion("image/cardgamewc.atlas::gold_icon");
	public final JResourcePointer cardGameWc_gold_package =			textureRegion("image/cardgamewc.atlas::gold_package");
	public final JResourcePointer cardGameWc_gold_bar =				textureRegion("image/cardgamewc.atlas::gold_index");
	public final JResourcePointer cardGameWc_card_slot =			textureRegion("image/cardgamewc.atlas::preparedeck_cardslot");
	public final JResourcePointer cardGameWc_second_board =			textureRegion("image/cardgamewc.atlas::second_board");
	/**
	 * This has the same count and flag as cardGame_pack_icon, so the two pack icon arrays index
	 * alike.
	 */
	public final JResourcePointer[] cardGameWc_pack_icon = 			arrayTextureRegion("image/cardgamewc.atlas::card_pack_icon", 5, "", true);
	public final JResourcePointer cardGameWc_random_card_icon =		textureRegion("image/cardgamewc.atlas::card_reward");
	public final JResourcePointer cardGameWc_green_tick =			textureRegion("image/cardgamewc.atlas::green_tick");
	public final JResourcePointer cardGameWc_verBarr =				textureRegion("image/cardgamewc.atlas::verticle_barrier");
	public final JResourcePointer cardgameWc_win_title =			textureRegion("image/cardgamewc_winlose.atlas::victory");
	public final JResourcePointer cardgameWc_lose_title =			textureRegion("image/cardgamewc_winlose.atlas::defeated");
	public final JResourcePointer cardgameWc_glow_line =			textureRegion("image/cardgamewc_winlose.atlas::glow_line");
	public final JResourcePointer cardgameWc_icon =					textureRegion("image/cardgamewc.atlas::cardgame_icon");
	/**
	 * This is the only textureRegion call here with a second, boolean argument.
	 */
	public final JResourcePointer cardgameWc_speaker = textureRegion("image/cardgamewc.atlas::speaker", true);
	public final JResourcePointer cardgameWc_click_sound = sound("sound/click.mp3", true);
	
	///////////////Other images which depend on the atlas language //////////////////////////////////
	public final JResourcePointer country_flag, country_flag_touch;
	
	/**
	 * From here on, the fields are blank finals assigned in the constructor because their region
	 * depends on the language or the store channel. Each must be assigned exactly once on every
	 * constructor path.
	 */
	public final JResourcePointer homeButtonsBar;
	public final JResourcePointer homeBarAllBtn;
	public final JResourcePointer homeBarAllBtnDown;
	public final JResourcePointer homeBarAllBtnDisable;
	/**
	 * From campaign onwards the home buttons come in On/Off pairs that the constructor fills from
	 * *_on and *_off regions. Conquer is the exception: it uses conquer and conquer_down.
	 */
	public final JResourcePointer campaignBtnOn;
	public final JResourcePointer campaignBtnOff;
	public final JResourcePointer bossPartyBtnOn;
	public final JResourcePointer bossPartyBtnOff;
	public final JResourcePointer conquerBtn;
	public final JResourcePointer conquerBtnDown;
	public final JResourcePointer battleBtnOn;
	public final JResourcePointer battleBtnOff;
	public final JResourcePointer acaBtnOn;
	public final JResourcePointer acaBtnOff;
	public final JResourcePointer shopBtnOn;
	public final JResourcePointer shopBtnOff;
	public final JResourcePointer gachaBtnOn;
	public final JResourcePointer gachaBtnOff;
	public final JResourcePointer craftGemsBtnOn;
	public final JResourcePointer craftGemsBtnOff;
	public final JResourcePointer craftTicketsBtnOn;
	public final JResourcePointer craftTicketsBtnOff;
	public final JResourcePointer newsBtnOn;
	public final JResourcePointer newsBtnOff;
	public final JResourcePointer eventBtnOn;
	public final JResourcePointer eventBtnOff;
	public final JResourcePointer globalDailyQuestBtnOn;
	public final JResourcePointer globalDailyQuestBtnOff;
	public final JResourcePointer dailyRewardsBtnOn;
	public final JResourcePointer dailyRewardsBtnOff;
	public final JResourcePointer attackDefendBtnOn;
	public final JResourcePointer attackDefendBtnOff;
	public final JResourcePointer superBossesBtnOn;
	public final JResourcePointer superBossesBtnOff;
	public final JResourcePointer weeklyDungeonBtnOn;
	public final JResourcePointer weeklyDungeonBtnOff;
	
	// ONLINE_REWARDS
	public final JResourcePointer onlineRewardBorder;
	
	// ONLINE
	public final JResourcePointer leftBtn;
	/**
	 * The arrow buttons each have plain, down and disable states, all resolved through
	 * onlineAtlasDir.
	 */
	public final JResourcePointer leftBtnDown;
	public final JResourcePointer leftBtnDisable;
	public final JResourcePointer rightBtn;
	public final JResourcePointer rightBtnDown;
	public final JResourcePointer rightBtnDisable;
	public final JResourcePointer bannedIcon;
	
	// MATCHMAKING
	public final JResourcePointer findMatchBtnOn;
	/**
	 * The find-match button has on, off and disable states.
	 */
	public final JResourcePointer findMatchBtnOff;
	public final JResourcePointer findMatchBtnDisable;
	
	// ONLINE_WIN_LOSE
	public final JResourcePointer onlineWinTitle;
	public final JResourcePointer onlineLoseTitle;
	public final JResourcePointer onlineBigCup;
	public final JResourcePointer onlineBigGem;
	
	// IFR
	public final JResourcePointer ifrFarmBtn;
	/**
	 * The ifr buttons have touched states, and the rob button also has a disabled state; the two
	 * flags mark robbed and defended history entries.
	 */
	public final JResourcePointer ifrFarmBtnDown;
	public final JResourcePointer ifrRobBtn;
	public final JResourcePointer ifrRobBtnDown;
	public final JResourcePointer ifrRobBtnDisable;
	public final JResourcePointer ifrHistoryBtn;
	public final JResourcePointer ifrHistoryBtnDown;
	public final JResourcePointer ifrFlagRobbed;
	public final JResourcePointer ifrFlagDefended;
	public final JResourcePointer ifrLifeIcon;
	
	// LEVEL_START
	public final JResourcePointer fight_btn;
	/**
	 * Each fight button has touched and disable forms, and the left-hand version mirrors the plain
	 * one.
	 */
	public final JResourcePointer fight_btn_touched;
	public final JResourcePointer fight_btn_disable;
	
	public final JResourcePointer fight_left_btn;
	public final JResourcePointer fight_left_btn_touched;
	public final JResourcePointer fight_left_btn_disable;
	
	/**
	 * These are private and picked per store channel in the constructor. They are exposed only
	 * through shopComboBuyCashes and shopComboBuyCashes_down.
	 */
	private final JResourcePointer shopComboBuyCash199;
	private final JResourcePointer shopComboBuyCash199Down;
	private final JResourcePointer shopComboBuyCash299;
	private final JResourcePointer shopComboBuyCash299Down;
	private final JResourcePointer shopComboBuyCash699;
	private final JResourcePointer shopComboBuyCash699Down;
	private final JResourcePointer shopComboBuyCash1499;
	private final JResourcePointer shopComboBuyCash1499Down;
	private final JResourcePointer shopComboBuyCash1999;
	private final JResourcePointer shopComboBuyCash1999Down;
	private final JResourcePointer shopComboBuyCash3499;
	private final JResourcePointer shopComboBuyCash3499Down;
	
	/**
	 * These are exposed only through shopComboOldCashes.
	 */
	private final JResourcePointer shopComboOldCash399;
	/**
	 * In the arrays built by the constructor, old cash prices 399 to 6999 pair by index with buy
	 * prices 199 to 3499. So index 0 shows old 399 beside buy 199, and index 5 shows old 6999
	 * beside buy 3499.
	 */
	private final JResourcePointer shopComboOldCash599;
	private final JResourcePointer shopComboOldCash1399;
	private final JResourcePointer shopComboOldCash2999;
	private final JResourcePointer shopComboOldCash3999;
	private final JResourcePointer shopComboOldCash6999;
	
	/**
	 * This has six entries in the order 399 to 6999 and is built in the constructor after the
	 * store branch.
	 */
	public final JResourcePointer[] shopComboOldCashes;
	
	/**
	 * The three combo titles resolve through the helper on every store channel.
	 */
	public final JResourcePointer shopComboStarterTitle;
	public final JResourcePointer shopComboBoosterTitle;
	public final JResourcePointer shopComboCanBeUpgraded;
	
	// SUPER BOSSES
	public final JResourcePointer superBossesHeader;
	
	/**
	 * This has four entries, built in the constructor from the field-initialized joystick regions.
	 */
	public final JResourcePointer[] joysticks;
	
	//EFFECTS
	public final JResourcePointer battleWinEffect;
	/**
	 * The win and lose effects are not localized, though they are assigned in the constructor.
	 */
	public final JResourcePointer battleLoseEffect;
	
	//PLAY BUTTON
	public final JResourcePointer playBtnUp;
	/**
	 * The play button is localized by a suffix on the region name, not by switching atlases.
	 */
	public final JResourcePointer playBtnDown;
	
	// BATTLE START EFFECT
	public final JResourcePointer battleStartEffect;
	
	/**
	 * A localized file exists only for "vi"; every other language uses the default win screen.
	 */
	public final JResourcePointer winBG;
    
    // BOSS PARTY 
    public final JResourcePointer bp_rank;
    /**
     * Each boss party tab and button has a _touch variant, and the fight button also has a
     * disabled one. All are read from boss_party or boss_party_zh.
     */
    public final JResourcePointer bp_easy_tab;
    public final JResourcePointer bp_easy_tab_down;
    public final JResourcePointer bp_normal_tab;
    public final JResourcePointer bp_normal_tab_down;
    public final JResourcePointer bp_hard_tab;
    public final JResourcePointer bp_hard_tab_down;
    public final JResourcePointer bp_fight_btn;
    public final JResourcePointer bp_fight_btn_down;
    public final JResourcePointer bp_fight_btn_disable;
    public final JResourcePointer bp_reward_btn;
    public final JResourcePointer bp_reward_btn_down;
    public final JResourcePointer bp_ranking_btn;
    public final JResourcePointer bp_ranking_btn_down;
    
    // GUILD
    public final JResourcePointer guildCreateBtn;
	/**
	 * Guild buttons pair a plain region with an _on one, and the guild boss button also has a
	 * disabled one.
	 */
	public final JResourcePointer guildCreateBtnOn;
	public final JResourcePointer guildRankingBtn;
	public final JResourcePointer guildRankingBtnOn;
	public final JResourcePointer guildShopBtn;
	public final JResourcePointer guildShopBtnOn;
	public final JResourcePointer guildBossBtn;
	public final JResourcePointer guildBossBtnOn;
	public final JResourcePointer guildBossBtnDisabled;
	public final JResourcePointer guildBossFightBtn;
	public final JResourcePointer guildBossFightBtnOn;
	/**
	 * guildOn and guildOff read the home atlas, or home_zh for Chinese, not the guild atlas.
	 */
	public final JResourcePointer guildOn;
	public final JResourcePointer guildOff;
	
	// TV
	public final JResourcePointer controllerGuideUi;
	/**
	 * The controller guides are jpg files that do not vary by language.
	 */
	public final JResourcePointer controllerGuideBattle;
	/**
	 * This has four story images, localized only for "vi".
	 */
	public final JResourcePointer[] stories;
	/**
	 * This holds six buy labels in price order, index-parallel with shopComboOldCashes.
	 */
	public final JResourcePointer[] shopComboBuyCashes;
	public final JResourcePointer[] shopComboBuyCashes_down;
	
	// HOME GROUP GAMES
	public final JResourcePointer runnerGameBtnOn;
	/**
	 * Each mini-game has On and Off pointers that read button_<name> and button_<name>_touch.
	 * Several field names differ from their region names, so go by the constructor lines.
	 */
	public final JResourcePointer runnerGameBtnOff;
	public final JResourcePointer tappybirdGameBtnOn;
	public final JResourcePointer tappybirdGameBtnOff;
	public final JResourcePointer flappyringGameBtnOn;
	public final JResourcePointer flappyringGameBtnOff;
	public final JResourcePointer gomokuGameBtnOn;
	public final JResourcePointer gomokuGameBtnOff;
	public final JResourcePointer tictactoeGameBtnOn;
	public final JResourcePointer tictactoeGameBtnOff;
	public final JResourcePointer mineSweeperGameBtnOn;
	public final JResourcePointer mineSweeperGameBtnOff;
	public final JResourcePointer tetrisGameBtnOn;
	public final JResourcePointer tetrisGameBtnOff;
	public final JResourcePointer blockblastGameBtnOn;
	public final JResourcePointer blockblastGameBtnOff;
	public final JResourcePointer stickmanFlashGameBtnOn;
	public final JResourcePointer stickmanFlashGameBtnOff;
	/**
	 * This is chosen at random in the constructor and stays fixed for the life of the instance.
	 */
	public final JResourcePointer bgMenu;
	
	/**
	 * language is a code such as "vi" or "zh", or null. It picks localized atlases through the
	 * helper and adds language suffixes to the play button, battle start effect, win screen and
	 * stories. For zh it switches whole atlases. GameContext's store channel picks the shop cash
	 * labels and the menu background.
	 */
	protected CommonResources(String language) {
		// This uses plain concatenation, not the language helper. The language code itself is the
		// region name inside the single shared flags atlas, so "vi" gives
		// "image/country_flags.atlas::vi" and "vi_touch". A null language uses the "en" regions,
		// as it does everywhere else.
		country_flag = textureRegion("image/country_flags.atlas::" + (language == null ? "en" : language));
		// This applies the same null fallback plus "_touch". With "ko" it gives
		// image/country_flags.atlas::ko_touch.
		country_flag_touch = textureRegion("image/country_flags.atlas::" + (language == null ? "en" : language) + "_touch");
		
		// Home bar buttons resolve through the helper. For "vi" this gives
		// "image/home_vi.atlas::bar", and for null or "en" "image/home.atlas::bar". Each localized
		// atlas is looked up with the same region names as the default one.
		homeButtonsBar = textureRegion(homeAtlasDir, language, "bar");
		// Every home button below goes through homeAtlasDir, so for a given language they all move
		// to the same localized atlas together. The helper picks one path and has no fallback to
		// the default atlas.
		homeBarAllBtn = textureRegion(homeAtlasDir, language, "button_all");
		homeBarAllBtnDown = textureRegion(homeAtlasDir, language, "button_all_touch");
		homeBarAllBtnDisable = textureRegion(homeAtlasDir, language, "button_all_disable");
		// Campaign through weekly dungeon follow one rule: the field pair reads <name>_on and
		// <name>_off from the resolved home atlas.
		campaignBtnOn = textureRegion(homeAtlasDir, language, "campaign_on");
		campaignBtnOff = textureRegion(homeAtlasDir, language, "campaign_off");
		bossPartyBtnOn = textureRegion(homeAtlasDir, language, "boss_party_on");
		bossPartyBtnOff = textureRegion(homeAtlasDir, language, "boss_party_off");
		// Conquer is the one home button in this list whose pressed form is _down rather than
		// _off.
		conquerBtn = textureRegion(homeAtlasDir, language, "conquer");
		conquerBtnDown = textureRegion(homeAtlasDir, language, "conquer_down");
		battleBtnOn = textureRegion(homeAtlasDir, language, "battle_on");
		battleBtnOff = textureRegion(homeAtlasDir, language, "battle_off");
		acaBtnOn = textureRegion(homeAtlasDir, language, "academy_on");
		acaBtnOff = textureRegion(homeAtlasDir, language, "academy_off");
		shopBtnOn = textureRegion(homeAtlasDir, language, "shop_on");
		shopBtnOff = textureRegion(homeAtlasDir, language, "shop_off");
		gachaBtnOn = textureRegion(homeAtlasDir, language, "gacha_on");
		gachaBtnOff = textureRegion(homeAtlasDir, language, "gacha_off");
		craftGemsBtnOn = textureRegion(homeAtlasDir, language, "craft_gems_on");
		craftGemsBtnOff = textureRegion(homeAtlasDir, language, "craft_gems_off");
		craftTicketsBtnOn = textureRegion(homeAtlasDir, language, "craft_tickets_on");
		craftTicketsBtnOff = textureRegion(homeAtlasDir, language, "craft_tickets_off");
		newsBtnOn = textureRegion(homeAtlasDir, language, "news_on");
		newsBtnOff = textureRegion(homeAtlasDir, language, "news_off");
		eventBtnOn = textureRegion(homeAtlasDir, language, "event_on");
		eventBtnOff = textureRegion(homeAtlasDir, language, "event_off");
		globalDailyQuestBtnOn = textureRegion(homeAtlasDir, language, "global_daily_quest_on");
		globalDailyQuestBtnOff = textureRegion(homeAtlasDir, language, "global_daily_quest_off");
		dailyRewardsBtnOn = textureRegion(homeAtlasDir, language, "daily_rewards_on");
		dailyRewardsBtnOff = textureRegion(homeAtlasDir, language, "daily_rewards_off");
		// The attack/defend pair reads the regions ad_on and ad_off.
		attackDefendBtnOn = textureRegion(homeAtlasDir, language, "ad_on");
		attackDefendBtnOff = textureRegion(homeAtlasDir, language, "ad_off");
		superBossesBtnOn = textureRegion(homeAtlasDir, language, "super_bosses_on");
		superBossesBtnOff = textureRegion(homeAtlasDir, language, "super_bosses_off");
		weeklyDungeonBtnOn = textureRegion(homeAtlasDir, language, "weekly_dungeon_on");
		weeklyDungeonBtnOff = textureRegion(homeAtlasDir, language, "weekly_dungeon_off");
		
		// For "de" this gives image/online_de.atlas::border, and for null it gives
		// image/online.atlas::border.
		onlineRewardBorder = textureRegion(onlineAtlasDir, language, "border");
		
		// Each arrow button's three states resolve in the same atlas as onlineRewardBorder.
		leftBtn = textureRegion(onlineAtlasDir, language, "btn_left");
		leftBtnDown = textureRegion(onlineAtlasDir, language, "btn_left_down");
		leftBtnDisable = textureRegion(onlineAtlasDir, language, "btn_left_disable");
		
		rightBtn = textureRegion(onlineAtlasDir, language, "btn_right");
		rightBtnDown = textureRegion(onlineAtlasDir, language, "btn_right_down");
		rightBtnDisable = textureRegion(onlineAtlasDir, language, "btn_right_disable");
		bannedIcon = textureRegion(onlineAtlasDir, language, "banned");
		
		// The find-match states use the same atlas directory as the arrow buttons.
		findMatchBtnOn = textureRegion(onlineAtlasDir, language, "btn_find_match_on");
		findMatchBtnOff = textureRegion(onlineAtlasDir, language, "btn_find_match_off");
		findMatchBtnDisable = textureRegion(onlineAtlasDir, language, "btn_find_match_disable");
		
		// For "ru" this gives image/online_winlose_ru.atlas::title_victory.
		onlineWinTitle = textureRegion(onlineWinLoseAtlasDir, language, "title_victory");
		onlineLoseTitle = textureRegion(onlineWinLoseAtlasDir, language, "title_defeat");
		onlineBigCup = textureRegion(onlineWinLoseAtlasDir, language, "cup");
		onlineBigGem = textureRegion(onlineWinLoseAtlasDir, language, "gem");
		
		// The ifr region names use hyphens, such as patrol-touched. With "id" this gives
		// image/ifr_id.atlas::patrol.
		ifrFarmBtn = textureRegion(ifrAtlasDir, language, "patrol");
		ifrFarmBtnDown = textureRegion(ifrAtlasDir, language, "patrol-touched");
		ifrRobBtn = textureRegion(ifrAtlasDir, language, "challenge");
		ifrRobBtnDown = textureRegion(ifrAtlasDir, language, "challenge-touched");
		ifrRobBtnDisable = textureRegion(ifrAtlasDir, language, "challenge-disabled");
		ifrHistoryBtn = textureRegion(ifrAtlasDir, language, "history");
		ifrHistoryBtnDown = textureRegion(ifrAtlasDir, language, "history-touched");
		ifrFlagRobbed = textureRegion(ifrAtlasDir, language, "history-robbed");
		ifrFlagDefended = textureRegion(ifrAtlasDir, language, "history-defended");
		ifrLifeIcon = textureRegion(ifrAtlasDir, language, "life");
		
		// For "th" this gives image/level_start_th.atlas::button_fight.
		fight_btn = textureRegion(levelStartAtlasDir, language, "button_fight");
		fight_btn_touched = textureRegion(levelStartAtlasDir, language, "button_fight_touched");
		fight_btn_disable = textureRegion(levelStartAtlasDir, language, "button_fight_disable");
		
		// The left fight buttons share the level_start atlas with the plain ones and follow the
		// same three states.
		fight_left_btn = textureRegion(levelStartAtlasDir, language, "button_fight_left");
		fight_left_btn_touched = textureRegion(levelStartAtlasDir, language, "button_fight_left_touched");
		fight_left_btn_disable = textureRegion(levelStartAtlasDir, language, "button_fight_left_disable");
		
		// Only the BazaarCafe channel uses the shop_combos_arab atlas. On that channel the
		// language is ignored for both the buy labels and the old-cash labels. All eighteen of
		// these blank finals (twelve buy, six old) must be assigned in both branches, or the class
		// does not compile.
		if (GameContext.runSpecific.store == GameConfig2.StoreChannel.BazaarCafe) {
			// This branch passes full atlas paths, so the language has no effect on it.
			shopComboBuyCash199 = textureRegion("image/shop_combos_arab.atlas::buy_cash_199");
			shopComboBuyCash199Down = textureRegion("image/shop_combos_arab.atlas::buy_cash_199_down");
			shopComboBuyCash299 = textureRegion("image/shop_combos_arab.atlas::buy_cash_299");
			shopComboBuyCash299Down = textureRegion("image/shop_combos_arab.atlas::buy_cash_299_down");
			shopComboBuyCash699 = textureRegion("image/shop_combos_arab.atlas::buy_cash_699");
			shopComboBuyCash699Down = textureRegion("image/shop_combos_arab.atlas::buy_cash_699_down");
			shopComboBuyCash1499 = textureRegion("image/shop_combos_arab.atlas::buy_cash_1499");
			shopComboBuyCash1499Down = textureRegion("image/shop_combos_arab.atlas::buy_cash_1499_down");
			shopComboBuyCash1999 = textureRegion("image/shop_combos_arab.atlas::buy_cash_1999");
			shopComboBuyCash1999Down = textureRegion("image/shop_combos_arab.atlas::buy_cash_1999_down");
			shopComboBuyCash3499 = textureRegion("image/shop_combos_arab.atlas::buy_cash_3499");
			shopComboBuyCash3499Down = textureRegion("image/shop_combos_arab.atlas::buy_cash_3499_down");
			
			// The old-cash labels in this branch come from the same arab atlas as the buy labels.
			shopComboOldCash399 = textureRegion("image/shop_combos_arab.atlas::old_cash_399");
			shopComboOldCash599 = textureRegion("image/shop_combos_arab.atlas::old_cash_599");
			shopComboOldCash1399 = textureRegion("image/shop_combos_arab.atlas::old_cash_1399");
			shopComboOldCash2999 = textureRegion("image/shop_combos_arab.atlas::old_cash_2999");
			shopComboOldCash3999 = textureRegion("image/shop_combos_arab.atlas::old_cash_3999");
			shopComboOldCash6999 = textureRegion("image/shop_combos_arab.atlas::old_cash_6999");
		} else {
			// Here the language goes through the helper. "vi" gives
			// "image/shop_combos_vi.atlas::buy_cash_199", and null or "en" gives
			// "image/shop_combos.atlas::buy_cash_199".
			shopComboBuyCash199 = textureRegion("image/shop_combos", language, "buy_cash_199");
			// The pressed labels follow the same rule: "vi" gives
			// image/shop_combos_vi.atlas::buy_cash_199_down.
			shopComboBuyCash199Down = textureRegion("image/shop_combos", language, "buy_cash_199_down");
			shopComboBuyCash299 = textureRegion("image/shop_combos", language, "buy_cash_299");
			shopComboBuyCash299Down = textureRegion("image/shop_combos", language, "buy_cash_299_down");
			shopComboBuyCash699 = textureRegion("image/shop_combos", language, "buy_cash_699");
			shopComboBuyCash699Down = textureRegion("image/shop_combos", language, "buy_cash_699_down");
			shopComboBuyCash1499 = textureRegion("image/shop_combos", language, "buy_cash_1499");
			shopComboBuyCash1499Down = textureRegion("image/shop_combos", language, "buy_cash_1499_down");
			shopComboBuyCash1999 = textureRegion("image/shop_combos", language, "buy_cash_1999");
			shopComboBuyCash1999Down = textureRegion("image/shop_combos", language, "buy_cash_1999_down");
			shopComboBuyCash3499 = textureRegion("image/shop_combos", language, "buy_cash_3499");
			shopComboBuyCash3499Down = textureRegion("image/shop_combos", language, "buy_cash_3499_down");
			
			// Outside BazaarCafe the old-cash labels do not vary by language; all six come from
			// the shared atlas.
			shopComboOldCash399 = textureRegion("image/shop_combos__shared.atlas::old_cash_399");
			// These are identical on every language outside the first store branch.
			shopComboOldCash599 = textureRegion("image/shop_combos__shared.atlas::old_cash_599");
			shopComboOldCash1399 = textureRegion("image/shop_combos__shared.atlas::old_cash_1399");
			shopComboOldCash2999 = textureRegion("image/shop_combos__shared.atlas::old_cash_2999");
			shopComboOldCash3999 = textureRegion("image/shop_combos__shared.atlas::old_cash_3999");
			shopComboOldCash6999 = textureRegion("image/shop_combos__shared.atlas::old_cash_6999");
		}
		// This is built after the if/else because it reads fields assigned in both branches. The
		// compiler rejects reading a blank final before it is definitely assigned. The order is
		// 399, 599, 1399, 2999, 3999, 6999. There are six entries, the same count as
		// shopComboBuyCashes, shopComboOldPrices and shopComboBuyPrices.
		shopComboOldCashes = new JResourcePointer[] {
			shopComboOldCash399,
			shopComboOldCash599,
			shopComboOldCash1399,
			shopComboOldCash2999,
			shopComboOldCash3999,
			shopComboOldCash6999,
		};
		
		// Titles are localized on every store channel, including BazaarCafe; the store branch
		// above switched only the cash labels.
		shopComboStarterTitle = textureRegion("image/shop_combos", language, "starter_title");
		// For "es" this gives image/shop_combos_es.atlas::booster_title, and null gives
		// image/shop_combos.atlas::booster_title.
		shopComboBoosterTitle = textureRegion("image/shop_combos", language, "booster_title");
		// can_be_upgraded resolves in the same atlas as the two titles.
		shopComboCanBeUpgraded = textureRegion("image/shop_combos", language, "can_be_upgraded");
		
		// For "fr" this gives image/super_bosses_fr.atlas::header, and null gives
		// image/super_bosses.atlas::header.
		superBossesHeader = textureRegion("image/super_bosses", language, "header");
		
		// The order is A, X, B, Y, which differs from the declaration order A, B, X, Y. The four
		// joystick fields are field-initialized, so they are already set when this runs.
		joysticks = new JResourcePointer[] { joystickA, joystickX, joystickB,
    			joystickY };
		
		// These are the same for every language; only the battle start effect below is localized.
		battleWinEffect = particlePool("effect/victory2", false);
		// Both effects take fixed paths for every language.
		battleLoseEffect = particlePool("effect/youlose", false);
		
		// The null check comes before equals, so a null language takes this default branch instead
		// of throwing.
		if(language == null || language.equals("en")) {
			// "en" and null use play_button_up, play_button_down and battle_begin with no suffix.
			playBtnUp =		textureRegion("image/menu.atlas::play_button_up");
			playBtnDown =	textureRegion("image/menu.atlas::play_button_down");
			battleStartEffect =				particlePool("effect/battle_begin", false);
		} else {
			// Unlike the atlas helper, this puts the language on the region name and the effect
			// path, not on the atlas. "vi" gives "image/menu.atlas::play_button_up_vi" and
			// "effect/battle_begin_vi", all inside the shared menu atlas.
			playBtnUp =		textureRegion(TextFormat.append("image/menu.atlas::play_button_up_", language));
			// The pressed button follows the same suffix rule, so "ja" gives
			// image/menu.atlas::play_button_down_ja.
			playBtnDown =	textureRegion(TextFormat.append("image/menu.atlas::play_button_down_", language));
			// With "ko" the effect path is effect/battle_begin_ko.
			battleStartEffect =				particlePool(TextFormat.append("effect/battle_begin_", language), false);
		}
		
		// Only "vi" has its own win screen, "image/campaign_winlose/win_screen_vi.png". Every
		// other language, including "en" and null, uses win_screen.png.
		if(language != null && language.equals("vi")) {
			winBG = textureRegion(TextFormat.append("image/campaign_winlose/win_screen_", language, ".png"));
		} else {
			// "en", null and every code except "vi" end up here.
			winBG = textureRegion("image/campaign_winlose/win_screen.png");
		}
        
        // Chinese uses its own atlases
        if(language != null && language.equals("zh")) {
            // BOSS PARTY
            bp_rank = textureRegion("image/boss_party_zh.atlas::bang_rank");
            // Only the exact, case-sensitive code "zh" takes this branch. "ZH" or "zh-CN" gets the
            // default boss party, guild and home atlases.
            bp_easy_tab = textureRegion("image/boss_party_zh.atlas::easy");
            bp_easy_tab_down = textureRegion("image/boss_party_zh.atlas::easy_touch");
            bp_normal_tab = textureRegion("image/boss_party_zh.atlas::normal");
            bp_normal_tab_down = textureRegion("image/boss_party_zh.atlas::normal_touch");
            bp_hard_tab = textureRegion("image/boss_party_zh.atlas::hard");
            bp_hard_tab_down = textureRegion("image/boss_party_zh.atlas::hard_touch");
            bp_fight_btn = textureRegion("image/boss_party_zh.atlas::fight");
            bp_fight_btn_down = textureRegion("image/boss_party_zh.atlas::fight_touch");
            bp_fight_btn_disable = textureRegion("image/boss_party_zh.atlas::fight_disabled");
            bp_reward_btn = textureRegion("image/boss_party_zh.atlas::reward");
            bp_reward_btn_down = textureRegion("image/boss_party_zh.atlas::reward_touch");
            bp_ranking_btn = textureRegion("image/boss_party_zh.atlas::ranking");
            bp_ranking_btn_down = textureRegion("image/boss_party_zh.atlas::ranking_touch");
            // GUILD
            guildCreateBtn = textureRegion("image/guild_zh.atlas::guild_create");
            // Each guild button here reads guild_zh.atlas under the same region name used in
            // guild.atlas.
            guildCreateBtnOn = textureRegion("image/guild_zh.atlas::guild_create_on");
            guildRankingBtn = textureRegion("image/guild_zh.atlas::guild_ranking");
            guildRankingBtnOn = textureRegion("image/guild_zh.atlas::guild_ranking_on");
            guildShopBtn = textureRegion("image/guild_zh.atlas::guild_shop");
            guildShopBtnOn = textureRegion("image/guild_zh.atlas::guild_shop_on");
            guildBossBtn = textureRegion("image/guild_zh.atlas::guild_boss");
            guildBossBtnOn = textureRegion("image/guild_zh.atlas::guild_boss_on");
            guildBossBtnDisabled = textureRegion("image/guild_zh.atlas::guild_boss_disabled");
            guildBossFightBtn = textureRegion("image/guild_zh.atlas::guild_boss_fight");
            guildBossFightBtnOn = textureRegion("image/guild_zh.atlas::guild_boss_fight_on");
            // HOME
            guildOn = textureRegion("image/home_zh.atlas::guild_on");
            // On this branch the guild home buttons read home_zh.atlas, not the atlas homeAtlasDir
            // resolves. For "zh" that atlas is home_zh.atlas as well.
            guildOff = textureRegion("image/home_zh.atlas::guild_off");
            
        } else {
            // BOSS PARTY
            bp_rank = textureRegion("image/boss_party.atlas::bang_rank");
            // The region names match the zh branch one for one; only the atlases differ
            // (boss_party, guild and home instead of their _zh versions). Every field set here
            // must also be set in the zh branch, since each blank final needs exactly one
            // assignment on every path.
            bp_easy_tab = textureRegion("image/boss_party.atlas::easy");
            // These are the same region names as the zh branch, read from boss_party.atlas.
            bp_easy_tab_down = textureRegion("image/boss_party.atlas::easy_touch");
            bp_normal_tab = textureRegion("image/boss_party.atlas::normal");
            bp_normal_tab_down = textureRegion("image/boss_party.atlas::normal_touch");
            bp_hard_tab = textureRegion("image/boss_party.atlas::hard");
            bp_hard_tab_down = textureRegion("image/boss_party.atlas::hard_touch");
            bp_fight_btn = textureRegion("image/boss_party.atlas::fight");
            bp_fight_btn_down = textureRegion("image/boss_party.atlas::fight_touch");
            bp_fight_btn_disable = textureRegion("image/boss_party.atlas::fight_disabled");
            bp_reward_btn = textureRegion("image/boss_party.atlas::reward");
            bp_reward_btn_down = textureRegion("image/boss_party.atlas::reward_touch");
            bp_ranking_btn = textureRegion("image/boss_party.atlas::ranking");
            bp_ranking_btn_down = textureRegion("image/boss_party.atlas::ranking_touch");
            // GUILD
            guildCreateBtn = textureRegion("image/guild.atlas::guild_create");
            // The guild pointers on this branch read guild.atlas.
            guildCreateBtnOn = textureRegion("image/guild.atlas::guild_create_on");
            guildRankingBtn = textureRegion("image/guild.atlas::guild_ranking");
            guildRankingBtnOn = textureRegion("image/guild.atlas::guild_ranking_on");
            guildShopBtn = textureRegion("image/guild.atlas::guild_shop");
            guildShopBtnOn = textureRegion("image/guild.atlas::guild_shop_on");
            guildBossBtn = textureRegion("image/guild.atlas::guild_boss");
            guildBossBtnOn = textureRegion("image/guild.atlas::guild_boss_on");
            guildBossBtnDisabled = textureRegion("image/guild.atlas::guild_boss_disabled");
            guildBossFightBtn = textureRegion("image/guild.atlas::guild_boss_fight");
            guildBossFightBtnOn = textureRegion("image/guild.atlas::guild_boss_fight_on");
            // HOME
            guildOn = textureRegion("image/home.atlas::guild_on");
            // guildOff reads guild_off from the default home atlas on every non-zh language,
            // including "vi".
            guildOff = textureRegion("image/home.atlas::guild_off");
        }
        
		// TV
		controllerGuideUi = textureRegion("image/tv/guide_ui.jpg");
		// Both controller guides read fixed jpg paths for every language.
		controllerGuideBattle = textureRegion("image/tv/guide_battle.jpg");
		// As with the win screen, only "vi" gets localized story images. The suffix passed becomes
		// "_vi.png" instead of ".png".
		if(language != null && language.equals("vi")) {
			stories = arrayTextureRegion("image/story/story", 4,
    				TextFormat.append("_", language, ".png"), false);
		} else {
			// Every language except "vi", including "zh", uses the unsuffixed story files.
			stories = arrayTextureRegion("image/story/story", 4,
					".png", false);
		}
		
		// Six entries in price order, 199 up to 3499. It is index-parallel with
		// shopComboBuyCashes_down and is built here because its fields were assigned in the store
		// branch above.
		shopComboBuyCashes = new JResourcePointer[] {
				shopComboBuyCash199,
				shopComboBuyCash299,
				shopComboBuyCash699,
				shopComboBuyCash1499,
				shopComboBuyCash1999,
				shopComboBuyCash3499
			};
		
		// These are the pressed versions of shopComboBuyCashes, in the same order and with the
		// same length.
		shopComboBuyCashes_down = new JResourcePointer[] {
				shopComboBuyCash199Down,
				shopComboBuyCash299Down,
				shopComboBuyCash699Down,
				shopComboBuyCash1499Down,
				shopComboBuyCash1999Down,
				shopComboBuyCash3499Down
			};
		
		// The mini-game buttons name image/home.atlas directly, not homeAtlasDir, so they are
		// never read from a localized home atlas.
		runnerGameBtnOn = textureRegion("image/home.atlas::button_stickmanrun");
		runnerGameBtnOff = textureRegion("image/home.atlas::button_stickmanrun_touch");
		tappybirdGameBtnOn = textureRegion("image/home.atlas::button_tappybird");
		tappybirdGameBtnOff = textureRegion("image/home.atlas::button_tappybird_touch");
		flappyringGameBtnOn = textureRegion("image/home.atlas::button_tappydunk");
		flappyringGameBtnOff = textureRegion("image/home.atlas::button_tappydunk_touch");
		gomokuGameBtnOn = textureRegion("image/home.atlas::button_gomoku");
		gomokuGameBtnOff = textureRegion("image/home.atlas::button_gomoku_touch");
		tictactoeGameBtnOn = textureRegion("image/home.atlas::button_tictactoe");
		tictactoeGameBtnOff = textureRegion("image/home.atlas::button_tictactoe_touch");
		mineSweeperGameBtnOn = textureRegion("image/home.atlas::button_minesweeper");
		mineSweeperGameBtnOff = textureRegion("image/home.atlas::button_minewweeper_touch");
		tetrisGameBtnOn = textureRegion("image/home.atlas::button_brickgame");
		tetrisGameBtnOff = textureRegion("image/home.atlas::button_brickgame_touch");
		blockblastGameBtnOn = textureRegion("image/home.atlas::button_blockpuzzle");
		blockblastGameBtnOff = textureRegion("image/home.atlas::button_blockpuzzle_touch");
		// The stickman flash pair reads button_stickfight and button_stickfight_touch.
		stickmanFlashGameBtnOn = textureRegion("image/home.atlas::button_stickfight");
		stickmanFlashGameBtnOff = textureRegion("image/home.atlas::button_stickfight_touch");
		
		// BACKGROUND MENU
		Random rand = new Random();
		// A fresh, unseeded Random is made on each construction, so separate instances can pick
		// different menu backgrounds.
		String imageName = "";
		// The GooglePlay_EN_TCG channel skips the seasonal logic. nextInt(3) yields 0, 1 or 2,
		// giving bg_menu_tcg_0.jpg to bg_menu_tcg_2.jpg.
		if (GameContext.runSpecific.store == GameConfig2.StoreChannel.GooglePlay_EN_TCG) {
			imageName = "image/bg_menu_tcg_"+rand.nextInt(3)+".jpg";
		} else {
			// Calendar.getInstance uses the device clock in the default time zone. The date is
			// read once, at construction, so the background does not change if a season starts
			// while this instance is alive.
			Calendar now = Calendar.getInstance();
			int year = now.get(Calendar.YEAR);
			// Example: on 5 January, month is JANUARY and day is 5, so day < 5 fails and it is not
			// Noel. On 4 January it is.
			int month = now.get(Calendar.MONTH);
			int day = now.get(Calendar.DAY_OF_MONTH);
			boolean isNoelSeason = false;
			
			// Calendar.MONTH is zero-based, which is why it is compared with the Calendar
			// constants rather than with 12 or 1. The Noel window covers December days 11 to 31
			// and January days 1 to 4.
			if (month == Calendar.DECEMBER && day > 10) isNoelSeason = true;
			// Both checks can set the flag but never clear it, so either one alone makes it Noel
			// season.
			if (month == Calendar.JANUARY && day < 5) isNoelSeason = true;
			
			boolean isHalloweenSeason = false;
			// The Halloween window covers October days 21 to 31 and November days 1 to 9.
			if (month == Calendar.OCTOBER && day > 20) isHalloweenSeason = true;
			// On 20 October, day > 20 fails and it is not Halloween, while 21 October passes. On 9
			// November it is Halloween, and on 10 November it is not.
			if (month == Calendar.NOVEMBER && day < 10) isHalloweenSeason = true;
			// Halloween is tested first. With the current bounds the two windows do not overlap,
			// so this order decides nothing. If they are widened to overlap, Halloween wins.
			if(isHalloweenSeason) {
				// nextInt(100) < 80 is true for 0 to 79, so the seasonal image is chosen 80 times
				// in 100. The other 20 fall back to a random regular image, which can be any of
				// the 17.
				if(rand.nextInt(100) < 80)
					imageName = "image/bg_menu_halloween.jpg";
				else
					imageName = "image/bg_menu_" + rand.nextInt(17) + ".jpg";
			}
			else if (isNoelSeason)
			{
				// The Noel split works the same way: 80 in 100 get bg_menu_noel.jpg, and the rest
				// get a regular image.
				if (rand.nextInt(100) < 80)
					imageName = "image/bg_menu_noel.jpg";
				else
					imageName = "image/bg_menu_" + rand.nextInt(17) + ".jpg";
			}
			else {
				// nextInt(17) yields 0 to 16, so the regular backgrounds are bg_menu_0.jpg to
				// bg_menu_16.jpg. This bound appears in all three branches; a change to the number
				// of images must be made in each.
				imageName = "image/bg_menu_"+rand.nextInt(17)+".jpg";
			}	
		}
		// The background is fixed for the life of this instance.
		bgMenu = textureRegion(imageName);
	}

	/**
	 * Builds the resource set. The static keep-alive settings are set first, then the instance.
	 */
	public static AssetPointers create(String language) {
		// These are static settings on JResourcePointer, so they apply to every pointer, not only
		// to this instance. They sit before the new call so that every pointer built by this
		// class's initializers and constructor is created after these values are in place.
		JResourcePointer.USE_KEEP_ALIVE_FOR_LONG_TERM = true;
		// Both durations come from GameConfig. They are static, so a second create call overwrites
		// them for every pointer.
		JResourcePointer.KEEP_ALIVE_DURATION = GameConfig.INTERNAL_RESOURCES_KEEP_ALIVE_DURATION;
		JResourcePointer.LONG_TERM_KEEP_ALIVE_DURATION = GameConfig.INTERNAL_RESOURCES_LONG_TERM_KEEP_ALIVE_DURATION;
		// AssetPointers' constructor is package-private, so code outside this package builds the
		// set only through create, which passes the language on unchanged.
		AssetPointers r = new AssetPointers(language);
		// The chained assignment stores the same instance in four GameContext fields. Code reading
		// any of them sees this set, and a later create replaces all four together.
		GameContext.gameRoot = GameContext.assets = GameContext.Assets = GameContext.resources = r;
		return r;
	}
	
	/**
	 * A null language takes the same branch as "en" in the atlas helper and in the play button,
	 * win screen, story and zh checks.
	 */
	public static AssetPointers create() {
		// The no-argument form passes null, which the flag code maps to "en" and the atlas helper
		// to the default atlases.
		return create(null);
	}
}
