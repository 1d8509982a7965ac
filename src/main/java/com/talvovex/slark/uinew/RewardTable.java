/*
 * Lays out a reward as currency amounts (gold, gems, tickets) followed by a grid of items, with
 * amounts scaled by rewardFactor and arranged by a display mode. It is set up through constructors
 * and setters; loadRewardResources can load the reward's assets into dynamicBag first. show(mode)
 * then rebuilds all children as an optional title, a currency section chosen by mode, and a
 * DataTable of items. The columns value counted in the currency section sets the colspan of both
 * the title and the item table, keeping the item grid aligned under the currencies.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class RewardTable extends Table {

    public static enum DisplayMode {
        Vertical,
        Horizontal,
        Conquer,
        BossPlace,
        VerticalLarge,
        SpecialOffer,
        HorizontalAll,
    }

    /**
     * Items per row in the item grid, 6 by default.
     */
    private int cellsPerRow;
    private com.talvovex.jarvis.resources.ResourceBag dynamicBag;
    /**
     * Chooses between only the available reward items and all of them.
     */
    private boolean showOnlyAvailable;

    protected DynamicIndex.Reward reward;
    /**
     * Scales currency amounts, rounded to whole numbers, and equipment and portable skill entries.
     */
    protected float rewardFactor;
    private com.talvovex.jarvis.ui.navigate.FocusNavigator navigator;

    public RewardTable(ResourceBag dynamicBag, DynamicIndex.Reward reward, com.talvovex.jarvis.ui.navigate.FocusNavigator navigator) {
        super();
        this.dynamicBag = dynamicBag;
        this.reward = reward;
        this.rewardFactor = 1;
        this.showOnlyAvailable = true;
        this.cellsPerRow = 6;

        this.navigator = navigator;
    }

    public RewardTable(ResourceBag dynamicBag, DynamicIndex.Reward reward) {
        this(dynamicBag, reward, null);
    }

    public RewardTable(DynamicIndex.Reward reward) {
        this(null, reward);
    }

    /**
     * Leaves reward null, so setReward must be called before show or loadRewardResources.
     */
    public RewardTable() {
        this(null, null);
    }

    /**
     * Gathers the reward's resources into a group, adds them to dynamicBag and waits until they
     * finish loading; dynamicBag and reward must both be set.
     */
    public void loadRewardResources() {
        ResourceGroup rg = new ResourceGroup();
        ResourceCollector.reward(rg, reward);
        GameContext.dynamicManager.append(dynamicBag, rg);
        dynamicBag.finishLoading();
    }

    public void setCellsPerRow(int value) {
        this.cellsPerRow = value;
    }

    public RewardTable setDynamicBag(ResourceBag dbag) {
        this.dynamicBag = dbag;
        return this;
    }

    public void setNavigator(FocusNavigator navigator) {
        this.navigator = navigator;
    }

    public void setReward(DynamicIndex.Reward reward) {
        this.reward = reward;
    }

    public void setRewardFactor(float rewardFactor) {
        this.rewardFactor = rewardFactor;
    }

    public void setShowOnlyAvailableReward(boolean bool) {
        this.showOnlyAvailable = bool;
    }

    // -------------------------------------------------------------------------
    // Implement
    // -------------------------------------------------------------------------

    public RewardTable show(DisplayMode mode, boolean enableTitle) {
        // Clearing first makes a repeated show rebuild the table rather than add to it.
        this.clearChildren();
        top();
        defaults().top().center();

        Cell<Label> cellTitle = null;
        if (enableTitle) {
            Label titleLabel = mode == DisplayMode.VerticalLarge ?
                GameContext.ui.createLabelLarge(GameContext.translations.reward) :
                GameContext.ui.createLabel(GameContext.translations.reward_colon_space);
            cellTitle = add(titleLabel);
        }

        // The colspan for the item table; 2 fits the modes that put the title and the price button
        // in one row.
        int columns = 2;

        // Gold, gems and tickets
        switch (mode) {
        case Vertical:
            row();
            // The price button appears only if some currency is nonzero; amounts are rounded after
            // scaling, so 15 gold × 1.5 = 22.5 becomes 23.
            if (reward.gold.get() != 0 || reward.gems.get() != 0 || reward.tickets.get() != 0) {
                TextButton btPrice = new PriceButton(
                        "",
                        MathUtils.round(reward.gold.get() * rewardFactor),
                        MathUtils.round(reward.gems.get() * rewardFactor),
                        MathUtils.round(reward.tickets.get() * rewardFactor));
                btPrice.setStyle(GameContext.ui.noneButtonStyle);
                add(btPrice);
            }
            // Vertical puts the title, prices and items on separate rows, so the items span one
            // column.
            row().spaceTop(5);
            columns = 1;
            break;

        case HorizontalAll:
            if (reward.gold.get() != 0 || reward.gems.get() != 0 || reward.tickets.get() != 0) {
                TextButton btPrice = new PriceButton(
                        "",
                        MathUtils.round(reward.gold.get() * rewardFactor),
                        MathUtils.round(reward.gems.get() * rewardFactor),
                        MathUtils.round(reward.tickets.get() * rewardFactor));
                btPrice.setStyle(GameContext.ui.noneButtonStyle);
                // HorizontalAll keeps the prices and items on the same row, with a gap after the
                // prices.
                add(btPrice).spaceRight(5);
            }
            columns = 1;
            break;
        case Horizontal:
            if (reward.gold.get() != 0 || reward.gems.get() != 0 || reward.tickets.get() != 0) {
                TextButton btPrice = new PriceButton(
                        "",
                        MathUtils.round(reward.gold.get() * rewardFactor),
                        MathUtils.round(reward.gems.get() * rewardFactor),
                        MathUtils.round(reward.tickets.get() * rewardFactor));
                btPrice.setStyle(GameContext.ui.noneButtonStyle);
                add(btPrice);
            }
            row().spaceTop(5);
            break;
        case Conquer:
            if (reward.gold.get() != 0 || reward.gems.get() != 0 || reward.tickets.get() != 0) {
                TextButton btPrice = new PriceButton(
                        "",
                        MathUtils.round(reward.gold.get() * rewardFactor),
                        MathUtils.round(reward.gems.get() * rewardFactor),
                        MathUtils.round(reward.tickets.get() * rewardFactor));
                btPrice.setStyle(GameContext.ui.noneButtonStyle);
                // Conquer calls no row(), so the item table continues the row after the title and
                // prices.
                add(btPrice).spaceRight(10);
            }
            break;
        case BossPlace:
            row();
            // Counts the currency labels actually added; gold and tickets give 2, so the title and
            // items both span 2.
            int myCols = 0;
            if (reward.gold.get() != 0) {
                LabelWithIcon lbGold = GameContext.ui.createGoldLabelStroke(MathUtils.round(reward.gold.get() * rewardFactor));
                lbGold.getLabel().setColor(UiStyles.color2);
                add(lbGold);
                myCols++;
            }
            if (reward.gems.get() != 0) {
                LabelWithIcon lbGems = GameContext.ui.createGemsLabelStroke(MathUtils.round(reward.gems.get() * rewardFactor));
                lbGems.getLabel().setColor(UiStyles.color2);
                add(lbGems).spaceLeft(10);
                myCols++;
            }
            if (reward.tickets.get() != 0) {
                LabelWithIcon lbTickets = GameContext.ui.createTicketsLabelStroke(MathUtils.round(reward.tickets.get() * rewardFactor));
                lbTickets.getLabel().setColor(UiStyles.color2);
                add(lbTickets).spaceLeft(10);
                myCols++;
            }
            // The minimum of 1 keeps a valid colspan when every currency is zero.
            columns = Math.max(myCols, 1);
            row();
            if (cellTitle != null) {
                cellTitle.colspan(columns);
            }
            break;
        case SpecialOffer:
        case VerticalLarge:
            row().spaceTop(10);
            if (reward.gold.get() != 0) {
                add(GameContext.ui.createGoldLabelLarge(MathUtils.round(reward.gold.get() * rewardFactor)));
                columns = 1;
            } else {
                // Starting at 0 when there is no gold makes columns equal the number of large
                // labels added.
                columns = 0;
            }
            if (reward.gems.get() != 0) {
                add(GameContext.ui.createGemsLabelLarge(MathUtils.round(reward.gems.get() * rewardFactor))).spaceLeft(20).bottom();
                columns++;
            }
            if (reward.tickets.get() != 0) {
                add(GameContext.ui.createTicketsLabelLarge(MathUtils.round(reward.tickets.get() * rewardFactor))).spaceLeft(20).bottom();
                columns++;
            }
            columns = Math.max(columns, 1);
            row().spaceTop(10);
            if (cellTitle != null) {
                cellTitle.colspan(columns);
            }
            break;
        default:
            columns = 1;
            break;
        }

        // Items
        DataTable dtReward = new DataTable(false, navigator);
        dtReward.setCellsPerRow(cellsPerRow);
        // Icon size depends on the mode: 72 for VerticalLarge, 96 for SpecialOffer, 64 for
        // BossPlace and 48 otherwise.
        if (mode == DisplayMode.VerticalLarge) {
            dtReward.setIconSize(72);
        } else if (mode == DisplayMode.SpecialOffer) {
            dtReward.setIconSize(96);
        } else if (mode == DisplayMode.BossPlace) {
            dtReward.setIconSize(64);
        } else {
            dtReward.setIconSize(48);
        }

        ArrayList<DynamicIndex.CommonEntry> list =
            showOnlyAvailable?
                HeroUtils.getAvailableRewardItems(reward):
                HeroUtils.getAllRewardItems(reward);

        // Applies rewardFactor to the equipment and portable skill entries in the list before they
        // are shown.
        GameDataUtils.factorizeEquipmentAndPortableSkillInList(list, rewardFactor);

        // The item grid uses the reward's cosmetic use map and the shared data click listener.
        dtReward.show(
                dynamicBag,
                list,
                null,
                reward.cosmeticUseMap,
                UiUtils.dataClickListener());
        // Spanning the counted columns keeps the item grid under the whole currency row.
        add(dtReward).colspan(columns);
        return this;
    }

    /**
     * Shows the title by default.
     */
    public RewardTable show(DisplayMode mode) {
        return show(mode, true);
    }
}
