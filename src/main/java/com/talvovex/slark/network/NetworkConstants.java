/*
 * Holds fixed network settings used by the client: buffer and timeout sizes, server ports, chat
 * and invite limits, and a betting gem table read through getBettingGems.
 */
package com.talvovex.slark.network;

import java.net.InetSocketAddress;

public class NetworkConstants {

      /**
       * Not final, so it can be changed at run time.
       */
      public static boolean USE_UDP = true;

      /**
       * GameServerClient uses this for both kryonet buffers.
       */
      public static final int BUFFER_SIZE = 10240;
      public static final int CONNECT_TIMEOUT = 60000;

      public static final int NETWORK_CODE_VERSION = 263;

      public static final int SERVER_PORT_TCP = 19303;
      public static final InetSocketAddress SERVER_PORT_UDP_INET = new InetSocketAddress(14307);
      /**
       * Taken from the InetSocketAddress above, so the two values stay equal.
       */
      public static final int SERVER_PORT_UDP = SERVER_PORT_UDP_INET.getPort();
      public static final float MAX_OPPONENT_PAUSING_APP_DURATION = 10f;
      public static final float MAX_OPPONENT_PAUSING_APP_LOADING_BATTLE_DURATION = 20f;

      public static final int MAX_CHAT_CONTENT_LENGTH = 100;
      public static final int DEFAULT_CHAT_COLOR = 0xffffffff;
      public static final int BANNED_CHAT_COLOR = 0x999999ff;

      public static final float INVITE_WAIT_TIME = 5;
      public static final float INVITE_WAIT_TIME_AT_CLIENT = 10;

      private static final int BETTING_KEY = 0x65b2bb;
      private static final int[] BETTING_GEMS_TABLE = new int[] { 0x65b2bb, 0x65b2af, 0x65b289, 0x65b2df };

      /**
       * Indexes past the end are clamped to the last entry; for example, 7 becomes 3 with four
       * entries. Negative indexes are not clamped and throw. Each entry is XORed with BETTING_KEY
       * to give the amount.
       */
      public static int getBettingGems(int index) {
            if (index >= getBettingGemsCount()) {
                  index = getBettingGemsCount() - 1;
            }
            return BETTING_GEMS_TABLE[index] ^ BETTING_KEY;
      }

      public static int getBettingGemsCount() {
            return BETTING_GEMS_TABLE.length;
      }

      private NetworkConstants() {
      }

}
