/*
 * Models the two playing sides plus None. Each side has a fixed index wrapped in
 * EncryptedIntModelBenchmark and a flag telling whether it is a real side.
 */
package com.talvovex.slark.ingame.model;

import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;

public enum Side {
      Left(0, true),
      Right(1, true),
      None(2, false);

      public static final int COUNT = 2; // not count None
      public static final int REAL_COUNT = 3;

      /**
       * True only for Left and Right.
       */
      public final boolean real;
      public final EncryptedIntModelBenchmark index;

      Side(int indexInt, boolean real) {
            this.index = new EncryptedIntModelBenchmark(indexInt);
            this.real = real;
      }

      /**
       * Maps 0, 1 and 2 to Left, Right and None, and any other value returns null.
       */
      public static Side getByIndex(int index) {
            switch (index) {
            case 0:
                  return Left;
            case 1:
                  return Right;
            case 2:
                  return None;
            }
            return null;
      }

      /**
       * Left and Right swap, and None maps to itself.
       */
      public Side getOpposite() {
            return (this == Left ? Right : (this == Right ? Left : None));
      }
}
