/*
 * Runnable that shows its stored message on the owning MessageFragment when run.
 */
package app.futures.contractbook;

public class DelayedMessageTask implements Runnable {

	public final MessageFragment owner;
	public final String message;

	public DelayedMessageTask(MessageFragment from, String msg) {
		owner = from;
		message = msg;
	}

	@Override
	public void run() {
		owner.showMessage(message);

	}
}
