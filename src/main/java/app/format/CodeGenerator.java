package app.format;

import app.trade.packet.DataPacket;

/**
 * Random digit codes: the check code the login screen shows for the user to type back, and
 * request nonces.
 */
public class CodeGenerator {
    public static String generate() {
        return DataPacket.randomString(4, 1);
    }
}
