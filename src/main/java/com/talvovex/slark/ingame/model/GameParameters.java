/*
 * Holds settings for one game: an optional attacker side, a tower duration wrapped in
 * EncryptedInteger, and a random seed.
 */
package com.talvovex.slark.ingame.model;

import com.talvovex.jarvis.crypto.EncryptedInteger;

public class GameParameters {
      
      public Side towerAttackerSide = null;
      public EncryptedInteger towerDuration;
      public long randomSeed;

      public GameParameters() {
            // towerDuration starts at zero, so it is never null after construction.
            towerDuration = new EncryptedInteger(0);
      }
}
