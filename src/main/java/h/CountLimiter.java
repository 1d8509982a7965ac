/*
 * Allows checkIn while the inherited count is positive and uses one unit per success; the no-arg
 * constructor allows one.
 */
package h;

import com.talvovex.jarvis.misc.model.JCountCheckerModel;

public class CountLimiter extends JCountCheckerModel {
	public CountLimiter(int count) {
		this.count = count;
	}

	public CountLimiter() {
		this(1);
	}

	public boolean checkIn() {
		if (count > 0) {
			--count;
			return true;
		}
		return false;
	}
}
