/*
 * Builds a vertically scrolling list with one reward row for each subscription item and ties each
 * row's look to the profile's current reward index. The constructor creates the rows in item order
 * and keeps them in a list and in a map keyed by item lid. SetCheckAndHighlightNext marks rows
 * claimed up to the current index and highlights the row after it. refresh scrolls the list to
 * that position.
 */
package com.talvovex.slark.uinew.HeroSubscriptionsUI;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.HeroSubscriptionUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.uinew.RewardTable;

import java.util.ArrayList;
import java.util.HashMap;

public class SubscriptionRewardList extends Table {
    /**
     * rowHeightPref is taken from the first row's preferred height and is used only to work out
     * the scroll position.
     */
    private float rowHeight=80, rowSpacing = 0, rowHeightPref;
    private DynamicIndex.Subscription.SubscriptionPackage subscriptions=GameContext.dynamicIndex.heroSubscriptions;
    private HeroSubscriptionUserData userData = GameContext.profile.heroSubscriptions;
    private final ArrayList<RewardRow> rows = new ArrayList<RewardRow>();
    private HashMap<String,RewardRow> rowsByLid = new HashMap<String,RewardRow>();
    private ScrollPane scrollPane;

    public  SubscriptionRewardList(final ResourceBag dynamicBag, Drawable normalBackground,
                                   Drawable currentBackground, Drawable claimedBackground) {
        Table scrolledTable = new Table();
        ArrayList<DynamicIndex.Subscription.SubscriptionItem> items = subscriptions.list;
        int n = items.size();
        for (int i = 0; i < n; i++) {
            DynamicIndex.Subscription.SubscriptionItem subItem = items.get(i);
            // Item 0 gets the "now" text, and item i gets the "day" text plus cooldownDays times
            // i; with a cooldown of 7, item 3 reads day 21.
            String title =  i==0?  GameContext.translations.now:TextFormat.append(GameContext.translations.day," ",subscriptions.cooldownDays.get() * i);
            RewardRow row = new RewardRow(title,subItem.reward, dynamicBag, normalBackground, currentBackground, claimedBackground);

            scrolledTable.add(row).expandX().fill().height(rowHeight).space(
                    rowSpacing).row();
            rows.add(row);
            rowsByLid.put(subItem.lid,row);
            if (i==0){
                rowHeightPref=row.getPrefHeight();
            }
        }
        scrollPane = GameContext.ui.createScrollPane(true, scrolledTable);
        // Only vertical scrolling is allowed.
        scrollPane.setScrollingDisabled(true, false);
        add(scrollPane).expand().fill();
    }

    /**
     * With current index k, rows 0 to k are marked claimed and row k+1 is highlighted; k = 2
     * claims rows 0–2 and highlights row 3, and k = -1 claims none and highlights row 0.
     */
    public void SetCheckAndHighlightNext(){
        int nextCheckingSubId =userData.getCurrentSubsRewardIndex();
        for (int i = 0; i < rows.size(); i++){
            rows.get(i).setHighlight(i==nextCheckingSubId +1);
            rows.get(i).setClaimed(i<=nextCheckingSubId);
        }
    }

    public void refresh() {

          int nextCheckingSubId =userData.getCurrentSubsRewardIndex();

        // The row height cancels out, so the percent is (k+1) divided by the row count; 10 rows
        // with k = 2 give 0.3.
        float pos = rowHeightPref*rows.size();
        float percent = (nextCheckingSubId+1)*rowHeightPref/pos;
        scrollPane.setScrollPercentY(percent);
    }
    public static class RewardRow extends Table
    {

        private final Drawable background;
        private final Drawable unclaimedIcon;
        private final Drawable claimedIcon;
        private final Image icon;
        private final Label titleLabel;
        /**
         * The outer list passes normalBackground as the highlight background, currentBackground as
         * the unclaimed icon and claimedBackground as the claimed icon.
         */
        public RewardRow(String title, DynamicIndex.Reward reward, final ResourceBag dynamicBag, Drawable background, Drawable currentIcon, Drawable claimedIcon)
        {
            this.background = background;
            this.unclaimedIcon =currentIcon;
            this.claimedIcon = claimedIcon;
            // Prepare reward table
            RewardTable rewardTable = new RewardTable();
            titleLabel=GameContext.ui.createLabel(); icon = new Image( this.unclaimedIcon); icon.setScaling(Scaling.fit);
            rewardTable.setDynamicBag(dynamicBag);
            rewardTable.setReward(reward);
            rewardTable.setShowOnlyAvailableReward(false);
            rewardTable.show(RewardTable.DisplayMode.Horizontal, false);
            rewardTable.center();

            titleLabel.setText(title);
            this.add(icon).size(48).spaceRight(10);
            this.add(titleLabel).expand().fill().spaceRight(10);
            this.add(rewardTable);
        }
        public void setClaimed(boolean claimed){
            icon.setDrawable(claimed ? claimedIcon :unclaimedIcon);
            // The title is replaced only when claimed; passing false swaps the icon back but
            // leaves the text as it was.
            if(claimed)titleLabel.setText(GameContext.t.claimed);
        }
        public void setHighlight(boolean isHighlight){
            if(isHighlight){
                setBackground(background);
            }else{
                setBackground((Drawable)null);
            }
            // Padding is applied again on each call, and layout is forced so the change shows at
            // once.
            pad(20);
            layout();
        }
    }
}
