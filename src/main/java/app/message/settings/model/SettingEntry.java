/*
 * Mutable record for one settings entry: id, title, type, enabled flag and a reflective handler
 * method.
 */
package app.message.settings.model;

import java.lang.reflect.Method;

public class SettingEntry {
    public int id;
    public String title;
    public int type;
    public boolean enabled;
    public Method handler;
}
