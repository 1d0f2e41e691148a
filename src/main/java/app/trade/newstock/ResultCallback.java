/*
 * Callback that RobotApplyLoader invokes with the ApplyResult parsed from its query reply.
 */
package app.trade.newstock;

public interface ResultCallback {
    public void onResult(RobotApplyLoader.ApplyResult result);
}
