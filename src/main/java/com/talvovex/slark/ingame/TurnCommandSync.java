/*
 * Keeps two players' command streams in lockstep over a kryonet connection while stepping the
 * artemis World in fixed 1/60 s steps, six per turn. Own commands get a sequential ack and a
 * future turn in add, are kept in sentCmds and sent out, and the other side echoes each one back,
 * possibly moved to a later turn. Own commands enter readyCmds only once echoed, opponent commands
 * as soon as they arrive in ack order, so both sides hold the same set. update runs a turn's
 * steps, then advances only when canAdvance allows, executing that turn's ready commands in sorted
 * order. The peer with side index 0 drives the handshake and the periodic SyncTCmd exchange, which
 * triggers resends, releases acknowledged opponent commands and requests fast-forward when the
 * peer is ahead.
 */
package com.talvovex.slark.ingame;

import com.artemis.World;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.jarvis.pool.PoolElement;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.network.NetworkConstants;
import com.talvovex.slark.network.NetworkHelper;
import com.talvovex.slark.network.model.FastNCmd;
import com.talvovex.slark.systems.BattleFieldSystem;
import com.talvovex.slark.turncommands.model.BatchTCmds;
import com.talvovex.slark.turncommands.model.GameTCmd;
import com.talvovex.slark.turncommands.model.HandShakeTCmd;
import com.talvovex.slark.turncommands.model.RequestResendTCmd;
import com.talvovex.slark.turncommands.model.SyncTCmd;
import com.talvovex.slark.turncommands.model.TCmd;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class TurnCommandSync extends TurnCommandManager2 {

	/** kryonet's Listener is a class, so the connection's calls come through this one. */
	private final Listener listener = new Listener() {
		@Override public void connected(Connection connection) { TurnCommandSync.this.connected(connection); }
		@Override public void idle(Connection connection) { TurnCommandSync.this.idle(connection); }
		@Override public void disconnected(Connection connection) { TurnCommandSync.this.disconnected(connection); }
		@Override public void received(Connection connection, Object object) { TurnCommandSync.this.received(connection, object); }
	};

	/**
	 * A step is 1/60 s times DEFAULT_SCALE, so a turn of six steps is 0.1 s and a sync goes out
	 * every twelve steps, 0.2 s.
	 */
	private static final float DEFAULT_SCALE = 1;
	private static final int CYCLES_PER_TURN = 6;
	private static final float STEP_SECONDS = 1 / 60f * DEFAULT_SCALE;
	private static final float TURN_SECONDS = CYCLES_PER_TURN * STEP_SECONDS;
	private static final float SYNC_INTERVAL_SECONDS = 12 * STEP_SECONDS;
	private static final int MAX_PADDING_TURNS = 10; // about 1 second
	/**
	 * Resends of more than this many acks are split into several BatchTCmds.
	 */
	private static final int MAX_BATCH_SIZE = 10;

	/**
	 * Pooled timing record for one own command, kept in traces by ack only when
	 * C.MEASURE_ONLINE_NETWORK is set: sendTime is set in add, respondTime when the echo arrives,
	 * executeTime when it runs, and missed counts its resends.
	 */
	public static class CommandTrace extends PoolElement {

		private final static ObjectPool<CommandTrace> pool =
				PoolManager.register(new ObjectPool<>(PoolManager.INIT_SIZE, CommandTrace.class));

		public String commandName;
		public int turn;
		public long sendTime;
		public long respondTime;
		public long executeTime;
		public int missed;

		/**
		 * Every field is reset because a pooled instance keeps the values from its earlier use.
		 */
		public static CommandTrace create(GameTCmd source) {
			CommandTrace result = pool.obtain();
			result.commandName = source.getClass().getSimpleName().intern();
			result.turn = source.turn;
			result.sendTime = 0;
			result.missed = 0;
			result.respondTime = 0;
			result.executeTime = 0;
			return result;
		}

		// Called by pool
		@Override
		protected void cleanBeforeFreeToPool() {
		}

		@Deprecated
		public CommandTrace() {

		}
	}

	/**
	 * Reused by resendAcks, which clears it at the start of each call.
	 */
	private final ArrayList<GameTCmd> resendBuffer = new ArrayList<>();
	/**
	 * Zero or below puts no cap on resends; with a positive value shouldUseUdp turns false once
	 * resendCount reaches it.
	 */
	private static int UDP_RESEND_LIMIT = -1;

	// shared part
	private final Side side;

	/**
	 * Written into cmd.order of own commands; comparing order with it tells own echoes from
	 * opponent commands.
	 */
	private final byte playerIndex;

	private boolean handShaken;
	private float handShakeTimer;
	/**
	 * Own commands added before the handshake, sent in add order by onHandShake.
	 */
	private final ArrayList<GameTCmd> unsentCmds;

	/**
	 * Highest own ack whose echo has arrived in sequence, -1 until the first; nextAck is the ack
	 * the next own command gets.
	 */
	private int receivedAck;
	private int nextAck;

	// add
	private int lastTurnAssigned;
	/**
	 * Turns new commands are scheduled ahead of the current turn, taken from the ping at start and
	 * from measured round trips when tracing.
	 */
	private int paddingTurns;

	// update
	private int currentTurn;
	/**
	 * Last turn whose six world steps have all run; it equals currentTurn while that turn waits to
	 * be advanced.
	 */
	private int lastRunTurn;
	private float turnAccumulator;
	private int cyclesInTurn;

	// canAdvance
	private int waitStartTurn;
	/**
	 * Own commands sent but not yet echoed; waitStartTurn is the turn of the first command of the
	 * current wait and lastRespondedTurn the turn of the latest echo.
	 */
	private int pendingResponses;
	private int lastRespondedTurn;

	// update
	private int pendingExecutions;
	/**
	 * Turn to catch up to; while currentTurn is below it, update runs turns without waiting for
	 * real time.
	 */
	private int fastForwardTurn;
	/**
	 * True only while update runs a fast-forwarded turn.
	 */
	private boolean fastForwarding;
	private float syncTimer;
	/**
	 * Own commands by ack, kept for resending until they execute.
	 */
	private final HashMap<Integer, GameTCmd> sentCmds;

	// onResponse
	private final LinkedList<GameTCmd> readyCmds;

	// onCommand
	private int nextExpectedAck;
	/**
	 * Opponent commands by their ack: parked out-of-order ones with processed false, and handled
	 * ones kept for resending until a sync shows their echo arrived; nextExpectedAck is the next
	 * opponent ack to handle.
	 */
	private final HashMap<Integer, GameTCmd> opponentCmds;

	// others
	private int resendCount;
	/**
	 * Only created when C.MEASURE_ONLINE_NETWORK is set; the measuring counters below are only
	 * used then too.
	 */
	private HashMap<Integer, CommandTrace> traces;
	private int totalTurnDiff;
	private long totalDelay;
	private int traceCount;
    /**
     * Set to currentTurn + 1 while a finished turn is held, so commands added meanwhile are not
     * scheduled before the next turn.
     */
    private int readyTurn;

	private boolean paused;
	/**
	 * Real frame time spent paused, compared against the network pause limits in update.
	 */
	private float idleTimer;

	/**
	 * The listener is registered at once, so received may be called from then on; dispose removes
	 * it.
	 */
	public TurnCommandSync(GameManager gameManager, BattleCookie cookie, World world,
			EntityFactory entityFactory, BattleFieldSystem battleFieldSystem, Side side) {
		super(gameManager, cookie, world, entityFactory, battleFieldSystem);

		Log2.debug("pading turn: ", paddingTurns);

		this.side = side;
		this.playerIndex = (byte) side.index.get();

		GameContext.gameClient.addListener(listener);

		handShaken = false;
		handShakeTimer = 0;
		unsentCmds = new ArrayList<>();

		receivedAck = -1;
		nextAck = 0;

		lastTurnAssigned = 0;
		// Round trip estimated as twice the ping: a ping of 90 ms gives 180 ms, 1.8 turns, rounded
		// to 2.
		paddingTurns = calcPaddingTurns(GameContext.gameClient.getPing() * 2);

		currentTurn = 0;
		lastRunTurn = -1;
		turnAccumulator = 0;
		cyclesInTurn = 0;

		pendingResponses = 0;
		waitStartTurn = 0;
		lastRespondedTurn = -1;
		pendingExecutions = 0;
		fastForwardTurn = -1;
		fastForwarding = false;
		syncTimer = 0;

		sentCmds = new HashMap<>();
		readyCmds = new LinkedList<>();
		nextExpectedAck = 0;
		opponentCmds = new HashMap<>();

		if (C.MEASURE_ONLINE_NETWORK) {
			resendCount = 0;
			traces = new HashMap<>();
			totalTurnDiff = 0;
			totalDelay = 0;
			traceCount = 0;
		}

		// Stays paused until the handshake, RESUME_APP, or the idle timeout.
		paused = true;
		idleTimer = 0;
	}

	// converts a delay into the number of turns new commands are scheduled ahead
	private int calcPaddingTurns(long delayTime) {
		// Delay over 0.1 s per turn, rounded and clamped to 0..10: 250 ms gives 2.5, rounded to 3;
		// 1500 ms gives 15, clamped to 10.
		float delaySeconds = delayTime / 1000f;
		int result = MathUtils.clamp(MathUtils.round(delaySeconds / TURN_SECONDS), 0, MAX_PADDING_TURNS);
		Log2.debug("update padding turn: ", result);
		return result;
	}

	/**
	 * The current turn may end when no own command awaits its echo, when waitStartTurn is still
	 * ahead, or when an echo for a later turn has already come back; otherwise a pending command
	 * might still land on this turn.
	 */
	private boolean canAdvance() {
		return pendingResponses == 0 || waitStartTurn > currentTurn
				|| lastRespondedTurn > currentTurn;
	}

	private void executeReadyCmds() {
		// execute the commands scheduled for the current turn, in order
		Collections.sort(readyCmds);
		Iterator<GameTCmd> i = readyCmds.iterator();
		while (i.hasNext()) {
			GameTCmd cmd = i.next();
			if (cmd.turn == currentTurn) {
				// Removed before execute so a command is never run twice.
				i.remove();
				execute(cmd);
				// An own command no longer awaits execution or needs keeping for resend, so it
				// leaves sentCmds and returns to the pool.
				if (cmd.order == playerIndex) {
					pendingExecutions--;
					if (C.MEASURE_ONLINE_NETWORK) {
						CommandTrace trace = traces.get(cmd.ack);
						if (trace != null) {
							trace.executeTime = System.currentTimeMillis();
							Log2.debug("command name: ", trace.commandName,
									"\ndelay network: ", trace.respondTime - trace.sendTime,
									"; delay logic: ", trace.executeTime - trace.respondTime,
									"; delay all: ", trace.executeTime - trace.sendTime,
									"; missed: ", trace.missed,
									"\ndifferent turn: ", currentTurn - trace.turn);
							totalTurnDiff += currentTurn - trace.turn;
							totalDelay += trace.respondTime - trace.sendTime;
							traceCount++;
							traces.remove(cmd.ack);
							trace.freeToPool();
						} else {
							Log2.warning("execute a command without trace ", cmd);
						}
					}
					sentCmds.remove(cmd.ack);
					cmd.freeToPool();
				} else {
					// free opponent commands that are no longer tracked
					if (!opponentCmds.containsKey(cmd.ack)) {
						// Commands still in opponentCmds are freed later by onSync once they are
						// out of readyCmds.
						cmd.freeToPool();
					}
				}
			} else if (cmd.turn < currentTurn) {
				// A command for a finished turn can no longer run at the same turn on both sides,
				// so this is treated as fatal.
				Log2.debug("pending turn is ", cmd.turn, ", but current turn is ", currentTurn);
				throw new RuntimeException(
						"Incorrect turn command while processing pending turn commands");
			} else {
				break;
			}
		}
	}

	private void onFastNCode(int code) {
		// Pausing stops turn processing in update; other codes are ignored here.
		if (code == FastNCmd.PAUSE_APP) {
			paused = true;
		} else if (code == FastNCmd.RESUME_APP) {
			paused = false;
		}
	}

	/**
	 * Handles commands in ack order per sender: for own commands this is the echo, for opponent
	 * commands the first arrival, which is echoed back; receivedAck counts own acks and
	 * nextExpectedAck opponent ones.
	 */
	private void onGameCmd(Connection connection, GameTCmd cmd) {

		// remember receivedAck and nextExpectedAck

		if (cmd.order == playerIndex) {
			if (cmd.ack <= receivedAck) {
				// already received
				return;
			}

			// An ack past receivedAck + 1 means echoes were lost; own commands from the gap
			// through this ack are sent again and this copy is dropped, e.g. receivedAck 4 and ack
			// 7 resends 5 to 7.
			if (cmd.ack != receivedAck + 1) {
				Log2.debug("too far ack ", cmd.ack);
				// means command from receivedAck to cmd.ack is missing
				resendAcks(connection, receivedAck + 1, cmd.ack);
				return;
			}

			Log2.debug("correct ack ", cmd.ack, " with turn ", cmd.turn);
			receivedAck++;
		} else {
			// Opponent ack ahead of the expected one: the gap is requested, e.g. expected 3 and
			// ack 6 asks for 3 to 5, and this one is parked unprocessed.
			if (cmd.ack > nextExpectedAck) {
				RequestResendTCmd request = new RequestResendTCmd();
				request.fromAck = nextExpectedAck;
				request.toAck = cmd.ack - 1;
				connection.sendTCP(request);
				cmd.processed = false;
				opponentCmds.put(cmd.ack, cmd);
				return;
			}

			// check missing command, if not, save it and send to another player
			GameTCmd missing = opponentCmds.get(cmd.ack);
			// A processed copy means the opponent never got its echo, so the stored command is
			// sent again over TCP.
			if (missing != null && missing.processed) {
				missing.useUdp = false;
				connection.sendTCP(missing);
				Log2.debug("send missing ack ", missing.ack, " with turn ", missing.turn);
				return;
			}

			// ignore commands that are not the next expected one
			if (cmd.ack != nextExpectedAck)
				return;
		}

		if (cmd.order != playerIndex) {
			// a late command is moved to the current turn
			if (cmd.turn < currentTurn) {
				// The echo below carries the rewritten turn, so both sides execute it at the same
				// turn, and fastForwardTurn lets the sender catch up just past it.
				cmd.turn = currentTurn;
				cmd.fastForwardTurn = currentTurn + 1;
			} else if (cmd.fastForwardTurn > fastForwardTurn) {
				fastForwardTurn = cmd.fastForwardTurn;
			}

			// another player add a new command, send it back for him
			NetworkHelper.send(connection, cmd, cmd.useUdp);

			// The command stays in opponentCmds marked processed so a repeat arrival triggers a
			// resend.
			nextExpectedAck = cmd.ack + 1;
			cmd.processed = true;
			opponentCmds.put(cmd.ack, cmd);
		} else {
			// own command sent back by the other side
			if (cmd.turn < currentTurn) {
				CommandTrace trace = null;
				int traceTurn = -1;
				if (C.MEASURE_ONLINE_NETWORK) {
					trace = traces.get(cmd.ack);
					if (trace != null) {
						traceTurn = trace.turn;
					}
				}
				Log2.debug("respond turn is ", cmd.turn, ", but current turn is ", currentTurn,
						"; add this command at turn ", traceTurn);
				throw new RuntimeException("Incorrect turn command "
						+ cmd.turn + " respond from opponent, current turn is " + currentTurn
						+ "; add this command at turn " + traceTurn);
			}

			// The echo ends one wait; lastRespondedTurn lets canAdvance pass turns before it.
			pendingResponses--;
			if (pendingResponses < 0)
				throw new RuntimeException("Negative wait for responds");
			lastRespondedTurn = cmd.turn;
			if (C.MEASURE_ONLINE_NETWORK) {
				CommandTrace trace = traces.get(cmd.ack);
				if (trace != null) {
					trace.respondTime = System.currentTimeMillis();
					long networkDelay = trace.respondTime - trace.sendTime;
					// Padding now follows the measured round trip of this command.
					paddingTurns = calcPaddingTurns(networkDelay);
				} else {
					Log2.warning("can not find trace for command ", cmd);
				}
			}
			if (cmd.fastForwardTurn > currentTurn && cmd.fastForwardTurn > fastForwardTurn) {
				fastForwardTurn = cmd.fastForwardTurn;
			}
		}

		// Both sides add the command with the same turn here.
		readyCmds.add(cmd);

		if (cmd.order != playerIndex) {
			// Drains parked opponent commands: each one handled in order processes the next parked
			// ack recursively.
			GameTCmd nextCmd = opponentCmds.get(cmd.ack + 1);
			if (nextCmd != null && !nextCmd.processed) {
				onGameCmd(connection, nextCmd);
			}
		}
	}

	/**
	 * The first handshake is echoed to the peer, which is how side 0 learns its handshake arrived;
	 * later ones never reach here because received only passes handshakes before handShaken is
	 * set.
	 */
	private void onHandShake(Connection connection, HandShakeTCmd cmd) {
		if (!handShaken) {
			handShaken = true;
			connection.sendTCP(cmd);
			// flush commands added before the handshake
			for (int i = 0, len = unsentCmds.size(); i < len; i++) {
				connection.sendTCP(unsentCmds.get(i));
			}
			unsentCmds.clear();
			paused = false;
		}
	}

	private void onSync(Connection connection, SyncTCmd cmd) {
		// passed counts hops: 1 when the peer's sync arrives, 2 when it comes back to its sender,
		// which then stops the exchange.
		cmd.passed++;
		Log2.debug("sync turn ", cmd.turn, "; my received ack ", cmd.myReceivedAck,
				"; your received ack ", cmd.yourReceivedAck);
		Log2.debug("sync passed ", cmd.passed);

		// handle resend ack
		if (shouldUseUdp()) {
			// yourReceivedAck is the peer's last handled ack of mine; above receivedAck means
			// echoes were lost, below nextAck - 1 means commands are missing there, e.g.
			// receivedAck 4, nextAck 9 and peer at 6 resends 5 to 8.
			if (cmd.yourReceivedAck > receivedAck || cmd.yourReceivedAck < nextAck - 1) {
				// some of my acks is lost, or not send yet
				Log2.debug("sync resend missing ack from ", receivedAck + 1, " to ", nextAck - 1);
				resendAcks(connection, receivedAck + 1, nextAck - 1);
			}
		}

		// remove opponent command who is synced
		for (int j = cmd.myReceivedAck; j >= 0; j--) {
			// myReceivedAck is the peer's highest own ack echoed back, so stored copies up to it
			// need no resend; the walk stops at the first ack already removed.
			GameTCmd opponent = opponentCmds.remove(j);
			if (opponent == null) {
				break;
			}
			Log2.debug("remove opponent ack ", opponent.ack);
			if (!readyCmds.contains(opponent)) {
				// Commands still waiting in readyCmds are freed by executeReadyCmds instead, since
				// they are no longer in opponentCmds.
				opponent.freeToPool();
			}
		}

		// fast forward to the turn of the other side
		if (cmd.turn > currentTurn) {
			fastForwardTurn = cmd.turn;
		}

		// if this sync command already send to two peers, no need to resend it
		if (cmd.passed < 2) {
			// The reply is refilled with this side's own state before going back.
			fillSync(cmd);
			NetworkHelper.send(connection, cmd, cmd.useUdp);
		}
	}

	private void stepWorld(float deltaSeconds) {
		// One fixed step: the world is processed with this delta and battle time grows by the same
		// amount.
		world.setDelta(deltaSeconds);
		world.process();
		addBattleTime(deltaSeconds);
	}

	private void resendAcks(Connection connection, int fromAck, int toAck) {

		resendBuffer.clear();
		// only acks that have been assigned can be in sentCmds
		int firstAck = Math.max(fromAck, 0);
		int lastAck = Math.min(toAck, nextAck - 1);
		for (int i = firstAck; i <= lastAck; i++) {
			GameTCmd resendCmd = sentCmds.get(i);
			if (resendCmd != null) {
				resendBuffer.add(resendCmd);
				if (C.MEASURE_ONLINE_NETWORK) {
					resendCount++;
					CommandTrace trace = traces.get(resendCmd.ack);
					if (trace != null) {
						trace.missed++;
					}
				}
			}
		}

		// Sends only when every ack in the asked range was found, so a partial resend never leaves
		// a gap; the long cast keeps the range size from overflowing. E.g. asking 3 to 5 with
		// nextAck 5 finds only 3 and 4, so nothing is sent.
		if (resendBuffer.size() > 0 && resendBuffer.size() == ((long) toAck - fromAck + 1)) {
			int resend = resendBuffer.size();
			if (resendBuffer.size() > 1) {
				if (resendBuffer.size() <= MAX_BATCH_SIZE) {
					BatchTCmds batch = new BatchTCmds();
					batch.list = resendBuffer;
					connection.sendTCP(batch);
				} else {
					// More than ten go as consecutive batches of ten with the rest last, e.g. 23
					// as 10, 10 and 3.
					ArrayList<GameTCmd> batchCmds = new ArrayList<GameTCmd>();
					while (resendBuffer.size() > 0) {
						batchCmds.clear();

						int batchSize = 0;
						while (batchSize < MAX_BATCH_SIZE && resendBuffer.size() > 0) {
							batchCmds.add(resendBuffer.remove(0));
							batchSize++;
						}

						BatchTCmds batch = new BatchTCmds();
						batch.list = batchCmds;
						connection.sendTCP(batch);
					}
				}
			} else{
				// A single resend always goes over TCP.
				resendBuffer.get(0).useUdp = false;
				connection.sendTCP(resendBuffer.get(0));
			}
			Log2.debug("resend ", resend, " ack(s)");
		} else {
			Log2.warning("fail to resend from ack ", fromAck, " to ", toAck);
		}
	}

	private void fillSync(SyncTCmd cmd) {
		cmd.useUdp = shouldUseUdp();
		cmd.turn = currentTurn;
		cmd.myReceivedAck = receivedAck;
		cmd.yourReceivedAck = nextExpectedAck - 1;
	}

	private boolean shouldFastForward() {
		return currentTurn < fastForwardTurn;
	}

	private boolean shouldUseUdp() {
		return C.CLIENT_SHOULD_USE_UDP && (UDP_RESEND_LIMIT <= 0 || resendCount < UDP_RESEND_LIMIT);
	}

	// ----------------- OVERRIDE -----------------

	@Override
	public void add(GameTCmd cmd) {
		// During a fast-forwarded turn the command runs at once and is neither given an ack nor
		// sent.
		if (fastForwarding) {
			execute(cmd);
			return;
		}

		// Capture turn when player add it to engine
		cmd.ack = nextAck++;
		cmd.useUdp = shouldUseUdp();
		// Earliest turn a new command may target; e.g. currentTurn 20, readyTurn 21, padding 3 and
		// lastTurnAssigned 22 give fastForwardTurn 21 and turn 24.
		cmd.fastForwardTurn = Math.max(currentTurn, readyTurn);

		// Taking lastTurnAssigned keeps turns non-decreasing in ack order.
		cmd.turn = Math.max(lastTurnAssigned, cmd.fastForwardTurn + paddingTurns);
		cmd.order = playerIndex;
		lastTurnAssigned = cmd.turn;

		// set waiting start turn
		if (waitStartTurn < currentTurn && pendingResponses == 0) {
			// Only the first command of a new wait sets it, when no echo is outstanding and the
			// old value is behind.
			waitStartTurn = cmd.turn;
		}

		// Each command stays counted until its echo arrives and until it executes.
		pendingResponses++;
		pendingExecutions++;

		Log2.debug("add ack ", cmd.ack, " at turn ", cmd.turn);

		// keep the command for resending
		sentCmds.put(cmd.ack, cmd);

		if (C.MEASURE_ONLINE_NETWORK) {
			CommandTrace trace = CommandTrace.create(cmd);
			trace.sendTime = System.currentTimeMillis();
			traces.put(cmd.ack, trace);
		}

		// Before the handshake commands queue in unsentCmds and go out over TCP from onHandShake.
		if (handShaken) {
			NetworkHelper.send(GameContext.gameClient, cmd, cmd.useUdp);
		} else {
			unsentCmds.add(cmd);
		}
	}

	@Override
	public boolean canAddAutoCommand() {
		// Auto commands wait until every own command has executed.
		if (pendingExecutions != 0) {
			Log2.debug("can not auto because wait for ", pendingExecutions, " executions");
			return false;
		}

		return true;
	}

	@Override
	public void dispose() {
		// Stops further received calls for this object.
		GameContext.gameClient.removeListener(listener);

		if (C.MEASURE_ONLINE_NETWORK) {
			Log2.info("total resend acks: ", resendCount);
			Log2.info("trace different turns: ", totalTurnDiff);
			Log2.info("trace network averange delay: ", totalDelay * 1f / traceCount);
			Log2.debug("traces: ", traces.size());
			AnalyticsEvents.onlineGameNetwork(resendCount, totalTurnDiff, totalDelay * 1f / traceCount);
		}
		Log2.debug("remain sent cmds: ", sentCmds.size());
		Log2.debug("remain opponent cmds: ", opponentCmds.size());
	}

	// ---------------- UPDATE ----------------

	@Override
	public float update(float deltaSeconds) {

		// While paused, real frame time is counted against a limit that depends on the handshake;
		// past it pausing ends and the server is asked to end the battle, and before the handshake
		// control falls through to the handshake branch even while paused.
		if (paused) {
			float idleTime = handShaken ? NetworkConstants.MAX_OPPONENT_PAUSING_APP_DURATION : NetworkConstants.MAX_OPPONENT_PAUSING_APP_LOADING_BATTLE_DURATION;
			idleTimer += Gdx.graphics.getDeltaTime();
			if (idleTimer > idleTime) {
				paused = false;
				idleTimer = 0;
				// waited too long, notify the server
				GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.OPPONENT_PAUSE_APP_TOO_LONG_REQUEST_END_BATTLE));
			} else if (handShaken) {
				return 0;
			}
		}

		if (!handShaken) {
			// Only side index 0 sends handshakes, once per second; the timer starts at 0 so the
			// first goes out on the first update.
			if (side.index.get() == 0) {
				handShakeTimer -= deltaSeconds;
				if (handShakeTimer <= 0) {
					handShakeTimer += 1.0f;

					HandShakeTCmd handShake = new HandShakeTCmd();
					GameContext.gameClient.sendTCP(handShake);
				}
			}

			return 0;
		}

		float processed = 0;
		// keep updating engine until all time has been consumed 

		if (lastRunTurn < currentTurn) {
			if (shouldFastForward()) {
				// fast forward the turn, no need to keep update loop
				while (cyclesInTurn < CYCLES_PER_TURN) {
					stepWorld(STEP_SECONDS);
					processed += STEP_SECONDS;
					cyclesInTurn++;
				}
			} else {
				// Real frame time feeds the accumulator, not deltaSeconds; e.g. 0.04 s runs two
				// steps and keeps about 0.007 s.
				turnAccumulator += Gdx.graphics.getDeltaTime();
				while (cyclesInTurn < CYCLES_PER_TURN && turnAccumulator >= STEP_SECONDS) {
					turnAccumulator -= STEP_SECONDS;
					stepWorld(STEP_SECONDS);
					processed += STEP_SECONDS;
					cyclesInTurn++;
				}
			}

			if (cyclesInTurn == CYCLES_PER_TURN) {
				cyclesInTurn = 0;
				// Leftover time is dropped at the end of each turn.
				turnAccumulator = 0;
				lastRunTurn = currentTurn;
			} else if (cyclesInTurn > CYCLES_PER_TURN) {
				throw new RuntimeException("Incorrect turn cycles has been processed");
			}
		}

		// update next turn
		// let client be prepare for next turn

		if (lastRunTurn == currentTurn && canAdvance()) {
			// Commands run after the turn's steps, then the turn number moves on.
			executeReadyCmds();
			currentTurn++;

			if (shouldFastForward()) {
				Log2.debug("fast forward");
				int allowedFastForward = 0;

				// collect turn, update a lot, then process command
				while (currentTurn < fastForwardTurn && canAdvance()) {
					// At most ten whole turns run here per update, without the accumulator; add
					// executes directly while the flag is set.
					fastForwarding = true;

					for (int i = 0; i < CYCLES_PER_TURN; i++) {
						stepWorld(STEP_SECONDS);
					}

					processed += TURN_SECONDS;
					lastRunTurn = currentTurn;
					executeReadyCmds();
					currentTurn++;
					fastForwarding = false;

					allowedFastForward++;
					if (allowedFastForward == 10) {
						// break, let the other commands run later
						break;
					}
				}
			}
		} else {
			// the next turn is not ready yet, new commands start from it
			if (lastRunTurn == currentTurn) {
				// Held turn: new commands are scheduled from the next turn at least.
				readyTurn = currentTurn + 1;
			}
		}

		// Side 0 sends a sync every 0.2 s of deltaSeconds; the peer's reply comes back through
		// onSync.
		if (side.index.get() == 0) {
			syncTimer -= deltaSeconds;
			if (syncTimer <= 0) {
				syncTimer = SYNC_INTERVAL_SECONDS;

				SyncTCmd sync = SyncTCmd.create();
				fillSync(sync);

				NetworkHelper.send(GameContext.gameClient, sync, sync.useUdp);
			}
		}

		// Simulated seconds run in this call, zero when no step ran.
		return processed;
	}

	// ---------------- LISTENER --------------

	public void connected(Connection connection) {
	}

	public void idle(Connection connection) {
	}

	public void disconnected(Connection connection) {
	}

	public void received(Connection connection, Object object) {
		// Before the handshake only handshakes are handled and other commands are dropped;
		// FastNCmd pause codes are handled at any time.
		if (object instanceof TCmd) {

			if (handShaken) {
				if (object instanceof GameTCmd) {
					onGameCmd(connection, (GameTCmd) object);
				} else if (object instanceof SyncTCmd) {
					onSync(connection, (SyncTCmd) object);
				} else if (object instanceof BatchTCmds) {
					BatchTCmds batchCmds = (BatchTCmds) object;
					int commands = batchCmds.list.size();
					for (int i = 0; i < commands; i++) {
						// Each batched command goes through the same dispatch as if received
						// alone.
						received(connection, batchCmds.list.get(i));
					}
				} else if (object instanceof RequestResendTCmd) {
					RequestResendTCmd request = (RequestResendTCmd) object;
					resendAcks(connection, request.fromAck, request.toAck);
				}
			} else {
				if (object instanceof HandShakeTCmd) {
					onHandShake(connection, (HandShakeTCmd) object);
					Log2.debug("receive handshake");
				}
			}

		} else if (object instanceof FastNCmd) {
			onFastNCode(((FastNCmd) object).code);
		}
	}
}
