/*
 * Lists the server's record of house attacks, each with how far the player's place moved. create()
 * adds a scroll pane around historyRows to the board and requests the history. A reply with
 * errorcode 0 rebuilds the rows in processHistory, while parse errors and failed requests show
 * toasts.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.HouseHistoryHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.ResponseHandler;
import com.talvovex.slark.utils.UiUtils;

public class HouseHistoryScene extends BoardScene {

	/**
	 * Created with the scene so create() can wrap it before any data arrives; processHistory
	 * clears and refills it.
	 */
	private Table historyRows = GameContext.ui.createTable();

	public HouseHistoryScene() {
		super(C.WIDTH_F * 0.55f, C.HEIGHT_F * 0.65f, true);
	}

	private void afterCreate() {
		ServerRequests.nwGetHistory(new ResponseHandler(GameContext.codeExecutor) {
			@Override
			protected void handleResponse(String response) {
				try {
					HouseHistoryHttp history = ServerRequests.fromJson(HouseHistoryHttp.class, response);
					if (history.errorcode == 0) {
						processHistory(history.list);
					}
				} catch (Exception e) {
					UiUtils.showToast("Error processing result from server!");
					Log2.error("Error", e.getMessage());
				}
			}

			@Override
			protected void requestFailed() {
				UiUtils.showToast(GameContext.t.can_not_connect_to_server);
			}
		});
	}

	private static Image createColorBar(float r, float g, float b, float a) {
		Drawable bar = GameContext.ui.createWhiteDrawable();
		Image image = new Image(bar);
		image.setColor(r, g, b, a);
		return image;
	}

	private void processHistory(HouseHistoryHttp.HouseHistoryTrackHttp[] trackHttps) {
		historyRows.clear();
		historyRows.top();

		// A null list leaves the table empty.
		if (trackHttps == null)
			return;

		for (HouseHistoryHttp.HouseHistoryTrackHttp trackHttp : trackHttps) {
			// skip attacks that did not change the place
			if (trackHttp.type == 1 && trackHttp.place_offset == 0) continue;

			Table rowRoot = GameContext.ui.createTable();

			// A negative offset means the place went up. For example, -3 shows the up arrow and a
			// green 3, while +2 shows the down arrow and a red 2.
			Image upDown = new Image(bag.get((trackHttp.place_offset < 0) ? GameContext.r.lvlUp : GameContext.r.lvlDown, TextureRegion.class));
			Label offset = GameContext.ui.createLabel(TextFormat.builderWithNiceIntegerTmp(Math.abs(trackHttp.place_offset), '.'));
			if (trackHttp.place_offset < 0) {
				offset.setColor(Color.GREEN);
			} else {
				offset.setColor(Color.RED);
			}

			// Rows flagged start_attacking get two empty cells of the same sizes, so the text
			// column stays aligned.
			if (trackHttp.start_attacking) {
				rowRoot.add().size(25);
				rowRoot.add().spaceLeft(0).spaceRight(10);
			} else {
				rowRoot.add(upDown).size(25);
				rowRoot.add(offset).spaceLeft(0).spaceRight(10);
			}

			// Type 1 is an attack by the player and type 2 an attack on them; any other type gets
			// empty text. Names are shortened with a limit of 32.
			CharSequence text = "";
			if (trackHttp.type == 1) {
				text = GameContext.t.attack_space_x(TextFormat.shortenTmp(trackHttp.defender_user_name, 32));
			} else if (trackHttp.type == 2) {
				text = GameContext.t.attacked_by_space_x(TextFormat.shortenTmp(trackHttp.attacker_user_name, 32));
			}

			rowRoot.add(GameContext.ui.createLabel(text)).expandX().fill();
			rowRoot.row();

			Label timeLabel = GameContext.ui.createLabel(DateUtils.getNormalDateTimeFromSqlDateTime(trackHttp.time));
			timeLabel.setFontScale(0.8f);
			// The time sits on a second line under all three columns, right aligned and at 80%
			// font scale.
			rowRoot.add(timeLabel).right().colspan(3).padRight(10);

			historyRows.row();
			// A faint white divider at 10% alpha goes above each row and fills 60% of the width.
			Image bar = createColorBar(255, 255, 255, 0.1f);
			historyRows.add(bar).pad(2).height(1).expandX().fill(0.6f, 1);
			historyRows.row();
			historyRows.add(rowRoot).expandX().fill();
			navigator.add(rowRoot);
		}
	}

	@Override
	public void create() {
		super.create();

		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
		board.add(GameContext.ui.createScrollPane(false, historyRows)).expand().fill();

		afterCreate();
	}

	/**
	 * Adds the up and down arrow textures that processHistory reads from bag.
	 */
	@Override
	public ResourceBag requireResources() {
		ResourceGroup resources = new ResourceGroup();
		resources.add(new JResourcePointer[] { GameContext.r.lvlUp, GameContext.r.lvlDown });
		return GameContext.resourceManager.append(super.requireResources(), resources);
	}
}
