/*
 * Plays a campaign story as a list of talk lines. Each line shows its speaker's portrait on the
 * left, right or top, and its text is typed out one character at a time. update calls typeText
 * every frame; a tap calls advance, which first completes the line, then moves to the next, and
 * after the last line closes the scene via back. index is the shared cursor, with -1 meaning
 * nothing to show. requireAdditional must load the portraits before create, since showLine reads
 * them from loadedResources.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.StringBuilder;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.action.CustomActions;
import com.talvovex.slark.common.Analytics;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.uinew.UiConstants;

import java.util.HashSet;

public class StoryDialogScene extends NavigatedScene {

	// -------------------------------------------------------------------------
	// Internal fields
	// -------------------------------------------------------------------------

	private static final float ROW_SPACING = 40f;
    /**
     * How long a fully typed line stays before typeText moves on by itself.
     */
    private static final float HOLD_SECONDS = 5f;
	private static final float MIN_HEIGHT = 100f;
	private static final float MAX_WIDTH = 600f;

	private Image image;
	private Label textLabel, arrowLabel;
	private Cell<?> textCell;
	private Cell<Actor> topCell, leftCell, rightCell;
	private ResourceBag loadedResources;

	// -------------------------------------------------------------------------
	// API fields
	// -------------------------------------------------------------------------

	private final DynamicIndex.CampaignStory story;
	private final DynamicIndex.CampaignTalk[] lines;
    private final Runnable onFinish;
    private int index;
	private StringBuilder text;
	private float charTimer, elapsed;

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

    public StoryDialogScene(DynamicIndex.CampaignStory story,
                            DynamicIndex.CampaignTalk[] lines) {
        this(story, lines, null);
    }

    public StoryDialogScene(DynamicIndex.CampaignStory story,
                            DynamicIndex.CampaignTalk[] lines,
                            Runnable onFinish) {
		this.story = story;
		this.lines = lines;
        this.onFinish = onFinish;
        // An empty lines array starts at -1, so create closes the scene at once.
        this.index = lines.length > 0 ? 0 : -1;
        this.text = new StringBuilder();
        this.charTimer = 0f;
        this.elapsed = 0f;
	}

	// -------------------------------------------------------------------------
	// Handlers
	// -------------------------------------------------------------------------

    private void advance() {
        // A tap on a line that is still typing shows it whole; the next tap moves on.
        String fullText = lines[index].say;
        if (text.length() < fullText.length()) {
            text.setLength(0);
            text.append(fullText);
            textLabel.setText(text);
        } else if (index < lines.length - 1) {
            index++;
            // Resets the hold timer so each new line gets the full hold time once typed.
            elapsed = 0f;
            showLine();
        } else {
            // With index at -1, typeText stops touching lines while the scene closes.
            index = -1;
            back();
        }
    }

    private void showLine() {
        text.setLength(0);
        // The first line waits one second before its first character; later lines start on the
        // next update.
        charTimer = index == 0 ? 1f : 0f;
        DynamicIndex.CampaignTalk line = lines[index];
        image.setDrawable(new TextureRegionDrawable(loadedResources.get(story.characters.get(line.who), TextureRegion.class)));
        image.pack();
        image.setOrigin(image.getWidth() / 2f, image.getHeight() / 2f);
        // Right-side speakers are mirrored around the centre origin set just above.
        image.setScaleX(line.side > 0 ? -1f : 1f);

        // All three slots are cleared so the image sits in exactly one of them.
        leftCell.setActor(null);
        topCell.setActor(null);
        rightCell.setActor(null);
        (line.side < 0 ? leftCell : line.side > 0 ? rightCell : topCell).setActor(image);
        textCell.align((line.side < 0 ? Align.left : line.side > 0 ? Align.right : Align.center) | Align.bottom);
    }

    private void typeText(float delta) {
        if (index < 0) return;
        String fullText = lines[index].say;
        if (text.length() < fullText.length()) {
            charTimer -= delta;
            // Several characters can arrive in one frame. At 0.025 s each, a 0.06 s frame from a
            // timer at 0 goes -0.06, -0.035, -0.01, 0.015, adding 3 characters and carrying 0.015
            // over.
            while (charTimer <= 0f && text.length() < fullText.length()) {
                charTimer += 0.025f;
                text.append(fullText.charAt(text.length()));
            }
            textLabel.setText(text);
        } else if ((elapsed += delta) >= HOLD_SECONDS) {
            advance();
        }
    }

    // -------------------------------------------------------------------------
	// Extensions for basic scene class
	// -------------------------------------------------------------------------

    @Override
    public boolean back() {
        closeScene();
        // onFinish runs after the scene is closed, on every path through back.
        if (onFinish != null) onFinish.run();
        return true;
	}

	@Override
	public void create() {
    	super.create();

        // Added first and returns true, so a tap anywhere advances the dialog and is consumed.
        addInputProcessorFirst(new InputAdapter() {
            @Override public boolean touchUp(int x, int y, int pointer, int button) { advance(); return true; }
        });

        image = new Image();
        image.setScaling(Scaling.fit);
        textLabel = GameContext.ui.createLabelLarge(null);
        textLabel.setWrap(true);
        textLabel.setAlignment(Align.top | Align.left);
        arrowLabel = new Label(GameContext.t.next_arrow, GameContext.ui.skin);
        arrowLabel.setPosition(500f, 300f);

        Table inner = GameContext.ui.createTable();
        inner.setBackground(GameContext.ui.createTooltipBackground());
        inner.add(textLabel).expand().fill();
        inner.row().spaceTop(ROW_SPACING / 8f);
        inner.add(arrowLabel).right();

        Table table = GameContext.ui.createTable();
        table.setFillParent(true);

        // The top cell spans all three columns and takes the free height, so a centred speaker
        // stands above the text box.
        topCell = table.add().colspan(3).expand().fill().bottom();
        table.row();

        leftCell = table.add().bottom();
        // The text box fills the middle column, at least 100 high and at most 600 wide.
        textCell = table.add(inner).expandX().fillX().bottom().minHeight(MIN_HEIGHT).maxWidth(MAX_WIDTH);
        rightCell = table.add().bottom();

        stage.addActor(table);
        // An empty story closes through closeScene directly, so onFinish does not run.
        if (index >= 0) showLine();
        else closeScene();
	}

	@Override
	public void dispose() {
    	super.dispose();
    	loadedResources.dispose();
	}

	@Override
	public void focus() {
    	super.focus();
    	Analytics.screen("CAMPAIGN_STORY_SCENE");
	}

	@Override
	public float requireAdditional(boolean firstTime) {
    	if (firstTime) {
    		ResourceGroup reqs = new ResourceGroup();
            HashSet<String> required = new HashSet<String>();
            for (DynamicIndex.CampaignTalk line : lines) {
            	// Each speaker's portrait is requested once, however many lines they have.
            	if (required.contains(line.who)) continue;
            	required.add(line.who);
            	reqs.add(story.characters.get(line.who));
            }
    		loadedResources = GameContext.dynamicManager.add(reqs);
    	}
    	loadedResources.update();
    	return loadedResources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
    	ResourceGroup reqs = new ResourceGroup();
		// This scene needs no shared resources, but still adds an empty group.
		return GameContext.resourceManager.add(reqs);
	}

	@Override
	public float transitionIn() {
		// Fades the stage in from transparent over half a second; the return value reports that
		// length.
		stage.addAction(CustomActions.alphaFrom(0f, 0.5f));
		return 0.5f;
	}

	@Override
	public float transitionOut() {
    	// Calls the base lostFocus first, then fades out using the default out time and ease.
    	super.lostFocus();
		stage.addAction(CustomActions.alphaTo(0f, UiConstants.DEFAULT_TRANSITION_OUT_TIME, UiConstants.DEFAULT_TRANSITION_IN_EASE));
		return UiConstants.DEFAULT_TRANSITION_OUT_TIME;
	}

    @Override
    public void update(float delta) {
        super.update(delta);
        // Typing runs after the base update on each frame.
        typeText(delta);
    }
}
