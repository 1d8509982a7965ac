package j;

/** Used to schedule local notification. */
public class NotificationScheduler {
	/**
	 * Every method in this class ignores its arguments and does nothing.
	 */
	public void schedule(int id, String title, String text, String date) {
	}

	public void cancelAll() {
	}

	public void cancelAllScheduled() {
	}
}
