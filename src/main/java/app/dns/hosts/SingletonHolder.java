/*
 * Lazily creates one shared SingletonHolder. getInstance checks the field, then checks again
 * inside a lock on the class, so concurrent first callers create only one instance.
 */
package app.dns.hosts;

public class SingletonHolder {
    public static SingletonHolder instance;

    public static SingletonHolder getInstance() {
        if (instance == null) {
            synchronized (SingletonHolder.class) {
                if (instance == null) {
                    instance = new SingletonHolder();
                }
            }
        }
        return instance;
    }
}
