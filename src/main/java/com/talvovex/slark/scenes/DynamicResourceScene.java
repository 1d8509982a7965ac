/*
 * Shows a shop view chosen by name inside a board, handing the content, its resource lists and its
 * availability check to ShopComboUtils. requireResources adds the view's static assets plus two
 * buy-button textures, and requireAdditional registers the view's dynamic assets. create passes
 * both bags, the navigator and the constructor args to ShopComboUtils.create. Each time the scene
 * gains focus, it closes itself if the view is no longer available.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.ShopComboUtils;

public class DynamicResourceScene extends BoardScene {

    private ResourceBag dynamicResources;

    private final String viewName;
    private final Object[] args;

    public DynamicResourceScene(String viewName, Object... args) {
        super(ShopComboUtils.COMBO_WIDTH, ShopComboUtils.COMBO_HEIGHT);
        this.viewName = viewName;
        this.args = args;
    }

    @Override
    public void create() {
        super.create();
        // The board is shifted 30 pixels left and by BOARD_DY_TO_SHOW_SUPER_TOP_BAR vertically,
        // which leaves room for the top bar that focus shows.
        board.moveBy(-30, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        board.setBackground((Drawable) null);

        // With no background and no padding, the view's actor fills the whole board cell.
        board.pad(0);
        Actor actor = ShopComboUtils.create(navigator, bag, dynamicResources,
                viewName, args);
        board.add(actor).expand().fill();
    }

    @Override
    public void dispose() {
        super.dispose();
        dynamicResources.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(false);
        // The check runs on every focus, so a view that has stopped being available closes the
        // scene when the player returns to it.
        if (!ShopComboUtils.isAvailable(viewName))
            closeScene();
        AdsManager.hideBanner();
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            // The dynamic bag is created once, on the first call. Later calls only advance loading
            // and report its ratio.
            dynamicResources = GameContext.dynamicManager
                    .add(ShopComboUtils.requireDynamicResources(viewName));
        }
        dynamicResources.update();
        return dynamicResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag result = super.requireResources();

        ResourceGroup g = new ResourceGroup();
        g.add(GameContext.r.ramadanBuyBtn,
                GameContext.r.ramadanBuyBtnDown);
        g.add(ShopComboUtils.requireResources(viewName));

        return GameContext.resourceManager.append(result, g);
    }

}
