/*
 * Keeps the credit account's authorization state in static flags and uses them to send the user to
 * the credit trade menu, the authorization screen or an explanatory dialog. applyAuthFlags fills
 * the flags from a character array and may navigate straight away. openCreditPage reads the same
 * flags later, so its choice reflects the last applyAuthFlags call, or the field defaults if none
 * has run. showAuthDialog is the dialog builder both paths share. The other two helpers map a
 * financing code to its label and shift a date by a number of days.
 */
package app.trade.credit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.trade.args.CommonHelper;

import com.android.melnero.ui.delegate.screen.xwr.XwrTradeMenu;
import com.android.dazhihui.ui.delegate.screen.xwr.XwrZxsx;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CreditAuthUtil {
	/** 信用账户授信标志 */
	public static boolean mXyzhsxied = false;
	/** 是否个人客户标志 */
	public static boolean isPer = true;
	/**
	 * Set from the third flag character. It must be true, along with mXyzhsxied and
	 * mIsSignAgreement, before applyAuthFlags opens the trade menu.
	 */
	public static boolean mIsRiskEvaluation = false;
	/**
	 * Set from the fourth flag character by applyAuthFlags.
	 */
	public static boolean mIsCRMAgreement = false;
	/** 是否已签署协议标志 */
	public static boolean mIsSignAgreement = false;
	/**
	 * 打开信用账户主页面
	 */
	public static void openCreditPage(Context context) {
		// The same intent and bundle are passed to both dialog listeners below, so whichever
		// button fires works on these shared objects.
		final Intent intent = new Intent();
		final Bundle bundle = new Bundle();
		// There are three outcomes: authorized and signed opens the menu directly, authorized but
		// unsigned asks via a dialog, and unauthorized goes to the authorization screen.
		if (mXyzhsxied) {
			if (mIsSignAgreement) {
				intent.setClass(context, XwrTradeMenu.class);
				context.startActivity(intent);
			} else {
				// Confirm ("re-authorize") runs ZxsxTypeTwoListener and cancel ("skip") runs
				// SignAgreementListener; no dismiss listener is set.
				showAuthDialog("信息提示", "您已做过征信授信，可直接进协议签署。", "重新授信", "跳过授信",
						new ZxsxTypeTwoListener(bundle, intent, context),
						new SignAgreementListener(bundle, intent, context), null, context);
			}
		} else {
			// Only the unauthorized path puts type 2 into the extras before the authorization
			// screen is launched.
			bundle.putInt("type", 2);
			CommonHelper.launchActivityWithExtras(intent, context, XwrZxsx.class, bundle, intent);
		}
	}
	/**
	 * 显示授信Dialog
	 * @param title 标题
	 * @param content 内容
	 * @param confirmText  确定按钮显示内容
	 * @param cancelText  取消按钮显示内容
	 * @param confirmListener  确定按钮监听事件
	 * @param cancelListener   取消按钮监听事件
	 * @param dismissListener  dismiss监听事件
	 * @param context 显示Dialog的Activity
	 */
	public static void showAuthDialog(String title,String content,String confirmText
			,String cancelText,BaseDialog.DialogListener confirmListener,BaseDialog.DialogListener cancelListener
			,BaseDialog.DialogListener dismissListener,Context context){
		// A new dialog is built on every call. The context is cast to Activity when shown, so
		// callers must pass an Activity.
		BaseDialog mDialog = new BaseDialog();

		// 设置标题
		if (!TextUtils.isEmpty(title)) {
			mDialog.title = title;
			mDialog.hasTitle = true;
		}
		mDialog.content = content;
		//设置确定信息及监听
		if (!TextUtils.isEmpty(confirmText)) {
			mDialog.confirmText = confirmText;
			mDialog.hasConfirmButton = true;
			mDialog.confirmListener = confirmListener;
		}

		//设置取消信息及监听
		if (!TextUtils.isEmpty(cancelText)) {
			mDialog.cancelText = cancelText;
			mDialog.hasCancelButton = true;
			mDialog.cancelListener = cancelListener;
		}
		//设置dismiss监听
		if(dismissListener!=null){
			mDialog.dismissListener = dismissListener;
		}
		//显示Dialog
		mDialog.showSafely((Activity) context);
	}

	/**
	 * 获取融资类型描述
	 * 
	 * @param financingTypeNo 类型编号
	 * @return 类型描述，未知编号原样返回
	 */
	public static String getFinancingType(String financingTypeNo) {
		// The code must not be null, because equals is called on it. Any value other than 1, 2 or
		// 3 is returned unchanged.
		if (financingTypeNo.equals("1")) {
			return "特定融";
		}
		else if (financingTypeNo.equals("2")) {
			return "任意融";
		}
		else if (financingTypeNo.equals("3")) {
			return "新股融";
		} else {
			return financingTypeNo;
		}
	}
	
	/**
	 * 给定日期加上若干天
	 * @param nowTime 日期，格式yyyy-MM-dd或yyyyMMdd
	 * @param timeLimit 天数
	 * @return yyyyMMdd格式的日期，参数为空或天数无效时返回null
	 */
	public static String addDaysToDate(String nowTime,String timeLimit){
		// Either argument being null gives null before any parsing happens.
		if(nowTime==null||timeLimit==null)  return null;
		Integer days;
		try {
			// Integer.valueOf accepts a sign, so "-3" moves the date backwards. Non-numeric or
			// out-of-range text returns null.
			days = Integer.valueOf(timeLimit);
		} catch(Exception e){
			return null;
		}
		Calendar c = Calendar.getInstance();
		Date date = null;
		// Any hyphen selects the dashed pattern. A parse failure is only logged, leaving date
		// null, which the check below turns into a null result.
		if(nowTime.contains("-")){
			try {
				date = new SimpleDateFormat("yyyy-MM-dd").parse(nowTime);
			} catch (ParseException e) {
				Functions.logException(e);
			}
		}else{
			try {
				date = new SimpleDateFormat("yyyyMMdd").parse(nowTime);
			} catch (ParseException e) {
				Functions.logException(e);
			}
		}

		if(date==null)  return null;
		c.setTime(date);
		int day = c.get(Calendar.DATE);
		// Calendar is lenient by default, so overflow rolls into the next month: day 30 plus 5 in
		// a 30-day month becomes day 5 of the following month.
		c.set(Calendar.DATE, day + days);
		// The output is always compact yyyyMMdd, whichever input form was given.
		String time=new SimpleDateFormat("yyyyMMdd").format(c.getTime());
		return time;		
	}
	/**
	 * 判断信用账户状态 
	 */
	public static void applyAuthFlags(final Context context, char[] flags){
		// A null or empty array changes no flag and triggers no navigation.
		if(flags!=null&&flags.length!=0){
			// Each flag is updated only when the array is long enough. Each else binds to the
			// inner if, so a two-character array updates the first two flags and leaves the rest
			// at their previous values.
			if(flags.length>0)
				if(flags[0]=='1')
					mXyzhsxied = true;
				else
					mXyzhsxied = false;
			if(flags.length>1)
				if(flags[1]=='1')
					isPer = true;
				else
					isPer = false;
			if(flags.length>2)
				if(flags[2]=='1')
					mIsRiskEvaluation = true;
				else
					mIsRiskEvaluation = false;
			if(flags.length>3)
				if(flags[3]=='1')
					mIsCRMAgreement = true;
				else
					mIsCRMAgreement = false;
			if(flags.length>4)
				if(flags[4] == '1')
					mIsSignAgreement = true;
				else
					mIsSignAgreement = false;
			// mIsCRMAgreement plays no part here. When all three flags are set, a non-personal
			// client gets neither navigation nor a dialog.
			if (mXyzhsxied && mIsRiskEvaluation && mIsSignAgreement ) {
				if(isPer){
					Intent intent = new Intent();
					intent.setClass(context, XwrTradeMenu.class);
					// 跳转到信用账户首页
					context.startActivity(intent);
				}
			} else {
				if (!isPer) {
					// Only a confirm button is shown, with no listener, so tapping it just closes
					// the dialog.
					showAuthDialog("信息提示","非个人客户，需柜台办理授信操作！ ","确认",null, null,null,null,context);
				} else {
					// A personal client missing any step is told why, and confirm hands over to
					// RiskCheckListener.
					showAuthDialog("信息提示","尊敬的客户，您好！参与小微融业务前我司要先对您进行征信授信，征信授信可以通过菜单“征信授信”自动完成，点击“确认”后将进入征信授信流程。","确认", null, new RiskCheckListener(
								context),null,null,context);
						
				}
			}
		}
	}
}
