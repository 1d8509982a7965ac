/*
 * Keeps an upgrade level per id in a map whose values are scrambled by encrypt under a fixed key
 * and read back through decrypt. Callers pass plain levels to putUpgrade and putAllUpgrades. They
 * read a zero-based index from getLevelIndexOf, where a stored level n means index n - 1. The copy
 * constructor copies the stored values without re-encoding them.
 */
package com.talvovex.slark.ingame.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UpgradeData {
      private static final int KEY = -10110504;

      private HashMap<String, Integer> levelMap;
      
      /**
       * Rotates value left by key % 32 bits, then XORs with key. Java masks shift distances to
       * their low five bits, so a negative remainder still gives a valid rotation. A shift of zero
       * leaves value unchanged before the XOR.
       */
      public static int encrypt(int value, int key) {
            int mask = key;
            int shift = key % 32;
            return ((value << shift) | (value >>> (32 - shift))) ^ mask;
      }
      
      /**
       * Undoes encrypt by XORing first and then rotating right by the same distance. For example,
       * with key 3, value 1 becomes 8 ^ 3 = 11, and 11 ^ 3 = 8 rotated right by 3 gives 1 again.
       */
      public static int decrypt(int value, int key) {
            value ^= key;
            int shift = key % 32;
            return (value >>> shift) | (value << (32 - shift));
      }
      
      public static void main(String[] args) {
            System.out.println(encrypt(10, KEY));
      }

      /**
       * Each entry goes through putUpgrade, so the map given here must hold plain levels. A null
       * map leaves the data empty, and a null value inside it would fail when unboxed.
       */
      public UpgradeData(HashMap<String, Integer> levelMap) {
            super();
            this.levelMap = new HashMap<>();
            if (levelMap != null) {
                  putAllUpgrades(levelMap);
            }
      }

      public UpgradeData() {
            this((HashMap<String, Integer>) null);
      }

      public UpgradeData(UpgradeData src) {
            this.levelMap = new HashMap<String, Integer>(src.levelMap);
      }

      /**
       * Stores levelIndex + 1 only when it is above the current index. So a missing id (index 0)
       * is not changed by levelIndex 0, and the call returns false.
       */
      public boolean upgradeToLevelIndex(String id, int levelIndex) {
            if (levelIndex > getLevelIndexOf(id)) {
                  putUpgrade(id, levelIndex + 1);
                  return true;
            }
            return false;
      }

      /**
       * Stores the current index plus two, which is one level above the stored level. A missing id
       * reads as index 0 and so gets level 2, index 1.
       */
      public void upgradeOneLevel(String id) {
            putUpgrade(id, getLevelIndexOf(id) + 2);
      }

      public int getLevelIndexOf(String id) {
            Integer ret = levelMap.get(id);
            // A missing id and an id stored at level 1 both read as index 0.
            return (ret != null ? decrypt(ret, KEY) - 1 : 0);
      }

      public boolean contains(String id) {
            return levelMap.containsKey(id);
      }

      public Set<String> keySet() {
            // Returns the map's live key view, so removing keys through it changes this data.
            return levelMap.keySet();
      }

      public void putAllUpgrades(HashMap<String, Integer> levels) {
            for (Map.Entry<String, Integer> entry : levels.entrySet()) {
                  putUpgrade(entry.getKey(), entry.getValue());
            }
      }

      public void putUpgrade(String id, int level) {
            levelMap.put(id, encrypt(level, KEY));
      }

      public boolean removeUpgrade(String id) {
            return levelMap.remove(id) != null;
      }

      /**
       * Prints the stored, encoded values, not the plain levels.
       */
      @Override
      public String toString() {
            String upgrades = "levelMap: ";
            for (Map.Entry<String, Integer> e : levelMap.entrySet()) {
                  upgrades += e.getKey() + " = " + e.getValue() + ", ";
            }
            return upgrades;
      }

      /**
       * Treats the values now in the map as plain levels and stores them encoded in a fresh map.
       */
      public void unsafeEncryptCurrentData() {
            HashMap<String, Integer> plainLevelMap = levelMap;
            levelMap = new HashMap<>();
            putAllUpgrades(plainLevelMap);
      }

      /**
       * Returns the encoded stored value of whichever entry the HashMap iterates first, or 1 when
       * the map is empty.
       */
      public int unsafeGetRawLevelOfOneThing() {
            if (levelMap.isEmpty()) {
                  return 1;
            }
            return levelMap.entrySet().iterator().next().getValue();
      }
}
