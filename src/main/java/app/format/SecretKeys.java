package app.format;

/**
 * The owner a CacheFlushTask is made for; the task keeps nothing of it.
 */
public class SecretKeys {
}
