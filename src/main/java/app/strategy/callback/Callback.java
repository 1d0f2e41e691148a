/*
 * One-method interface that receives a request's string result; implementations below forward it
 * to handlers.
 */
package app.strategy.callback;

/**
 * 结果回调接口
 */

public interface Callback {
    void deliver(String result);
}
