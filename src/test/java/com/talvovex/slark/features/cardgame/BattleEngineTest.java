/*
 * Plays BattleEngine with hand-built decks. Every passive type gets a value of 50, which the tests
 * read as a percentage of the owner's value. Most tests go through started(), which turns off
 * random draws and calls Start, so each deck's order fixes the hand. Tests then call DoAttack for
 * the side whose turn it is and read card values, life and turn afterwards. DoAttack also passes
 * the turn, and the new side's turn-start effects show in those values.
 */
package com.talvovex.slark.features.cardgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.cardgame.components.logics.BattleEngine;
import com.talvovex.slark.features.cardgame.components.logics.BattleEngine.Side2;
import com.talvovex.slark.features.cardgame.data.CardData;
import com.talvovex.slark.features.cardgame.data.Passive;
import com.talvovex.slark.features.cardgame.data.models.PassiveText;
import com.talvovex.slark.features.cardgame.data.models.PassiveType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import org.junit.Test;

public class BattleEngineTest {

	/**
	 * One Passive per type, each with value 50. A card's row names a type, and its Passive is
	 * taken from this map.
	 */
	private static final HashMap<PassiveType, Passive> PASSIVES = new HashMap<PassiveType, Passive>();
	static {
		// The game sets up the texture pointers the cards name before it reads the card table.
		DynamicIndex.init();
		for (PassiveType t : PassiveType.values()) {
			PassiveText text = new PassiveText();
			text.type = t;
			text.value = 50f;
			PASSIVES.put(t, new Passive(text));
		}
	}

	/** A card row as the card table holds it: id, name, myth, page, rarity, value, attack, passive, rating. */
	private static CardData card(String id, int value, String attack, String passive) {
		// The row fields follow the order listed above. The last three arguments are the image
		// path prefix, atlas name and extension the card is built with.
		return new CardData(new String[] { id, "card " + id, "", "0", "Common", "" + value, attack, passive, "1" },
				PASSIVES, "cards/", "cards_small", "png");
	}

	private static ArrayList<CardData> deck(CardData... cards) {
		return new ArrayList<CardData>(Arrays.asList(cards));
	}

	/** The first card each side draws into slot 0, with draws made deterministic. */
	private static BattleEngine started(ArrayList<CardData> p1, ArrayList<CardData> p2) {
		// disableRNG returns the engine, which lets it chain into Start.
		BattleEngine engine = new BattleEngine(1, p1, p2).disableRNG();
		engine.Start();
		return engine;
	}

	@Test
	public void aBattlePlaysToTheSideWithTheStrongerDeck() {
		// P1's deck totals 9+8+9+7 = 33 and P2's totals 2+1+2+1 = 6, so random attacks should
		// still end with P1 winning.
		BattleEngine engine = new BattleEngine(7,
				deck(card("a", 9, "Melee", "_"), card("b", 8, "Range", "_"), card("c", 9, "Melee", "_"),
						card("d", 7, "Range", "_")),
				deck(card("w", 2, "Melee", "_"), card("x", 1, "Range", "_"), card("y", 2, "Melee", "_"),
						card("z", 1, "Range", "_")));
		engine.Start();
		// A fixed seed makes each attacker and target choice repeatable, and the loop stops after
		// 100 turns even if the game has not ended.
		Random rng = new Random(3);
		for (int turn = 0; turn < 100 && !engine.IsEndGame(); turn++) {
			Side2 side = engine.GetCurrentTurn();
			ArrayList<Integer> own = new ArrayList<Integer>(), other = new ArrayList<Integer>();
			// Negative ids mark empty hand slots and are skipped, so only live cards are chosen.
			for (int id : engine.getPlayerState(side).getCurrentHands()) if (id >= 0) own.add(id);
			for (int id : engine.getPlayerState(side.getOpposite()).getCurrentHands()) if (id >= 0) other.add(id);
			engine.DoAttack(side, own.get(rng.nextInt(own.size())), other.get(rng.nextInt(other.size())));
		}
		assertTrue(engine.IsEndGame());
		assertEquals(Side2.P1, engine.GetWinnerSide());
		assertTrue(engine.Player2State.AllCardsAreDead());
	}

	@Test
	public void meleeTakesTheTargetsValueBackAndRangeDoesNot() {
		BattleEngine melee = started(deck(card("m", 5, "Melee", "_"), card("s", 9, "Melee", "_")),
				deck(card("t", 3, "Melee", "_"), card("u", 9, "Melee", "_")));
		int attacker = melee.getPlayerState(Side2.P1).findCardInstanceId("m");
		int target = melee.getPlayerState(Side2.P2).findCardInstanceId("t");
		assertTrue(melee.DoAttack(Side2.P1, attacker, target));
		// m (5) kills t (3), and melee takes t's 3 back, leaving m at 5 - 3 = 2.
		assertEquals(2, melee.GetCard(Side2.P1, attacker).GetValue());
		assertFalse(melee.GetCard(Side2.P2, target).IsAlive());
		// A successful attack passes the turn to P2.
		assertEquals(Side2.P2, melee.GetCurrentTurn());

		BattleEngine range = started(deck(card("r", 5, "Range", "_"), card("s", 9, "Melee", "_")),
				deck(card("t", 3, "Melee", "_"), card("u", 9, "Melee", "_")));
		attacker = range.getPlayerState(Side2.P1).findCardInstanceId("r");
		range.DoAttack(Side2.P1, attacker, range.getPlayerState(Side2.P2).findCardInstanceId("t"));
		// A ranged attacker takes no damage back, so r stays at 5.
		assertEquals(5, range.GetCard(Side2.P1, attacker).GetValue());
	}

	@Test
	public void poisonTicksAtItsOwnersTurnAndFrozenCardsCannotAttack() {
		BattleEngine engine = started(deck(card("p", 10, "Range", "Poison"), card("f", 10, "Range", "Freeze")),
				deck(card("t", 30, "Range", "_"), card("u", 30, "Range", "_")));
		int poisoner = engine.getPlayerState(Side2.P1).findCardInstanceId("p");
		int target = engine.getPlayerState(Side2.P2).findCardInstanceId("t");
		engine.DoAttack(Side2.P1, poisoner, target);
		// 10 damage from the hit, then 50% of the poisoner's 10 when P2's turn starts.
		assertEquals(15, engine.GetCard(Side2.P2, target).GetValue());

		// P2 hits back with t on its turn. P1's freezer then hits u, and u, now frozen, cannot
		// attack, so DoAttack returns false.
		engine.DoAttack(Side2.P2, target, poisoner);
		int freezer = engine.getPlayerState(Side2.P1).findCardInstanceId("f");
		int other = engine.getPlayerState(Side2.P2).findCardInstanceId("u");
		engine.DoAttack(Side2.P1, freezer, other);
		assertFalse(engine.DoAttack(Side2.P2, other, freezer));
	}

	@Test
	public void healersRestoreTheRestOfTheirHandAtTheStartOfTheirTurn() {
		BattleEngine engine = started(deck(card("h", 20, "Range", "Heal"), card("k", 20, "Range", "_")),
				deck(card("t", 30, "Range", "_"), card("u", 30, "Range", "_")));
		// P1's first turn has started: k gains 50% of the healer's 20, the healer itself nothing.
		assertEquals(30, engine.GetCard(Side2.P1, engine.getPlayerState(Side2.P1).findCardInstanceId("k")).GetValue());
		// The healer restores the rest of the hand only, so it keeps its own 20.
		assertEquals(20, engine.GetCard(Side2.P1, engine.getPlayerState(Side2.P1).findCardInstanceId("h")).GetValue());
	}
}
