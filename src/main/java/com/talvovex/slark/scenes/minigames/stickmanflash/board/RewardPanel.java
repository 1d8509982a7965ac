/*
 * Displays one Reward as a table: its currency amounts (gold, gems, tickets) in an arrangement
 * picked by LayoutStyle, then a grid of item icons. Callers set the reward, factor, bag,
 * navigator, label style and cells per row through the setters, then call show. Each show call
 * clears the panel and rebuilds it. Every currency amount and the equipment and skill entries are
 * scaled by rewardFactor. Currency amounts are rounded to whole numbers.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash.board;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.Game;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.Reward;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.slark.utils.HeroUtils;

import java.util.ArrayList;

public class RewardPanel extends Table {

    public static enum LayoutStyle {
        Vertical, Horizontal, Conquer, BossPlace, VerticalLarge, SpecialOffer, HorizontalAll
    }

    protected Reward reward;
    /**
     * Multiplier applied to every amount shown; the constructors set it to 1 so amounts appear
     * unchanged.
     */
    protected float rewardFactor;

    // v v v v v For Display v v v v v
    private LabelStyle labelStyle;
    private ResourceBag dynamicBag;
    /**
     * Picks whether the item grid is built from HeroUtils.getAvailableRewardItems or from
     * getAllRewardItems.
     */
    private boolean showOnlyAvailable;
    private FocusNavigator navigator;
    /**
     * Passed to the item grid; it starts at 6.
     */
    private int cellsPerRow;
    // ^ ^ ^ ^ ^ For Display ^ ^ ^ ^ ^

    public RewardPanel(ResourceBag dynamicBag, Reward reward) {
        this(dynamicBag, reward, null);
    }

    /**
     * The other constructors delegate here, so every panel starts with factor 1, available items
     * only, and 6 cells per row.
     */
    public RewardPanel(ResourceBag dynamicBag, Reward reward, FocusNavigator navigator) {
        this.dynamicBag = dynamicBag;
        this.reward = reward;
        this.rewardFactor = 1;
        this.showOnlyAvailable = true;
        this.cellsPerRow = 6;
        this.navigator = navigator;
    }

    public RewardPanel(Reward reward) {
        this(null, reward);
    }

    /**
     * Leaves reward null, so setReward must be called before show, which reads reward fields
     * directly.
     */
    public RewardPanel() {
        this(null, null);
    }

    public void setCellsPerRow(int value) {
        cellsPerRow = value;
    }

    public RewardPanel setDynamicBag(ResourceBag dynamicBag) {
        this.dynamicBag = dynamicBag;
        return this;
    }

    public void setNavigator(FocusNavigator navigator) {
        this.navigator = navigator;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public void setRewardFactor(float factor) {
        this.rewardFactor = factor;
    }

    public void setShowOnlyAvailableReward(boolean showOnlyAvailable) {
        this.showOnlyAvailable = showOnlyAvailable;
    }

    public void setStyle(LabelStyle style) {
        this.labelStyle = style;
    }

    public RewardPanel show(LayoutStyle style) {
        return show(style, true);
    }

    /**
     * Fills the panel in this order: an optional title, the currency cells chosen by the style,
     * then an item grid spanning numColumns columns.
     */
    public RewardPanel show(LayoutStyle style, boolean includingTitle) {
        // Removing the old children lets show run again after setters change without stacking
        // duplicate cells.
        clearChildren();
        top();
        defaults().top().center();
        Cell lCell = null;
        // Column span of the item table, narrowed by some layouts below
        int numColumns = 2;
        if (includingTitle) {
            if (style == LayoutStyle.VerticalLarge) {
                lCell = add(Game.ui.createLabelLarge(Game.t.reward));
            } else {
                lCell = add(Game.ui.createLabel(Game.t.reward_colon_space));
            }
        }
        switch (style) {
            case Vertical: {
                row();
                if (reward.gold.get() != 0 || reward.gems.get() != 0 || reward.tickets.get() != 0) {
                    // Each amount is the reward value times rewardFactor, rounded; for example,
                    // 150 gold with factor 1.5 shows 225.
                    PriceButton priceB = new PriceButton("", MathUtils.round(reward.gold.get() * rewardFactor), MathUtils
                            .round(reward.gems.get() * rewardFactor), MathUtils
                            .round(reward.tickets.get() * rewardFactor));
                    priceB.setStyle(Game.ui.getButtonStyleNone());
                    // Only Vertical and HorizontalAll apply labelStyle to the price labels; the
                    // other styles keep the button's own label styles.
                    priceB.setGemsLbl(this.labelStyle);
                    priceB.setGoldLbl(this.labelStyle);
                    priceB.setTicketsLbl(this.labelStyle);
                    add(priceB);
                }
                row().spaceTop(5);
                numColumns = 1;
            }
            break;
            // No row() here, so the price cell shares the first row with the title when there is
            // one, and the item grid follows on that same row.
            case HorizontalAll: {
                // TODO: must be verify with all kind of reward to check order gold, gems, ticket display...
                if (reward.gold.get() != 0 || reward.gems.get() != 0 || reward.tickets.get() != 0) {
                    PriceButton priceB = new PriceButton("", MathUtils.round(reward.gold.get() * rewardFactor), MathUtils
                            .round(reward.gems.get() * rewardFactor), MathUtils
                            .round(reward.tickets.get() * rewardFactor));
                    priceB.setStyle(Game.ui.getButtonStyleNone());
                    priceB.setGemsLbl(this.labelStyle);
                    priceB.setGoldLbl(this.labelStyle);
                    priceB.setTicketsLbl(this.labelStyle);
                    add(priceB).spaceRight(5);
                }
                numColumns = 1;
            }
            break;
            // Starts no new row, so the title, the price and the item grid share one row, and the
            // grid keeps the default span of 2.
            case Conquer: {
                if (reward.gold.get() != 0 || reward.gems.get() != 0 || reward.tickets.get() != 0) {
                    PriceButton priceB = new PriceButton("", MathUtils.round(reward.gold.get() * rewardFactor), MathUtils
                            .round(reward.gems.get() * rewardFactor), MathUtils
                            .round(reward.tickets.get() * rewardFactor));
                    priceB.setStyle(Game.ui.getButtonStyleNone());
                    add(priceB).spaceRight(10);
                }
            }
            break;
            case Horizontal: {
                if (reward.gold.get() != 0 || reward.gems.get() != 0 || reward.tickets.get() != 0) {
                    PriceButton priceB = new PriceButton("", MathUtils.round(reward.gold.get() * rewardFactor), MathUtils
                            .round(reward.gems.get() * rewardFactor), MathUtils
                            .round(reward.tickets.get() * rewardFactor));
                    priceB.setStyle(Game.ui.getButtonStyleNone());
                    add(priceB);
                }
                row().spaceTop(5);
            }
            break;
            // Each nonzero currency gets its own large label. numColumns starts at 2; zero gold
            // drops it to 1, and each nonzero gems or tickets amount adds one.
            case VerticalLarge:
            case SpecialOffer: {
                row().spaceTop(10);
                if (reward.gold.get() != 0) {
                    add(Game.ui.createGoldLabelLarge(MathUtils.round(reward.gold.get() * rewardFactor)));
                } else {
                    numColumns = 1;
                }
                if (reward.gems.get() != 0) {
                    add(Game.ui.createGemsLabelLarge(MathUtils.round(reward.gems.get() * rewardFactor))).spaceLeft(20).bottom();
                    numColumns++;
                }
                if (reward.tickets.get() != 0) {
                    add(Game.ui.createTicketsLabelLarge(MathUtils.round(reward.tickets.get() * rewardFactor))).spaceLeft(20)
                            .bottom();
                    numColumns++;
                }
                // Must be at least one cell if there is not gold, gems, ticket
                // reward
                numColumns = Math.max(numColumns, 1);
                row().spaceTop(10);
                if (lCell != null) {
                    // Makes the title span the computed columns so it lines up over the currency
                    // labels.
                    lCell.colspan(numColumns);
                }
            }
            break;
            // Counts the currency labels actually added; for example, nonzero gold and tickets
            // give 2, so both the title and the item grid span 2 columns.
            case BossPlace: {
                int numItems = 0;
                row();
                if (reward.gold.get() != 0) {
                    LabelWithIcon gold = Game.ui.createGoldLabelStroke(MathUtils.round(reward.gold.get() * rewardFactor));
                    gold.getLabel().setColor(UiStyles.color2);
                    add(gold);
                    numItems++;
                }
                if (reward.gems.get() != 0) {
                    LabelWithIcon gems = Game.ui.createGemsLabelStroke(MathUtils.round(reward.gems.get() * rewardFactor));
                    gems.getLabel().setColor(UiStyles.color2);
                    add(gems).spaceLeft(10);
                    numItems++;
                }
                if (reward.tickets.get() != 0) {
                    LabelWithIcon gems = Game.ui.createTicketsLabelStroke(MathUtils.round(reward.tickets.get() * rewardFactor));
                    gems.getLabel().setColor(UiStyles.color2);
                    add(gems).spaceLeft(10);
                    numItems++;
                }
                // Must be at least one cell if there is not gold, gems, ticket
                // reward
                numColumns = Math.max(numItems, 1);
                row();
                if (lCell != null) {
                    lCell.colspan(numColumns);
                }
            }
            break;
            default:
                numColumns = 1;
                break;
        }
        // The navigator given to the panel, possibly null, goes to the grid for focus handling.
        DataTable dataTable = new DataTable(false, navigator);
        dataTable.setCellsPerRow(this.cellsPerRow);
        // Icon size follows the layout: 72 for VerticalLarge, 96 for SpecialOffer, 64 for
        // BossPlace and 48 for the rest.
        if (style == LayoutStyle.VerticalLarge) {
            dataTable.setIconSize(72);
        } else if (style == LayoutStyle.SpecialOffer) {
            dataTable.setIconSize(96);
        } else if (style == LayoutStyle.BossPlace) {
            dataTable.setIconSize(64);
        } else {
            dataTable.setIconSize(48);
        }
        // This local list shadows the reward field, which is why the field is reached through
        // this.reward below.
        ArrayList<CommonEntry> reward = showOnlyAvailable ? HeroUtils.getAvailableRewardItems(this.reward) : HeroUtils
                .getAllRewardItems(this.reward);
        // Multiple the factor
        GameDataUtils.factorizeEquipmentAndPortableSkillInList(reward, rewardFactor);
        // The cosmetic map comes from the Reward itself, while the entries come from the scaled
        // list.
        dataTable.show(dynamicBag, reward, null, this.reward.cosmeticUseMap, UiUtils.dataClickListener());
        // Disabling touch stops the grid and its icons from receiving touch input, even though a
        // click listener is passed in.
        dataTable.setTouchable(Touchable.disabled);
        // The grid spans numColumns so it lines up under the title and currency cells above it.
        add(dataTable).colspan(numColumns);
        return this;
    }

}
