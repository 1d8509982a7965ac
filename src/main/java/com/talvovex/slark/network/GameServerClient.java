/*
 * Keeps one kryonet client connection to a game server and turns its events into game actions.
 * kryonet events reach listenerQueue, which wraps connectionHandler, and update() calls runQueued
 * on it. connectionHandler forwards each event to connected, disconnected, idle or received, and
 * each of these handles its own cases first, then hands the event to every registered listener.
 * connectAsync opens a connection on a background thread. connected remembers the connection id so
 * a later reconnect can send it back, and disconnected chooses between scheduling a reconnect and
 * returning home. closeWithoutReconnect clears that reconnect state, and pause, resume and dispose
 * drive these paths.
 */
package com.talvovex.slark.network;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.network.QueuedRunnableListener;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.network.model.BattleType;
import com.talvovex.slark.network.model.FastNCmd;
import com.talvovex.slark.network.model.InviteNCmd;
import com.talvovex.slark.network.model.NoticeNCmd;
import com.talvovex.slark.network.model.ReconnectInfoNCmd;
import com.talvovex.slark.network.model.ShowDealNCmd;
import com.talvovex.slark.network.model.StartBattleNCmd;
import com.talvovex.slark.network.model.UpdateStatsNCmd;
import com.talvovex.slark.scenes.BattleArenaScene;
import com.talvovex.slark.scenes.BattleLineupScene;
import com.talvovex.slark.scenes.BattleResultScene;
import com.talvovex.slark.scenes.DealScene;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.InviteAnswerScene;
import com.talvovex.slark.scenes.OnlineBattleScene;
import com.talvovex.slark.scenes.OnlineBotBattleScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.UiUtils;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import java.io.IOException;

public class GameServerClient extends Client implements Disposable {

      /**
       * Delay before each reconnect attempt made by scheduleReconnect.
       */
      private static final float RETRY_DELAY_SECONDS = 1.0f;

      private String host;
      private int tcpPort;
      private int udpPort;
      private int serverId;

      /**
       * Game-side listeners, kept apart from kryonet's own list. They are changed only when no
       * dispatch loop is running, as addListener shows.
       */
      private final Array<Listener> listeners = new Array<Listener>();
      /**
       * Id of the last connection, sent back in ReconnectInfoNCmd on the next connect. A value of
       * 0 means there is nothing to resume.
       */
      private int reconnectConnectionId = 0;
      /**
       * Set once a connection is made and cleared by closeWithoutReconnect and connectAsync. It
       * decides whether a drop leads to a reconnect attempt.
       */
      private boolean shouldReconnect = false;

      /**
       * The loading scene pushed while reconnecting in a battle or the arena, kept so it can be
       * closed on success or failure.
       */
      private JScene reconnectingScene = null;
      /**
       * Set true when an invite answer scene opens. Cleared when an invite is declined or a deal
       * is shown.
       */
      private boolean beingInvited = false;

      /**
       * Set from outside through setPing; this class only stores and returns it.
       */
      private int ping = 0;
      private final QueuedRunnableListener listenerQueue;
      // kryonet's Listener is a class, so this hands its events on to the methods below
      private final Listener connectionHandler = new Listener() {
            public void connected(Connection connection) { GameServerClient.this.connected(connection); }
            public void disconnected(Connection connection) { GameServerClient.this.disconnected(connection); }
            public void idle(Connection connection) { GameServerClient.this.idle(connection); }
            public void received(Connection connection, Object obj) { GameServerClient.this.received(connection, obj); }
      };
      /**
       * True while one of the dispatch loops runs, so addListener and removeListener defer their
       * changes instead of altering listeners mid-loop.
       */
      private boolean dispatchingEvents = false;

      public GameServerClient() {
            // The same size is given as kryonet's write buffer and object buffer. Kryo classes are
            // registered before any connection so the network commands can be serialised.
            super(NetworkConstants.BUFFER_SIZE, NetworkConstants.BUFFER_SIZE);
            NetworkHelper.registerWithKryo(getKryo());
            // listenerQueue is added through super.addListener, skipping the override below, so it
            // goes on kryonet's own list rather than into listeners.
            listenerQueue = new QueuedRunnableListener(connectionHandler);
            super.addListener(listenerQueue);
            // start() launches kryonet's update thread in the background.
            this.start();
      }

      /**
       * Add a listener to game client
       * @param listener the listener added to list of listeners. If called while events are
       *                 being dispatched, the addition is deferred to the code executor
       */
      @Override
      public void addListener(final Listener listener) {
            // The dispatch loops cache listeners.size and walk by index, so adding mid-loop would
            // shift entries. Instead the call is re-run later as a CodeTask on the code executor,
            // when dispatchingEvents is false again.
            if (dispatchingEvents) {
                  new CodeTask(GameContext.codeExecutor) {
                        @Override
                        protected void run() {
                              GameServerClient.this.addListener(listener);
                        }
                  }.addToExecutor();
            } else {
                  listeners.add(listener);
            }
      }

      @Override
      public void removeListener(final Listener listener) {
            if (dispatchingEvents) {
                  new CodeTask(GameContext.codeExecutor) {
                        @Override
                        protected void run() {
                              GameServerClient.this.removeListener(listener);
                        }
                  }.addToExecutor();
            } else {
                  // Removal matches by identity, since the second argument is true.
                  listeners.removeValue(listener, true);
            }
      }

      private boolean isInBattleScene() {
            return GameContext.sceneManager.hasSceneOfClasses(
                        OnlineBattleScene.class,
                        OnlineBotBattleScene.class);
      }

      /**
       * Counts the arena lobby as well as the two online battle scenes.
       */
      private boolean isInBattleOrMatchScene() {
            return isInBattleScene() || isInLobbyScene();
      }

      private boolean isInLobbyScene() {
            return GameContext.sceneManager.hasSceneOfClasses(BattleArenaScene.class);
      }

      private void handleFastCommand(FastNCmd fastCmd) {
            switch (fastCmd.code) {
            // Both codes fall through to the same call: further reconnects are switched off and
            // QUIT is sent if connected. Codes not named here are only passed on to listeners by
            // received.
            case FastNCmd.FORCE_QUIT:
            case FastNCmd.ALREADY_HAVE_SAME_USER_ID_IN_SERVER:
                  closeWithoutReconnect();
                  break;
            case FastNCmd.REMOVE_INVITE:
                  UiUtils.showToast(GameContext.translations.sender_remove_invite);
                  GameContext.topUi.notice.hideLastInvite();
                  break;
            case FastNCmd.REQUEST_RESEND_INFO:
                  GameHelper.sendPlayerInfoToGameServer();
                  break;
            }
      }

      private void handleInvite(final InviteNCmd invite) {
            // The invite is declined at once when invites are ignored, when a result, lineup or
            // battle scene is open, or when it comes from this user. Matchmaking invites answer
            // MATCHMAKING_INVITE_CANCEL, and others answer CANCEL_INVITATION.
            if ( GameContext.config.ignoreInvite ) {
                  if ( invite.isMatchMaking ) {
                        GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.MATCHMAKING_INVITE_CANCEL));
                  } else {
                        GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.CANCEL_INVITATION));
                  }
                  beingInvited = false;
            } else if ( GameContext.sceneManager.hasSceneOfClasses(
                        BattleResultScene.class, BattleLineupScene.class,
                        OnlineBattleScene.class, OnlineBotBattleScene.class) ) {
                  if ( invite.isMatchMaking ) {
                        GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.MATCHMAKING_INVITE_CANCEL));
                  } else {
                        GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.CANCEL_INVITATION));
                  }
                  beingInvited = false;
            } else if ( invite.fromUserId == GameContext.profile.getUserId()) {
                  if ( invite.isMatchMaking ) {
                        GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.MATCHMAKING_INVITE_CANCEL));
                  } else {
                        GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.CANCEL_INVITATION));
                  }
                  beingInvited = false;
            } else {
                  // The notice gets the invite wait time and two callbacks. The second callback
                  // declines in the same way as the branches above.
                  GameContext.topUi.notice.showHaveInvite(
                              invite.isMatchMaking,
                              NetworkConstants.INVITE_WAIT_TIME,
                              new Runnable() {
                                    @Override
                                    public void run() {
                                          // beingInvited becomes true only when the answer scene
                                          // opens. A matchmaking confirm sends MATCHMAKING_INVITE_OK on yes and MATCHMAKING_INVITE_CANCEL
                                          // on no, with player info sent first.
                                          if ( invite.isMatchMaking ) {
                                                GameContext.sceneManager.pushSceneReturnResult(
                                                            new ConfirmDialogScene(
                                                                        GameContext.translations.match_making_random_invite_title,
                                                                        GameContext.translations.match_making_random_invite_description),
                                                                        
                                                            new JSceneResultHandler<Boolean>() {
                                                                  @Override
                                                                  public void handleSceneResult(Object attachedObject, Boolean result) {
                                                                        // Player info goes out before the answer, whether
                                                                        // the player chose yes or no.
                                                                        GameHelper.sendPlayerInfoToGameServer();
                                                                        GameContext.gameClient.sendTCP(
                                                                                    new FastNCmd(result ? FastNCmd.MATCHMAKING_INVITE_OK : FastNCmd.MATCHMAKING_INVITE_CANCEL));
                                                                  }
                                                            });
                                          } else {
                                                GameContext.sceneManager.pushScene(new InviteAnswerScene(invite));
                                                beingInvited = true;
                                          }
                                    }
                              }, new Runnable() {
                                    @Override
                                    public void run() {
                                          if (invite.isMatchMaking) {
                                                GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.MATCHMAKING_INVITE_CANCEL));
                                          } else {
                                                GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.CANCEL_INVITATION));
                                          }
                                          beingInvited = false;
                                    }
                              });
            }
      }

      /**
       * Updates profile state for the battle type, switches to the battle scene, then logs
       * analytics. For a Free battle with a bet, the cooldown is the bet times the per-gem
       * constant, rounded; for example, 30 gems at 1.5 per gem gives 45. A bet of 0 or less
       * changes nothing.
       */
      private void handleStartBattle(StartBattleNCmd cmd) {
            if (cmd.battleType == BattleType.MatchMaking) {
                  GameContext.gameState.deltaDailyRaceScore = 0;
            } else if (cmd.battleType == BattleType.Free) {
                  int bettingGem = cmd.bettingGems;
                  if (bettingGem > 0) {
                        int cooldownDuration = MathUtils.round(bettingGem
                                    * GameContext.dynamicIndex.constants.betGemsCooldownPerGem);
                        GameContext.profile.bettingCooldown = cooldownDuration;
                        // Falls back to 0 when no server time has been seen yet.
                        GameContext.profile.lastBettingTime = ((ServerRequests.lastServerTime != null) ? ServerRequests.lastServerTime : 0);
                        GameContext.profileSaver.save();
                  }
            }

            GameContext.sceneManager.gotoScene(new OnlineBattleScene(cmd));
            if (cmd.battleType == BattleType.MatchMaking) {
                  AnalyticsEvents.matchMakingFindMatchOk();
            } else if (cmd.battleType == BattleType.Free) {
                  AnalyticsEvents.freeBattleStart();
                  int bettingGem = cmd.bettingGems;
                  if (bettingGem > 0) {
                        AnalyticsEvents.freeBattleBetting(bettingGem);
                  }
            }
      }

      public boolean isBeingInvited() {
            return beingInvited;
      }

      /**
       * Returns false until connectAsync has set a host.
       */
      public boolean isSameServer(String host, int tcpPort, int udpPort) {
            return this.host != null &&
                        this.host.equals(host) &&
                        this.tcpPort == tcpPort &&
                        this.udpPort == udpPort;
      }

      /**
       * In a battle scene the connection is kept open through the pause. Anywhere else, reconnects
       * are turned off and QUIT is sent.
       */
      public void pause() {
            if (isInBattleScene()) {

            } else {
                  closeWithoutReconnect();
            }
      }

      /**
       * Reconnects only when a server has been chosen before and the link is down.
       */
      public void resume() {
            if (host != null && !isConnected()) {
                  scheduleReconnect();
            }
      }

      /**
       * After RETRY_DELAY_SECONDS, calls connectAsync with isReconnect true so
       * reconnectConnectionId is kept. The failure task runs only if connect throws IOException.
       * It shows a toast and, in a battle or the arena, closes the loading scene and returns home.
       * Each call makes one attempt.
       */
      private void scheduleReconnect() {
            new CodeTask(GameContext.codeExecutor, RETRY_DELAY_SECONDS) {
                  protected void run() {
                        connectAsync(true, serverId, host, tcpPort, udpPort, new CodeTask(
                                    GameContext.codeExecutor) {
                              protected void run() {
                                    UiUtils.showToast(GameContext.translations.cant_reconnect);
                                    if (isInBattleOrMatchScene()) {
                                          if (reconnectingScene != null) {
                                                reconnectingScene.closeScene();
                                                reconnectingScene = null;
                                          }
                                          GameContext.sceneManager.gotoScene(new HomeScene());
                                    }
                              };
                        });
                  }
            }.addToExecutor();
      }

      public void connected(Connection connection) {
            // A non-zero id means an earlier connection existed, so its id is sent first on the
            // new one.
            if (reconnectConnectionId != 0) {
                  connection.sendTCP(new ReconnectInfoNCmd(reconnectConnectionId));
            }
            if (reconnectingScene != null) {
                  reconnectingScene.closeScene();
                  reconnectingScene = null;
            }
            // Reconnecting is enabled only now that a connection exists. The new id replaces the
            // old one for the next drop.
            shouldReconnect = true;
            reconnectConnectionId = connection.getID();
            dispatchingEvents = true;
            for (int i = 0, n = listeners.size; i < n; i++) {
                  listeners.get(i).connected(connection);
            }
            dispatchingEvents = false;
      }

      /**
       * Listeners hear of the drop before any scene change. If reconnects are on, a loading scene
       * is pushed only in a battle or the arena, and a reconnect is scheduled in every case. If
       * they are off, battle and arena scenes give way to the home scene.
       */
      public void disconnected(Connection connection) {
            dispatchingEvents = true;
            for (int i = 0, n = listeners.size; i < n; i++) {
                  listeners.get(i).disconnected(connection);
            }
            dispatchingEvents = false;
            if (shouldReconnect) {
                  if (isInBattleOrMatchScene()) {
                        reconnectingScene = new LoadingScene(
                                    GameContext.translations.attemp_to_reconnect);
                        GameContext.sceneManager.pushScene(reconnectingScene);
                  }
                  scheduleReconnect();
            } else {
                  if (isInBattleOrMatchScene()) {
                        GameContext.sceneManager.gotoScene(new HomeScene());
                  }
            }
      }

      public void idle(Connection connection) {
            dispatchingEvents = true;
            for (int i = 0, n = listeners.size; i < n; i++) {
                  listeners.get(i).idle(connection);
            }
            dispatchingEvents = false;
      }

      /**
       * Each object is handled here first and then passed to every listener, including objects
       * already handled above.
       */
      public void received(Connection connection, Object obj) {
            if (obj instanceof FastNCmd) {
                  handleFastCommand(((FastNCmd) obj));
            } else if (obj instanceof StartBattleNCmd) {
                  handleStartBattle(((StartBattleNCmd) obj));
            } else if (obj instanceof UpdateStatsNCmd) {
                  // The new rating is stored and saved locally, then reported through
                  // ServerRequests with its delta and multiplier.
                  GameContext.profile.rating.set(((UpdateStatsNCmd) obj).newRating);
                  GameContext.profileSaver.save();
                  Log2.info("current mm rating: ", ((UpdateStatsNCmd) obj).newRating);
                  ServerRequests.updateRating(((UpdateStatsNCmd) obj).newRating,
                              ((UpdateStatsNCmd) obj).deltaRating,
                              ((UpdateStatsNCmd) obj).scoreMultipler);
            } else if (obj instanceof InviteNCmd) {
                  handleInvite(((InviteNCmd) obj));
            } else if (obj instanceof NoticeNCmd) {
                  NoticeNCmd notice = ((NoticeNCmd) obj);
                  // notice.color is read by libGDX Color(int) as a packed RGBA8888 value.
                  GameContext.topUi.toast.add(GameContext.translations.a_colon_b_tmp(notice.sender, notice.content), 5,
                              new Color(notice.color));
            } else if (obj instanceof ShowDealNCmd) {
                  GameContext.sceneManager.pushScene(new DealScene(((ShowDealNCmd) obj)));
                  // Showing a deal ends any pending invite state.
                  beingInvited = false;
            }
            dispatchingEvents = true;
            for (int i = 0, n = listeners.size; i < n; i++) {
                  listeners.get(i).received(connection, obj);
            }
            dispatchingEvents = false;
      }

      /**
       * Sends QUIT rather than closing the socket here, and returns true only when QUIT was sent.
       * Reconnect state is cleared even when not connected.
       */
      public boolean closeWithoutReconnect() {
            boolean ret = false;
            shouldReconnect = false;
            reconnectConnectionId = 0;
            if (isConnected()) {
                  sendTCP(new FastNCmd(FastNCmd.QUIT));
                  ret = true;
            }
            return ret;
      }

      public boolean connectAsync(int serverId, final String host,
                              final int tcpPort, final int udpPort, CodeTask task) {
            return connectAsync(false, serverId, host, tcpPort, udpPort, task);
      }

      /**
       * Does nothing and returns false when already connected to the same host and ports; host
       * must not be null. Otherwise it closes any current link and stores the target, so resume
       * and isSameServer see it even if connecting fails. It then connects on the background
       * executor, since kryonet's connect blocks until it succeeds or CONNECT_TIMEOUT milliseconds
       * pass. task runs only on IOException.
       */
      public boolean connectAsync(boolean isReconnect, int serverId, final String host,
                              final int tcpPort, final int udpPort, final CodeTask task) {
            if (!isConnected() || !host.equals(this.host) || tcpPort != this.tcpPort
                        || udpPort != this.udpPort) {
                  // Cleared before close() so the disconnect that close() raises is not taken as a
                  // drop to recover from. connected sets it again.
                  shouldReconnect = false;

                  // A fresh connect forgets the old connection id, while a reconnect keeps it for
                  // connected to send.
                  if (!isReconnect) {
                        reconnectConnectionId = 0;
                  }
                  close();

                  this.serverId = serverId;
                  this.host = host;
                  this.tcpPort = tcpPort;
                  this.udpPort = udpPort;

                  GameContext.backgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                              try {
                                    connect(NetworkConstants.CONNECT_TIMEOUT, host, tcpPort, udpPort);
                              } catch (IOException e) {
                                    Log2.error("connect game server error", e);
                                    if (task != null) {
                                          task.addToExecutor();
                                    }
                                    Log2.info("Can not connect to game server");
                              }
                        }
                  });
                  return true;
            } else {
                  return false;
            }
      }

      public int getServerId() {
            return serverId;
      }

      public int getPing() {
            return ping;
      }

      public void setPing(long ping) {
            // The long is narrowed to int.
            this.ping = (int) ping;
      }

      @Override
      public void dispose() {
            // Removed through super, as it was added, so it comes off kryonet's list directly.
            // Then QUIT is sent if connected, and stop() ends kryonet's update thread.
            super.removeListener(listenerQueue);
            closeWithoutReconnect();
            stop();
      }

      /**
       * Must be called repeatedly, as queued network events are run from here through runQueued.
       * The warning fires once more than two listeners are registered.
       */
      public void update() {
            if (listeners.size > 2) {
                  Log2.warning("Have more than 3 active network listeners");
            }
            listenerQueue.runQueued();
      }

}
