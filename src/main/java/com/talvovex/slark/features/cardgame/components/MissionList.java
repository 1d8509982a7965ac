/*
 * Builds and orders a list of mission rows from MissionsConfig, each with a name, progress, reward
 * preview and claim button. Callers assign ClaimRewardRunnable, GetActionLogFunc and IsClaimedFunc
 * and call setCardViewDrawableContainer before populateList. populateList creates one MissionRow
 * per configured mission and refreshes it at once. Rearrange then adds the rows to the table with
 * separators: ready to claim first, then unfinished, then claimed. Claiming runs
 * ClaimRewardRunnable with the mission's index and refreshes only that row, whose place in the
 * order changes only on the next Rearrange.
 */
package com.talvovex.slark.features.cardgame.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.MissionsConfig;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.data.models.MissionsText;
import com.talvovex.slark.features.cardgame.utils.CardGameUiBase;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;

import java.util.ArrayList;

public class MissionList extends Table
{
    /**
     * Receives the index in MissionsConfig.list of the mission whose reward is being claimed.
     */
    public RunnableWithArg<Integer> ClaimRewardRunnable;
    /**
     * Returns the logged progress for a mission type, which is compared with the mission's
     * Requirement.
     */
    public RunnableWithReturn<MissionsText.MissionType, Integer> GetActionLogFunc;
    public RunnableWithReturn<Integer, Boolean> IsClaimedFunc;

    private CardGameUiBase drawables;
    private MissionsConfig missions;
    private final ArrayList<MissionRow> rows = new ArrayList<MissionRow>();
    private final ArrayList<MissionRow> sortedRows = new ArrayList<MissionRow>();

    private ResourceBag resources;
    private CardViewUtils.DrawableContainer cardViewDrawables;

    public MissionList(MissionsConfig missionsConfig)
    {
        this.missions = missionsConfig;
    }

    private void addRow(Table container)
    {
        // Uses the list's width at the time of the call, so the table should already be sized when
        // Rearrange runs.
        add(container).height(100).space(5).width(getWidth()).row();
    }

    private void addSeparator()
    {
        add(new Image(drawables.separatorDrawable)).row();
    }

    /**
     * The row is refreshed after the claim so its button and tick show the new claimed state.
     */
    private void onClaim(MissionRow row, Integer claimId)
    {
        ClaimRewardRunnable.run(claimId);
        refreshRow(row);
    }

    /**
     * A mission counts as completed once the logged value reaches its Requirement, for example 10
     * against a requirement of 10.
     */
    private void refreshRow(MissionRow row)
    {
        int value = GetActionLogFunc.run(row.missionData.Type);
        boolean claimed = IsClaimedFunc.run(row.indexHolder.get());
        row.Refresh(value, value >= row.missionData.Requirement.get(), claimed);
    }

    /**
     * Rebuilds the table from scratch. Each row goes into exactly one bucket, with claimed taking
     * priority over completed, and each bucket keeps config order. Separators go only between
     * rows, so three rows give row, separator, row, separator, row.
     */
    public void Rearrange()
    {
        clear();
        sortedRows.clear();
        ArrayList<MissionRow> claimedRows = new ArrayList<MissionRow>();
        ArrayList<MissionRow> readyRows = new ArrayList<MissionRow>();
        ArrayList<MissionRow> pendingRows = new ArrayList<MissionRow>();

        for (MissionRow row : rows)
        {
            int value = GetActionLogFunc.run(row.missionData.Type);
            boolean claimed = IsClaimedFunc.run(row.indexHolder.get());
            boolean completed = value >= row.missionData.Requirement.get();
            if (claimed)
            {
                claimedRows.add(row);
            }
            else if (completed)
            {
                readyRows.add(row);
            }
            else
            {
                pendingRows.add(row);
            }
        }

        sortedRows.addAll(readyRows);
        sortedRows.addAll(pendingRows);
        sortedRows.addAll(claimedRows);

        int size = sortedRows.size();
        for (int i = 0; i < size; i++)
        {
            addRow(sortedRows.get(i));
            if (i < size - 1)
            {
                addSeparator();
            }
        }
    }

    public void Refresh()
    {
        for (int i = 0; i < rows.size(); i++)
        {
            refreshRow(rows.get(i));
        }
    }

    /**
     * Rows are only collected here; nothing appears in the table until Rearrange adds them. Each
     * row's claim callback captures that row, so the refresh after claiming targets it.
     */
    public void populateList(CardGameUiBase drawables, CardGameData gamedata, CardGameUserdata userdata)
    {
        this.drawables = drawables;
        int len = this.missions.list.size();
        for (int i = 0; i < len; i++)
        {
            final MissionRow missionRow = new MissionRow(this.missions.list.get(i), i);
            // cardViewDrawables must already be set, because each row hands it to its
            // RewardPackTable.
            missionRow.setup(drawables, gamedata, userdata, cardViewDrawables);
            missionRow.onClaim = new RunnableWithArg<Integer>()
            {
                @Override
                public void run(Integer claimId)
                {
                    onClaim(missionRow, claimId);
                }
            };
            missionRow.setBackground(drawables.cardSlotDrawable);
            missionRow.pad(10);
            refreshRow(missionRow);
            rows.add(missionRow);
        }
    }

    public MissionList setCardViewDrawableContainer(CardViewUtils.DrawableContainer cardViewDrawables)
    {
        this.cardViewDrawables = cardViewDrawables;
        return this;
    }

    /**
     * One mission's row. indexHolder keeps the mission's position in the config list, and that
     * position is the id passed when claiming.
     */
    private class MissionRow extends Table
    {
        private MissionsConfig.Mission missionData;
        private final EncryptedInteger indexHolder;

        private Label nameLabel;
        private Label progressLabel;
        private TextButton claimButton;
        private Image tickImage;
        private RunnableWithArg<Integer> onClaim;

        public MissionRow(MissionsConfig.Mission mission, int index)
        {
            this.missionData = mission;
            this.indexHolder = new EncryptedInteger(index);
        }

        /**
         * Progress is capped at the requirement, so 12 against 10 shows 10/10. The button is
         * enabled only when the mission is completed and not yet claimed, and the tick shows only
         * once it is claimed.
         */
        public void Refresh(int progress, boolean completed, boolean claimed)
        {
            progressLabel.setText(TextFormat.append(Math.min(progress, missionData.Requirement.get()), '/', missionData.Requirement.get()));
            claimButton.setDisabled(!completed || claimed);
            claimButton.setText(claimed ? GameContext.translations.claimed : GameContext.translations.claim);
            tickImage.setVisible(claimed);
        }

        public MissionRow setup(CardGameUiBase drawables, CardGameData gamedata, CardGameUserdata userdata, CardViewUtils.DrawableContainer cardViewDrawables)
        {
            // Derives a display name from the enum constant: digits are removed and a space is put
            // before each capital that follows another character, so WinGames3 becomes Win Games.
            String missionName = missionData.Type.name().replaceAll("\\d+", "").replaceAll("(.)([A-Z])", "$1 $2");
            nameLabel = GameContext.ui.createLabelStroke(missionName);
            nameLabel.setColor(Color.WHITE);
            progressLabel = GameContext.ui.createLabelStroke("");
            progressLabel.setColor(Color.WHITE);
            claimButton = drawables.createTextButton(GameContext.translations.claim);
            claimButton.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    // The listener checks the disabled state itself, so clicks on a disabled
                    // button do not claim.
                    if (claimButton.isDisabled()) return;
                    onClaim.run(indexHolder.get());
                }
            });

            Table table = new Table();
            table.add(nameLabel).fill().space(5);
            table.add(progressLabel).expand().fill().row();

            RewardPackTable rewardPackTable = new RewardPackTable(missionData.Reward, cardViewDrawables);
            rewardPackTable.setup(drawables, gamedata, userdata);

            tickImage = new Image(drawables.green_tick_drawable, Scaling.fit);
            Container tickContainer = new Container(tickImage).size(64).center();

            // The tick container is stacked over the reward preview and stays hidden until the
            // mission is claimed.
            Stack tableWithTick = new Stack();
            tableWithTick.add(rewardPackTable);
            tableWithTick.add(tickContainer);

            add(table).space(5).expandX().fill();
            add(tableWithTick).size(90).spaceRight(30);
            add(claimButton).size(120, 60).fill();
            return this;
        }
    }
}
