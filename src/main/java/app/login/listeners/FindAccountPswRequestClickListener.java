/*
 * Looks up a function entry for the find-account or find-password button and redirects with its
 * link. The function id, chosen from the view id, is resolved against the shared
 * FunctionRepository. It uses the cached groups when they are present; otherwise it first requests
 * the list behind a loading dialog. The result, a timeout or a network failure all reach one
 * ResultListener, which either redirects with the item's link URL or shows a toast.
 */
package app.login.listeners;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.dravotec.data.FunctionListCallback;
import app.dravotec.data.FunctionListRequest;
import app.dravotec.data.FunctionRepository;
import app.dravotec.data.FunctionResultSender;
import app.net.protocol.Requestable;
import app.trade.packet.FinishListener;
import app.trade.packet.ResultListener;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.melnero.ui.model.stock.FunctionItemInfo;

import java.util.List;

public class FindAccountPswRequestClickListener implements View.OnClickListener {

    public final TradeLogin login;

    public FindAccountPswRequestClickListener(TradeLogin login) {
        this.login = login;
    }

    /**
     * view is final because the anonymous listener reads its id again when the result arrives.
     */
    @Override
    public void onClick(final View view) {
        int functionId = 0;
        if (view.getId() == R.id.btnFindAccount) {
            functionId = 22003;
        }
        else if (view.getId() == R.id.btnFindPsw) {
            functionId = 22004;
        }
        FunctionRepository repository = FunctionRepository.SingletonHolder.INSTANCE;
        String id = String.valueOf(functionId);
        List<List<FunctionItemInfo>> functionGroups = repository.groups;
        FinishListener step;
        // A null groups list and an empty one both take the request path.
        if (functionGroups != null && !functionGroups.isEmpty()) {
            // 功能列表已有数据，直接查找
            FunctionResultSender sender = new FunctionResultSender(repository, id);
            step = new FinishListener<>(sender);
        } else {
            // 功能列表为空，先请求列表再查找
            Dialog dialog = app.format.PriceFormat.showLoadingDialog(login);
            FunctionListRequest request = new FunctionListRequest(repository, dialog);
            step = new FinishListener<>(request).then(new FunctionListCallback(repository, id));
        }
        ResultListener listener = new ResultListener() {
            @Override
            public void onResult(Object object) {
                FunctionItemInfo info = (FunctionItemInfo) object;
                // A null item ends silently, with no redirect and no toast.
                if (info != null) {
                    int mark = 0;
                    if (view.getId() == R.id.btnFindAccount) {
                        mark = 5011;
                    }
                    else if (view.getId() == R.id.btnFindPsw) {
                        mark = 5004;
                    }
                    Bundle bundle = new Bundle();
                    // The item's link URL travels under the "url" key, unlike the plain redirect,
                    // which passes no bundle.
                    bundle.putString("url", info.getLinkurl());
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(login, null, bundle, 0, mark));
                }
            }

            @Override
            public void handleTimeout(Requestable request)
            {
                login.showShortToast("");
            }

            @Override
            public void netException(Requestable request, Exception exception)
            {
                login.showShortToast("");
            }
        };
        // Nothing runs until this call. listener is handed to step.source, which on the request
        // path belongs to the step returned by then().
        step.source.execute(listener);
    }
}
