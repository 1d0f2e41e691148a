package app.quote.kline;

import app.quote.task.KlineBaseTask;

/**
 * K线Holder
 *
 */

public class KlineHolder extends KlineBaseTask {
}
