package com.drateto.core;

/**
 * The echo service's reply: the server time "t" and the first three comma-separated parts of
 * "ex". All fields are public and start out null.
 */
public class Echo {
    public String time;
    public String exFirst;
    public String exSecond;
    public String exThird;
}
