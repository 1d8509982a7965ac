/*
 * Declares a plain enum of fifteen AI kinds with no fields or behaviour of its own.
 */
package com.talvovex.slark.ingame.model;

public enum AiType {
      None,
      Simple,
      Test0,
      Odysseus,
      Achilles,
      Anubis,
      Tyr,
      Ymir,
      Bastet,
      Leonidas,
      Thanatos,
      Offensive,
      DefendTower,
      BigBoss,
      Party;
}
