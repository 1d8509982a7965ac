/*
 * Shows the block-blast leaderboard over a scrolling background, with a button that starts the
 * game. create builds the panel and fires the leaderboard request through getRegionTop; its
 * callback fills the table with ranked rows or a LOAD FAILED label, then appends the player's own
 * high score. The callback is bound to the leaderboardRequest executor, which update advances each
 * frame. render clears to white, draws the parallax layer through the ExtendViewport camera, then
 * the stage; openedFromMenu decides where back() and the play button lead.
 */
package com.talvovex.slark.scenes.minigames.blockblast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.MainMenuScene;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.scenes.minigames.ParallaxLayer;
import com.talvovex.slark.scenes.minigames.model.MinigamesLeaderboardHttp;
import com.talvovex.slark.scenes.minigames.tool.MinigameUtils;
import com.talvovex.slark.utils.UiUtils;

public class BlockBlastLeaderboardScene extends NavigatedScene
{
    private OrthographicCamera camera;
    private Viewport viewport;
    private ParallaxLayer[] backgrounds;

    /**
     * Set through setOpenFromMenu; chooses where back() returns to and is passed on to the game
     * scene started by the play button.
     */
    private boolean openedFromMenu = false;
    /**
     * Created in buildLeaderboard, advanced by update and released in dispose, so create must run
     * before either of those.
     */
    private CodeExecutor leaderboardRequest;
    private Table leaderboardTable;
    private Label loadingLabel;
    private ScrollPane scrollPane;

    /**
     * Table rows are the title, then the loading label, which the response callback replaces with
     * player rows or LOAD FAILED before appending the player's own high score.
     */
    private void buildLeaderboard() {
        this.leaderboardTable = new Table();
        leaderboardTable.top().left();

        Label titleLabel = GameContext.ui.createLabelLarge("Leaderboard");
        leaderboardTable.add(titleLabel).align(Align.left);
        leaderboardTable.row();

        this.loadingLabel = GameContext.ui.createLabelLarge("loading leaderboard...");
        leaderboardTable.add(loadingLabel).align(Align.left);

        leaderboardTable.padTop(20).padLeft(10).padBottom(20);

        // request the leaderboard
        leaderboardRequest = new CodeExecutor();
        getRegionTop(new ResponseCallback(leaderboardRequest) {
            @Override
            protected void run() {
                // Only a completed request with HTTP 200 is parsed; any other outcome goes to the
                // LOAD FAILED branch.
                if (requestSuccess && responseCode == HttpStatus.SC_OK)
                {
                    Log2.debug(response);
                    try {
                        MinigamesLeaderboardHttp res = ServerRequests.fromJson(MinigamesLeaderboardHttp.class, response);
                        // errorcode 0 means success; any other value shows a toast and leaves the
                        // loading label in place.
                        if (res.errorcode.intValue() == 0)
                        {
                            populateLeaderboard(res.list);
                            Log2.debug(response);
                        }
                        else
                        {
                            UiUtils.showToast(GameContext.t.unknown_return_code(res.errorcode.intValue()));
                        }
                    }
                    catch (Exception e) {
                        // Parse errors are logged and shown as a failure.
                        Log2.error("error processing region top", e);
                        leaderboardTable.removeActor(loadingLabel);
                        leaderboardTable.row();
                        loadingLabel = GameContext.ui.createLabelLarge("LOAD FAILED");
                        leaderboardTable.add(loadingLabel).align(Align.left);
                    }
                } 
                else
                {
                    leaderboardTable.removeActor(loadingLabel);
                    leaderboardTable.row();
                    loadingLabel = GameContext.ui.createLabelLarge("LOAD FAILED");
                    leaderboardTable.add(loadingLabel).align(Align.left);
                    leaderboardTable.row();
                }

                // Runs after every branch, so the player's own score appears even when loading
                // failed.
                leaderboardTable.row();
                Label info = GameContext.ui.createLabelLarge("\nYour Info");
                leaderboardTable.add(info).align(Align.left);
                leaderboardTable.row();
                // The score comes from the local profile, not from the server response.
                Label yourscore = GameContext.ui.createLabel("HI-SCORE: " + GameContext.profile.bbScore);
                leaderboardTable.add(yourscore).align(Align.left);
                leaderboardTable.row();
            }
        });
        
        scrollPane = GameContext.ui.createScrollPane(true, leaderboardTable);
        scrollPane.setupFadeScrollBars(0, 0);
        // Horizontal scrolling is off and vertical is on, so long lists scroll but wide rows don't
        // shift the view sideways.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFillParent(true);

        Table helperTable = GameContext.ui.createTable();
        helperTable.row().padTop(15);
        helperTable.add(scrollPane).expandX().expandY().fill();
        helperTable.row().spaceTop(10);

        Container<?> scrollPaneContainer = new Container<>(helperTable).fill();
        scrollPaneContainer.setBackground(new NinePatchDrawable(GameContext.ui.getTableBorder()));
        scrollPaneContainer.pad(0, 10, 0, 0);

        Table containerTable = GameContext.ui.createTable();
        containerTable.top().left();
        // Fixed 450 x 630 panel in stage units, left at the stage origin since no position is set.
        containerTable.setWidth(450);
        containerTable.setHeight(630);

        Image headerImage = new Image(bag.get(GameContext.r.specialHeaderDecoration, TextureRegion.class));
        containerTable.add(headerImage).padTop(40).size(340, 80).row();
        // The negative top padding pulls the bordered list 30 units up under the header image, and
        // toFront below draws the header over that overlap.
        containerTable.add(scrollPaneContainer).expand().fillX().top().left().padTop(-30).padBottom(30);

        headerImage.toFront();
        stage.addActor(containerTable);
    }

    private void populateLeaderboard(MinigamesLeaderboardHttp.LeaderboardUser[] list) {
        leaderboardTable.row();
        for (int i = 0; i < list.length; i++) {
            // Rank is the array index plus one, so the server's order is taken as the ranking;
            // index 0 becomes "1. " plus the shortened name and three spaces that separate it from
            // the score column.
            Label username = GameContext.ui.createLabel(((i + 1) + ". " + MinigameUtils.shortenUsername(list[i].user_name)) + "   ");
            Label score = GameContext.ui.createLabel("" + list[i].highestScore);

            leaderboardTable.add(username).align(Align.left);
            leaderboardTable.add(score).align(Align.right);
            leaderboardTable.row();
        }
        leaderboardTable.removeActor(loadingLabel);
    }

    @Override
    public boolean back() {
        super.back();

        if(openedFromMenu)
            GameContext.sceneManager.gotoScene(new MainMenuScene());
        else
            GameContext.sceneManager.gotoScene(new HomeScene());
        return true;
    }

    @Override
    public void create() {
        super.create();

        // Runs before the camera exists; it only touches the stage and starts the request.
        buildLeaderboard();

        this.camera = new OrthographicCamera();
        this.viewport = new ExtendViewport(C.WIDTH, C.HEIGHT);
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // The viewport's own camera replaces the one made above, so camera and viewport stay
        // linked for apply and resize.
        this.camera = (OrthographicCamera) viewport.getCamera();
        // Nothing in this class moves the camera after this, so the layer's window stays fixed:
        // with ratio 0.1, camera x 0 and y 280 it samples from texel x 0 and y 28.
        camera.position.y = 280;

        this.backgrounds = new ParallaxLayer[1];
        this.backgrounds[0] = new ParallaxLayer(new Texture("minigames_runner/BG.png"), 0.1f, true , false);
        // Scales the sampled window by 1.3 on both axes and draws it 150 units below the view's
        // bottom edge.
        this.backgrounds[0].setResized(1.3f, 1.3f);
        this.backgrounds[0].setOffSet(0 , -150f);

        for (ParallaxLayer parallaxLayer : backgrounds) {
            parallaxLayer.setCamera(camera);
        }

        Actor button = GameContext.ui.createButtonWith(new Button.ButtonStyle(
                new TextureRegionDrawable(bag.get(GameContext.r.blockblastGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.blockblastGameBtnOff, TextureRegion.class)), null));

        Table myTable = new Table();
        myTable.bottom().right(); // align the table to the bottom right
        myTable.setFillParent(true);
        stage.addActor(myTable);
        myTable.add(button);

        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(!openedFromMenu)
                    GameContext.sceneManager.gotoScene(new BlockBlastScene());
                else
                    GameContext.sceneManager.gotoScene(new BlockBlastScene().setOpenFromMenu());
                // Takes this stage out of the input chain so it stops receiving events once the
                // new scene has been requested.
                GameContext.inputMultiplexer.remove(stage);
            }
        });

        navigator.add(button);
        navigator.ready(button);
    }

    @Override
    public void dispose() {
        super.dispose();

        leaderboardRequest.dispose();

        this.camera = null;
        // The layer's texture was made with new Texture in create, so it is released here together
        // with the layer.
        this.backgrounds[0].dispose();
    }

    @Override
    public void focus() {
        super.focus();
        
        GameContext.topUi.superBar.show(true, false);
    }

    protected void getRegionTop(ResponseCallback callback)
    {
        // Protected, so a subclass can send a different request that goes through the same
        // handling.
        ServerRequests.blockblastGameLeaderboard(callback);
    }

    @Override
    public void render()
    {
        super.render();

        // Cleared to white first, so any area the layer doesn't cover shows white.
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        viewport.apply();
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        for (ParallaxLayer layer : backgrounds)
        {
            layer.setCamera(camera);
            // ParallaxLayer.render takes a SpriteBatch, so the inherited batch must be one at
            // runtime or this cast throws.
            layer.render((SpriteBatch) batch);
        }
        batch.end();

        // Stage drawn last, on top of the background.
        stage.draw(); 
    }

    @Override
    public ResourceBag requireResources()
    {
        ResourceGroup g = new ResourceGroup();

        // Exactly the three pointers that create reads from bag.
        g.add(new JResourcePointer[]{GameContext.r.blockblastGameBtnOn, GameContext.r.blockblastGameBtnOff});
        g.add(GameContext.r.specialHeaderDecoration);
        return GameContext.resourceManager.add(g);
    }

    @Override
    public void resize(int width, int height)
    {
        super.resize(width, height);
        // centerCamera false keeps the camera at y 280 after a resize instead of recentring it.
        viewport.update(width, height, false);
    }

    @Override
    public void update(float delta)
    {
        super.update(delta);
        leaderboardRequest.update(delta);
    }

    public BlockBlastLeaderboardScene setOpenFromMenu()
    {
        this.openedFromMenu = true;
        // Returns this so the call can be chained onto construction.
        return this;
    }
}
