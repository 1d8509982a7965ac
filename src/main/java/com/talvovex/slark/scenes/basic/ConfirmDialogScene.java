/*
 * A yes/no dialog sized to 60% of the screen width and 40% of its height that closes with a
 * Boolean scene result. The shorter constructors all chain into the five-argument one, filling in
 * a price amount of 1, yes as the default and no price. The yes button can carry a price: it then
 * closes the dialog with true only when CurrencyUtils.consumeOrShowCashShop accepts the charge,
 * and otherwise the dialog stays open. The default button gets the checked-border style and is
 * handed to the navigator as the starting button. The back key closes with the opposite of the
 * default.
 */
package com.talvovex.slark.scenes.basic;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CurrencyUtils;

public class ConfirmDialogScene extends ResultBoardScene<Boolean>{
    
    /**
     * Set only through hideBackBtn and read in focus, so it must be set before the scene gains
     * focus to have any effect.
     */
    private boolean backBtnHidden = false;
    
    private final String title;
    private final String message;
    
    /**
     * When null, yes closes at once with no charge; when set, yes becomes a PriceButton and the
     * charge is checked on press.
     */
    private final DynamicIndex.Price cashItem;
    /**
     * Passed both to the PriceButton label and to the consume call, so the price shown and the
     * price charged are the same amount.
     */
    private final float cashAmount;
    
    /**
     * Decides which button is highlighted and first in navigation, and also the result of the back
     * key.
     */
    private final boolean yesIsDefault;

    public ConfirmDialogScene(String title, String message, DynamicIndex.Price cashItem, float cashAmount, boolean yesIsDefault) {
        super(0.6f * C.WIDTH, 0.4f * C.HEIGHT, yesIsDefault);
        
        this.title = title;
        this.message = message;
        this.cashItem = cashItem;
        this.cashAmount = cashAmount;
        this.yesIsDefault = yesIsDefault;
    }
    
    /**
     * Defaults yes to the default button.
     */
    public ConfirmDialogScene(String title, String message, DynamicIndex.Price cashItem, float cashAmount) {
        this(title, message, cashItem, cashAmount, true);
    }
    
    /**
     * Priced dialog for a single unit of the item.
     */
    public ConfirmDialogScene(String title, String message, DynamicIndex.Price cashItem) {
        this(title, message, cashItem, 1);
    }
    
    public ConfirmDialogScene(String title, String message, DynamicIndex.Price cashItem, boolean yesIsDefault) {
        this(title, message, cashItem, 1, yesIsDefault);
    }
    
    /**
     * Unpriced dialog; the amount of 1 is never used because cashItem is null.
     */
    public ConfirmDialogScene(String title, String message, boolean yesIsDefault) {
        this(title, message, null, 1, yesIsDefault);
    }
    
    public ConfirmDialogScene(String title, String message) {
        this(title, message, true);
    }
    
    @Override
    public boolean back() {
        // With yes as the default, back closes with false; with no as the default, it closes with
        // true. This path does not go through the price check in the yes listener.
        sceneResult = !yesIsDefault;
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();
        
        /* META */
        Label titleLbl = GameContext.ui.createLabel(title, Align.center, true);
        Label messageLbl = GameContext.ui.createLabel(message, Align.center, true);
        
        /* BUTTON */
        LayoutTable buttonTable = new LayoutTable().space(10).minWidth(100);
        
        // Added before yes, so no sits on the left of the button row.
        TextButton noButton = GameContext.ui.createTextButton(GameContext.t.no);
        buttonTable.add(noButton);
        
        TextButton yesButton;
        if (cashItem != null) {
            yesButton = new PriceButton(GameContext.t.yes, cashItem, cashAmount);
        } else {
            yesButton = GameContext.ui.createTextButton(GameContext.t.yes);
        }
        buttonTable.add(yesButton);
        
        // Packs the row so the table has its preferred size before it is placed in the board
        // layout.
        buttonTable.pack();
        
        /* ADD TO BOARD */
        Table t = GameContext.ui.createTable();
        
        t.add(titleLbl).fill();
        // Wraps the message in a scroll pane, so long text scrolls inside a cell of at least 100
        // pixels high instead of stretching the dialog.
        AutoScrollPane scrollMessage = GameContext.ui.createScrollPane(true, messageLbl);
        t.row().spaceTop(5);
        t.add(scrollMessage).expand().fill().top().minHeight(100).pad(0, 10, 0, 10);
        t.row().spaceTop(5);
        t.add(buttonTable).bottom();
        
        board.add(t).expand().fill();
        
        /* DESIGN */
        Button defaultBtn;
        
        if (yesIsDefault) {
            defaultBtn = yesButton;
        } else {
            defaultBtn = noButton;
        }
        
        // Only the default button gets the bordered style and the checked state; the other keeps
        // the style it was created with.
        defaultBtn.setStyle(GameContext.ui.getButtonStyleHaveCheckedBorder());
        defaultBtn.setChecked(true);
        
        /* LISTENER */
        noButton.addListener(new ChangeListener() {
            
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                sceneResult = false;
                closeScene();
            }
        });
        
        yesButton.addListener(new ChangeListener() {
            
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // When a price is set and consumeOrShowCashShop returns false, no result is set
                // and the dialog stays open.
                if (cashItem == null 
                        || CurrencyUtils.consumeOrShowCashShop(cashItem, cashAmount)) {
                    sceneResult = true;
                    closeScene();
                }
            }
        });
        
        /* NAVIGATION */
        navigator.add(noButton);
        navigator.add(yesButton);
        // Registers both buttons and then names the default one as the navigator's starting point.
        navigator.ready(defaultBtn);
        
        fitToContent(false, true);
    }

    @Override
    public void focus() {
        super.focus();
        
        // Hides the superBar on every focus once hideBackBtn has been called.
        if (backBtnHidden) {
            GameContext.topUi.superBar.show(false);
        }
        
        AdsManager.hideBanner();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds an empty group, so the bag holds exactly what the parent scene requires.
        ResourceBag bag = super.requireResources();
        ResourceGroup group = new ResourceGroup();
        
        return GameContext.resourceManager.append(bag, group);
    }

    /**
     * Returns this so it can be chained straight onto a constructor call.
     */
    public ConfirmDialogScene hideBackBtn() {
        this.backBtnHidden = true;
        return this;
    }
}
