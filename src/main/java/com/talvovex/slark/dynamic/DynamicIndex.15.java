package com.talvovex.slark.dynamic;

import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.model.AcademyText;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.BossLevelDetailsText;
import com.talvovex.slark.dynamic.model.DynamicConstantsText;
import com.talvovex.slark.dynamic.model.HomeButtonsShowHideConditionText;
import com.talvovex.slark.ingame.model.AiType;
import java.util.HashMap;

/**
 * Holds the runtime forms of the dynamic text models. Each nested class copies its fields out of
 * the matching *Text object once, at construction, and interns the level and hero names it keeps.
 */
public class DynamicIndex {

    /**
     * Built from one boss level's text entry. The json argument is taken but not read here.
     */
    public static class BossLevelDetails {
        public final Description description;
        public final Reward reward;
        public final boolean dropAtMostOne;
        public final Drop[] drops;

        public BossLevelDetails(Json json, BossLevelDetailsText detailsText) {
            this.description = new Description(detailsText.description);
            this.reward = new Reward(detailsText.reward);
            this.dropAtMostOne = detailsText.drop_at_most_one;
            // A missing drops list stays null rather than becoming an empty array, so readers of
            // drops must null-check it. An empty list gives a zero-length array.
            this.drops = detailsText.drops != null ? new Drop[detailsText.drops.length] : null;
            if (this.drops != null) {
                for (int i = 0, l = this.drops.length; i < l; ++i) {
                    this.drops[i] = new Drop(detailsText.drops[i]);
                }
            }
        }

    }

    public static class AcademyTabs {
        public final AcademyTab[] tabs;

        public AcademyTabs(AcademyText tabsText) {
            // The tabs list is required: a null tabsText.tabs throws here. An empty list gives no
            // tabs.
            this.tabs = new AcademyTab[tabsText.tabs.length];

            for (int i = 0, len = this.tabs.length; i < len; ++i) {
                this.tabs[i] = new AcademyTab(tabsText.tabs[i]);
            }
        }

        public static class AcademyTab {
            public final String     name;
            public final String[]   inCampaignLevelsToSee;
            public final boolean    openAtFirst;
            public final String[]   list;
            /**
             * Unlike the other tab fields, payment and have_one_items are not final and can be
             * reassigned after loading.
             */
            public int              payment;
            public String []        have_one_items;

            public AcademyTab(AcademyText.AcademyTabText tabText) {
                name = lookupString(tabText.name);
                inCampaignLevelsToSee = internStrings(tabText.in_campaign_levels_to_see);
                openAtFirst = tabText.open_at_first;
                list = internStrings(tabText.list);
                payment = tabText.payment;
                have_one_items = internStrings(tabText.have_one_items);
            }

        }

    }

    public static class AiHero {
        public final String         hero;
        public final AiType         aiType;
        public final int            aiLevel;
        public final float          spawnDeltaX;
        
        public AiHero(AiHeroText aiHeroText) {
            // The hero name is required and interned, so equal names share one String instance.
            this.hero        = aiHeroText.hero.intern();
            this.aiType      = aiHeroText.ai_type;
            this.aiLevel     = aiHeroText.ai_level;
            this.spawnDeltaX = aiHeroText.spawn_delta_x;
        }
        
    }

    public static class HomeButtons {
        public final ButtonVisibility campaignButton;
        public final ButtonVisibility bossPartyButton;
        public final ButtonVisibility weeklyDungeonButton;
        public final ButtonVisibility superBossesButton;
        public final ButtonVisibility academyButton;
        public final ButtonVisibility battleArenaButton;
        public final ButtonVisibility attackDefendButton;
        public final ButtonVisibility conquerButton;
        public final ButtonVisibility shopButton;
        public final ButtonVisibility newsButton;
        public final ButtonVisibility gemsCraftingButton;
        public final ButtonVisibility gachaButton;
        public final ButtonVisibility ticketsCraftingButton;
        public final ButtonVisibility dailyRewardButton;
        public final ButtonVisibility auctionHouseButton;
        public final ButtonVisibility guildButton;
        public final ButtonVisibility pvButton;
        public final ButtonVisibility globalDailyQuestButton;

        /**
         * Decides a home button's state from two optional campaign level names. A null condition
         * or a null level name means that rule does not apply.
         */
        public static class ButtonVisibility {
            public final String showAfterWinCampaignLevel;
            public final String hideAfterWinCampaignLevel;

            public ButtonVisibility(HomeButtonsShowHideConditionText.HomeButtonShowHideConditionText conditionText) {
                // A null conditionText leaves both levels null. Such a button is always shown,
                // never hidden and never locked.
                this.showAfterWinCampaignLevel = conditionText == null || conditionText.show_after_win_campaign_level == null
                        ? null : conditionText.show_after_win_campaign_level.intern();
                this.hideAfterWinCampaignLevel = conditionText == null || conditionText.hide_after_win_campaign_level == null
                        ? null : conditionText.hide_after_win_campaign_level.intern();
            }

            /**
             * Unlike isShow and isLocked, this does not check for a null profile, so
             * GameContext.profile must be set whenever a hide level is configured.
             */
            public boolean isHide() {
                return hideAfterWinCampaignLevel == null ? false : GameContext.profile.getCampaignUserData(hideAfterWinCampaignLevel).win;
            }

            /**
             * The && pair binds tighter than ||, so any button is shown while there is no profile.
             * Otherwise it is shown only when the show level is won (or unset) and the hide level
             * is not yet won (or unset). Example: show after level A, hide after level B. With A
             * won and B not won it is shown. Once B is won it is not.
             */
            public boolean isShow() {
                return GameContext.profile == null
                        || (showAfterWinCampaignLevel == null || GameContext.profile.getCampaignUserData(showAfterWinCampaignLevel).win)
                        && (hideAfterWinCampaignLevel == null || !GameContext.profile.getCampaignUserData(hideAfterWinCampaignLevel).win);
            }

            /**
             * Locked means the show level is set and not yet won. The hide level is ignored, so a
             * button hidden by its hide level is never reported as locked. With no profile nothing
             * is locked.
             */
            public boolean isLocked() {
                return GameContext.profile != null
                        && (showAfterWinCampaignLevel != null && !GameContext.profile.getCampaignUserData(showAfterWinCampaignLevel).win);
            }

        }

        /**
         * buttonsText itself must be non-null. Any single missing entry yields an always-shown
         * button rather than an error. The assignments run in a different order than the field
         * declarations, which has no effect since each is independent.
         */
        public HomeButtons(HomeButtonsShowHideConditionText buttonsText) {
            this.campaignButton = new ButtonVisibility(buttonsText.campaign_button);
            this.bossPartyButton = new ButtonVisibility(buttonsText.boss_party_button);
            this.weeklyDungeonButton = new ButtonVisibility(buttonsText.weekly_dungeon_button);
            this.superBossesButton = new ButtonVisibility(buttonsText.super_bosses_button);
            this.battleArenaButton = new ButtonVisibility(buttonsText.battle_arena_button);
            this.attackDefendButton = new ButtonVisibility(buttonsText.attack_defend_button);
            this.academyButton = new ButtonVisibility(buttonsText.academy_button);
            this.shopButton = new ButtonVisibility(buttonsText.shop_button);
            this.gachaButton = new ButtonVisibility(buttonsText.gacha_button);
            this.conquerButton = new ButtonVisibility(buttonsText.conquer_button);
            this.gemsCraftingButton = new ButtonVisibility(buttonsText.gems_crafting_button);
            this.ticketsCraftingButton = new ButtonVisibility(buttonsText.tickets_crafting_button);
            this.globalDailyQuestButton = new ButtonVisibility(buttonsText.global_daily_quest_button);
            this.dailyRewardButton = new ButtonVisibility(buttonsText.daily_reward_button);
            this.newsButton = new ButtonVisibility(buttonsText.news_button);
            this.guildButton = new ButtonVisibility(buttonsText.guild_button);
            this.pvButton = new ButtonVisibility(buttonsText.pv_button);
            this.auctionHouseButton = new ButtonVisibility(buttonsText.auction_house_button);
        }

    }

    /**
     * Game-wide tuning values read from one DynamicConstantsText. The economy and crafting numbers
     * are wrapped in EncryptedFloat or EncryptedInteger at load time. The rest are kept as plain
     * fields.
     */
    public static class DynamicConstants {
        public final int                                         playerFirstGold;
        public final int                                         playerFirstGems;
        public final int                                         playerFirstTickets;
        public final int                                         playerFirstUnitSlots;
        public final int                                         playerFirstEquipmentSlots;
        public final String[]                                    playerFirstHero;
        public final String[]                                    playerFirstUnits;
        public final String[]                                    playerFirstEquipments;
        public final HashMap<String, Integer>                    playerFirstUpgradeMap;
        public final HashMap<String, Integer>                    playerFirstCosmeticUseCountMap;
        public final int                                         playerFirstMatchMakingRating;
        public final EncryptedFloat                              gemsToGoldRatio;
        public final EncryptedFloat                              gemsToTicketsRatio;
        public final EncryptedFloat                              gemsToAdPointRatio;
        public final EncryptedFloat                              gemsToGuildPointRatio;
        public final EncryptedFloat                              gemsToPvPointRatio;
        public final EncryptedFloat                              gemsToGaPointRatio;
        public final EncryptedFloat                              equipmentSellRatio;
        public final EncryptedFloat                              unitSellRatio;
        public final EncryptedFloat                              heroSellRatio;
        public final Price[]                                     unitSlotPrices;
        public final Price[]                                     equipmentSlotPrices;
        public final String                                      winCampaignLevelToJoinOnline;
        public final String                                      winCampaignLevelToBetGems;
        public final float                                       betGemsCooldownPerGem;
        public final float                                       campaignAutoFightWinRatioWhenBalance;
        public final float                                       campaignAutoFightMultipleHeroesFactor;
        public final float                                       campaignAutoFightDifferentWinRatio;
        public final float                                       campaignAutoFightMinDuration;
        public final float                                       campaignAutoFightMaxDuration;
        public final int                                         onlineBotsToShow;
        public final int                                         adAttackerHeroAddSpeed;
        public final int                                         adAttackerHeroAddAttackSpeed;
        public final int                                         adDefenderHeroAddSpeed;
        public final int                                         adDefenderHeroAddAttackSpeed;
        public final EncryptedFloat                              gemsCraftingReceiveGemsRatio;
        public final EncryptedInteger                            gemsCraftingDurationBase;
        public final EncryptedFloat                              gemsCraftingDurationByEquipmentsAmountFactor;
        public final EncryptedFloat                              gemsCraftingDurationByReceiveGemsFactor;
        public final EncryptedInteger                            gemsCraftingDurationMax;
        public final EncryptedFloat                              gemsCraftingReceiveGemsDurationRatio;
        public final EncryptedInteger                            gemsCraftingGoldPriceBase;
        public final EncryptedFloat                              gemsCraftingGoldPriceByReceiveGemsFactor;
        public final EncryptedInteger                            gemsCraftingMaxSlots;
        public final EncryptedFloat                              ticketsCraftingReceiveTicketsRatio;
        public final EncryptedInteger                            ticketsCraftingDurationBase;
        public final EncryptedFloat                              ticketsCraftingDurationByEquipmentsAmountFactor;
        public final EncryptedFloat                              ticketsCraftingDurationByReceiveTicketsFactor;
        public final EncryptedInteger                            ticketsCraftingDurationMax;
        public final EncryptedFloat                              ticketsCraftingReceiveTicketsDurationRatio;
        public final EncryptedInteger                            ticketsCraftingGoldPriceBase;
        public final EncryptedFloat                              ticketsCraftingGoldPriceByReceiveTicketsFactor;
        public final EncryptedInteger                            ticketsCraftingMaxSlots;
        /**
         * The field names spell "bough", while the text fields spell "bought". Both spellings must
         * stay as they are to keep matching.
         */
        public final float                                       boughGoldToCashFactor;
        public final float                                       boughGemsToCashFactor;
        public final boolean                                     allowToSellHero;
        public final float                                       pingCooldown;
        public final int                                         bossPartyHeroAddSpeed;
        public final int                                         bossPartyHeroAddAttackSpeed;
        public final EncryptedIntModelBenchmark                  bossPartyKeysConvertedFromAllowedEquipment;
        
        /**
         * The json argument is not read here.
         */
        public DynamicConstants(Json json, DynamicConstantsText defineText) {
            this.playerFirstGold = defineText.player_first_gold;
            this.playerFirstGems = defineText.player_first_gems;
            this.playerFirstTickets = defineText.player_first_tickets;
            this.playerFirstUnitSlots = defineText.player_first_unit_slots;
            this.playerFirstEquipmentSlots = defineText.player_first_equipment_slots;
            // The three starting lists are passed through requireNonNull before interning, so they
            // are expected in the data.
            this.playerFirstHero = internStrings(requireNonNull(defineText.player_first_hero));
            this.playerFirstUnits = internStrings(requireNonNull(defineText.player_first_units));
            this.playerFirstEquipments = internStrings(requireNonNull(defineText.player_first_equipments));
            // Both maps are stored by reference. They are the same objects as in defineText, not
            // copies, and may be null if absent.
            this.playerFirstUpgradeMap = defineText.player_first_upgrade_map;
            this.playerFirstCosmeticUseCountMap = defineText.player_first_cosmetic_use_count_map;
            this.playerFirstMatchMakingRating = defineText.player_first_match_making_rating;
            // Each boxed ratio is unboxed with floatValue(), so a missing value throws a
            // NullPointerException while loading. Every Encrypted* field in this constructor is
            // therefore required.
            this.gemsToGoldRatio = new EncryptedFloat(defineText.gems_to_gold_ratio.floatValue());
            this.gemsToTicketsRatio = new EncryptedFloat(defineText.gems_to_tickets_ratio.floatValue());
            this.gemsToAdPointRatio = new EncryptedFloat(defineText.gems_to_ad_point_ratio.floatValue());
            this.gemsToGuildPointRatio = new EncryptedFloat(defineText.gems_to_guild_point_ratio.floatValue());
            this.gemsToPvPointRatio = new EncryptedFloat(defineText.gems_to_pv_point_ratio.floatValue());
            this.gemsToGaPointRatio = new EncryptedFloat(defineText.gems_to_ga_point_ratio.floatValue());
            this.equipmentSellRatio = new EncryptedFloat(defineText.equipment_sell_ratio.floatValue());
            this.unitSellRatio = new EncryptedFloat(defineText.unit_sell_ratio.floatValue());
            this.heroSellRatio = new EncryptedFloat(defineText.hero_sell_ratio.floatValue());
            // Both slot price lists are required. A null list throws, and an empty one gives a
            // zero-length array.
            this.unitSlotPrices = new Price[defineText.unit_slot_prices.length];
            for (int i = 0, len = this.unitSlotPrices.length; i < len; ++i) {
                this.unitSlotPrices[i] = new Price(defineText.unit_slot_prices[i]);
            }
            this.equipmentSlotPrices = new Price[defineText.equipment_slot_prices.length];
            for (int i = 0, len = this.equipmentSlotPrices.length; i < len; ++i) {
                this.equipmentSlotPrices[i] = new Price(defineText.equipment_slot_prices[i]);
            }
            // Joining online may have no required level, so null is kept. The bet-gems level on
            // the next line is required, and intern() throws if it is missing.
            this.winCampaignLevelToJoinOnline = defineText.win_campaign_level_to_join_online == null ? null : defineText.win_campaign_level_to_join_online.intern();
            this.winCampaignLevelToBetGems = defineText.win_campaign_level_to_bet_gems.intern();
            // The plain primitive fields copy whatever the text object holds, with no range
            // checks. Min and max auto-fight durations are not checked against each other.
            this.betGemsCooldownPerGem = defineText.bet_gems_cooldown_per_gem;
            this.campaignAutoFightWinRatioWhenBalance = defineText.campaign_auto_fight_win_ratio_when_balance;
            this.campaignAutoFightMultipleHeroesFactor = defineText.campaign_auto_fight_multiple_heroes_factor;
            this.campaignAutoFightDifferentWinRatio = defineText.campaign_auto_fight_different_win_ratio;
            this.campaignAutoFightMinDuration = defineText.campaign_auto_fight_min_duration;
            this.campaignAutoFightMaxDuration = defineText.campaign_auto_fight_max_duration;
            this.onlineBotsToShow = defineText.online_bots_to_show;
            this.adAttackerHeroAddSpeed = defineText.ad_attacker_hero_add_speed;
            this.adAttackerHeroAddAttackSpeed = defineText.ad_attacker_hero_add_attack_speed;
            this.adDefenderHeroAddSpeed = defineText.ad_defender_hero_add_speed;
            this.adDefenderHeroAddAttackSpeed = defineText.ad_defender_hero_add_attack_speed;
            this.gemsCraftingReceiveGemsRatio = new EncryptedFloat(defineText.gems_crafting_receive_gems_ratio.floatValue());
            this.gemsCraftingDurationBase = new EncryptedInteger(defineText.gems_crafting_duration_base.intValue());
            this.gemsCraftingDurationByEquipmentsAmountFactor = new EncryptedFloat(defineText.gems_crafting_duration_by_equipments_amount_factor.floatValue());
            // The text field is spelled "received" here and on the tickets line below, while the
            // neighbouring fields use "receive". A rename in the data must follow that exact
            // spelling.
            this.gemsCraftingDurationByReceiveGemsFactor = new EncryptedFloat(defineText.gems_crafting_duration_by_received_gems_factor.floatValue());
            this.gemsCraftingDurationMax = new EncryptedInteger(defineText.gems_crafting_duration_max.intValue());
            this.gemsCraftingReceiveGemsDurationRatio = new EncryptedFloat(defineText.gems_crafting_receive_gems_duration_ratio.floatValue());
            this.gemsCraftingGoldPriceBase = new EncryptedInteger(defineText.gems_crafting_gold_price_base.intValue());
            this.gemsCraftingGoldPriceByReceiveGemsFactor = new EncryptedFloat(defineText.gems_crafting_gold_price_by_receive_gems_factor.floatValue());
            this.gemsCraftingMaxSlots = new EncryptedInteger(defineText.gems_crafting_max_slots.intValue());
            this.ticketsCraftingReceiveTicketsRatio = new EncryptedFloat(defineText.tickets_crafting_receive_tickets_ratio.floatValue());
            this.ticketsCraftingDurationBase = new EncryptedInteger(defineText.tickets_crafting_duration_base.intValue());
            this.ticketsCraftingDurationByEquipmentsAmountFactor = new EncryptedFloat(defineText.tickets_crafting_duration_by_equipments_amount_factor.floatValue());
            this.ticketsCraftingDurationByReceiveTicketsFactor = new EncryptedFloat(defineText.tickets_crafting_duration_by_received_tickets_factor.floatValue());
            this.ticketsCraftingDurationMax = new EncryptedInteger(defineText.tickets_crafting_duration_max.intValue());
            this.ticketsCraftingReceiveTicketsDurationRatio = new EncryptedFloat(defineText.tickets_crafting_receive_tickets_duration_ratio.floatValue());
            this.ticketsCraftingGoldPriceBase = new EncryptedInteger(defineText.tickets_crafting_gold_price_base.intValue());
            this.ticketsCraftingGoldPriceByReceiveTicketsFactor = new EncryptedFloat(defineText.tickets_crafting_gold_price_by_receive_tickets_factor.floatValue());
            this.ticketsCraftingMaxSlots = new EncryptedInteger(defineText.tickets_crafting_max_slots.intValue());
            this.boughGoldToCashFactor = defineText.bought_gold_to_cash_factor;
            this.boughGemsToCashFactor = defineText.bought_gems_to_cash_factor;
            this.allowToSellHero = defineText.allow_to_sell_hero;
            this.pingCooldown = defineText.ping_cooldown;
            this.bossPartyHeroAddSpeed = defineText.boss_party_hero_add_speed;
            this.bossPartyHeroAddAttackSpeed = defineText.boss_party_hero_add_attack_speed;
            // The whole text value is handed to EncryptedIntModelBenchmark rather than being
            // unboxed like the fields above.
            this.bossPartyKeysConvertedFromAllowedEquipment = new EncryptedIntModelBenchmark(defineText.boss_party_keys_converted_from_allowed_equipment);
        }

    }

}
