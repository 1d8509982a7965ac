package com.talvovex.slark.features.cardgame.components.views;

/**
 * Callbacks for battle view events. Attack callbacks receive the attacker and defender views, and
 * the death callback receives the dead card.
 */
public interface IGameViewEventListener {

	void OnCardDeal();

	void OnMeleeAttack(CardView attacker, CardView defender);

	void OnRangeAttack(CardView attacker, CardView defender);

	void OnHeal();

	void OnBattleStart();

	void OnDead(CardView deadCard);

	void OnWin();

	void OnLose();
}
