/*
 * Runs a turn-based, two-player card battle in which every state change is wrapped in a command
 * object, recorded, and applied at once. The public Do* methods and Start decide what happens and
 * build commands. ProcessCommand applies each command. A TurnSideCommand re-enters the engine
 * through ProcessStartTurn, so one call can set off a nested chain of draws, poison, heals and
 * turn switches. PlayerState is an inner class, so both players draw from the engine's single
 * seeded Random, and the order of calls decides which cards come up.
 */
package com.talvovex.slark.features.cardgame.components.logics;

import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.features.cardgame.data.CardData;
import com.talvovex.slark.features.cardgame.data.Passive;
import com.talvovex.slark.features.cardgame.data.models.AttackType;
import com.talvovex.slark.features.cardgame.data.models.PassiveType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

public class BattleEngine {

    /**
     * Passive types that tick down in ProcessEndTurn and are removed once their count reaches
     * zero; any other type attached to a card is never decremented there.
     */
    private static final int blockingFlags =
          PassiveType.Stun.flag
        | PassiveType.Silent.flag
        | PassiveType.Poison.flag
        | PassiveType.Freeze.flag
        ;

    /**
     * Live copy of one passive on a card: its remaining turn count and its computed strength.
     */
    public static class PassiveStatus {
        public PassiveType     Type;
        public EncryptedInteger Count;
        public EncryptedFloat   Value;

        /**
         * Count starts at 2, so a blocking passive survives its owner's next two end-of-turn
         * ticks.
         */
        public PassiveStatus(Passive passive) {
            this.Type = passive.Type;
            this.Count = new EncryptedInteger(2);
            this.Value = new EncryptedFloat(passive.Value.get());
        }

        public PassiveStatus() {
        }

        /**
         * The Passive-based constructor would reset Count to 2; cloning must keep the current
         * countdown and value.
         */
        public PassiveStatus Clone() {
            PassiveStatus result = new PassiveStatus(); // Don't use constructor of PassiveStatus(Passive)

            result.Type  = this.Type;
            result.Count = new EncryptedInteger(Count.get());
            result.Value = new EncryptedFloat(Value.get());

            return result;
        }
    }

    /**
     * One card in a match: its immutable data plus mutable health and the passives currently
     * attached to it.
     */
    public static class CardInstance {

        public final int InstanceId;

        public int handIndex;

        private final CardData cardData;

        /**
         * Starts at the card data's Value and also serves as attack power: DoAttack deals the
         * attacker's current health as damage.
         */
        private final EncryptedInteger health;

        private final HashMap<PassiveType, PassiveStatus> passives;

        public CardInstance(CardData data, int instanceId) {
            this.InstanceId = instanceId;
            this.cardData = data;
            this.health = new EncryptedInteger(data.Value.get());

            this.passives = new HashMap<PassiveType, PassiveStatus>();

            this.handIndex = -1;
        }

        /**
         * Shares the immutable CardData, copies health and deep-clones each PassiveStatus;
         * handIndex is not carried over and stays -1.
         */
        public CardInstance Clone() {
            CardInstance result = new CardInstance(this.cardData, this.InstanceId);

            result.health.set(this.health.get());

            for (Map.Entry<PassiveType, PassiveStatus> e : this.passives.entrySet()) {
                result.passives.put(e.getKey(), e.getValue().Clone());
            }

            return result;
        }

        /**
         * Health is not floored at zero and can go negative; IsAlive treats anything at or below
         * zero as dead.
         */
        public void Damage(int damage) {
            health.decreaseAndGet(damage);
        }

        public CardData GetCardData() {
            return cardData;
        }

        /**
         * Returns the live map, so changes made by callers affect the card directly.
         */
        public HashMap<PassiveType, PassiveStatus> GetCurrentAffectedPassives() {
            return passives;
        }

        public int GetValue() {
            return health.get();
        }

        public void Heal(int amount) {
            health.increaseAndGet(amount);
        }

        public boolean IsAlive() {
            int hp = GetValue();
            return health.get() > 0;
        }
    }

    /**
     * One side's cards. Non-static so DrawCards can use the engine's shared random.
     */
    public class PlayerState {

        /**
         * Cards not yet drawn; a DrawCardCommand removes cards from this list when it is
         * processed.
         */
        private final ArrayList<CardInstance> decks = new ArrayList<CardInstance>();

        // Three hand slots, -1 marks an empty slot
        private final int[] handSlots = new int[] { -1, -1, -1 };

        /**
         * Every card this side owns, drawn or not, alive or dead, keyed by instance id.
         */
        private final HashMap<Integer, CardInstance> cardsById = new HashMap<Integer, CardInstance>();

        private Side2 side;

        private boolean rngEnabled = true;

        public PlayerState() {
        }

        /**
         * Instance ids run startId, startId+1, and so on in list order; with the engine's starting
         * ids 0 and 10, the two sides' ids stay distinct while player one has at most ten cards.
         */
        public PlayerState(int startId, Side2 side, ArrayList<CardData> cards) {
            this.side = side;

            int i = 0;
            for (CardData card : cards) {
                CardInstance ci = new CardInstance(card, startId + i);
                decks.add(ci);
                cardsById.put(ci.InstanceId, ci);
                i += 1;
            }
        }

        /**
         * Looks at all owned cards, including undrawn ones, so a player loses only when nothing
         * anywhere is alive; an empty card list counts as all dead.
         */
        public boolean AllCardsAreDead() {
            boolean allCardsAreDead = true;
            for (Map.Entry<Integer, CardInstance> e : cardsById.entrySet()) {
                if (e.getValue().IsAlive()) {
                    allCardsAreDead = false;
                    break;
                }
            }
            return allCardsAreDead;
        }

        /**
         * Deep copy for simulation. The decks loop clones undrawn cards, and the second loop adds
         * the cards already drawn, which are only in cardsById.
         */
        public PlayerState Clone() {
            PlayerState result = new PlayerState();
            result.side = this.side;

            result.decks.clear();

            for (CardInstance card : decks) {
                CardInstance clonedCi = card.Clone();
                result.decks.add(clonedCi);
                result.cardsById.put(clonedCi.InstanceId, clonedCi);
            }

            // Skips ids already cloned through decks, so each card ends up with exactly one clone
            // shared by both collections.
            for (Map.Entry<Integer, CardInstance> e : cardsById.entrySet()) {
                if (!result.cardsById.containsKey(e.getKey())) {
                    result.cardsById.put(e.getKey(), e.getValue().Clone());
                }
            }

            System.arraycopy(this.handSlots, 0, result.handSlots, 0, this.handSlots.length);

            return result;
        }

        /**
         * Plans a draw without changing the deck; the cards move only when the returned command is
         * processed. Returns null when the deck or the free slots are empty, which enqueueCommand
         * ignores. It frees dead slots first, even when it returns null.
         */
        public GameCommands.DrawCardCommand DrawCards() {
            cleanUpDeadCards();

            // Don't draw if deck is empty
            if (decks.isEmpty()) {
                return null;
            }

            // Also don't draw if we have no available slot
            ArrayList<Integer> availableSlots = new ArrayList<Integer>();
            for (int i = 0; i < handSlots.length; i += 1) {
                int curId = handSlots[i];
                CardInstance curCi = (curId >= 0) ? cardsById.get(curId) : null;
                if (curId < 0 || !curCi.IsAlive()) {
                    availableSlots.add(i);
                }
            }
            if (availableSlots.isEmpty()) {
                return null;
            }

            GameCommands.DrawCardCommand command = new GameCommands.DrawCardCommand();

            // Draw as much possible
            int numCardToDraw = Math.min(decks.size(), availableSlots.size());

            command.Side = side;
            command.DrawedCards = new int[numCardToDraw];
            command.SlotIndexes = new int[numCardToDraw];

            // Draws from a copy so one card cannot be picked twice within this command, while
            // decks stays intact until the command runs.
            ArrayList<CardInstance> botDeck = new ArrayList<CardInstance>(decks);
            int k = 0;
            for (int i = 0; i < numCardToDraw; i += 1) {
                int targetSlot = availableSlots.get(i);

                // Pick a random card from the remaining deck
                int idx = rngEnabled ? random.nextInt(100) : 0;
                CardInstance drawCard = botDeck.remove(idx % botDeck.size());
                command.DrawedCards[k] = drawCard.InstanceId;
                command.SlotIndexes[k] = targetSlot;
                k += 1;
            }

            return command;
        }

        /**
         * True only for this side's own cards that sit in a hand slot; a dead card still counts
         * until cleanUpDeadCards clears its slot.
         */
        public boolean IsCardInHands(int cardId) {
        	if (!cardsById.containsKey(cardId)) {
        		return false;
        	}

            for (int c : handSlots) {
                if (cardId == c) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Requires every non-negative slot id to exist in cardsById, since the looked-up card is
         * dereferenced directly.
         */
        public void cleanUpDeadCards() {
            for (int i = 0; i < handSlots.length; i += 1) {
                int curId = handSlots[i];
                CardInstance ci = null;
                if (curId >= 0 && !(ci = cardsById.get(curId)).IsAlive()) {
                    handSlots[i] = -1;
                }
            }
        }

        public PlayerState disableRNG() {
            this.rngEnabled = false;
            return this;
        }

        /**
         * Returns the first match in map iteration order, so with duplicate data ids the chosen
         * instance depends on that order; returns -1 when none match.
         */
        public int findCardInstanceId(String cardDataId) {
            for (Map.Entry<Integer, CardInstance> e : cardsById.entrySet()) {
                Integer instanceId = e.getKey();
                CardInstance instance = e.getValue();
                if (instance.cardData.Id.equals(cardDataId)) {
                    return instanceId;
                }
            }
            return -1;
        }

        public CardInstance getCard(int cardId) {
            return cardsById.get(cardId);
        }

        /**
         * @return Return active cards instance id (could be -1 for empty slot)
         */
        public int[] getCurrentHands() {
            // This is the live slot array, so writing to it changes the hand.
            return handSlots;
        }

        /**
         * Live list of undrawn cards.
         */
        public ArrayList<CardInstance> getDecks() {
            return decks;
        }
    }

    public enum Side2 {

        P1(0),
        P2(1);

        /**
         * 0 for P1 and 1 for P2.
         */
        public final EncryptedInteger index;

        private Side2(int index) {
            this.index = new EncryptedInteger(index);
        }

        public Side2 getOpposite() {
            return this == Side2.P1 ? Side2.P2 : Side2.P1;
        }
    }

    /**
     * Both receive every non-null command in execution order, including commands nested inside
     * other commands.
     */
    public Queue<GameCommands.GameCommand> Commands = new LinkedList<GameCommands.GameCommand>();
    public ArrayList<GameCommands.GameCommand> History = new ArrayList<GameCommands.GameCommand>();
    /**
     * Seeded once in the constructor; card draws and MultiTarget target drops both consume it, so
     * the same seed and call sequence repeat the same match.
     */
    private final Random random;
    private boolean gameOver;
    private Side2 winner;

    public PlayerState Player1State;
    public PlayerState Player2State;
    private Side2 currentTurn;

    /**
     * Only sets up state; Start must be called to deal hands and begin player one's turn.
     */
    public BattleEngine(long seed, ArrayList<CardData> p1, ArrayList<CardData> p2) {
        random = new Random(seed);

        Player1State = new PlayerState(0, Side2.P1, p1);
        Player2State = new PlayerState(10, Side2.P2, p2);

        this.currentTurn = Side2.P1;
    }

    private void execute(GameCommands.GameCommand command) {
        enqueueCommand(command, true);
    }

    /**
     * The command is logged before it is applied, so commands it triggers while processing appear
     * after it in History.
     */
    private void enqueueCommand(GameCommands.GameCommand command, boolean execute) {
        if (command == null) {
            return;
        }
        Commands.offer(command);
        History.add(command);
        if (execute) {
            ProcessCommand(command);
        }
    }

    /**
     * Poison strength is a percentage of the source's current health, truncated, with a floor of
     * 1. Health 45 at 20 gives 9; health 3 at 20 gives 0.6, truncated to 0 and raised to 1. Every
     * other type yields 0.
     */
    private int computePassiveValue(Passive p, CardInstance source, CardInstance target) {
        switch(p.Type) {
        case Poison:
            int value = (int)(source.GetValue() * p.Value.get() / 100f);
            return value > 0 ? value : 1;
        default:
            return 0;
        }
    }

    /**
     * Freeze or Stun prevents attacking; an unknown card cannot act.
     */
    private boolean canAct(Side2 side, int cardId) {
        PlayerState pState = getPlayerState(side);
        CardInstance ci = pState.getCard(cardId);
        if (ci == null) {
            return false;
        }
        for (PassiveType  t : ci.passives.keySet()) {
            if ((t.flag & (PassiveType.Freeze.flag | PassiveType.Stun.flag)) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Freeze or Silent prevents using a passive skill; an unknown card cannot use one.
     */
    private boolean canUseSkill(Side2 side, int cardId) {
        PlayerState pState = getPlayerState(side);
        CardInstance ci = pState.getCard(cardId);
        if (ci == null) {
            return false;
        }
        for (PassiveType  t : ci.passives.keySet()) {
            if ((t.flag & (PassiveType.Freeze.flag | PassiveType.Silent.flag)) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * True if any occupied hand slot holds a card that canAct allows; empty slots are skipped.
     */
    private boolean hasPlayableCard(Side2 side) {
        PlayerState pState = getPlayerState(side);
        for (int cId : pState.handSlots) {
            if (cId >= 0) {
                if (canAct(side, cId)) {
                    return true;
                } else {
                    continue;
                }
            }
        }
        return false;
    }

    /**
     * Attaches or refreshes the source's passive on the target. MultiTarget and Heal are never
     * attached, because they work through DoAttack and DoHeal instead.
     */
    public void ApplyPassiveToTarget(CardInstance sourceCard, CardInstance targetCard, Passive passive) {
        if (passive == null) {
            return;
        }

        // Don't apply special types
        switch (passive.Type) {
        case MultiTarget:
            return;
        case Heal:
            return;
        default:
        }

        // Reapplying does not stack: the countdown resets to 2 and the value is recomputed from
        // the source's current health.
        if (targetCard.passives.containsKey(passive.Type)) {
            // Count exists, maybe update value
            PassiveStatus ps = targetCard.passives.get(passive.Type);
            ps.Count.set(2);
            ps.Value.set(computePassiveValue(passive, sourceCard, targetCard));
        } else {
            // Absolutely new, add to list
            PassiveStatus status = new PassiveStatus(passive);
            status.Count.set(2);
            status.Value.set(computePassiveValue(passive, sourceCard, targetCard));
            targetCard.passives.put(passive.Type, status);
        }
    }

    /**
     * Player one is checked first, so if both sides are wiped out at once, player two is declared
     * the winner.
     */
    public boolean CheckEndgame() {
        if (Player1State.AllCardsAreDead()) {
            // Player 2 win
            execute(new GameCommands.GameOverCommand(Side2.P2));
            return true;
        } else if (Player2State.AllCardsAreDead()) {
            // Player 1 win
            execute(new GameCommands.GameOverCommand(Side2.P1));
            return true;
        }
        return false;
    }

    /**
     * Validates the attacker, predicts the outcome into an AttackCommand, applies it, then either
     * ends the game or hands the turn over. Returns false only when a card is missing or the
     * attacker is stunned or frozen.
     */
    public boolean DoAttack(Side2 side, int attackerId, int targetId) {
        PlayerState own = getPlayerState(side);
        PlayerState opp = getPlayerState(side.getOpposite());

        CardInstance attackerCard = own.getCard(attackerId);
        CardInstance targetCard = opp.getCard(targetId);

        // Cannot attack empty slot
        if (attackerCard == null || targetCard == null) {
            return false;
        }

        // Cannot attack with a stunned or frozen card
        if (!canAct(side, attackerId)) {
            return false;
        }

        GameCommands.AttackCommand command = new GameCommands.AttackCommand();
        command.Side = side;
        command.AttackerId = attackerId;
        AttackType attackType = attackerCard.GetCardData().Attack;
        // Melee attackers take the target's health back as reflect damage. A 30-health melee card
        // hitting a 20-health card deals 30, takes 20, survives with 10 and kills the target.
        command.Damage = attackerCard.health.get();
        command.ReflectDamage = (attackType == AttackType.Melee ?
                opp.getCard(targetId).GetValue() : 0);
        command.AttackerIsDead = attackerCard.health.get() - command.ReflectDamage <= 0;
        if (canUseSkill(side, attackerId) &&
                attackerCard.GetCardData().Passive != null &&
                attackerCard.GetCardData().Passive.Type == PassiveType.MultiTarget) {

            ArrayList<Integer> otherTargets = new ArrayList<Integer>();

            // Candidates are the defender's other occupied slots. When there are two, one is
            // dropped at random, so a MultiTarget attack hits the chosen target plus at most one
            // other.
            for (int i = 0; i < opp.handSlots.length; i += 1) {
                if (opp.handSlots[i] != targetId && opp.handSlots[i] >= 0) {
                    otherTargets.add(opp.handSlots[i]);
                }
            }

            // Drop one random extra target
            if (otherTargets.size() > 1) {
                otherTargets.remove(random.nextInt(otherTargets.size()));
            }

            // Final target array
            command.TargetIds = new int[otherTargets.size() + 1];
            command.TargetIsDead = new boolean[otherTargets.size() + 1];

            // Check alive
            for (int i = 0; i < otherTargets.size()+1; i+= 1) {
                int cId = -1;
                if (i == 0) {
                    cId = targetId;
                } else {
                    cId = otherTargets.get(i-1);
                }
                CardInstance ci = opp.getCard(cId);
                command.TargetIds[i] = cId;
                // Death flags are predicted from health before the attack; the main target always
                // comes first, at index 0.
                command.TargetIsDead[i] = ci.health.get() - command.Damage <= 0;
            }
        } else {
            command.TargetIds = new int[]{ targetId};
            command.TargetIsDead = new boolean[]{ targetCard.health.get() - command.Damage <= 0 };
        }

        execute(command);

        // Mirrors the auto-pass in ProcessStartTurn: the opponent draws first, then the attacker.
        // The SideCommand ticks the attacker's passives, and the TurnSideCommand starts the
        // opponent's turn.
        if (!CheckEndgame()) {
            // Game is not over, continue game
            execute(opp.DrawCards());
            execute(own.DrawCards());
            execute(new GameCommands.SideCommand(side));
            execute(new GameCommands.TurnSideCommand(side.getOpposite()));
        }

        return true;
    }

    /**
     * Heals every other occupied slot on the healer's side by the same amount. Health 40 at 25
     * percent gives 10; any result below 1 becomes 1. If the healer is alone, the command has
     * empty arrays.
     */
    public void DoHeal(Side2 side, int healerId) {
        if (!canUseSkill(side, healerId)) {
            return;
        }

        PlayerState pState = getPlayerState(side);

        CardInstance healerCard = pState.getCard(healerId);

        if (healerCard.GetCardData().Passive == null) {
            return;
        }

        Passive passive = healerCard.GetCardData().Passive;
        if (passive.Type != PassiveType.Heal) {
            return;
        }
        ArrayList<Integer> healedTargets = new ArrayList<Integer>();
        ArrayList<Integer> healedValues = new ArrayList<Integer>();

        for (int i = 0; i < pState.getCurrentHands().length; i+= 1) {
            int cId = pState.getCurrentHands()[i];
            if (cId != healerId && cId >= 0) {
                healedTargets.add(cId);
                int healValue = (int)(healerCard.health.get() * passive.Value.get() / 100f);
                if (healValue <= 0) {
                    healValue = 1;
                }
                healedValues.add(healValue);
            }
        }

        GameCommands.HealCommand command = new GameCommands.HealCommand();
        command.Side = side;
        command.HealerId = healerId;
        command.TargetIds = new int[healedTargets.size()];
        command.Values = new int[healedValues.size()];
        for (int i = 0; i < healedTargets.size(); i+= 1) {
            command.TargetIds[i] = healedTargets.get(i);
            command.Values[i] = healedValues.get(i);
        }
        execute(command);
    }

    /**
     * The side is the poisoned card's owner. Damage is the stored poison value, already computed
     * when the poison was applied, not recomputed from current health.
     */
    public void DoPoison(Side2 side, int targetId) {
        PlayerState pState = getPlayerState(side);
        CardInstance ci = pState.getCard(targetId);

        if (!ci.passives.containsKey(PassiveType.Poison)) {
            return;
        }

        PassiveStatus ps = ci.passives.get(PassiveType.Poison);
        if (ps.Count.get() <= 0) {
            return;
        }

        GameCommands.CardStateCommand command = new GameCommands.CardStateCommand();
        command.Side = side;
        command.CardId = targetId;
        command.Value = (int)ps.Value.get();
        command.IsDead = ci.health.get() <= command.Value;

        execute(command);
    }

    /**
     * Heals only the healer itself, as a percentage of its own health.
     */
    public void DoRegen(Side2 side, int healerId) {
        if (!canUseSkill(side, healerId)) {
            return;
        }

        PlayerState pState = getPlayerState(side);

        CardInstance healerCard = pState.getCard(healerId);

        if (healerCard.GetCardData().Passive == null) {
            return;
        }

        Passive passive = healerCard.GetCardData().Passive;
        if (passive.Type != PassiveType.Regen) {
            return;
        }

        GameCommands.HealCommand command = new GameCommands.HealCommand();
        command.Side = side;
        command.HealerId = healerId;
        command.TargetIds = new int[] { healerId };
        // Unlike DoHeal there is no minimum: health 9 at 10 percent truncates to 0.
        command.Values = new int[] { (int)(healerCard.health.get() * passive.Value.get() / 100f) };

        execute(command);
    }

    public CardInstance GetCard(Side2 side, int cardId) {
        return (side == Side2.P1 ? Player1State : Player2State).getCard(cardId);
    }

    public Side2 GetCurrentTurn() {
        return currentTurn;
    }

    public Side2 GetWinnerSide() {
        return winner;
    }

    /**
     * Checks only hand membership for that side, not whose turn it is.
     */
    public boolean IsCardValid(Side2 side, int cardId) {
        PlayerState pState = getPlayerState(side);
        return pState.IsCardInHands(cardId);
    }

    public boolean IsEndGame() {
        return gameOver;
    }

    /**
     * Full processing: a TurnSideCommand also runs the start-of-turn logic.
     */
    public void ProcessCommand(GameCommands.GameCommand command) {
        ProcessCommand(command, false);
    }

    /**
     * Ticks blocking passives on hand cards once. A fresh Count of 2 drops to 1 on the first end
     * of turn and is removed on the second.
     */
    public void ProcessEndTurn(Side2 side) {
        PlayerState state = getPlayerState(side);

        // Remove expiring passives & decrease their countdown
        ArrayList<PassiveType> removeList = new ArrayList<PassiveType>();
        for (int i = 0; i < state.handSlots.length; i+= 1) {
            removeList.clear();
            CardInstance handCard = state.getCard(state.handSlots[i]);
            if (handCard == null) {
                continue;
            }
            for (Map.Entry<PassiveType, PassiveStatus> pe : handCard.passives.entrySet()) {
                PassiveType passiveType = pe.getKey();
                PassiveStatus status = pe.getValue();
                if ((passiveType.flag & blockingFlags) != 0) {
                    removeList.add(passiveType);
                }
            }

            // Removal happens after the scan because removing entries while iterating the map
            // would fail.
            for (PassiveType removeType : removeList) {
                PassiveStatus rps = handCard.passives.get(removeType);
                if (rps.Count.decreaseAndGet(1) <= 0) {
                    handCard.passives.remove(removeType);
                }
            }
        }
    }

    /**
     * Start-of-turn order: poison, draw, group heal, self regen, end-game check, then auto-pass if
     * no card can act. Drawing after poison refills slots of cards it killed, and healing after
     * the draw includes the new cards.
     */
    public void ProcessStartTurn(Side2 side) {
        PlayerState state = getPlayerState(side);

        // Apply poison to all cards
        for (int i = 0; i < state.handSlots.length; i += 1) {
            CardInstance handCard = state.getCard(state.handSlots[i]);
            if (handCard == null) {
                continue;
            }
            if (handCard.passives.containsKey(PassiveType.Poison)) {
                DoPoison(side, handCard.InstanceId);
            }
        }

        // Draw cards
        execute(state.DrawCards());

        // Apply heal
        for (int i = 0; i < state.handSlots.length; i += 1) {
            // Slots may have changed during the draw, so they are read again here.
            CardInstance handCard = state.getCard(state.handSlots[i]);
            if (handCard == null) {
                continue;
            }
            if (handCard.GetCardData().Passive == null) {
                // No passive
                continue;
            }
            Passive passive = handCard.GetCardData().Passive;

            if (passive.Type == PassiveType.Heal) {
                DoHeal(side, handCard.InstanceId);
            }
        }

        // Apply heal for self only
        for (int i = 0; i < state.handSlots.length; i += 1) {
            CardInstance handCard = state.getCard(state.handSlots[i]);
            if (handCard == null) {
                continue;
            }
            if (handCard.GetCardData().Passive == null) {
                // No passive
                continue;
            }
            Passive passive = handCard.GetCardData().Passive;

            if (passive.Type == PassiveType.Regen) {
                DoRegen(side, handCard.InstanceId);
            }
        }

        // Right after passive is applied, check if game is over or not
        if (CheckEndgame()) {
            // Ending here skips the auto-pass once a GameOverCommand has been executed.
            return;
        }

        // If this side has no possible move this turn -> switch turn
        if (!hasPlayableCard(side)) {
            // No card can act, so the draws and turn switch run just as after an attack; the new
            // TurnSideCommand starts the other side's turn recursively.
            execute(getPlayerState(side.getOpposite()).DrawCards());
            execute(state.DrawCards());
            execute(new GameCommands.SideCommand(side));
            execute(new GameCommands.TurnSideCommand(side.getOpposite()));
        }
    }

    /**
     * Player one draws before player two; this order fixes which random values each hand consumes.
     */
    public void Start() {
        execute(Player1State.DrawCards());
        execute(Player2State.DrawCards());
        execute(new GameCommands.TurnSideCommand(Side2.P1));
    }

    /**
     * Fixes only the draw order; MultiTarget target drops still use the random generator.
     */
    public BattleEngine disableRNG() {
        Player1State.disableRNG();
        Player2State.disableRNG();
        return this;
    }

    public PlayerState getPlayerState(Side2 side) {
        return side == Side2.P1 ? Player1State : Player2State;
    }

    /**
     * The only place command effects change state; skipPassive affects only TurnSideCommand.
     */
    public void ProcessCommand(GameCommands.GameCommand command, boolean skipPassive) {
        if (command instanceof GameCommands.AttackCommand) {
            GameCommands.AttackCommand attackCommand = (GameCommands.AttackCommand)command;
            PlayerState attackerState = getPlayerState(attackCommand.Side);
            PlayerState defenderState = getPlayerState(attackCommand.Side.getOpposite());

            CardInstance attackerCard = attackerState.getCard(attackCommand.AttackerId);
            CardInstance targetCard0 = defenderState.getCard(attackCommand.TargetIds[0]);
            // For each target: attach the attacker's passive, apply reflect on the first target
            // only, then deal damage. canUseSkill is rechecked per target, so a Silent or Freeze
            // reflected onto the attacker stops its passive from reaching later targets.
            for (int i = 0; i < attackCommand.TargetIds.length; i+= 1) {
                int cId = attackCommand.TargetIds[i];
                CardInstance defenderCard = defenderState.getCard(cId);

                // Apply passive to target
                if (canUseSkill(attackCommand.Side, attackerCard.InstanceId)) {
                    ApplyPassiveToTarget(attackerCard, defenderCard, attackerCard.GetCardData().Passive);
                }

                // Apply reflect damage on first card
                if (i == 0) {
                    // An attacker at 30 health with 20 percent poison gives the first target
                    // poison 6; after 20 reflect damage leaves it at 10, a second target gets
                    // poison 2.
                    if (attackCommand.ReflectDamage > 0) {
                        attackerCard.Damage(attackCommand.ReflectDamage);
                        // Apply passive to attacker too
                        if (canUseSkill(attackCommand.Side.getOpposite(), targetCard0.InstanceId)) {
                            ApplyPassiveToTarget(defenderCard, attackerCard, defenderCard.GetCardData().Passive);
                        }
                    }
                }
                // Damage is the amount fixed when the command was built, not the attacker's health
                // after reflect.
                defenderCard.Damage(attackCommand.Damage);
            }
        } else if (command instanceof GameCommands.HealCommand) {
            GameCommands.HealCommand healCommand = (GameCommands.HealCommand)command;
            PlayerState healerState = getPlayerState(healCommand.Side);

            for (int i = 0; i < healCommand.TargetIds.length; i+= 1) {
                int cId = healCommand.TargetIds[i];
                CardInstance healedCard = healerState.getCard(cId);
                healedCard.Heal(healCommand.Values[i]);
            }
        } else if (command instanceof GameCommands.CardStateCommand) {
            GameCommands.CardStateCommand statCommand = (GameCommands.CardStateCommand) command;
            PlayerState ownState = getPlayerState(statCommand.Side);
            CardInstance owner = ownState.getCard(statCommand.CardId);

            // Only inflict damage when poison is active
            PassiveStatus poison = owner.passives.get(PassiveType.Poison);
            // Requires a Poison entry on the card; damage lands only while its countdown is still
            // positive.
            if (poison.Count == null || poison.Count.get() <= 0) {
                return;
            }

            owner.Damage(statCommand.Value);
        } else if (command instanceof GameCommands.DrawCardCommand) {
            GameCommands.DrawCardCommand dcc = (GameCommands.DrawCardCommand) command;
            PlayerState ownState = getPlayerState(dcc.Side);
            for (int i = 0; i < dcc.DrawedCards.length; i+= 1) {
                // Fills the slot, then removes that card from the undrawn list so it cannot be
                // drawn again.
                ownState.handSlots[dcc.SlotIndexes[i]] = dcc.DrawedCards[i];
                CardInstance ci = ownState.getCard(dcc.DrawedCards[i]);
                ownState.decks.remove(ci);
            }
        } else if (command instanceof GameCommands.TurnSideCommand) {
            GameCommands.TurnSideCommand tsc = (GameCommands.TurnSideCommand) command;
            this.currentTurn = tsc.Side;
            // Lets replayed commands set whose turn it is without rerunning poison, draws and
            // heals.
            if (skipPassive) {
                return;
            }
            ProcessStartTurn(this.currentTurn);
        } else if (command instanceof GameCommands.SideCommand) {
            GameCommands.SideCommand sc = (GameCommands.SideCommand) command;
            // Ends the given side's turn by ticking down its blocking passives.
            ProcessEndTurn(sc.Side);
        } else if (command instanceof GameCommands.GameOverCommand) {
            GameCommands.GameOverCommand goc = (GameCommands.GameOverCommand) command;
            this.gameOver = true;
            this.winner = goc.winner;
            return;
        }
    }
}
