package app.cache2;

/**
 * One extra row of a quote list reply (QuoteParser2.buildRecords): it marks a row the list holds
 * without quote values of its own.
 */
public class QuoteExtra {
}
