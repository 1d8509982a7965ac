package com.talvovex.slark.utils;

import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;

import java.util.ArrayList;

/**
 *  Define API to help use some anti-cheat methods.
 */
public class AntiCheatUtils {
	
	//
	// Conversion
	//   
	
	/**
	 *  Convert a string to a easy-to-hack string.
	 *  It just reverses the characters.
	 */
	public static String hashString(String s) {
		// Reversal is its own inverse, which checkHash relies on: "123" becomes "321" and
		// reversing again gives "123". Null maps to null.
		if (s == null) return null;
		StringBuilder sb = new StringBuilder(s);
		sb.reverse();
		return sb.toString();
	}
	
	/**
	 *  Calculate the more secret string of an integer.
	 */
	public static String hashInt(int n) {
		return hashString(String.valueOf(n));
	}

	/**
	 *  Calculate the more secret string of an encrypted integer.
	 */
	public static String hashEncryptedInt(EncryptedInteger n) {
		return hashString(String.valueOf(n.get()));
	}

	/**
	 *  Calculate the more secret string of a float.
	 */
	public static String hashFloat(float f) {
		// The text must come from Float.toString, the same call checkFloat uses: 1.5f gives "1.5",
		// stored as "5.1".
		return hashString(Float.toString(f));
	}
	
	/**
	 *  Convert an array of easy-to-hack string to more secret strings.
	 */
	public static String[] hashStringArray(String[] as) {
		if (as == null) return null;
		String[] ansArr = new String[as.length];
		for (int i = 0; i < as.length; i++) {
			ansArr[i] = hashString(as[i]);
		} 
		return ansArr;
	}	
	
	/**
	 *  Convert an ArrayList of easy-to-hack string to more secret strings.
	 */
	public static ArrayList<String> hashStringArrayList(ArrayList<String> as) {
		if (as == null) return null;
		ArrayList<String> ansArr = new ArrayList<String>();
		int size = as.size();
		for (int i = 0; i < size; i++) {
			ansArr.add(hashString(as.get(i)));
		} 
		return ansArr;
	}
	
	//
	// Checking
	//
	
	/**
	 * Check if hashed string is same to the string.
	 * @throws RuntimeException if hacking detected
	 */
	public static void checkHash(String s, String hashedS) {
		// Two nulls count as a match, but a null on only one side throws.
		if (s == null && hashedS == null) return;
		if (s == null || hashedS == null) throw new RuntimeException("Invalid data");
		StringBuilder sb = new StringBuilder(hashedS);
		sb.reverse();
		if (!s.equals(sb.toString())) throw new RuntimeException("hack detected, value:" + s + ", hashed:" + hashedS);
	}
	
	/**
	 * Check if hashed are hashed strings of strings.
	 * @throws RuntimeException if hacking detected
	 */
	public static void checkHashedStringArray(String[] ss, String[] hashedSS) {
		// The XOR is true when exactly one array is null.
		if ((ss != null) ^ (hashedSS != null)) throw new RuntimeException("invalid data");
		// Lengths must match before the loop, so every index is valid in both arrays.
		if (ss.length != hashedSS.length) throw new RuntimeException("invalid data");
		for (int i = 0; i < ss.length; i++) {
			checkHash(ss[i], hashedSS[i]);
		} 
	}
	
	/**
	 * Check if the value string are the real item in the array list of strings.
	 * @throws RuntimeException if hacking detected
	 */
	public static void checkHashedStringArrayList(ArrayList<String> ss, ArrayList<String> hashedSS, String value) {
		if (ss == null && hashedSS == null) return;
		if (ss == null || hashedSS == null) throw new RuntimeException("Invalid data");
		// Only the pair at the first index where value occurs is compared, not the whole list.
		int index = ss.indexOf(value);
		checkHash(ss.get(index), hashedSS.get(index));
	}

	/**
	 * Check if the hashed string is a hash of the integer n.
	 * @throws RuntimeException if hacking detected
	 */
	public static void checkInt(int n, String hashedS) {
		checkHash(String.valueOf(n), hashedS);
	}
	
	/**
	 * Check if the hashed string is a hash of the encrypted integer enn.
	 * @throws RuntimeException if hacking detected
	 */
	public static void checkEncryptedInt(EncryptedInteger enn, String hashedS) {
		checkHash(String.valueOf(enn.get()), hashedS);
	}

	/**
	 * Check if the hashed string is a hash of the float f.
	 * @throws RuntimeException if hacking detected
	 */
	public static void checkFloat(float f, String hashedS) {
		checkHash(Float.toString(f), hashedS);
	}
	
	//
	// String building
	//
	
	/**
	 * Make a string array to a string,
	 * split by comma.
	 */
	public static String makeStringFromArr(String[] strArr) {
		if(strArr == null) return null;
		
		// The comma is only written between items, so there is no trailing comma. An empty array
		// gives "".
		StringBuffer sb = new StringBuffer();
		int size = strArr.length;
		for (int i = 0; i < size; i++) {
			sb.append(strArr[i]);
			if (i < size - 1) {
				sb.append(',');
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Make a string array to a string,
	 * split by comma.
	 */
	public static String makeStringFromArray(ArrayList<String> array) {
		if(array == null) return null;
		
		String ret="";
		int size = array.size();
		for (int i = 0; i < size; i++) {
			ret = TextFormat.append(ret,array.get(i));
			if (i < size - 1) {
				ret = TextFormat.append(ret,',');
			}
		}
		return ret;
	}
	
	/**
	 * Make a string from list of heroid.
	 * It's heroid + _ + border level of each hero
	 */
	public static String makeStringFromArrayHeroes(ArrayList<String> array) {
		// Returns null until the dynamic index is loaded.
		if(GameContext.dynamicIndex == null) return null;
		if(array == null) return null;
		
		String ret="";
		int size = array.size();
		for (int i = 0; i < size; i++) {
			String hid = array.get(i);
			int blevel = 0;
			// A hero missing from the index surfaces as a NullPointerException, which ends the
			// process with System.exit(0).
			try {
				blevel = GameContext.dynamicIndex.getHero(hid).getBorderLevel();
			} catch (NullPointerException e) {
				System.out.println("talvovex makeStringFromArrayHeroes ============================== " + e.toString());
				System.exit(0);
			}			
			// Each entry is id, underscore, border level: ["h1", "h2"] with levels 2 and 0 gives
			// "h1_2,h2_0".
			ret = TextFormat.append(ret,hid,"_",String.valueOf(blevel));
			if (i < size - 1) {
				ret = TextFormat.append(ret,',');
			}
		}
		return ret;
	}	
	
	/**
	 * Make a string from a hero.
	 * It's heroid + _ + border level of the hero
	 */
	public static String makeStringFromAHero(String heroId) {
		if(GameContext.dynamicIndex == null) return null;
		String ret = "";
		if(heroId != null) {
			// The hero must exist in the index, or getHero(...).getBorderLevel() throws.
			int blevel = GameContext.dynamicIndex.getHero(heroId).getBorderLevel();
			ret = TextFormat.append(ret,heroId,"_",String.valueOf(blevel));
		} else {
			ret = null;
		}
		
		return ret;
	}	
	
	//
	// Getting values
	//
	
	/**
	 * Requests the server time and stores it, with the local time, as the game start time.
	 */
	public static void getServerTimeStart(final CodeExecutor executor) {
		ServerRequests.getServerTime(new ResponseCallback(executor) {
			protected void run() {
				if (requestSuccess) {
					if (responseCode == 200) {
						try {
							// The server answers in seconds, so it is scaled to milliseconds to
							// match currentTimeMillis: "1234" becomes 1234000. Both stamps are
							// taken in the same callback so they pair up.
							GameContext.GameState.server_time_startgame = 1000L * Long.parseLong(response.trim()); 
							GameContext.GameState.local_time_startgame = System.currentTimeMillis();
						} catch (NumberFormatException e) {
							// A body that does not parse leaves the stored times unchanged.
							Log2.error("error parsing server time: " + response, e);
						}
					}
				} 
			}
		}, false);
	}

	/**
	 * Requests the server time and stores it, with the local time, as the checkpoint time.
	 * Also sets the start time if it is not known yet.
	 */
	public static void getServerTimeCheckpoint(final CodeExecutor executor) {
		ServerRequests.getServerTime(new ResponseCallback(executor) {
			protected void run() {
				if (requestSuccess) {
					if (responseCode == 200) {
						try {
							GameContext.GameState.server_time_checkpoint = 1000L * Long.parseLong(response.trim()); 
							GameContext.GameState.local_time_checkpoint = System.currentTimeMillis();
							
							// Zero means no start time yet. Seeding it from this checkpoint gives
							// isHackSpeed a baseline, and later checkpoints measure from here.
							if (GameContext.GameState.server_time_startgame == 0 || GameContext.GameState.local_time_startgame == 0) {
								GameContext.GameState.server_time_startgame = GameContext.GameState.server_time_checkpoint;
								GameContext.GameState.local_time_startgame = GameContext.GameState.local_time_checkpoint;
							}
						} catch (NumberFormatException e) {
							Log2.error("error parsing server time: " + response, e);
						}
					}
				} 
			}
		}, false);
	}
	
	//
	// Detect hacker
	// 
	
	public static boolean isHackSpeed() { 		
		// All four stamps must be positive, so both a start and a checkpoint response have
		// arrived.
		if (   GameContext.GameState.server_time_startgame    > 0
			&& GameContext.GameState.local_time_startgame     > 0
			&& GameContext.GameState.server_time_checkpoint   > 0
			&& GameContext.GameState.local_time_checkpoint    > 0) {
			long serverTimeDiff = GameContext.GameState.server_time_checkpoint - GameContext.GameState.server_time_startgame;
			long localTimeDiff = GameContext.GameState.local_time_checkpoint - GameContext.GameState.local_time_startgame;
			// Below 45 s of server time, the result is false without computing a ratio.
			if (serverTimeDiff < 45000) { // 45 seconds
				return false;
			} 
			
			// Local time passing faster than server time means a speed hack
			float speedRatio = (float)localTimeDiff / (float)serverTimeDiff;		
	
			// Hardcode: threshold
			if (speedRatio > 1.3f) return true;
		} 
		return false;
	}
		
	public static void checkHackSpeed() {
			// The first blacklist is emptied on every call, before any check runs.
			GameContext.profile.blacklistandroidid.clear();
			
			// Once flagged, no further checks are scheduled. The flag is read again on the
			// background thread, which can run later.
			if(!GameContext.GameState.is_hckspd) {
				GameContext.backgroundExecutor.execute(new Runnable() {			
					public void run() {
						if(!GameContext.GameState.is_hckspd){
							boolean result = isHackSpeed();
							// Each positive check increments the counter. Reporting starts only
							// once it exceeds 3, so on the fourth positive result.
							if(result)
								GameContext.GameState.count_diff_time++;
							
							if(GameContext.GameState.count_diff_time>3){
								GameContext.GameState.is_hckspd=result;
								String andid = GameContext.runSpecific.getAndroidId();
								// The contains check keeps the Android id from being added twice.
								if(!GameContext.profile.blacklistandroidid2.contains(andid))
									GameContext.profile.blacklistandroidid2.add(andid);
								
								ServerRequests.notifyhckspd(null, GameContext.GameState.server_time_startgame, GameContext.GameState.local_time_startgame, GameContext.GameState.server_time_checkpoint, GameContext.GameState.local_time_checkpoint);
							}
						}
					}
				});
			}
	}
}
