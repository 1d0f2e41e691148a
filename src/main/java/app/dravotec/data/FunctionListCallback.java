/*
 * Receives the fetched function groups, stores them in the shared repository's groups field, and
 * returns the item whose funid matches the configured id, or null when none matches.
 */
package app.dravotec.data;

import app.trade.packet.FinishListener;

import com.android.melnero.ui.model.stock.FunctionItemInfo;

import java.util.List;

public class FunctionListCallback implements FinishListener.TaskMapper {

    public final String funId;
    public final FunctionRepository repository;

    public FunctionListCallback(FunctionRepository r, String fid) {
        this.repository = r;
        this.funId = fid;
    }

    @Override
    public Object apply(Object o) {
        // Storing first lets FunctionResultSender later search the same groups without another
        // request.
        repository.groups = (List<List<FunctionItemInfo>>) o;
        return FunctionRepository.findItem(repository, funId, repository.groups);
    }

}
