/*
 * Holds six fixed int constants with no behavior, exposed only as public static compile-time
 * values of a final class.
 */
package kotlin.experimental.PB.oifkcddxdnnccdhzhhkztxn;

public final class rujprqrlvvyjypauvuyamburqwbvy {

  public final static int BBWLNRWOZQ = 673116175;
  public final static int CSEDRAFMDY = 902525296;
  public final static int FPCXFDKHKN = -2064614092;
  public final static int SAMDODVRHT = -278246752;
  public final static int SPRHRIFVTB = -742607069;
  public final static int WAQFCERQBR = -1719180562;

}
