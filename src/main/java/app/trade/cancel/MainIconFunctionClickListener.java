/*
 * Handles a tap on an icon in the function editing grid. Outside edit mode it opens the tapped
 * function. In delete mode it removes the function from the screen's adddata list. Otherwise it
 * adds the function. Either way, the matching function in every category of otherFunctionCategory
 * has its selected flag flipped before the adapters refresh, so the added list and the full
 * catalogue stay in step.
 */
package app.trade.cancel;

import android.view.View;

import com.android.dazhihui.ui.delegate.domain.TradeFunction;
import com.android.melnero.ui.delegate.domain.TradeFunctionCategory;
import com.android.melnero.ui.delegate.screen.trade.TradeMainIconFunctionEditScreen;

import app.trade.packet.TradeManager;

public class MainIconFunctionClickListener implements View.OnClickListener
{
	public final TradeMainIconFunctionEditScreen.FunctionAdapter owner;
	public final TradeMainIconFunctionEditScreen.FunctionAdapter.FunctionViewHolder viewHolder;

	public MainIconFunctionClickListener(TradeMainIconFunctionEditScreen.FunctionAdapter owner,TradeMainIconFunctionEditScreen.FunctionAdapter.FunctionViewHolder viewHolder)
	{
		this.owner=owner;
		this.viewHolder=viewHolder;
	}

	@Override
	public void onClick(View v)
	{
		int position = viewHolder.getAdapterPosition();
		TradeFunction function = owner.functions.get(position);
		// the list is inflated from the screen, so its views' context is the screen
		TradeMainIconFunctionEditScreen screen = (TradeMainIconFunctionEditScreen) viewHolder.itemView.getContext();
		if (screen.editMode)
		{
			if (owner.deleteMode)
			{
				String id = function.getFunctionId();
				// 在已选择的列表中删除该项
				for (int i = 0; i < screen.adddata.size(); i++)
				{
					if (id.equals(screen.adddata.get(i).getFunctionId()))
					{
						screen.adddata.remove(i);
						// Only the first entry with this id is removed.
						break;
					}
				}
				// 在ALL中修改状态为未选择
				for (int i = 0; i < screen.otherFunctionCategory.size(); i++)
				{
					TradeFunctionCategory category = screen.otherFunctionCategory.get(i);
					for (int j = 0; j < category.getFunctions().size(); j++)
					{
						if (id.equals(category.getFunctions().get(j).getFunctionId()))
						{
							category.getFunctions().get(j).setIsSelected(false);
							// The break leaves only the inner loop, so each category still gets
							// searched for the id.
							break;
						}
					}
				}
				screen.refreshAdapters();
			}
			else
			{
				// Adding is capped at 11 entries: at 11 or more the tap only shows a toast and
				// changes nothing.
				if (screen.adddata.size() >= 11)
				{
					screen.showShortToast("添加功能已达上限，最多添加11个。");
					return;
				}
				// Tapping an already selected function adds nothing, so this path never puts a
				// duplicate id into adddata.
				if (!function.isIsSelected())
				{
					String id = function.getFunctionId();
					// A new TradeFunction built from the id and its icon resource is added, not
					// the tapped instance.
					screen.adddata.add(new TradeFunction(id, TradeManager.getIconRes(id)));
					//在ALL中修改状态为已选择
					for (int i = 0; i < screen.otherFunctionCategory.size(); i++)
					{
						TradeFunctionCategory category = screen.otherFunctionCategory.get(i);
						for (int j = 0; j < category.getFunctions().size(); j++)
						{
							if (id.equals(category.getFunctions().get(j).getFunctionId()))
							{
								category.getFunctions().get(j).setIsSelected(true);
								break;
							}
						}
					}
					screen.refreshAdapters();
				}
			}
		}
		else
		{
			TradeManager.openFunction(screen, function.getFunctionId());
		}
	}
}
