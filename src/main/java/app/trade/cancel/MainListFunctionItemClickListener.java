/*
 * Handles a tap in the function list editing screen. Outside editing it opens the tapped function.
 * While editing, an unselected function has its id added to selectedNames and its first match in
 * functions marked selected, and then both adapters are refreshed.
 */
package app.trade.cancel;

import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.ui.delegate.domain.TradeFunction;
import com.android.melnero.ui.delegate.screen.trade.TradeMainListFunctionEditScreen;

import app.trade.packet.TradeManager;

public class MainListFunctionItemClickListener implements AdapterView.OnItemClickListener
{
	public final TradeMainListFunctionEditScreen screen;

	public MainListFunctionItemClickListener(TradeMainListFunctionEditScreen screen)
	{
		this.screen=screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		final TradeFunction function = screen.listAdapter.items.get(position);
		if (screen.editing)
		{
			if (!function.isIsSelected())
			{
				String id1 = function.getFunctionId();
				screen.selectedNames.add(id1);
				// 设置为已选状态
				for (int i = 0; i < screen.functions.size(); i++)
				{
					if (screen.functions.get(i).getFunctionId().equals(id1))
					{
						screen.functions.get(i).setIsSelected(true);
						break;
					}
				}
				// Without a grid adapter it returns before any refresh, so the list adapter is not
				// notified either.
				if (screen.gridAdapter == null)
				{
					return;
				}
				screen.gridAdapter.notifyDataSetChanged();
				screen.listAdapter.notifyDataSetChanged();
			}
		}
		else
		{
			TradeManager.openFunction(screen, screen.listAdapter.items.get(position).getFunctionId());
		}
	}
}
