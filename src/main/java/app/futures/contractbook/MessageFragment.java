package app.futures.contractbook;

import app.login.listeners.BaseTradeFragment;

/**
 * A credit trade page that shows its request's message later, from a posted DelayedMessageTask.
 */
public class MessageFragment extends BaseTradeFragment {
}
