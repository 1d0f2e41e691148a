/*
 * Holds a reference count that TypefaceCache raises on acquire and lowers on release.
 */
package app.font.typeface;

public class TypefaceEntry {

    public int refCount = 0;
}
