/*
 * Lays out a grid of icon frame buttons, one per data entry, with cellsPerRow cells to a row. When
 * showEmptySlot is set, empty slots pad the grid up to maxSlots. Each show variant clears the
 * table and walks the data, building frames with GameContext.ui.createFrameButton. Frames at slot
 * indexes from unlockedSlots upward get a lock overlay. Each frame gets its own click listener and
 * joins the focus navigator. A single table-wide click listener is then re-registered for the
 * first entry, and the table is packed. In stack mode identical entries collapse into one cell
 * with a count. setMaxSlots, setCellsPerRow, setCenterEachRow, setTableAlign and setIconSize only
 * affect the next show call.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.model.UpgradeData;

import java.util.ArrayList;
import java.util.HashMap;

public class DataTable<T extends DynamicIndex.CommonEntry> extends Table {
    /**
     * index is the slot index, entry is null for empty slots, and locked is true for slots at or
     * beyond unlockedSlots; the table-wide listener always reports index 0, the first entry and
     * false.
     */
    public interface DataClickListener<T extends DynamicIndex.CommonEntry> {
        void clicked(int index, T entry, boolean locked);
    }

    protected int maxSlots;
    protected float iconSize;
    /**
     * Any value of zero or below, such as the initial -1, locks no slot; see addCell.
     */
    protected int unlockedSlots;
    protected int cellsPerRow;
    protected float spaceLeft;
    protected int align;
    private boolean centerEachRow = false;
    /**
     * Only used when centerEachRow is set; beginCenteredRow replaces it at the start of every row.
     */
    private Table currentRow;
    private final float rowSpacing = 10f;
    private ClickListener tableClickListener;
    protected FocusNavigator navigator;
    protected boolean showEmptySlot;
    /**
     * When true, entries equal by reference share one cell showing how many times they appear.
     */
    protected boolean stack;

    public void setCenterEachRow() {
        centerEachRow = true;
    }

    public DataTable() {
        this(true);
    }

    public DataTable(boolean showEmptySlot) {
        // stack defaults to the opposite of showEmptySlot, so padded grids list every entry and
        // unpadded grids merge duplicates.
        this(showEmptySlot, !showEmptySlot, null);
    }

    public DataTable(boolean showEmptySlot, boolean stack) {
        this(showEmptySlot, stack, null);
    }

    public DataTable(FocusNavigator navigator) {
        this(true, false,  navigator);
    }

    public DataTable(boolean showEmptySlot, FocusNavigator navigator) {
        this(showEmptySlot, !showEmptySlot, navigator);
    }

    public DataTable(boolean showEmptySlot, boolean stack, FocusNavigator navigator) {
        this.navigator = navigator;
        this.showEmptySlot = showEmptySlot;
        this.stack = stack;
        unlockedSlots = -1;
        maxSlots = 6;
        iconSize = DEFAULT_ICON_SIZE;
        cellsPerRow = 6;
        spaceLeft = 0f;
        align = Align.left;

        tableClickListener = null;

        setup();
    }

    public void setNavigator(FocusNavigator navigator) {
        this.navigator = navigator;
    }

    public void setTableAlign(int alignNew) {
        align = alignNew;
    }

    public Actor getCellActor(int id) {
        // id is the child cell order of this table; with centerEachRow those cells hold row
        // tables, so this returns a whole row rather than a slot.
        return ((Cell)getCells().get(id)).getActor();
    }

    /**
     * Removes every cell and packs, so the table shrinks to nothing until the next show.
     */
    public void hide() {
        clearCells();
        repack();
    }

    public void setUnlockedSlots(int slots) {
        unlockedSlots = slots;
    }

    public void setMaxSlots(int maxSlots) {
        this.maxSlots = maxSlots;
    }

    public void setCellsPerRow(int cellsPerRow) {
        this.cellsPerRow = cellsPerRow;
    }

    public void setIconSize(float iconSize) {
        this.iconSize = iconSize;
    }

    public void show(ResourceBag resourceBag, T[] data, UpgradeData upgradeData, DataClickListener<T> listener) {
        show(resourceBag, data, -1, upgradeData, listener);
    }

    public void show(ResourceBag resourceBag, T[] data, DataClickListener<T> listener) {
        show(resourceBag, data, null, listener);
    }

    /**
     * A highlightIndex of -1 highlights no slot. With showEmptySlot, the slot count is at least
     * maxSlots: for example, 4 entries with maxSlots 6 give 6 slots, and the last two are empty.
     */
    public void show(ResourceBag resourceBag, T[] data, int highlightIndex, UpgradeData upgradeData, DataClickListener<T> listener) {
        clearCells();
        int length = showEmptySlot ? Math.max(data.length, maxSlots) : data.length;
        T selectedCell = null;
        if (data != null && data.length > 0) {
            selectedCell = data[0];
        }
        int count = 0;
        // The slot index i and the dataIndex cursor move separately. When not stacking and padding
        // empty slots, a portable-skill unit pending for slots 0 to 3 leaves that slot empty and
        // is offered again at the next slot. For example, data [skill, A] with 6 slots gives slots
        // 0 to 3 empty, slot 4 the skill and slot 5 A. Entries pushed past the last slot are not
        // shown.
        for (int i = 0, dataIndex = 0; i < length; ++i) {
            T d = dataIndex < data.length ? data[dataIndex] : null;
            // portable skills are not placed in the first four slots
            if (!stack && showEmptySlot) {
                if (d instanceof DynamicIndex.Unit) {
                    if (((DynamicIndex.Unit)d).isPortableSkill && i < 4) {
                        d = null;
                    } else {
                        ++dataIndex;
                    }
                } else {
                    ++dataIndex;
                }
            } else {
                ++dataIndex;
            }
            Integer level = levelOf(d, upgradeData);
            Integer number = null;
            // Compares by reference. The first occurrence gets the total count and later
            // occurrences skip the slot, so no cell is added and count does not advance. For
            // example, [A, B, A] gives A with 2, then B with 1, and slot 2 is skipped.
            if (d != null && stack) {
                // count equal entries; skip this slot if the entry appeared earlier
                number = 0;
                for (int j = 0; j < length; ++j) {
                    T d1 = j < data.length ? data[j] : null;
                    if (d1 != null && d1 == d) {
                        if (j < i) {
                            d = null;
                            number = null;
                            break;
                        } else {
                            number += 1;
                        }
                    }
                }
                if (number == null) continue;
            }
            beginCenteredRow(count);

            addHighlightedCell(resourceBag, i, i == highlightIndex, d, level, number, listener);
            // count tracks cells actually added, so rows break after every cellsPerRow cells even
            // when duplicates were skipped.
            if (++count % cellsPerRow == 0) row().spaceTop(5f);
        }

        // Reports index 0 with the first entry when the table itself is clicked.
        setTableClickListener(listener, 0, selectedCell, false);
        repack();
    }

    /**
     * actors needs an element for every slot, padded empty slots included; each actor sits beside
     * its frame, or below it when atNewRow is set.
     */
    public void showWithActor(ResourceBag resourceBag, T[] data, Actor[] actors, boolean atNewRow, DataClickListener<T> listener) {
        clearCells();
        int length = showEmptySlot ? Math.max(data.length, maxSlots) : data.length;
        T selectedCell = null;
        if (data != null && data.length > 0) {
            selectedCell = data[0];
        }
        for (int i = 0; i < length; ++i) {
            T d = i < data.length ? data[i] : null;
            beginCenteredRow(i);
            addCell(resourceBag, i, false, d, null, null, actors[i], atNewRow, listener);
            if ((i + 1) % cellsPerRow == 0) row().spaceTop(15f);
        }

        setTableClickListener(listener, 0, selectedCell, false);
        repack();
    }

    public void showWithText(ResourceBag resourceBag, T[] data, String[] texts, boolean atNewRow, DataClickListener<T> listener) {
        showWithText(resourceBag, data, texts, null, atNewRow, listener);
    }

    /**
     * texts must cover every slot up to length. colors may be null or shorter, and slots without a
     * colour keep the label's default.
     */
    public void showWithText(ResourceBag resourceBag, T[] data, String[] texts, Color[] colors, boolean atNewRow, DataClickListener<T> listener) {
        clearCells();
        int length = showEmptySlot ? Math.max(data.length, maxSlots) : data.length;
        T selectedCell = null;
        if (data != null && data.length > 0) {
            selectedCell = data[0];
        }
        for (int i = 0; i < length; ++i) {
            T d = i < data.length ? data[i] : null;
            Color color = colors == null ? null : i < colors.length ? colors[i] : null;
            Actor label = GameContext.ui.createLabel(texts[i], Align.center, false);
            if (color != null) label.setColor(color);
            beginCenteredRow(i);
            addCell(resourceBag, i, false, d, null, null, label, atNewRow, listener);
            if ((i + 1) % cellsPerRow == 0) row().spaceTop(5f);
        }

        setTableClickListener(listener, 0, selectedCell, false);
        repack();
    }

    /**
     * With centerEachRow, the cell at index starts a new row table when it is the first of its
     * row, so each row of cellsPerRow cells is centred on its own.
     */
    private void beginCenteredRow(int index) {
        if (centerEachRow && index % cellsPerRow == 0) {
            currentRow = GameContext.ui.createTable();
            // expandX gives each row table the full width, and the cell's default centre alignment
            // centres the row.
            add(currentRow).expandX();
        }
    }

    public void show(ResourceBag resourceBag, ArrayList<T> data, DataClickListener<T> listener) {
        show(resourceBag, data, null, null, listener);
    }

    /**
     * Same cell layout as the array version, but without the portable-skill shift. Each entry's
     * count also adds the value stored in foreverItemNumbers under its lid.
     */
    public void show(ResourceBag resourceBag, ArrayList<T> data, UpgradeData upgradeData, HashMap<String, EncryptedIntModelBenchmark> foreverItemNumbers, DataClickListener<T> listener) {
        clearCells();
        int length = showEmptySlot ? Math.max(data.size(), maxSlots) : data.size();
        T selectedCell = null;
        if (data != null && data.size() > 0) {
            selectedCell = data.get(0);
        }
        for (int i = 0, count = 0; i < length; ++i) {
            T d = i < data.size() ? data.get(i) : null;
            Integer level = levelOf(d, upgradeData);
            Integer number = null;
            if (d != null && stack) {
                number = 0;
                for (int j = 0; j < length; ++j) {
                    T d1 = j < data.size() ? data.get(j) : null;
                    if (d1 != null && d1 == d) {
                        if (j < i) {
                            d = null;
                            number = null;
                            break;
                        } else {
                            number += 1;
                        }
                    }
                }
                if (number == null) continue;
            }
            EncryptedIntModelBenchmark e = null;
            if (foreverItemNumbers != null && d != null) {
                e = foreverItemNumbers.get(d.lid);
            }
            beginCenteredRow(count);
            // The badge is null only when there is neither a stack count nor a stored number.
            // Otherwise it is their sum: an entry stacked twice with a stored 3 shows 5, and an
            // unstacked entry with a stored 3 shows 3.
            addItem(resourceBag, i, d, level, number == null && e == null ? null : (number != null ? number : 0) + (e != null ? e.get() : 0), listener);
            if (++count % cellsPerRow == 0) row().spaceTop(5f);
        }

        setTableClickListener(listener, 0, selectedCell, false);
        repack();
    }

    public DataTable<T> setDefaultSpaceLeft(float left) {
        spaceLeft = left;
        return this;
    }

    /**
     * The previous table listener is removed first, so repeated show calls leave exactly one
     * listener.
     */
    private void setTableClickListener(final DataClickListener<T> listener, final int index, final T data, final boolean locked) {
        if (tableClickListener != null) {
            removeListener(tableClickListener);
        }
        addListener(tableClickListener = new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                // Returns early for events that a cell's listener already handled while bubbling
                // up, so a cell click does not also report the first entry.
                if (event.isHandled()) return;
                if (listener != null) listener.clicked(index, data, locked);
            }
        });
    }

    /**
     * Returns null when the entry or upgradeData is missing. Portable skills report their own
     * skill level. Other entries report their stored level index plus one, so index 0 shows as
     * level 1.
     */
    private Integer levelOf(T d, UpgradeData upgradeData) {
        Integer level = null;
        if (d == null) {
            level = null;
        } else if (upgradeData == null) {
            level = null;
        } else if (d instanceof DynamicIndex.Unit) {
            DynamicIndex.Unit u = (DynamicIndex.Unit)d;
            if (u.isPortableSkill) {
                return u.portableSkillDetails().skillLevel;
            }
            level = upgradeData.getLevelIndexOf(d.lid) + 1;
        } else {
            level = upgradeData.getLevelIndexOf(d.lid) + 1;
        }
        return level;
    }

    private void addItem(ResourceBag rb, int index, T d, Integer level, Integer number, DataClickListener<T> listener) {
        addCell(rb, index, false, d, level, number, null, false, listener);
    }

    private void addHighlightedCell(ResourceBag rb, int index, boolean selected, T d, Integer level, Integer number, DataClickListener<T> listener) {
        addCell(rb, index, selected, d, level, number, null, false, listener);
    }

    private void addCell(ResourceBag rb, final int index, boolean selected, final T d, Integer level, Integer number, Actor extra, boolean atNewRow, DataClickListener<T> listener) {
        Actor frame = GameContext.ui.createFrameButton(rb, d, level, number);
        Actor f = frame;
        // With unlockedSlots 3, slots 3 and higher are locked; a value of zero or below locks
        // nothing.
        boolean locked = unlockedSlots > 0 && index >= unlockedSlots;
        if (locked) {
            // cover slots beyond the unlocked ones
            Stack stack = new Stack();
            stack.add(f);
            // Stack draws later children on top, so the lock button covers the frame.
            stack.add(new Button(GameContext.ui.lockerButtonStyle));
            f = stack;
        }
        if (listener != null) {
            final DataClickListener<T> l = listener;
            final boolean isLocked = locked;
            // The listener goes on the stack when the slot is locked, so clicks on the lock
            // overlay still report isLocked true.
            f.addListener(new ClickListener() {
                @Override public void clicked(InputEvent event, float x, float y) {
                    l.clicked(index, d, isLocked);
                }
            });
            addToNavigator(f);
        }
        Actor target = f;
        // The frame is held at iconSize inside a wrapper table, with the extra actor 10 pixels to
        // its right or directly underneath.
        if (extra != null) {
            target = GameContext.ui.createTable();
            ((Table)target).add(f).size(iconSize);
            if (atNewRow) {
                ((Table)target).row().spaceTop(0f);
                ((Table)target).add(extra).fill();
            } else {
                ((Table)target).add(extra).spaceLeft(10f).fill();
            }
        }
        Cell c;
        if (centerEachRow) {
            c = currentRow.add(target).expand();
        } else {
            c = add(target).expand();
        }
        // Any other align value keeps the cell's default alignment.
        switch (align) {
            case Align.left: c.left(); break;
            case Align.right: c.right(); break;
            case Align.center: c.center(); break;
        }
        // Only bare frames are forced to iconSize; wrapper tables size to their contents.
        if (!(target instanceof Table)) {
            c.size(iconSize);
        }
        // A spaceLeft of 0 means the default gap of 10.
        c.spaceLeft(spaceLeft == 0f ? 10f : spaceLeft);
        if (selected) {
            // The highlight is attached to the frame itself, not to the lock stack around it.
            new Highlighter(getStage(), frame, false);
        }
    }

    private void addToNavigator(Actor actor) {
        if (navigator != null) navigator.add(actor);
    }

    private void clearCells() {
        clearChildren();
    }

    private void repack() {
        pack();
    }

    private void setup() {
        setTouchable(Touchable.enabled);
    }

    /**
     * Used by the main constructor until setIconSize changes it.
     */
    private final static float DEFAULT_ICON_SIZE = 72f;
}
