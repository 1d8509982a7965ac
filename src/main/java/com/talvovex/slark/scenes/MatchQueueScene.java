package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.network.model.FastNCmd;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.utils.UiUtils;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

/**
 * Loading scene shown while waiting in the match queue; it listens to the game client for the
 * queue result.
 */
public class MatchQueueScene extends LoadingScene {

	/**
	 * Kryonet's Listener is a class, so the game client's calls reach this scene through this
	 * listener, which hands each one on.
	 */
	private final Listener listener = new Listener() {
		@Override
		public void connected(Connection connection) {
			MatchQueueScene.this.connected(connection);
		}

		@Override
		public void disconnected(Connection connection) {
			MatchQueueScene.this.disconnected(connection);
		}

		@Override
		public void received(Connection connection, Object object) {
			MatchQueueScene.this.received(connection, object);
		}

		@Override
		public void idle(Connection connection) {
			MatchQueueScene.this.idle(connection);
		}
	};

	public MatchQueueScene() {
		super(GameContext.t.waiting_for_match);
	}

	private void startMatchmaking() {
		// The listener is added before QUEUE_MATCHMAKING is sent, so an immediate reply is not missed.
		GameContext.gameClient.addListener(listener);
		GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.QUEUE_MATCHMAKING));
	}

	@Override
	public boolean back() {
		// REMOVE_FROM_QUEUE_MATCHMAKING goes out on every exit, also after a QUEUE_MATCHMAKING_TIME_OUT.
		GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.REMOVE_FROM_QUEUE_MATCHMAKING));
		closeScene();
		return true;
	}

	@Override
	public void create() {
		super.create();

		Actor btnCancel = GameContext.ui.createTextButton(GameContext.t.cancel);
		btnCancel.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				back();		

			}
		});

		tbl.row().spaceTop(10);
		tbl.add(btnCancel);
		
		GameContext.topUi.notice.hideLastInvite();

		startMatchmaking();
	}

	@Override
	public void dispose() {
		super.dispose();
		// Detaching stops a closed scene from handling further packets.
		GameContext.gameClient.removeListener(listener);
	}

	@Override
	public void focus() {
		AnalyticsEvents.screen("QUEUE_MATCH_MAKING_SCENE");
	}

	// --------------------------------------------------------
	// Listener

	
	public void connected(Connection connection) {
	}

	
	public void disconnected(Connection connection) {
	}

	
	public void received(Connection connection, Object object) {
		if (object instanceof FastNCmd) {
			// QUEUE_MATCHMAKING_TIME_OUT shows a toast and leaves through back().
			if (((FastNCmd)object).code == FastNCmd.QUEUE_MATCHMAKING_TIME_OUT) {
				UiUtils.showToast(GameContext.t.fail_to_match_making);
				back();
			}
		}
	}

	
	public void idle(Connection connection) {
	}

}
