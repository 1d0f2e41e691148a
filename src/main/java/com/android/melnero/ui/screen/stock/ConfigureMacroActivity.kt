/*
 * Shows a vertical, divided list of yes/no option descriptions and swaps its contents among three
 * fixed string arrays. The activity inflates its layout, sets up the RecyclerView, then attaches a
 * MacroConfigAdapter whose click listener picks an array by the reported position. The listener
 * pushes that array into the adapter with setItems and then forces a full rebind.
 */
package com.android.melnero.ui.screen.stock

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.melnero.R
import app.stock.chart.detail.MacroConfigAdapter

class ConfigureMacroActivity: AppCompatActivity(){
    /**
     * Looks the view up again on every access. The !! throws if the layout has no view with this
     * id, so it is only usable after setContentView has run.
     */
    private val rlv get() = findViewById<RecyclerView>(R.id.rlv)!!
    /**
     * Each entry is shown exactly as written, blank strings included, and the adapter receives the
     * array with its index order intact.
     */
    private val marketOptions = arrayOf(
        "行情港股通里面是否有港股通",
        "自选股同步是否支持新接口",
        "行情港股通列表是否细分为沪港通、深港通",
        "",
        "",
        "",
        "",
        "是否支持推送",
        "在支持推送的情况下，是否支持自选股异动推送",
        "在支持推送的情况下，是否支持股票预警推送",
        "在支持推送的情况下，是否支持公共消息推送",
        "在支持推送的情况下，是否支持新股涨停首次打开推送",
        "在支持推送的情况下，是否支持投资小秘书推送",
        "在支持推送的情况下，是否支持交易助手推送",
        "在支持推送的情况下，是否支持打新贴士推送",
        "在支持推送的情况下，是否支持系统消息推送",
        "是否支持优品",
        "首页是否是静态（首页、资讯json本地取），也没有取调度的json",
        "",
        "是否支持个股资讯按券商表示分发"
    )
    /**
     * Despite being declared second, this array is shown for position 2, not position 1.
     */
    private val featureOptions = arrayOf(
        "",
        "是否支持新股申购签约功能",
        "是否在登陆界面是展示返回键（当有已登陆账号时，显示登陆界面时需要在左上角展示返回按钮，点击返回按钮，自动登陆上一个已登陆账号）",
        "是否支持新适当性",
        "是否支持改规则之后的新三板（新三板2018.1.15改规则）",
        "是否支持改规则之后的新三板（新三板2018.5.1改规则）",
        "是否支持短线精灵",
        "是否支持CDR新适当性",
        "开放基金是否支持改版后的新界面",
        "沪深港通是否支持改版后的新界面",
        "",
        "是否需要资讯(自选，分时等模块)",
        "屏蔽所有资讯以及公告（包含自选、分时、资讯模块）",
        "甲券商推送功能（由于目前甲券商同时在打带跟不带这个功能的包，所以先用标志区分，等后期甲券商推送上线了，可以去掉此标志默认打开）",
        "是否支持新三板改版（新三板2020.1.7改版） ",
        "是否支持新三板一键申报",
        "科创板查询接口单独出来的情况（22064 科创板盘后委托查询、 22066 科创板盘后成交查询 、22068 科创板盘后撤单）",
        "",
        "是否支持科创板可转债提示",
        "是否支持新三板交易便捷性需求修改",
        "",
        "是否委托首页功能可编辑",
        "是否支持北交所",
        "",
        "",
        "预留信息回显是否强制每次都弹(此标志必须支持预留信息回显才有意义),支持的话只有确认按钮，不支持的话，有不再提示按钮"
    )
    private val tradeOptions = arrayOf(
        "",
        "是否支持普通新股",
        "是否支持OTC功能",
        "是否支持现金宝功能",
        "是否支持场内基金功能",
        "是否支持报价回购功能",
        "是否支持约定购回功能",
        "是否支持港股通功能",
        "是否支持深港通功能",
        "是否支持新三板功能",
        "是否支持分时下方的更多按钮，如果有配置更多按钮中的内容",
        "",
         "是否支持双融新股",
        "是否支持改版新股",
        "",
        "",
        "",
        "是否支持深港通、沪港通开通",
        "是否支持市价委托可买数量请求",
        "登陆成功后，是否支持显示柜台消息",
        "验证方式（是否需要显示验证方式）",
        "是否支持行情商品国际",
        "是否支持新股埋单、消息推送功能",
        "公告栏临时标志",
        "",
        "新三板新界面",
        "是否支持国债逆回购",
        "",
        "是否支持退市整理版开通功能",
        "是否支持风险警示版开通功能",
        "是否支持风险测评功能(默认普通)",
        "是否支持电子合同签署功能",
        "是否网络投票支持新界面",
        "是否支持列表新旧版切换-false屏蔽开关",
        "是否支持新的三板指数增加成份股(通过json)",
        "",
        "是否支持行情科创版",
        "是否支持报价回购新界面",
        "是否支持标准版隐私协议展示，warn：打开这个开关，侧边栏-系统设置里的风险提示会被代码剔除，同时代码添加协议相关菜单",
        "标准版隐私协议，是否强制同意才能进入app，不同意不让使用app",
        "是否支持显示行情-指数-期权 ",
        "否支持功能埋点(目前就乙券商在用，会使用新的行情和资讯json)",
        "是否支持登录下发消息分离。1799消息机制从登陆分离出来，11100不再下发，当登陆成功后调22036.返回后弹出消息",
        "",
        "",
        "",
        ""
    )

    /**
     * setContentView must come before any use of rlv, because the getter would otherwise find no
     * view and throw.
     */
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_configure_macro)
        // A vertical linear layout gives one row per string, and the divider decoration separates
        // consecutive rows.
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        this.rlv.layoutManager = manager
        this.rlv.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        val adapter = MacroConfigAdapter(this)
        // Position 0 shows marketOptions, 1 shows tradeOptions and 2 shows featureOptions. Each
        // when block matches one value, so at most one setItems call runs. Any other position
        // leaves the items unchanged but still triggers the rebind.
        adapter.listener = object : MacroConfigAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Show the option list that belongs to the selected tab
                when (position) {
                    0 -> {
                        adapter.setItems(marketOptions)
                    }
                }
                when (position) {
                    1 -> {
                        adapter.setItems(tradeOptions)
                    }
                }
                when (position) {
                    2 -> {
                        adapter.setItems(featureOptions)
                    }
                }
                // Without this call the RecyclerView would keep drawing the previous array's rows
                // after setItems.
                adapter.notifyDataSetChanged()
            }
        }
        // The listener is wired before attaching, so clicks can swap lists as soon as the adapter
        // is shown.
        this.rlv.adapter = adapter
    }

}
