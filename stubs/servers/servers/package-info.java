/**
 * Stand-ins for the servers the app talks to (the quote, trade and web servers), which can't be had:
 * small programs compiled with the tests, not into the app; StartApp starts them on free ports.
 * Each reads the data file it ships beside it and computes its replies from the request and that data.
 */
package servers;
