/*
 * Builds a table describing one server-sent gift or penalty record, with a title, a centred
 * message and a grid of amount labels followed by optional reward rows. The constructor wraps the
 * record's additional and subtract rewards, then calls setup, which reads those fields and lays
 * everything out once. Title and message come from the lowercased message text and the two
 * subscription ids, tested in a fixed priority order. The number of currency labels added sets the
 * column span of the reward rows beneath them.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.AutoGiftHttp;

public class GiftMessageTable extends Table {
    private ResourceBag assets;
    private ResourceBag textAssets;
    private AutoGiftHttp gift;
    private FocusNavigator navigator;

    public GiftMessageTable(ResourceBag assets, ResourceBag textAssets, AutoGiftHttp gift,
            FocusNavigator navigator) {
        this.assets = assets;
        this.textAssets = textAssets;
        this.gift = gift;
        this.navigator = navigator;
        // A Reward is built only when the record carries one; a null field later means that reward
        // row is left out.
        this.additionalReward = gift.additional_reward != null ? new DynamicIndex.Reward(gift.additional_reward) : null;
        this.subtractReward = gift.subtract_reward != null ? new DynamicIndex.Reward(gift.subtract_reward) : null;
        // Runs last because setup reads gift, navigator and both reward fields set above.
        setup();
    }

    /**
     * Set once in the constructor and null when the record has no additional reward.
     */
    public DynamicIndex.Reward additionalReward;

    public DynamicIndex.Reward subtractReward;

    private void setup() {
        // Counts only the seven currency labels from gold to ga_point; keys, passes,
        // subscriptions, stella and minigame entries add cells without counting. It is used as the
        // colspan of the reward rows.
        int buttonCount = 0;

        RewardTable additionalRewardTable = null;
        if (additionalReward != null) {
            additionalRewardTable = new RewardTable(textAssets, additionalReward, navigator);
            additionalRewardTable.show(RewardTable.DisplayMode.VerticalLarge, false);
        }

        RewardTable subtractRewardTable = null;
        if (subtractReward != null) {
            subtractRewardTable = new RewardTable(textAssets, subtractReward, navigator);
            subtractRewardTable.setShowOnlyAvailableReward(false);
            subtractRewardTable.show(RewardTable.DisplayMode.VerticalLarge, false);
        }

        // Build title and message
        boolean isGift = false;

        // A record is a gift only when it has no negative amount and no subtract reward; otherwise
        // the fallback branch titles it as a punishment, e.g. positive gold plus a subtract reward
        // still reads as punish.
        if (gift.hasNoNegativeAmount()) {
            if (subtractReward == null) isGift = true;
        }

        // A null gift.message is matched as empty text here. Matching is by
        // substring on the lowercased text.
        String messageLower = gift.message != null ? gift.message.toLowerCase() : "";
        // A text such as "shop.buy system" sets both isBuy and isSystem; isSystem wins because it
        // is tested first below.
        boolean isBuy = messageLower.contains("buy.") || messageLower.contains(".buy")
                || messageLower.contains("GPA.") || messageLower.contains("gpa.");
        boolean isYoutuber = messageLower.contains("youtuber");
        boolean isSystem = messageLower.contains(".buy system");

        String subsLabel = "";
        
        boolean isSubs = false;
        // Priority: hero subscription id, then the two message prefixes, then the monthly
        // subscription id, so a record with both ids is labelled "Hero Subscription".
        if (gift.hero_subscription_order_id != null) {
            isSubs = true;
            subsLabel = "Hero Subscription";
        } else if (messageLower.startsWith("7day_gold")) {
            isSubs = true;
            subsLabel = "Weekly gold";
        } else if (messageLower.startsWith("7day_gem")) {
            isSubs = true;
            subsLabel = "Weekly gems";
        } else {
            if (gift.subscription_order_id != null) {
                isSubs = true;
                subsLabel = "Monthly gold, gems";
            }
        }

        Label title;
        Label message;
        // Branch order decides overlaps: system, then youtuber, then buy, then subscription, then
        // gift or punish; e.g. "youtuber.buy" gets the Youtuber title.
        if (isSystem) {
            title = GameContext.ui.createLabel("Server");
            message = GameContext.ui.createLabel("Notify from server", Align.center,
                    true);
        } else if (isYoutuber) {
            title = GameContext.ui.createLabel("Youtuber");
            message = GameContext.ui.createLabel("Reward for Youtuber", Align.center,
                    true);
        } else if (isBuy) {
            title = GameContext.ui.createLabel("Buy");
            message = GameContext.ui.createLabel("Thank you for shopping with us!",
                    Align.center, true);
        } else if (isSubs) {
            title = GameContext.ui.createLabel(subsLabel);
            message = GameContext.ui.createLabel(subsLabel, Align.center, true);
        } else {
            // Only this fallback uses translated strings, inserting the raw message, or empty text
            // when it is null.
            title = GameContext.ui.createLabel(isGift ? GameContext.translations.gift
                    : GameContext.translations.punish);
            message = GameContext.ui.createLabel(
                    isGift ? TextFormat.builderTmp(GameContext.translations.receive_gift_from_server_space,
                            gift.message != null ? gift.message : "")
                            : TextFormat.builderTmp(GameContext.translations.receive_punish_from_server_space,
                                    gift.message != null ? gift.message : ""), Align.center, true);
        }

        Table infoTable = GameContext.ui.createTable();

        // The test is != 0, so negative amounts also get a label.
        if (gift.gold != 0) {
            Actor button = GameContext.ui.createGoldLabelLarge(gift.gold);
            infoTable.add(button);
            buttonCount++;
        }
        if (gift.gems != 0) {
            Actor button = GameContext.ui.createGemsLabel(gift.gems);
            infoTable.add(button).spaceLeft(20);
            buttonCount++;
        }
        if (gift.tickets != 0) {
            Actor button = GameContext.ui.createTicketsLabel(gift.tickets);
            infoTable.add(button).spaceLeft(20);
            buttonCount++;
        }
        if (gift.adPoint != 0) {
            Actor button = GameContext.ui.createAdPointLabel(gift.adPoint);
            infoTable.add(button).spaceLeft(20);      
            buttonCount++;
        }
        if (gift.guildPoint != 0) {
            Actor button = GameContext.ui.createGuildPointLabel(gift.guildPoint);
            infoTable.add(button).spaceLeft(20);
            buttonCount++;
        }
        if (gift.pv_point != 0) {
            Actor button = GameContext.ui.createPvPointLabel(gift.pv_point);
            infoTable.add(button).spaceLeft(20);
            buttonCount++;
        }
        if (gift.ga_point != 0) {
            Actor button = GameContext.ui.createGaPointLabel(gift.ga_point);
            infoTable.add(button).spaceLeft(20);
            buttonCount++;
        }

        // These cells do not raise buttonCount, so the reward rows below may span fewer columns
        // than this row holds.
        if (gift.boss_party_keys != 0) {
            Actor button = GameContext.ui.createBossPartyKeyLabel(gift.boss_party_keys);
            infoTable.add(button).spaceLeft(20);
        }
        if (gift.guild_boss_keys != 0) {
            Actor button = GameContext.ui.createGuildBossKeyLabel(gift.guild_boss_keys);
            infoTable.add(button).spaceLeft(20);
        }
        if (gift.boss_party_quick_pass != 0) {
            Actor button = GameContext.ui.createBossPartyQuickPassLabel(gift.boss_party_quick_pass);
            infoTable.add(button).spaceLeft(20);
        }
        // Subscription entries reuse the gems label and swap its icon for the subsIconUp texture
        // loaded from assets.
        if (gift.subscription_order_id != null) {
            LabelWithIcon button = GameContext.ui.createGemsLabel("Subscription");
            button.getIconCell().setActor(
                    new Image(assets.get(GameContext.gameRoot.subsIconUp, TextureRegion.class)));
            infoTable.add(button);
        }
        if (gift.hero_subscription_order_id != null) {
            LabelWithIcon button = GameContext.ui.createGemsLabel("Hero Subscription");
            button.getIconCell().setActor(
                    new Image(assets.get(GameContext.gameRoot.subsIconUp, TextureRegion.class)));
            infoTable.add(button);
        }
        if (gift.stella != 0) {
            Actor button = GameContext.ui.createStellaLabel(gift.stella);
            infoTable.add(button).spaceLeft(20);
        }
        if (gift.minigames != null) {
            if (gift.minigames.stickfight != null) {
                infoTable.add("You've got a hero from Stick Fight").spaceLeft(20);
            } else if (gift.minigames.cardgame_iap_lid != null) {
                infoTable.add("You've got a reward from Card Duel");
            }
        }
        

        // Clamped so colspan is at least 1 when no currency label was added; e.g. nonzero gold and
        // gems give 2, so each reward row spans two columns.
        buttonCount = Math.max(buttonCount, 1);
        if (additionalRewardTable != null) {
            infoTable.row().spaceTop(10);
            infoTable.add(additionalRewardTable).colspan(buttonCount);
        }
        if (subtractRewardTable != null) {
            infoTable.row().spaceTop(10);

            // The subtract table is nested after the translated "lost" label so both sit in one
            // spanning cell.
            Table losingRewardTable = GameContext.ui.createTable();
            losingRewardTable.add(GameContext.ui.createLabel(GameContext.translations.lost));
            losingRewardTable.add(subtractRewardTable).spaceLeft(10);

            infoTable.add(losingRewardTable).colspan(buttonCount);
        }

        // Title on top, message filling the width, then the info table expanding into the
        // remaining space anchored top-left.
        add(title);
        row().spaceTop(10);
        add(message).fill();
        row().spaceTop(5);
        add(infoTable).expand().fill().top().left();
        row().spaceTop(15);
    }
}
