/*
 * Plain data records for battle events. Every kind implements the empty GameCommand marker, so
 * mixed commands can share one CommandQueue list that is tied to a side and carries a step
 * counter. The records hold public fields and no behaviour, so readers must check the concrete
 * type before reading its fields.
 */
package com.talvovex.slark.features.cardgame.components.logics;

import com.talvovex.slark.features.cardgame.data.models.AttackType;
import com.talvovex.slark.features.cardgame.data.models.PassiveType;

import java.util.ArrayList;

public class GameCommands {
	
	
	public interface GameCommand {
	}

	public static class CommandQueue {
		public BattleEngine.Side2 side;
		public int currentStep = 0;
		public ArrayList<GameCommand> CommandList = new ArrayList<GameCommand>();

		public CommandQueue(BattleEngine.Side2 side) {
			this.side = side;
		}
	}

	public static class SideCommand implements GameCommand {
		public BattleEngine.Side2 Side;

		public SideCommand(BattleEngine.Side2 side) {
			Side = side;
		}
	}

	/**
	 * Has no constructor, so side, healer, targets and values are all set on the object after
	 * creation and keep their defaults until then.
	 */
	public static class HealCommand implements GameCommand {
		public BattleEngine.Side2 Side;
		public int HealerId;
		public int[] TargetIds;
		public int[] Values;
	}

	public static class CardStateCommand implements GameCommand {
		public BattleEngine.Side2 Side;
		public int CardId;
		public int Value;
		public boolean IsDead;
	}

	public static class AttackCommand implements GameCommand {
		public BattleEngine.Side2 Side;
		public int AttackerId;
		public boolean AttackerIsDead;
		public int[] TargetIds;
		public boolean[] TargetIsDead;
		public AttackType AttackType;
		public int Damage;
		public int ReflectDamage;
	}

	public static class DrawCardCommand implements GameCommand {
		public BattleEngine.Side2 Side;
		public int[] SlotIndexes;
		public int[] DrawedCards;
	}
	
	public static class TurnSideCommand implements GameCommand {
		public BattleEngine.Side2 Side;

		public TurnSideCommand(BattleEngine.Side2 side) {
			Side = side;
		}
	}
	
	public static class GameOverCommand implements GameCommand {
		/**
		 * The winner is final, unlike the fields of the other commands, so it cannot change after
		 * construction.
		 */
		public final BattleEngine.Side2 winner;

		public GameOverCommand(BattleEngine.Side2 winner) {
			this.winner = winner;
		}
	}
	
	public static class PassiveCommand implements GameCommand {
		public BattleEngine.Side2 Side;
		public PassiveType[] affectedPassiveType;

		public PassiveCommand(BattleEngine.Side2 side) {
			Side = side;
		}
	}
}
