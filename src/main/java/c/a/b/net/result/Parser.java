/*
 * Converts a raw value of type T into a ResultBase subtype R.
 */
package c.a.b.net.result;

public interface Parser<T, R extends ResultBase> {

    public R parse(T raw) throws Exception;
}
