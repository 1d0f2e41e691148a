/*
 * Two modes, DEAL and QUOTE, with no fields or behaviour of their own.
 */
package app.format;

public enum TradeMode {
    DEAL,
    QUOTE,
}
