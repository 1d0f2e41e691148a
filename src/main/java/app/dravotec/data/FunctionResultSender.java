/*
 * Answers a ResultListener from the groups already in the repository, with no network request. The
 * groups must have been stored first, as FunctionListCallback does.
 */
package app.dravotec.data;

import app.trade.packet.FinishListener;
import app.trade.packet.ResultListener;

public class FunctionResultSender implements FinishListener.ResultCallback {

    public final String funId;
    public final FunctionRepository repository;

    public FunctionResultSender(FunctionRepository r, String fid) {
        this.repository = r;
        this.funId = fid;
    }

    @Override
    public void execute(ResultListener listener) {
        listener.onResult(FunctionRepository.findItem(repository, funId, repository.groups));
    }

}
