/*
 * Shows a board where a guild's icon, about text and notice can be viewed and, by the guild
 * leader, changed and sent to the guild service. buildIconColumn and buildIconPicker read every
 * image from iconResources, which requireAdditional fills through the dynamic manager. Clicking an
 * icon in the picker swaps the displayed image and records iconIndex, and saveGuildInfo later
 * sends that index together with the two text areas' contents. When the profile's user id differs
 * from leaderId, the texts appear as read-only labels, the icon cannot open the picker, and the OK
 * button only closes the scene.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.GuildSrv;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.GuildListHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.UiUtils;

public class GuildInfoEditScene extends BoardScene {

	private GuildListHttp.GuildInfo guildInfo;
	/**
	 * Starts at the guild's current icon and changes only when a picker image is clicked; this is
	 * the icon index saveGuildInfo submits.
	 */
	private int iconIndex;
	private Container<Actor> iconContainer;
	private TextArea aboutArea;
	private TextArea noticeArea;
	/**
	 * Assigned on the first requireAdditional call and read by every icon image built afterwards.
	 */
	private ResourceBag iconResources;

	public GuildInfoEditScene(GuildListHttp.GuildInfo guildInfo) {
		super(C.WIDTH * 0.85f, C.HEIGHT * 0.85f);
		this.guildInfo = guildInfo;
		iconIndex = guildInfo.icon;
	}

	/**
	 * Places the current icon in a 100-pixel cell beside the picker, which starts hidden; each
	 * click on the icon toggles the picker's visibility. For non-leaders the icon loses touch
	 * input and its background, so the picker cannot be opened.
	 */
	private Table buildIconColumn() {
		NinePatchDrawable iconBg = new NinePatchDrawable(new NinePatch(bag.get(
				GameContext.r.textfieldBg, TextureRegion.class), 10, 10, 10, 10));
		Table c = GameContext.ui.createTable();
		final Table picker = buildIconPicker();
		picker.setVisible(false);
		picker.setBackground(iconBg);
		picker.pack();
		Image icon = new Image(iconResources.get(GameContext.dynamicIndex.guild.icons[guildInfo.icon], TextureRegion.class));
		// Kept in a field so picker clicks can replace its image through setActor.
		iconContainer = new Container(icon).fill();
		c.add(iconContainer).size(100).expand().fill().spaceRight(5);
		c.add(picker).expand().fill();
		iconContainer.setBackground(iconBg);

		iconContainer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				picker.setVisible(!picker.isVisible());
			}
		});
		navigator.add(iconContainer);

		if (!isLeader()) {
			iconContainer.setTouchable(Touchable.disabled);
			iconContainer.setBackground(null);
		}
		return c;
	}

	/**
	 * Builds one 75-pixel image per configured icon in a single row inside a scroll pane that
	 * scrolls only horizontally. Each listener captures its loop index, so clicking the third
	 * image sets iconIndex to 2 and shows that image in iconContainer.
	 */
	private Table buildIconPicker() {
		final Table pickerPanel = GameContext.ui.createTable();
		final Table picker = GameContext.ui.createTable();
		DynamicIndex.GuildConfig guildIndex = GameContext.dynamicIndex.guild;
		for (int i = 0; i < guildIndex.icons.length; i++) {
			Actor icon = new Image(iconResources.get(guildIndex.icons[i], TextureRegion.class));
			// A final copy of the loop counter is needed for the anonymous listener to capture it.
			final int index = i;
			icon.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					iconContainer.setActor(new Image(iconResources.get(guildIndex.icons[index], TextureRegion.class)));
					iconIndex = index;
					// pickerPanel is the same table buildIconColumn shows as the picker, so picking an
					// icon closes it and the next click on the current icon reopens it.
					pickerPanel.setVisible(false);
				}
			});
			navigator.add(icon);
			picker.add(icon).size(75).spaceRight(10);
		}
		ScrollPane scroll = GameContext.ui.createScrollPane(false, picker);
		scroll.setScrollingDisabled(false, true);
		pickerPanel.add(scroll).expand().fill();
		return pickerPanel;
	}

	/**
	 * Wraps the text in a top-left aligned, wrapping label over the missionBG nine-patch;
	 * non-leaders see this instead of an editable area.
	 */
	private Container<Actor> buildReadOnlyText(String text) {
		Container<Actor> aboutActor = new Container<Actor>();
		aboutActor.setBackground(new NinePatchDrawable(new NinePatch(
				bag.get(GameContext.r.missionBG, TextureRegion.class), 10, 10, 10, 10)));
		aboutActor.setActor(GameContext.ui.createLabel(text, Align.topLeft, true));
		aboutActor.fill();
		return aboutActor;
	}

	private boolean isLeader() {
		return GameContext.profile.getUserId() == guildInfo.leaderId;
	}

	/**
	 * Sends the guild id and unchanged name with the current texts and iconIndex. A failed request
	 * or a non-200 status shows the server error toast; errorcode 0 flags GuildScene to refresh,
	 * shows success and closes; any other errorcode shows the failure toast; an exception while
	 * parsing shows the data error toast.
	 */
	private void saveGuildInfo() {
		GuildSrv.updateGuildInfo(guildInfo.id, guildInfo.name, aboutArea.getText(), noticeArea
				.getText(), iconIndex, new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
					UiUtils.showToast(GameContext.t.error_processing_server);
					return;
				}
				try {
					ErrorableHttp r = GuildSrv.fromJson(ErrorableHttp.class, response);
					if (r.errorcode == 0) {
						GuildScene.shouldRefreshGuildInfo = true;
						UiUtils.showToast(GameContext.t.update_guild_info_successfully);
						closeScene();
					} else {
						UiUtils.showToast(GameContext.t.update_guild_info_failed);
					}
				} catch (Exception ex) {
					UiUtils.showToast(GameContext.t.update_data_error);
				}
			}
		});
	}

	@Override
	public void create() {
		super.create();

		// Offsets the board vertically by BOARD_DY_TO_SHOW_SUPER_TOP_BAR.
		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
		Table iconColumn = buildIconColumn();

		aboutArea = GameContext.ui.createTextArea();
		UiUtils.setupTextField(aboutArea, GameContext.t.ok, null);
		aboutArea.setText(guildInfo.about);
		// Both text areas are created and filled for every user, since saveGuildInfo and the
		// navigator refer to them even when a read-only label is shown instead.
		Actor aboutActor = isLeader() ? aboutArea : buildReadOnlyText(guildInfo.about);

		noticeArea = GameContext.ui.createTextArea();
		UiUtils.setupTextField(noticeArea, GameContext.t.ok, null);
		noticeArea.setText(guildInfo.notice);
		Actor noticeActor = isLeader() ? noticeArea : buildReadOnlyText(guildInfo.notice);

		// Two columns: labels aligned right and to the top, content cells expanding to fill the
		// rest.
		Table main = GameContext.ui.createTable().top();
		main.add(GameContext.ui.createLabel(GameContext.t.guild_icon)).spaceRight(5);
		main.add(iconColumn).expandX().fill().row();

		main.add(GameContext.ui.createLabel(TextFormat.append(GameContext.t.guild_about, ":"))).space(5).right().top();
		main.add(aboutActor).expand().fill().space(5);
		main.row();

		main.add(GameContext.ui.createLabel(TextFormat.append(GameContext.t.guild_notice, ":"))).space(5).right().top();
		main.add(noticeActor).expand().fill().space(5);

		final Actor okButton = GameContext.ui.createTextButton(GameContext.t.ok);
		if (GameContext.profile.getUserId() == guildInfo.leaderId) {
			okButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					saveGuildInfo();
				}
			});
		} else {
			okButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					closeScene();
				}
			});
			// Also blocks touch on the icon column and the unshown text areas for non-leaders.
			iconColumn.setTouchable(Touchable.disabled);
			aboutArea.setTouchable(Touchable.disabled);
			noticeArea.setTouchable(Touchable.disabled);
		}
		navigator.add(okButton);
		navigator.add(aboutArea);
		navigator.add(noticeArea);
		board.add(main).expand().fill().pad(10).row();
		// Everyone gets an OK button on the board; it saves for the leader and closes for others.
		board.add(okButton).size(150, 80);
	}
	
	@Override
	public void focus() {
		super.focus();
		// The super bar is hidden whenever this scene takes focus.
		GameContext.topUi.superBar.show(false);
	}

	/**
	 * On the first call gathers every guild icon pointer into one group and registers it with the
	 * dynamic manager; each call then advances loading and reports progress. Later calls reuse
	 * iconResources, so the first call must pass true.
	 */
	@Override
	public float requireAdditional(boolean firstTime) {
		// Guild icons are loaded on demand through the dynamic manager
		if (firstTime) {
			ResourceGroup iconGroup = new ResourceGroup();
			for (JResourcePointer iconPointer : GameContext.dynamicIndex.guild.icons) {
				iconGroup.add(iconPointer);
			}
			iconResources = GameContext.dynamicManager.add(iconGroup);
		}
		iconResources.update();
		return iconResources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		// Adds the two nine-patch backgrounds used by the icon column and read-only texts to the
		// base scene's resources.
		ResourceBag r = super.requireResources();
		ResourceGroup myGroup = new ResourceGroup();
		myGroup.add(
				GameContext.r.textfieldBg,
				GameContext.r.missionBG
				);
		r = GameContext.resourceManager.append(r, myGroup);
		return r;
	}
}
