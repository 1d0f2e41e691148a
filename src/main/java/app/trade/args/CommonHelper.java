/*
 * Static helpers for the trade screens: joining text into strings and builders, integer and float
 * arithmetic for laying out and clipping rows and charts, building Android Bundles, reading and
 * writing view text, starting PacketWriter requests, adding rows to a DialogModel, and registering
 * BouncyCastle provider keys. The class has no fields. Each method works on its arguments or on
 * singletons it fetches, such as the current activity from AppContext, the user name from
 * UserManager, AppSettings2 and SuitabilityFlow. Many helpers change a caller's StringBuilder,
 * StringBuffer, list, calendar or model and then return a value derived from it, so a reused
 * builder carries its earlier text into later results. The lower part of the class is one-line
 * forwarders under other names, so a change to a base helper reaches every alias that calls it.
 */
package app.trade.args;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;

import app.ads.AppSettings;
import app.ads.AppSettings2;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.push.AppContext;
import app.store.LocalDataStore;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.format.AppInfo;
import app.format.CanvasTextUtils;
import app.format.PriceFormat;
import com.google.gson.Gson;
import app.cache2.TradingSession;

import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.CaptialAnalPeriodTrend;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.TabTextView;
import com.android.dazhihui.util.Functions;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.symmetric.AES;
import org.xmlpull.v1.XmlPullParser;

/**
 * Small static helpers shared by the trade screens.
 */
public class CommonHelper {

	/**
	 * Ends the substring at length plus offset, so offset is meant to be zero or negative. For
	 * "12345" with offset -2 and start 0 the end is 3, giving "123". A positive offset, or a start
	 * past the end, throws StringIndexOutOfBoundsException.
	 */
	public static String suffixSubstring(String res, int offset, int start) {
		return res.substring(start, res.length() + offset);
	}

	/**
	 * Returns dividend divided by base raised to e. For base 10, e 2 and dividend 1234 the result
	 * is 12.34. A zero power makes the result infinite or NaN under double rules rather than
	 * throwing.
	 */
	public static double divideByPower(double base, double e, double divisor, double dividend) {
		return dividend / Math.pow(base, e);
	}

	/**
	 * Float.toString decides the digits, so 1.5f with "%" gives "1.5%" and whole values keep a
	 * ".0", as 2f gives "2.0%".
	 */
	public static String concatFloat(float f, String s) {
		return f + s;
	}

	/**
	 * PriceFormat.formatDouble turns value into text first, then s follows it. The return is the
	 * builder's whole content, so text already in sb comes before both.
	 */
	public static String appendFormattedDouble(double value, int decimals, StringBuilder sb, String s) {
		sb.append(PriceFormat.formatDouble(value, decimals));
		sb.append(s);
		return sb.toString();
	}

	/**
	 * Maps value from an origin at offset onto a scale. Value 12, offset 10, scale 3 and add 5
	 * give (2 × 3) + 5 = 11.
	 */
	public static float scaleOffsetFloat(float value, float offset, float scale, float add) {
		return (value - offset) * scale + add;
	}

	/**
	 * Substring bounds follow String.substring, so start greater than end or end past the length
	 * throws. The returned text includes everything strBuf held before.
	 */
	public static String appendSubstringBuffer(final String str, final int start, final int end, StringBuffer strBuf) {
		strBuf.append(str.substring(start, end));
		return strBuf.toString();
	}

	public static String concatInt(int i, String s) {
		return i + s;
	}

	/**
	 * Integer division truncates toward zero, so (100 − 20 − 10) / 4 gives 17, not 17.5. A d of 0
	 * throws ArithmeticException.
	 */
	public static int divideReducedInt(int a, int b, int c, int d) {
		return (a - b - c) / d;
	}

	/**
	 * getChildCount counts only the child views the RecyclerView has laid out at this moment, not
	 * the items in its adapter.
	 */
	public static String appendRecyclerValue(RecyclerView r, StringBuilder b) {
		b.append(r.getChildCount());
		return b.toString();
	}

	/**
	 * Float division, so a c of 0 gives infinity rather than an exception. (10 − 4) / 4 + 1 is
	 * 2.5.
	 */
	public static float divideOffsetFloat(float a, float b, float c, float d) {
		return (a - b) / c + d;
	}

	/**
	 * The tag is the page number followed by key, so page 3 and key "tab" look up "3tab". It must
	 * match the tag the fragment was added with, which fragmentTag builds the same way.
	 * findFragmentByTag returns null when nothing matches.
	 */
	public static Fragment fragmentByKey(int page, String key, FragmentManager fM) {
		return fM.findFragmentByTag(page + key);
	}

	/**
	 * The style change goes to the instance passed in. The return is the shared AppSettings2
	 * instance, which is the same object only if s came from getInstance.
	 */
	public static AppSettings2 adjustAndGet(int a, int b, AppSettings2 s) {
		s.setStyle(a - b);
		return AppSettings2.getInstance();
	}

	/**
	 * Starts a writer of type q whose first field is the int i. The caller writes any further
	 * fields and adds the writer to a request.
	 */
	public static PacketWriter createRWithValue(int q, int i) {
		PacketWriter w = new PacketWriter(q);
		w.writeInt(i);
		return w;
	}

	/**
	 * Hands the finished writer w to r first, then opens a new writer of type q. The new writer is
	 * not added to r here, so the caller must add it once it is filled.
	 */
	public static PacketWriter applyAndCreate(ScreenRequest r, PacketWriter w, int q) {
		r.addPacket(w);
		return new PacketWriter(q);
	}

	public static StringBuilder newBuilder(String s) {
		return new StringBuilder().append(s);
	}

	public static float parseViewFloat(TextView t) {
		return Functions.toFloat(t.getText().toString());
	}

	public static String concatStringInt(String s, int i) {
		return s + i;
	}

	/**
	 * s is written into w, but w is not added to any request here. Only the new, empty writer of
	 * type q is returned.
	 */
	public static PacketWriter setNameAndCreate(PacketWriter w, String s, int q) {
		w.writeString(s);
		return new PacketWriter(q);
	}

	/**
	 * Truncating integer division before the offset: (25 − 5) / 3 + 4 gives 6 + 4 = 10.
	 */
	public static int divideOffsetInt(int a, int b, int c, int d) {
		return (a - b) / c + d;
	}

	/**
	 * Gives the x just past a text box: start a, plus the bounds width, plus a gap b. With a 10,
	 * width 40 and b 6 the result is 56.
	 */
	public static int rectWidthOffset(Rect r, int a, int b) {
		return a + r.width() + b;
	}

	/**
	 * release runs on the current instance before getInstance is called again. Callers receive
	 * whatever SuitabilityFlow hands out after the release.
	 */
	public static SuitabilityFlow resetSingletonInstance() {
		SuitabilityFlow.getInstance().release();
		return SuitabilityFlow.getInstance();
	}

	/**
	 * Drops the last offset characters and starts at start. For "abcdef" with offset 2 and start 1
	 * the result is "bcd". A negative offset moves the end past the length and throws.
	 */
	public static String suffixSubstringReversed(String res, int offset, int start) {
		return res.substring(start, res.length() - offset);
	}

	/**
	 * Builds a new Gson on each call. Malformed JSON throws Gson's JsonSyntaxException, and a type
	 * mismatch surfaces the same way.
	 */
	public static <T> T parseJsonAsClass(String s, Class<T> c) {
		return new Gson().fromJson(s, c);
	}

	/**
	 * Centres a text box in the available height. A row of 50 with a bounds height of 20, scale 2
	 * and base 100 gives 30 / 2 + 100 = 115.
	 */
	public static int rectHeightQuotient(Rect r, int availableHeight, int scale, int base) {
		return (availableHeight - r.height()) / scale + base;
	}

	/**
	 * The key is the two parts joined. A null part becomes the text "null", so the lookup key is
	 * never null. The result is null when no entry exists.
	 */
	public static Object getMapValue(String key, String key2, ConcurrentHashMap map) {
		return map.get(key + key2);
	}

	/**
	 * String concatenation turns a null argument into "null" instead of throwing.
	 */
	public static String concatThree(String s, String s2, String s3) {
		return s + s2 + s3;
	}

	/**
	 * Parses the characters in [start, end) of the field's text. For "123456" with 2 and 4 this
	 * gives 34. Text that is too short throws StringIndexOutOfBoundsException, and non-digits
	 * throw NumberFormatException.
	 */
	public static int parseEditSubstring(EditText e, int start, int end) {
		return Integer.valueOf(e.getText().toString().substring(start, end));
	}

	public static String appendSubstringBuilder(String s, int start, int end, StringBuilder builder) {
		builder.append(s.substring(start, end));
		return builder.toString();
	}

	/**
	 * Boxes i into the vector, then returns a + b, which callers can use as the next running
	 * position.
	 */
	public static int addIntAndSum(int i, Vector v, int a, int b) {
		v.add(new Integer(i));
		return a + b;
	}

	/**
	 * Measures the stock name after it passes through Functions.nonNull.
	 */
	public static int stockNameLength(TradeStockFuzzyQueryView v) {
		return Functions.nonNull(v.getStockName()).length();
	}

	/**
	 * Adds the code string to the vector and returns a + b as the running position, in the same
	 * way as addIntAndSum.
	 */
	public static int addStockCodeAndSum(SelfStock s, Vector v, int a, int b) {
		v.add(s.getCode());
		return a + b;
	}

	/**
	 * Multiplies in exact decimal from the text and avoids binary double rounding. It then rounds
	 * to scale with a BigDecimal.ROUND_* mode. "1.005" times 100 is 100.500, which at scale 0 with
	 * ROUND_HALF_UP becomes 101. Non-numeric text throws NumberFormatException.
	 */
	public static BigDecimal multiplyScaleString(String s, BigDecimal bd, int scale, int roundingMode) {
		return bd.multiply(new BigDecimal(s)).setScale(scale, roundingMode);
	}

	/**
	 * The difference a − b is computed in double before CanvasTextUtils.formatNumber formats it
	 * with s.
	 */
	public static void setDiffText(double a, double b, String s, EditText e) {
		e.setText(CanvasTextUtils.formatNumber(a - b, s));
	}

	/**
	 * Uses the default locale's symbols, so the decimal separator follows the device. An invalid
	 * pattern throws IllegalArgumentException.
	 */
	public static DecimalFormat createDecimalFormat(String s) {
		DecimalFormat df = new DecimalFormat();
		df.applyPattern(s);
		return df;
	}

	/**
	 * Places a collapsed cursor after the last character, so typing continues at the end.
	 */
	public static void setCursorToEndEdit(EditText e) {
		e.setSelection(e.getText().length());
	}

	/**
	 * Adds one row holding the field's current text under key k. The text is read at this moment,
	 * and later edits are not tracked.
	 */
	public static void addEditInputToModel(EditText e, DialogModel dialogModel, String k) {
		dialogModel.add(k, e.getText().toString());
	}

	/**
	 * The rows go in the order given, key1 then key2, and that order may set their display order.
	 */
	public static DialogModel createDialogModel(String key1, String val1, String key2, String val2) {
		DialogModel m = DialogModel.create();
		m.add(key1, val1);
		m.add(key2, val2);
		return m;
	}

	/**
	 * A request of type q whose first field is the single byte i.
	 */
	public static PacketWriter createRWithC(int q, int i) {
		PacketWriter w = new PacketWriter(q);
		w.writeByte(i);
		return w;
	}

	/** A wrapper packet q whose first byte is i, for the packets embedded after it. */
	public static PacketWriter createPacketWithValue(int q, int i) {
		return createRWithC(q, i);
	}

	/**
	 * Integer.parseInt drops leading zeros. For s "ab0012" with start 2 and end 6 the builder
	 * receives "12" and then str. Non-digits throw NumberFormatException.
	 */
	public static void appendParsedIntSuffix(String s, int start, int end, StringBuilder builder, String str) {
		builder.append(Integer.parseInt(s.substring(start, end)));
		builder.append(str);
	}

	/**
	 * Reads the code field's raw text, with no trimming.
	 */
	public static String stockInputText(TradeStockFuzzyQueryView v) {
		return v.getmEtCode().getText().toString();
	}

	/**
	 * A null s gives false here, because equals is called on the view's text.
	 */
	public static boolean textEquals(TextView t, String s) {
		return t.getText().toString().equals(s);
	}

	/**
	 * Gives the same cursor position as setCursorToEndEdit. It goes through toString, which has
	 * the same length as the Editable.
	 */
	public static void setCursorToEndText(EditText e) {
		e.setSelection(e.getText().toString().length());
	}

	/** createFrame under the names the market pages call it by. */
	public static PacketWriter createStockListPacket(int q, int i, int i2) {
		return createFrame(q, i, i2);
	}

	/**
	 * Delegates to createFrame, so the two values are written as shorts.
	 */
	public static PacketWriter createRWithCTwice(int q, int i, int i2) {
		return createFrame(q, i, i2);
	}

	/**
	 * The byte comes before the short in the packet because the writes follow call order.
	 */
	public static PacketWriter createRWithCAndB(int q, int i, int i2) {
		PacketWriter w = new PacketWriter(q);
		w.writeByte(i);
		w.writeShort(i2);
		return w;
	}

	/**
	 * True only for zero-length text. A field holding only spaces counts as not empty.
	 */
	public static boolean isEditEmpty(EditText e) {
		return TextUtils.isEmpty(e.getText().toString());
	}

	/**
	 * Leaves parsing and any fallback for bad text to Functions.toFloat.
	 */
	public static float parseEditFloat(EditText e) {
		return Functions.toFloat(e.getText().toString());
	}

	/**
	 * Compiles the pattern on every call. matches() needs the whole string to match, so "\\d+"
	 * fails on "12a". A bad pattern throws PatternSyntaxException.
	 */
	public static boolean regexMatches(String pattern, String s) {
		Pattern p = Pattern.compile(pattern);
		return p.matcher(s).matches();
	}

	/**
	 * Whitespace-only text counts as blank, so "  " gives true.
	 */
	public static boolean isBlankAfterTrim(String s) {
		return TextUtils.isEmpty(Functions.nonNull(s).trim());
	}

	/**
	 * Appends the [start, end) slice and then str, and leaves the result in strBuf.
	 */
	public static void appendSubstringWithSuffixBuffer(String s, int start, int end, StringBuffer strBuf, String str) {
		strBuf.append(s.substring(start, end));
		strBuf.append(str);
	}

	/**
	 * offset counts back from the size, so -1 reads the last element. With size 5 and offset -2 it
	 * reads index 3. On an empty list, or with a non-negative offset, it throws
	 * IndexOutOfBoundsException.
	 */
	public static Object getFromEnd(List list, int offset) {
		return list.get(list.size() + offset);
	}

	/**
	 * The builder gets the OID's dotted text added to its prefix, and the full key is stored in
	 * the provider's property table. The builder keeps that key afterwards, so reusing it without
	 * reset would join keys.
	 */
	public static void putProviderEntry(StringBuilder builder, ASN1ObjectIdentifier oid, BouncyCastleProvider provider, String s) {
		builder.append(oid);
		provider.put(builder.toString(), s);
	}

	/**
	 * Float.parseFloat throws NumberFormatException for empty or non-numeric text and ignores
	 * leading and trailing whitespace.
	 */
	public static float parseEditFloatStrict(EditText e) {
		return Float.parseFloat(e.getText().toString());
	}

	/**
	 * Starts offset characters after the first delimiter, so "key=val" with "=" and 1 gives "val".
	 * When the delimiter is missing, indexOf is -1, so with offset 1 the whole string is returned.
	 */
	public static String substringAfterIndex(String s, String delimiter, int offset) {
		return s.substring(s.indexOf(delimiter) + offset);
	}

	public static int scaleOffsetInt(int a, int b, int c, int d) {
		return (a - b) * c + d;
	}

	/**
	 * Multiplies before dividing, so (7 − 2) × 3 / 4 gives 15 / 4 = 3, and with e 100 the result
	 * is 97.
	 */
	public static int subtractScaledInt(int a, int b, int c, int d, int e) {
		return e - (a - b) * c / d;
	}

	/**
	 * Works in long so larger products do not overflow int. With a 5, b 3, c 2 and d 20 the result
	 * is 20 − 7 = 13.
	 */
	public static long longScaleDiff(long a, long b, long c, long d) {
		return d - (a * b) / c;
	}

	public static Bundle intBundle(String s, int i) {
		Bundle b = new Bundle();
		b.putInt(s, i);
		return b;
	}


	/**
	 * The list receives the builder's whole current text, not just str, and the builder is not
	 * cleared. With "A" already in the builder and str "B", the list gets "AB". The return is
	 * initial + delta.
	 */
	public static int appendAndRecordSum(StringBuilder builder, String str, ArrayList arr, int initial, int delta) {
		builder.append(str);
		arr.add(builder.toString());
		return initial + delta;
	}

	/**
	 * A new Bundle replaces any earlier arguments. Android refuses setArguments once the fragment
	 * is added and its state is saved, so this must run before the fragment is attached.
	 */
	public static void setFragmentArgs(String intKey1, int val1, String intKey2, int val2, Fragment fragment) {
		Bundle args = new Bundle();
		args.putInt(intKey1, val1);
		args.putInt(intKey2, val2);
		fragment.setArguments(args);
	}

	public static Bundle bundleStringInt(String strKey, String strVal, String intKey, int intVal) {
		Bundle b = new Bundle();
		b.putString(strKey, strVal);
		b.putInt(intKey, intVal);
		return b;
	}

	/**
	 * Joins with +, so a null part shows as "null" in the view.
	 */
	public static void setTextConcat(String base, String suffix, TextView t) {
		t.setText(base + suffix);
	}

	/**
	 * The text passes through TradeManager.format before it is appended, and str follows it.
	 */
	public static void appendMaskedText(String text, StringBuilder builder, String str) {
		builder.append(TradeManager.format(text));
		builder.append(str);
	}

	public static void appendFourToBuffer(StringBuffer strBuf, String str, String str2, String str3, String str4) {
		strBuf.append(str);
		strBuf.append(str2);
		strBuf.append(str3);
		strBuf.append(str4);
	}

	/**
	 * The int is added to whatever the builder holds, and the field shows the builder's whole
	 * content.
	 */
	public static void setEditFromBuilderInt(StringBuilder builder, int i, EditText e) {
		builder.append(i);
		e.setText(builder.toString());
	}

	public static void setTextFromBuilderInt(StringBuilder builder, int i, TextView t) {
		builder.append(i);
		t.setText(builder.toString());
	}

	/**
	 * Hashtable rejects null keys with NullPointerException, and a repeated key replaces the
	 * earlier value.
	 */
	public static void putIntInTable(int value, Hashtable table, String key) {
		table.put(key, new Integer(value));
	}

	public static void setTextFromBuilderIntText(StringBuilder builder, int i, String str, TextView t) {
		builder.append(i);
		builder.append(str);
		t.setText(builder.toString());
	}

	/**
	 * (2 + 3) × 4 + 1 + 1 gives 22.
	 */
	public static int scaleSumInt(int a, int b, int c, int d, int e) {
		return (a + b) * c + d + e;
	}

	/**
	 * The clip bottom is a − b + c, and the clip stays on the canvas until the caller restores it.
	 * The return steps k back by one row pitch: with k 300, item height 40 and gap 10 it gives
	 * 250.
	 */
	public static int clipCanvasAndOffset(int a, int b, int c, Canvas canvas, int l, int t, int r, int itemHeight, int itemGap, int k) {
		canvas.clipRect(l, t, r, a - b + c);
		return k - (itemHeight + itemGap);
	}

	public static void appendSubstringWithSuffix(String showText, int start, int end, StringBuilder builder, String str) {
		builder.append(showText.substring(start, end));
		builder.append(str);
	}

	/**
	 * The preference key is the two parts joined, and flag is returned when no value is stored.
	 * saveUserBooleanPref writes keys that end in the user name, so reads find them only when the
	 * same parts are passed.
	 */
	public static boolean checkWithUserName(String appendParm, String appendParm2, SharedPreferences preferences, boolean flag) {
		return preferences.getBoolean(appendParm + appendParm2, flag);
	}

	/**
	 * Like clipCanvasAndOffset but with bottom a − b. It returns the y one row pitch above k.
	 */
	public static int clipCanvasHeight(int a, int b, Canvas canvas, int l, int t, int r, int itemHeight, int itemGap, int k) {
		canvas.clipRect(l, t, r, a - b);
		return k - (itemHeight + itemGap);
	}

	/**
	 * The class and extras go onto intent, while activityIntent is the one started. The launched
	 * Intent carries them only when both arguments are the same object.
	 */
	public static void launchActivityWithExtras(Intent intent, Context context, Class cls, Bundle extras, Intent activityIntent) {
		intent.setClass(context, cls);
		intent.putExtras(extras);
		context.startActivity(activityIntent);
	}

	public static StringBuilder buildTextIntText(String txt, int i, String txt2) {
		return new StringBuilder().append(txt).append(i).append(txt2);
	}

	/**
	 * For "a", '=' and "b" the builder gains "a=b".
	 */
	public static void appendCharBetweenTexts(StringBuilder builder, String s, char c, String s2) {
		builder.append(s);
		builder.append(c);
		builder.append(s2);
	}

	/**
	 * Registers the builder's content plus the OID under s. It returns a new builder seeded with
	 * the passed prefix for the next key, while the old builder keeps the full key.
	 */
	public static StringBuilder putProviderAndReset(
			StringBuilder builder, ASN1ObjectIdentifier asn1ObjectId,
			BouncyCastleProvider provider,
			String s, String empty) {
		builder.append(asn1ObjectId);
		provider.put(builder.toString(), s);
		return new StringBuilder().append(empty);
	}

	/**
	 * Same steps as putProviderAndReset, but the key goes into the AES.Mappings table.
	 */
	public static StringBuilder putMappingsAndReset(
			StringBuilder builder,
			ASN1ObjectIdentifier asn1ObjectId, AES.Mappings mappings,
			String s, String empty) {
		builder.append(asn1ObjectId);
		mappings.put(builder.toString(), s);
		return new StringBuilder().append(empty);
	}

	/**
	 * Runs the four statements in order, each as its own execSQL. No transaction is opened here,
	 * so a failing statement throws SQLException and earlier ones stay applied unless the caller
	 * wraps the calls.
	 */
	public static void execSqlStatements(SQLiteDatabase database, String sqlUp, String sqlDown, String sqlDown2, String sqlDown3) {
		database.execSQL(sqlUp);
		database.execSQL(sqlDown);
		database.execSQL(sqlDown2);
		database.execSQL(sqlDown3);
	}

	/**
	 * (20 − 4) / 4 + 3 + 2 gives 4 + 5 = 9.
	 */
	public static int divideOffsetSumInt(int a, int b, int c, int d, int e) {
		return (a - b) / c + d+ e;
	}

	public static void setTextFromBuilderText(StringBuilder builder, String str, TextView t) {
		builder.append(str);
		t.setText(builder.toString());
	}

	/**
	 * The builder receives the sum as digits followed by the suffix, and the sum is returned as a
	 * number for the caller's index.
	 */
	public static int appendSumReturn(int o, int o2, StringBuilder builder, String empty) {
		int total = o + o2;
		builder.append(total);
		builder.append(empty);
		return total;
	}

	/**
	 * The lookup key is s followed by the date text, with no separator between them.
	 */
	public static TradingSession lookupConcatenated(String s, String todayDate) {
		return app.cache2.TradingHours.getTradingSession(s + todayDate);
	}

	/**
	 * Appends three texts in order and returns initial + delta as the caller's next position.
	 */
	public static int appendThreeAndSum(StringBuffer strBuf, String authCode, String s, String totalMaxQty, int initial, int delta) {
		strBuf.append(authCode);
		strBuf.append(s);
		strBuf.append(totalMaxQty);
		return initial + delta;
	}

	public static void appendThreeNoReturn(StringBuilder builder, String str, String txt, String txt2) {
		builder.append(str);
		builder.append(txt);
		builder.append(txt2);
	}

	/**
	 * Unlike textEquals, a null s throws NullPointerException here because equals is called on s.
	 */
	public static boolean textEqualsReversed(TextView t, String s) {
		return s.equals(t.getText().toString());
	}

	/** An input no one types into now: its text shown plain. */
	public static void lockInput(EditText e) {
		showPasswordText(e);
	}

	/** A password input: its text masked. */
	public static void unlockInput(EditText e) {
		maskTextInput(e);
	}

	/** s from index from, without its last trim characters. */
	public static String substringAfter(String s, int trim, int from) {
		// For "abcdef" with trim 2 and from 1 this returns "bcd".
		return s.substring(from, s.length() - trim);
	}

	/**
	 * HideReturnsTransformationMethod shows the typed characters. hidePasswordText puts the
	 * PasswordTransformationMethod back.
	 */
	public static void showPasswordText(EditText e) {
		e.setTransformationMethod(new HideReturnsTransformationMethod());
	}

	/**
	 * The dialog is new and gets nothing from the model here, so the caller has to pass the model
	 * to it.
	 */
	public static BaseDialog addEditInputAndCreateDialog(EditText e, DialogModel model, String s) {
		model.add(s, e.getText().toString());
		return new BaseDialog();
	}

	/**
	 * a + b is added as a number before s, so 2 and 3 give "5", not "23".
	 */
	public static String appendSumStringReturn(int a, int b, StringBuilder builder, String s) {
		builder.append(a + b);
		builder.append(s);
		return builder.toString();
	}


	public static void appendFourNoReturn(StringBuilder builder, String s, String s2, String s3, String s4) {
		builder.append(s);
		builder.append(s2);
		builder.append(s3);
		builder.append(s4);
	}

	/**
	 * a / b truncates before the additions, so 17 / 5 + 1 + 0 gives 4.
	 */
	public static int divideAddInt(int a, int b, int c, int d) {
		return a / b + c + d;
	}

	/**
	 * Nothing is returned. The sum only reaches the builder, followed by s.
	 */
	public static void addSumReturnInt(int a, int b, StringBuilder builder, String s) {
		final int res = a + b;
		builder.append(res);
		builder.append(s);
	}

	/**
	 * Adds two texts to the builder and shows its whole content, so earlier builder text appears
	 * first.
	 */
	public static void setTextFromBuilderTwoTexts(StringBuilder builder, String str, String txt2, TextView t) {
		builder.append(str);
		builder.append(txt2);
		t.setText(builder.toString());
	}

	/**
	 * Compares the label exactly, with case and spaces counting. A null action_delete gives false.
	 */
	public static boolean buttonTextEquals(Button button, String action_delete) {
		return button.getText().toString().equals(action_delete);
	}

	/**
	 * 3 × 4 + 2 + 1 gives 15.
	 */
	public static int scaleAddInt(int a, int b, int c, int d) {
		return a * b + c + d;
	}

	/**
	 * strBuf receives the builder's whole content, including any text it held before s and text.
	 */
	public static void appendTwoToBuffer(StringBuilder builder, String s, String text, StringBuffer strBuf) {
		builder.append(s);
		builder.append(text);

		strBuf.append(builder.toString());
	}

	/**
	 * Adds to the builder before comparing, so a second call on the same builder compares against
	 * doubled text.
	 */
	public static boolean equalsBuilderText(StringBuilder builder, int i, String s, String str) {
		builder.append(i);
		builder.append(s);
		return str.equals(builder.toString());
	}

	/**
	 * The Double is unboxed for format, so a null d throws NullPointerException.
	 */
	public static void putFormattedInMap(DecimalFormat df, Double d, Map m, String k) {
		m.put(k, df.format(d).toString());
	}

	public static float scaleAddFloat(float a, float b, float c, float d) {
		return a * b + c + d;
	}

	/**
	 * Parsing and any fallback for bad text are left to CanvasTextUtils.parseIntSafe.
	 */
	public static int parseEditInt(EditText e) {
		return CanvasTextUtils.parseIntSafe(e.getText().toString());
	}

	/**
	 * (3 × 4 + 2) / 5 gives 14 / 5 = 2 after truncation.
	 */
	public static int scaleAddDivide(int a, int b, int c, int d) {
		return (a * b + c) / d;
	}

	/**
	 * Adds the row, then returns the model's table list, which already holds the new row.
	 */
	public static ArrayList addEditTextToModel(EditText e, DialogModel dialogModel, String k) {
		dialogModel.add(k, e.getText().toString());
		return dialogModel.getTableList();
	}

	/**
	 * Checks the packet against whichever activity AppContext holds as current at this moment.
	 */
	public static boolean isValidForCurrentActivity(DataPacket dataPacket) {
		return DataPacket.checkConnected(dataPacket, AppContext.getInstance().getCurrentActivity());
	}

	/**
	 * (20 − 3 × 4) / 3 gives 8 / 3 = 2.
	 */
	public static int subtractScaleDivide(int a, int b, int c, int d) {
		return (c - a * b) / d;
	}

	/**
	 * arr loses two elements. The second removal sees indices already shifted by the first, so for
	 * [a, b, c, d] with index 1 and index3 1 it removes b and then c.
	 */
	public static void removeIndexedItems(ArrayList arr, int index, ArrayList arr2, int index2, int index3) {
		arr.remove(index);
		arr2.remove(index2);
		arr.remove(index3);
	}

	public static int editTextLength(EditText e) {
		return e.getText().toString().length();
	}

	/**
	 * add rolls larger fields over, so adding days can change the month. set then overwrites one
	 * field. The caller's calendar keeps these changes after the Date is returned.
	 */
	public static Date addCalendarDate(Calendar calendar, int files, int filed, int filed2, int filed3) {
		calendar.add(files, filed);
		calendar.set(filed2, filed3);
		return calendar.getTime();
	}

	/**
	 * Puts two ints into a new Bundle. A repeated key keeps only the second value.
	 */
	public static Bundle twoIntBundle(String key1, int val1, String key2, int val2) {
		Bundle bundle = new Bundle();
		bundle.putInt(key1, val1);
		bundle.putInt(key2, val2);
		return bundle;
	}

	public static Bundle intStringBundle(String intKey, int val, String strKey, String strVal) {
		Bundle b = new Bundle();
		b.putInt(intKey, val);
		b.putString(strKey, strVal);
		return b;
	}

	public static Bundle intBoolBundle(String intKey, int val, String boolKey, boolean boolVal) {
		Bundle b = new Bundle();
		b.putInt(intKey, val);
		b.putBoolean(boolKey, boolVal);
		return b;
	}

	public static Bundle twoStringBundle(String strKey1, String strVal1, String strKey2, String strVal2) {
		Bundle b = new Bundle();
		b.putString(strKey1, strVal1);
		b.putString(strKey2, strVal2);
		return b;
	}

	public static Bundle stringBundle(String strKey1, String strVal1) {
		Bundle b = new Bundle();
		b.putString(strKey1, strVal1);
		return b;
	}


	/**
	 * The key is the builder's text followed by the current user name, and the builder keeps that
	 * key afterwards. commit writes to storage before returning.
	 */
	public static void saveUserBooleanPref(StringBuilder append,
										   SharedPreferences.Editor editor,
										   boolean appendParm2) {
		append.append(UserManager.getInstance().getUserName());
		editor.putBoolean(append.toString(), appendParm2).commit();
	}

	/**
	 * Compares bd against the parsed text, so the sign is that of bd − s. compareTo ignores scale,
	 * so 2.50 against "2.5" gives 0.
	 */
	public static int compareToDecimalString(String s, BigDecimal bd) {
		return bd.compareTo(new BigDecimal(s));
	}

	public static int compareToInt(int i, BigDecimal bd) {
		return bd.compareTo(new BigDecimal(i));
	}

	/**
	 * Adds the packet value for the given row and key, then the suffix, and returns the builder's
	 * whole text.
	 */
	public static String appendBuiltText(RequestPacket requestPacket, int row, String key, StringBuilder strBuilder, String empty) {
		strBuilder.append(requestPacket.getValue(row, key));
		strBuilder.append(empty);
		return strBuilder.toString();
	}

	/**
	 * The return comes only from s3 and does not depend on what was appended. Non-numeric s3
	 * throws NumberFormatException.
	 */
	public static int appendParseInt(StringBuilder builder, String s, String s2, String s3) {
		builder.append(s);
		builder.append(s2);
		return Integer.valueOf(s3);
	}

	public static float parseFloat(String text) {
		return Functions.parseFloat(text);
	}

	/**
	 * BigDecimal parsing rejects empty text and whitespace with NumberFormatException. floatValue
	 * then rounds to the nearest float.
	 */
	public static float parseFloatFromDecimal(String tranAmount) {
		return new BigDecimal(tranAmount).floatValue();
	}

	/**
	 * The product comes before the division, so 3 × 5 / 2 is 7, and with d 10 the result is 3.
	 */
	public static int subtractScaleDivideInt(int a, int b, int c, int d) {
		return d - (a * b / c);
	}

	/**
	 * 3 × 5 / 2 + 1 gives 7 + 1 = 8.
	 */
	public static int scaleDivideAdd(int a, int b, int c, int d) {
		return (a * b / c) + d;
	}

	/**
	 * The value is turned into a double before formatting, so digits beyond double precision are
	 * lost.
	 */
	public static String appendFormattedDecimal(BigDecimal bigDecimal, DecimalFormat decimalFormat, StringBuilder strBuilder, String str) {
		strBuilder.append(String.valueOf(decimalFormat.format(bigDecimal.doubleValue())));
		strBuilder.append(str);
		return strBuilder.toString();
	}

	public static String appendClassNameWithSuffix(Object o, StringBuilder builder, String s) {
		builder.append(o.getClass().getName());
		builder.append(s);
		return builder.toString();
	}

	/**
	 * The toast text is the packet's message, placed by gravity and offsets. Android toasts must
	 * be created on a thread with a Looper, such as the main thread.
	 */
	public static void showToastAt(RequestPacket packet, FragmentActivity activity, int duration, int gravity, int xOffset, int yOffset) {
		Toast toast = Toast.makeText(activity, packet.getMessage(),
				duration);
		toast.setGravity(gravity, xOffset, yOffset);
		toast.show();
	}

	public static String appendOidText(StringBuilder builder, DERObjectIdentifier derObjectIdentifier, String s) {
		builder.append(derObjectIdentifier);
		builder.append(s);
		return builder.toString();
	}

	/**
	 * Formats the current time in the formatter's time zone. SimpleDateFormat is not thread-safe,
	 * so a shared instance must not be used from two threads at once.
	 */
	public static String currentDateText(SimpleDateFormat format) {
		return format.format(new Date());
	}

	/**
	 * The fragment enters the text through its toString.
	 */
	public static String concatFragment(String s, Fragment fragment, String s2) {
		return s + fragment + s2;
	}

	public static String concatException(String s, IOException e) {
		return s + e;
	}

	/**
	 * Adds the exception's toString, which is the class name and message, and returns the
	 * builder's whole text.
	 */
	public static String appendExceptionText(Exception e, StringBuilder builder) {
		builder.append(e.toString());
		return builder.toString();
	}

	public static String appendSequenceSize(ASN1Sequence sequence, StringBuilder builder) {
		builder.append(sequence.size());
		return builder.toString();
	}

	public static String appendTagNumber(ASN1TaggedObject taggedObject, StringBuilder builder) {
		builder.append(taggedObject.getTagNo());
		return builder.toString();
	}

	public static String appendParamsClassName(CipherParameters cipherParameters, StringBuilder builder) {
		builder.append(cipherParameters.getClass().getName());
		return builder.toString();
	}

	public static String appendClassName(Object o, StringBuilder builder) {
		builder.append(o.getClass().getName());
		return builder.toString();
	}

	/**
	 * Joins the body without its last suffixLength characters, then txt, then the last endOffset
	 * characters. For "123456" with suffixLength 2, start 0, txt "." and endOffset 2 the result is
	 * "1234.56".
	 */
	public static String appendSubstringsJoined(String s, int suffixLength, int startOffset, StringBuilder strBuilder, String txt, int endOffset) {
		strBuilder.append(s.substring(startOffset, s.length() - suffixLength));
		strBuilder.append(txt);
		strBuilder.append(s.substring(s.length() - endOffset));
		return strBuilder.toString();
	}

	public static String appendParserPosition(XmlPullParser pullParser, StringBuilder strBuilder, String str2) {
		strBuilder.append(pullParser.getPositionDescription());
		strBuilder.append(str2);
		return strBuilder.toString();
	}

	public static boolean isTextEmpty(TextView txt) {
		return TextUtils.isEmpty(txt.getText().toString());
	}

	/**
	 * Tests whether phone contains the view's text, not the other way round. An empty view always
	 * matches, because every string contains "".
	 */
	public static boolean textContains(TextView txt, String phone) {
		return phone.contains(txt.getText().toString());
	}

	public static String buildTwoTexts(StringBuilder builder, String a, String b) {
		return builder.append(a).append(b).toString();
	}

	/** The number a text holds against d: below 0, 0 or above, as Double.compare. */
	public static int compareValue(String text, double d) {
		return Double.compare(Functions.parseDouble(text), d);
	}

	public static StringBuilder buildTwoTexts(String userName, String lang) {
		return new StringBuilder().append(userName).append(lang);
	}

	public static StringBuilder buildThreeTexts(String s, String stockCode, String market) {
		return new StringBuilder().append(s).append(stockCode).append(market);
	}

	public static StringBuilder buildFiveTexts(String dPath, String appPath, String imgPath, String s, String ds) {
		return new StringBuilder().append(dPath).append(appPath).append(imgPath).append(s).append(ds);
	}

	/**
	 * Returns stockPrice minus the parsed text. With 10.5 and "9.8" the result is about 0.7 in
	 * binary double. Non-numeric text throws NumberFormatException.
	 */
	public static double subtractFromString(String stopProfit, double stockPrice) {
		return stockPrice - Double.valueOf(stopProfit);
	}

	public static double parseEditDouble(EditText e) {
		return CanvasTextUtils.parseDoubleSafe(e.getText().toString());
	}

	/**
	 * Distances below min are raised to min. With 3, 10 and 5 the result is 7, and with 3, 5 and 5
	 * it is 5.
	 */
	public static int maxAbsDiff(int a, int b, int min) {
		return Math.max(min, Math.abs(a - b));
	}

	public static int sumFour(int a, int b, int c, int d) {
		return a + b + c + d;
	}

	// Deletes [start + offset, end), then appends str; returns the length before appending.
	public static int deleteAndAppend(int start, int offset, StringBuffer strBuf, int end, String str) {
		// For "12.3456" with start 2, offset 1 and end 7, characters 3 to 6 go, the length 3 is
		// returned, and appending "00" leaves "12.00".
		strBuf.delete(start + offset, end);
		int length = strBuf.length();
		strBuf.append(str);
		return length;
	}

	/**
	 * Colours the tab from a colour state list, so the colour follows its selected state. It
	 * returns a + b.
	 */
	public static int setTabColorAndSum(Resources resources, int colorRes, TabTextView t, int a, int b) {
		t.setTextColor(resources.getColorStateList(colorRes));
		return a + b;
	}

	/**
	 * The params are only built, not set on layout or any child. The caller applies them.
	 */
	public static LinearLayout.LayoutParams setOrientationAndParams(LinearLayout layout, int orientation, int width, int height) {
		layout.setOrientation(orientation);
		return new LinearLayout.LayoutParams(width, height);
	}

	public static LinearLayout.LayoutParams setGravityAndParams(TextView t, int gravity, int width, int height) {
		t.setGravity(gravity);
		return new LinearLayout.LayoutParams(width, height);
	}

	/**
	 * Writes the current user name as a string field and returns the AppSettings2 instance.
	 */
	public static AppSettings2 writeUserName(PacketWriter w) {
		w.writeString(UserManager.getInstance().getUserName());
		return AppSettings2.getInstance();
	}

	/**
	 * Takes a full Type, such as one from a Gson TypeToken, for generic lists. A wrong T fails
	 * only later, at the caller, as ClassCastException.
	 */
	public static <T> T parseJsonAsType(String s, Type type) {
		return new Gson().fromJson(s, type);
	}

	public static String appendIntText(StringBuilder builder, int i, String s) {
		builder.append(i);
		builder.append(s);
		return builder.toString();
	}

	public static String appendIntTextInt(StringBuilder builder, int i, String s, int i2) {
		builder.append(i);
		builder.append(s);
		builder.append(i2);
		return builder.toString();
	}

	public static String appendTextTwoChars(StringBuilder builder, String s, char c, char c2) {
		builder.append(s);
		builder.append(c);
		builder.append(c2);
		return builder.toString();
	}

	public static String appendTextInt(StringBuilder builder, String s, int i) {
		builder.append(s);
		builder.append(i);
		return builder.toString();
	}

	public static String appendTwoTexts(StringBuilder builder, String s, String s2) {
		builder.append(s);
		builder.append(s2);
		return builder.toString();
	}

	/**
	 * Stores both keys in the provider's properties and returns an empty builder for building the
	 * next key.
	 */
	public static StringBuilder putTwoProviderEntries(BouncyCastleProvider provider, String key1, String val1, String key2, String val2) {
		provider.put(key1, val1);
		provider.put(key2, val2);
		return new StringBuilder();
	}

	/**
	 * Dividing with a scale and mode avoids the exception BigDecimal throws for endless decimals.
	 * 10 divided by "3" at scale 2 with half-up gives 3.33. The text "0" throws
	 * ArithmeticException.
	 */
	public static BigDecimal divideByString(String s, BigDecimal bd, int scale, int roundingMode) {
		return bd.divide(new BigDecimal(s), scale, roundingMode);
	}

	/**
	 * Adds in double before CanvasTextUtils.formatNumber formats the sum with s.
	 */
	public static void setSumText(double a, double b, String s, EditText e) {
		e.setText(CanvasTextUtils.formatNumber(a + b, s));
	}

	/**
	 * Uses TableRow.LayoutParams with a weight, so it applies when v sits inside a TableRow.
	 */
	public static void setTableRowParams(int width, int height, float weight, CustomTextView v) {
		v.setLayoutParams(new TableRow.LayoutParams(width, height, weight));
	}

	public static void setLinearParams(int width, int height, LinearLayout layout) {
		layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}

	public static void setDividerColor(int color, ListView list) {
		list.setDivider(new ColorDrawable(color));
	}

	public static void setBackgroundColor(int color, PopupWindow window) {
		window.setBackgroundDrawable(new ColorDrawable(color));
	}

	public static void setEditConcat(int i, String s, EditText e) {
		e.setText(i + s);
	}

	/**
	 * Moves the cursor in the Editable passed in, using e's text length. The two agree only when
	 * editable is e's own text.
	 */
	public static void selectEnd(EditText e, Editable editable) {
		Selection.setSelection(editable, e.getText().length());
	}

	/**
	 * TextView.setTextSize(float) takes scaled pixels.
	 */
	public static void styleText(TextView t, int color, float size, int gravity) {
		t.setTextColor(color);
		t.setTextSize(size);
		t.setGravity(gravity);
	}

	public static void copyText(TextView t, EditText e) {
		e.setText(t.getText().toString());
	}

	public static void addTextToModel(TextView t, DialogModel model, String k) {
		model.add(k, t.getText().toString());
	}

	/**
	 * AppSettings.serialize turns the array into text, which the store saves under key.
	 */
	public static void storeArray(AppSettings settings, int[] values, LocalDataStore store, String key) {
		store.saveString(key, settings.serialize(values));
	}

	/**
	 * Advances past three consecutive int fields (as the quote replies skip them), so the count must match what the packet carries at
	 * this point.
	 */
	public static void skipThree(PacketReader reader) {
		reader.readInt();
		reader.readInt();
		reader.readInt();
	}

	public static void setTrendText(CaptialAnalPeriodTrend trend, int i, StringBuilder builder, TextView t) {
		builder.append(trend.getLabel(i));
		t.setText(builder.toString());
	}

	public static void addStockCodeToModel(TradeStockFuzzyQueryView v, DialogModel model, String k) {
		model.add(k, v.getmEtCode().getText().toString());
	}

	/**
	 * Shows the dialog on the activity AppContext holds as current.
	 */
	public static void showDialog(BaseDialog dialog) {
		dialog.showSafely(AppContext.getInstance().getCurrentActivity());
	}

	public static void startActivityOfClass(Class cls) {
		startActivity(cls);
	}

	/**
	 * Reads the current activity twice, once as the Context for the Intent and once to start it.
	 * Both reads need a non-null activity.
	 */
	public static void startActivity(Class cls) {
		AppContext.getInstance().getCurrentActivity().startActivity(new Intent(AppContext.getInstance().getCurrentActivity(), cls));
	}

	/**
	 * Parses the [start, end) slice, dropping leading zeros. "ab07cd" with 2 and 4 sets 7. For
	 * Calendar.MONTH that value is zero-based, so 7 means August.
	 */
	public static void setCalendarField(String s, int start, int end, Calendar calendar, int field) {
		calendar.set(field, Integer.parseInt(s.substring(start, end)));
	}

	/**
	 * The builder keeps s and text, and target receives the builder's whole content.
	 */
	public static void appendTwoToBuilder(StringBuilder builder, String s, String text, StringBuilder target) {
		builder.append(s);
		builder.append(text);
		target.append(builder.toString());
	}

	public static void addFour(ArrayList list, String s, String s2, String s3, String s4) {
		list.add(s);
		list.add(s2);
		list.add(s3);
		list.add(s4);
	}

	public static boolean editEquals(EditText e, String s) {
		return e.getText().toString().equals(s);
	}

	/**
	 * s + s2 is a regular expression, so characters such as "|" or "." keep their regex meaning. A
	 * positive limit caps the number of parts, 0 drops trailing empty parts, and a negative limit
	 * keeps them all.
	 */
	public static String[] splitConcat(String s, String s2, String text, int limit) {
		return text.split(s + s2, limit);
	}

	public static int scaleDiffSumInt(int a, int b, int c, int d, int e) {
		return (a - b) * c + d + e;
	}

	/**
	 * Two single-byte fields follow the type, in the order given.
	 */
	public static PacketWriter createRWithTwoC(int q, int i, int i2) {
		PacketWriter w = new PacketWriter(q);
		w.writeByte(i);
		w.writeByte(i2);
		return w;
	}

	public static String appendThreeTexts(StringBuilder builder, String s, String s2, String s3) {
		builder.append(s);
		builder.append(s2);
		builder.append(s3);
		return builder.toString();
	}

	/**
	 * Masks the characters with PasswordTransformationMethod and undoes showPasswordText.
	 */
	public static void hidePasswordText(EditText e) {
		e.setTransformationMethod(new PasswordTransformationMethod());
	}

	public static String concatTwo(String s, String s2) {
		return s + s2;
	}

	/**
	 * Trims the field's text at both ends, leaving the field itself unchanged.
	 */
	public static String trimmedEditText(EditText e) {
		return e.getText().toString().trim();
	}

	// ---- the same helpers under the names other callers use

	public static void appendField(StringBuilder builder, String s, char c, String s2) {
		appendCharBetweenTexts(builder, s, c, s2);
	}

	public static String concatTexts(String s, String s2) {
		return concatTwo(s, s2);
	}

	public static String concat(String s, String s2) {
		return concatTwo(s, s2);
	}

	public static String concat(String s, String s2, String s3) {
		return concatThree(s, s2, s3);
	}

	public static String concat(StringBuilder builder, String s, String s2) {
		return appendTwoTexts(builder, s, s2);
	}

	public static String concat(StringBuilder builder, String s, String s2, String s3) {
		return appendThreeTexts(builder, s, s2, s3);
	}

	public static String concat(StringBuilder builder, String s, int i) {
		return appendTextInt(builder, s, i);
	}

	public static String concat(StringBuilder builder, int i, String s) {
		return appendIntText(builder, i, s);
	}

	public static String concat(int i, String s) {
		return concatInt(i, s);
	}

	public static boolean editTextEquals(EditText e, String s) {
		return editEquals(e, s);
	}

	public static void appendAll(StringBuilder builder, String s, String s2, String s3, String s4) {
		appendFourNoReturn(builder, s, s2, s3, s4);
	}

	public static void copyTextToEdit(TextView t, EditText e) {
		copyText(t, e);
	}

	public static void copyTextToEdit(String s, EditText e) {
		e.setText(s);
	}

	public static void setEditTextIntText(int i, String s, EditText e) {
		setEditConcat(i, s, e);
	}

	public static void setNumberText(int i, String s, EditText e) {
		setEditConcat(i, s, e);
	}

	/** The top that centres r in a row: (rowHeight - r.height()) / div + top. */
	public static int centerTextTop(Rect r, int rowHeight, int div, int top) {
		return rectHeightQuotient(r, rowHeight, div, top);
	}

	public static int centeredTop(Rect r, int rowHeight, int div, int top) {
		return rectHeightQuotient(r, rowHeight, div, top);
	}

	/**
	 * Integer division comes before the two offsets: (30 − 10) / 2 + 4 + 1 gives 15.
	 */
	public static int baselineInRow(int a, int b, int c, int d, int e) {
		return divideOffsetSumInt(a, b, c, d, e);
	}

	public static int centeredBaseline(int a, int b, int c, int d, int e) {
		return divideOffsetSumInt(a, b, c, d, e);
	}

	public static int offsetInRow(int a, int b, int c, int d) {
		return divideOffsetInt(a, b, c, d);
	}

	public static void appendHeader(int a, int b, StringBuilder builder, String s) {
		addSumReturnInt(a, b, builder, s);
	}

	public static int appendAndParse(StringBuilder builder, String s, String s2, String s3) {
		return appendParseInt(builder, s, s2, s3);
	}

	public static void addEditRow(EditText e, DialogModel model, String k) {
		addEditInputToModel(e, model, k);
	}

	public static ArrayList addEditRowAndGetList(EditText e, DialogModel model, String k) {
		return addEditTextToModel(e, model, k);
	}

	public static void addTextRow(TextView t, DialogModel model, String k) {
		addTextToModel(t, model, k);
	}

	public static void addStockInputToModel(TradeStockFuzzyQueryView v, DialogModel model, String k) {
		addStockCodeToModel(v, model, k);
	}

	public static void setCursorToEnd(EditText e, Editable editable) {
		selectEnd(e, editable);
	}

	public static void moveCursorToEnd(EditText e) {
		setCursorToEndEdit(e);
	}

	public static String[] splitByKey(String s, String s2, String text, int limit) {
		return splitConcat(s, s2, text, limit);
	}

	public static String[] split(String s, String s2, String text, int limit) {
		return splitConcat(s, s2, text, limit);
	}

	/**
	 * Delegates to maxAbsDiff, so the distance never falls below min.
	 */
	public static int clampedDistance(int a, int b, int min) {
		return maxAbsDiff(a, b, min);
	}

	public static void showDialogInCurrent(BaseDialog dialog) {
		showDialog(dialog);
	}

	/** The y of value on a chart of the given height whose zero line is at zeroY. */
	public static int scaleY(int value, int chartHeight, int absMax, int zeroY) {
		// Multiplies before dividing. Value 50, height 200, absMax 100 and zeroY 300 give 300 −
		// 100 = 200. Negative values land below zeroY, and an absMax of 0 throws
		// ArithmeticException.
		return zeroY - value * chartHeight / absMax;
	}

	/** The y of value on a chart from min (at bottomY) over absMax. */
	public static int rangeToY(int value, int min, int chartHeight, int absMax, int bottomY) {
		// Value 30, min 10, height 100, absMax 40 and bottomY 250 give 250 − 20 × 100 / 40 = 200.
		return bottomY - (value - min) * chartHeight / absMax;
	}

	public static String appendIntAndText(StringBuilder builder, int i, String s) {
		return appendIntText(builder, i, s);
	}

	public static int replaceTail(int start, int offset, StringBuffer strBuf, int end, String str) {
		return deleteAndAppend(start, offset, strBuf, end, str);
	}

	public static int replaceBufferSegment(int start, int offset, StringBuffer strBuf, int end, String str) {
		return deleteAndAppend(start, offset, strBuf, end, str);
	}

	public static int truncateForDecimal(int start, int offset, StringBuffer strBuf, int end, String str) {
		return deleteAndAppend(start, offset, strBuf, end, str);
	}

	public static void appendNumber(String s, int start, int end, StringBuilder builder, String str) {
		appendSubstringWithSuffix(s, start, end, builder, str);
	}

	public static void appendDatePart(String s, int start, int end, StringBuilder builder, String str) {
		appendSubstringWithSuffix(s, start, end, builder, str);
	}

	public static void appendPart(String s, int start, int end, StringBuilder builder, String str) {
		appendSubstringWithSuffix(s, start, end, builder, str);
	}

	public static LinearLayout.LayoutParams linearParamsWithGravity(TextView t, int gravity, int width, int height) {
		return setGravityAndParams(t, gravity, width, height);
	}

	public static void flushThrice(PacketReader reader) {
		skipThree(reader);
	}

	/** (total - padding * sides) / columns. */
	public static int columnWidth(int padding, int sides, int total, int columns) {
		// Padding 8, sides 2, total 336 and columns 4 give (336 − 16) / 4 = 80.
		return (total - padding * sides) / columns;
	}

	/** What is left of total after padding and start, split in columns. */
	public static int remainingColumnWidth(int total, int padding, int start, int columns) {
		// Total 300, padding 10, start 20 and columns 3 give 270 / 3 = 90.
		return (total - padding - start) / columns;
	}

	/** The centre x of column i: i * width + left + half. */
	public static float columnCenterX(int i, float width, float left, float half) {
		// Column 2 with width 80, left 8 and half 40 has its centre at 208.
		return i * width + left + half;
	}

	public static void addItems(ArrayList<String> list, String s, String s2, String s3, String s4) {
		addFour(list, s, s2, s3, s4);
	}

	public static int clipChartArea(int a, int b, int c, Canvas canvas, int l, int t, int r, int itemHeight, int itemGap, int k) {
		return clipCanvasAndOffset(a, b, c, canvas, l, t, r, itemHeight, itemGap, k);
	}

	public static String trimEnd(String res, int offset, int start) {
		// Math.abs lets a negative offset also trim the end, so "abcdef" with -2 and start 0 gives
		// "abcd".
		return suffixSubstringReversed(res, Math.abs(offset), start);
	}

	public static String shorten(String res, int offset, int start) {
		// Passing −|offset| to suffixSubstring gives the same text as trimEnd for the same
		// arguments.
		return suffixSubstring(res, -Math.abs(offset), start);
	}

	public static void setPopupBackgroundColor(int color, PopupWindow window) {
		setBackgroundColor(color, window);
	}

	public static void setPopupBackground(int color, PopupWindow window) {
		setBackgroundColor(color, window);
	}

	public static void setLinearLayoutSize(int width, int height, LinearLayout layout) {
		setLinearParams(width, height, layout);
	}

	public static void applyLayoutParams(int width, int height, LinearLayout layout) {
		setLinearParams(width, height, layout);
	}

	public static String editTextTrimmed(EditText e) {
		return trimmedEditText(e);
	}

	public static Bundle bundleOf(String key, String value) {
		return stringBundle(key, value);
	}

	public static Bundle bundleOf(String intKey, int val, String strKey, String strVal) {
		return intStringBundle(intKey, val, strKey, strVal);
	}

	public static Bundle createBundle(String key, int val) {
		return intBundle(key, val);
	}

	public static Bundle createBundle(String intKey, int val, String boolKey, boolean boolVal) {
		return intBoolBundle(intKey, val, boolKey, boolVal);
	}

	public static Bundle createBundle(String key1, String val1, String key2, String val2) {
		return twoStringBundle(key1, val1, key2, val2);
	}

	public static Bundle newBundle(String intKey, int val, String boolKey, boolean boolVal) {
		return intBoolBundle(intKey, val, boolKey, boolVal);
	}

	public static AppSettings2 setUserNameAndGet(PacketWriter w) {
		return writeUserName(w);
	}

	public static String appendThreeReturn(StringBuilder builder, String s, String s2, String s3) {
		return appendThreeTexts(builder, s, s2, s3);
	}

	public static String appendThreeReturn(StringBuilder builder, String s, String s2) {
		return appendTwoTexts(builder, s, s2);
	}

	public static String appendToString(StringBuilder builder, String s, String s2) {
		return appendTwoTexts(builder, s, s2);
	}

	public static String appendTexts(StringBuilder builder, String s, String s2) {
		return appendTwoTexts(builder, s, s2);
	}

	public static String appendTexts(String s, StringBuilder builder, String s2) {
		return appendTwoTexts(builder, s, s2);
	}

	public static String appendTo(String s, StringBuilder builder, String s2) {
		return appendTwoTexts(builder, s, s2);
	}

	public static String formatRounded(double value, int decimals, StringBuilder sb, String s) {
		return appendFormattedDouble(value, decimals, sb, s);
	}

	public static StringBuilder builder(String s) {
		return newBuilder(s);
	}

	public static StringBuilder builder(String s, String s2) {
		return buildTwoTexts(s, s2);
	}

	public static StringBuilder builder(String s, String s2, String s3, String s4, String s5) {
		return buildFiveTexts(s, s2, s3, s4, s5);
	}

	public static void appendAndSetText(StringBuilder builder, int i, EditText e) {
		setEditFromBuilderInt(builder, i, e);
	}

	public static void appendAndSetText(StringBuilder builder, int i, String s, TextView t) {
		setTextFromBuilderIntText(builder, i, s, t);
	}

	public static void setCalendarFieldFromSubstring(String s, int start, int end, Calendar calendar, int field) {
		setCalendarField(s, start, end, calendar, field);
	}

	public static BigDecimal multiply(String s, BigDecimal bd, int scale, int roundingMode) {
		return multiplyScaleString(s, bd, scale, roundingMode);
	}

	public static void maskTextInput(EditText e) {
		hidePasswordText(e);
	}

	public static int multiplyAdd(int a, int b, int c, int d) {
		return scaleAddInt(a, b, c, d);
	}

	public static void showError(RequestPacket packet, FragmentActivity activity, int duration, int gravity, int xOffset, int yOffset) {
		showToastAt(packet, activity, duration, gravity, xOffset, yOffset);
	}

	public static StringBuilder newBuilder(String s, String s2) {
		return buildTwoTexts(s, s2);
	}

	public static StringBuilder newBuilder(String s, String s2, String s3) {
		return buildThreeTexts(s, s2, s3);
	}

	public static StringBuilder newBuilder(String s, String s2, String s3, String s4, String s5) {
		return buildFiveTexts(s, s2, s3, s4, s5);
	}

	public static Bundle intBundle(String key1, int val1, String key2, int val2) {
		return twoIntBundle(key1, val1, key2, val2);
	}

	public static int queryCodeLength(TradeStockFuzzyQueryView v) {
		return stockInputText(v).length();
	}

	public static int textLength(EditText e) {
		return editTextLength(e);
	}

	public static PacketWriter appendAndCreate(ScreenRequest r, PacketWriter w, int q) {
		return applyAndCreate(r, w, q);
	}

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}

	public static boolean isEmpty(TextView t) {
		return isTextEmpty(t);
	}

	public static StringBuilder builderOf(String s) {
		return newBuilder(s);
	}

	public static StringBuilder builderOf(String s, String s2) {
		return buildTwoTexts(s, s2);
	}

	public static void appendSubstring(String s, int start, int end, StringBuilder builder, String str) {
		appendSubstringWithSuffix(s, start, end, builder, str);
	}

	public static void appendSubstring(String s, int start, int end, StringBuffer strBuf, String str) {
		appendSubstringWithSuffixBuffer(s, start, end, strBuf, str);
	}

	public static Bundle newStringBundle(String key, String value) {
		return stringBundle(key, value);
	}

	public static Bundle newIntBundle(String key1, int val1, String key2, int val2) {
		return twoIntBundle(key1, val1, key2, val2);
	}

	public static boolean isInputEmpty(EditText e) {
		return isEditEmpty(e);
	}

	public static boolean concatEquals(StringBuilder builder, int i, String s, String str) {
		return equalsBuilderText(builder, i, s, str);
	}

	/** str against the builder's content once s and s2 are appended. */
	public static boolean concatEquals(StringBuilder builder, String s, String s2, String str) {
		builder.append(s);
		builder.append(s2);
		return str.equals(builder.toString());
	}

	public static String appendTwoReturn(StringBuilder builder, String s, String s2) {
		return appendTwoTexts(builder, s, s2);
	}

	public static String appendTwoChars(StringBuilder builder, String s, char c, char c2) {
		return appendTextTwoChars(builder, s, c, c2);
	}

	public static String appendText(String s, StringBuilder builder, String s2) {
		return appendTwoTexts(builder, s, s2);
	}

	public static void appendText(StringBuilder builder, String s, TextView t) {
		setTextFromBuilderText(builder, s, t);
	}

	public static String appendWithSuffix(String s, StringBuilder builder, String s2) {
		return appendTwoTexts(builder, s, s2);
	}

	public static void setPrefixedText(String base, String suffix, TextView t) {
		setTextConcat(base, suffix, t);
	}

	public static void setDateText(StringBuilder builder, int i, TextView t) {
		setTextFromBuilderInt(builder, i, t);
	}

	public static void setWeightedLayout(int width, int height, float weight, CustomTextView v) {
		setTableRowParams(width, height, weight, v);
	}

	public static String buildUserKey(String s, String s2) {
		return concatTwo(s, s2);
	}

	public static int centerTop(Rect r, int rowHeight, int div, int top) {
		return rectHeightQuotient(r, rowHeight, div, top);
	}

	public static int centerOffset(int a, int b, int c, int d) {
		return divideOffsetInt(a, b, c, d);
	}

	public static void addEditTextRow(EditText e, DialogModel model, String k) {
		addEditInputToModel(e, model, k);
	}

	public static int appendAndAdd(StringBuilder builder, String str, ArrayList<String> list, int initial, int delta) {
		return appendAndRecordSum(builder, str, list, initial, delta);
	}

	public static int addToListAndAdvance(StringBuilder builder, String str, ArrayList<String> list, int initial, int delta) {
		return appendAndRecordSum(builder, str, list, initial, delta);
	}

	public static int appendAndAdvance(StringBuffer strBuf, String s, String s2, String s3, int initial, int delta) {
		return appendThreeAndSum(strBuf, s, s2, s3, initial, delta);
	}

	public static String formatDecimal(double value, int decimals, StringBuilder sb, String s) {
		return appendFormattedDouble(value, decimals, sb, s);
	}

	/**
	 * The int weight widens to a float for TableRow.LayoutParams.
	 */
	public static void applyWeight(int width, int height, int weight, CustomTextView v) {
		setTableRowParams(width, height, weight, v);
	}

	public static SuitabilityFlow getInstance() {
		return SuitabilityFlow.getInstance();
	}

	public static int rowIndexBelow(int a, int b, int c, int d) {
		return divideAddInt(a, b, c, d);
	}

	public static int parseDigits(EditText e, int start, int end) {
		return parseEditSubstring(e, start, end);
	}

	public static int computeMargin(int a, int b, int c, int d) {
		return scaleDivideAdd(a, b, c, d);
	}

	public static int calcRange(int a, int b, int min) {
		return maxAbsDiff(a, b, min);
	}

	public static void appendRange(String s, int start, int end, StringBuilder builder, String str) {
		appendSubstringWithSuffix(s, start, end, builder, str);
	}

	public static void appendPairTo(StringBuilder builder, String s, String text, StringBuilder target) {
		appendTwoToBuilder(builder, s, text, target);
	}

	public static String appendFormatted(BigDecimal bigDecimal, DecimalFormat decimalFormat, StringBuilder builder, String s) {
		return appendFormattedDecimal(bigDecimal, decimalFormat, builder, s);
	}

	/** A request of type q with two shorts (2955: the list type 107/106 and the start). */
	public static PacketWriter createFrame(int q, int i, int i2) {
		PacketWriter w = new PacketWriter(q);
		// Writes the shorts in call order. createStockListPacket and createRWithCTwice both come
		// here, so a change in field order reaches all three.
		w.writeShort(i);
		w.writeShort(i2);
		return w;
	}

	/** A request of type q with a short and an int (2990: 107 and the field mask). */
	public static PacketWriter newPacketWriter(int q, int i, int i2) {
		PacketWriter w = new PacketWriter(q);
		// The short comes first and then a four-byte int, unlike createFrame's two shorts.
		w.writeShort(i);
		w.writeInt(i2);
		return w;
	}

	public static int addAndAdvance(int i, Vector<Integer> v, int a, int b) {
		return addIntAndSum(i, v, a, b);
	}

	public static int addAndIncrement(int i, Vector<Integer> v, int a, int b) {
		return addIntAndSum(i, v, a, b);
	}

	public static void addCodeRow(TradeStockFuzzyQueryView v, DialogModel model, String k) {
		addStockCodeToModel(v, model, k);
	}

	public static void addEditRowForDialog(EditText e, DialogModel model, String k) {
		addEditInputToModel(e, model, k);
	}

	public static void addFieldToModel(EditText e, DialogModel model, String k) {
		addEditInputToModel(e, model, k);
	}

	public static BaseDialog addRowAndCreateDialog(EditText e, DialogModel model, String k) {
		return addEditInputAndCreateDialog(e, model, k);
	}

	public static BaseDialog createDialog(EditText e, DialogModel model, String k) {
		return addEditInputAndCreateDialog(e, model, k);
	}

	public static BaseDialog createDialogWithField(EditText e, DialogModel model, String k) {
		return addEditInputAndCreateDialog(e, model, k);
	}

	public static void addTableRow(TextView t, DialogModel model, String k) {
		addTextToModel(t, model, k);
	}

	public static void addTextViewRow(TextView t, DialogModel model, String k) {
		addTextToModel(t, model, k);
	}

	public static int addEntry(StringBuilder builder, String str, ArrayList<String> list, int initial, int delta) {
		return appendAndRecordSum(builder, str, list, initial, delta);
	}

	public static int appendAddAndNext(StringBuilder builder, String str, ArrayList<String> list, int initial, int delta) {
		return appendAndRecordSum(builder, str, list, initial, delta);
	}

	public static int appendAndCollect(StringBuilder builder, String str, ArrayList<String> list, int initial, int delta) {
		return appendAndRecordSum(builder, str, list, initial, delta);
	}

	public static int appendToList(StringBuilder builder, String str, ArrayList<String> list, int initial, int delta) {
		return appendAndRecordSum(builder, str, list, initial, delta);
	}

	public static int appendToListAndNext(StringBuilder builder, String str, ArrayList<String> list, int initial, int delta) {
		return appendAndRecordSum(builder, str, list, initial, delta);
	}

	public static int advanceX(Rect r, int a, int b) {
		return rectWidthOffset(r, a, b);
	}

	public static int rightOf(Rect r, int a, int b) {
		return rectWidthOffset(r, a, b);
	}

	public static String appendAndToString(StringBuilder builder, String s, String s2) {
		return appendTwoTexts(builder, s, s2);
	}

	public static String buildString(StringBuilder builder, String s, String s2) {
		return appendTwoTexts(builder, s, s2);
	}

	public static String joinTexts(StringBuilder builder, String s, String s2) {
		return appendTwoTexts(builder, s, s2);
	}

	public static boolean appendEquals(StringBuilder builder, int i, String s, String str) {
		return equalsBuilderText(builder, i, s, str);
	}

	public static boolean builderEquals(StringBuilder builder, int i, String s, String str) {
		return equalsBuilderText(builder, i, s, str);
	}

	/** Writes the number a + b and s into builder and returns a + b, the next index. */
	public static int appendIncremented(int a, int b, StringBuilder builder, String s) {
		// The text that appendSumStringReturn returns is not used, and the sum is computed again
		// for the index.
		appendSumStringReturn(a, b, builder, s);
		return a + b;
	}

	/** The index-th part of text split at sep; "" where text has fewer parts. */
	public static String getSegment(String text, String sep, int index) {
		// Pattern.quote makes sep literal, so "." splits on dots. split drops trailing empty
		// parts, so "a,b,," split at "," has two parts and index 2 gives "". A negative index
		// throws ArrayIndexOutOfBoundsException.
		String[] parts = text.split(java.util.regex.Pattern.quote(sep));
		return index < parts.length ? parts[index] : "";
	}

	public static String appendIndexPrefix(int a, int b, StringBuilder builder, String s) {
		return appendSumStringReturn(a, b, builder, s);
	}

	public static String appendLastField(StringBuilder builder, String s, char c, char c2) {
		return appendTextTwoChars(builder, s, c, c2);
	}

	public static String appendTextAndInt(StringBuilder builder, String s, int i) {
		return appendTextInt(builder, s, i);
	}

	public static String appendTextTo(String s, StringBuilder builder, String s2) {
		return appendTwoTexts(builder, s, s2);
	}

	public static String appendToBuilder(String s, StringBuilder builder, String s2) {
		return appendTwoTexts(builder, s, s2);
	}

	public static String appendTwo(String s, StringBuilder builder, String s2) {
		return appendTwoTexts(builder, s, s2);
	}

	public static void applyPopupStyle(int color, PopupWindow window) {
		setBackgroundColor(color, window);
	}

	public static Bundle buildBundle(String key1, int val1, String key2, int val2) {
		return twoIntBundle(key1, val1, key2, val2);
	}

	public static Bundle bundleOfInt(String key, int val) {
		return intBundle(key, val);
	}

	public static Bundle bundleOfIntAndString(String intKey, int val, String strKey, String strVal) {
		return intStringBundle(intKey, val, strKey, strVal);
	}

	public static Bundle createIntBooleanBundle(String intKey, int val, String boolKey, boolean boolVal) {
		return intBoolBundle(intKey, val, boolKey, boolVal);
	}

	public static Bundle createStringIntBundle(String strKey, String strVal, String intKey, int intVal) {
		return bundleStringInt(strKey, strVal, intKey, intVal);
	}

	public static Bundle stringIntBundle(String strKey, String strVal, String intKey, int intVal) {
		return bundleStringInt(strKey, strVal, intKey, intVal);
	}

	public static StringBuilder concatBuilder(String s, String s2) {
		return buildTwoTexts(s, s2);
	}

	public static StringBuilder newBuilderWith(String s, String s2) {
		return buildTwoTexts(s, s2);
	}

	public static String concatText(String s, String s2) {
		return concatTwo(s, s2);
	}

	public static String join(String s, String s2) {
		return concatTwo(s, s2);
	}

	public static String joinText(String s, String s2) {
		return concatTwo(s, s2);
	}

	public static StringBuilder concatToBuilder(String s, String s2, String s3) {
		return buildThreeTexts(s, s2, s3);
	}

	public static String concatWrapped(String s, String s2, String s3) {
		return concatThree(s, s2, s3);
	}

	public static StringBuilder createBuilder(String s) {
		return newBuilder(s);
	}

	public static int combineMinutes(int a, int b, int c, int d) {
		// 9 × 60 + 30 + 0 gives 570.
		return scaleAddInt(a, b, c, d);
	}

	public static int mulAdd(int a, int b, int c, int d) {
		return scaleAddInt(a, b, c, d);
	}

	public static String currentTimeStr(SimpleDateFormat format) {
		return currentDateText(format);
	}

	public static String formatNow(SimpleDateFormat format) {
		return currentDateText(format);
	}

	public static String dropLast(String res, int offset, int start) {
		// Unlike trimEnd, offset is used as passed, so a negative offset moves the end past the
		// length and throws.
		return suffixSubstringReversed(res, offset, start);
	}

	public static String fragmentTag(int page, String key) {
		// Builds the same page-then-key tag that fragmentByKey looks up.
		return concatInt(page, key);
	}

	public static <T> T fromJson(String s, Class<T> c) {
		// Class.cast checks the parsed object against c, and a null result passes through.
		return c.cast(parseJsonAsClass(s, c));
	}

	public static boolean isValid(DataPacket dataPacket) {
		return isValidForCurrentActivity(dataPacket);
	}

	public static LinearLayout.LayoutParams linearLayoutParamsWithOrientation(LinearLayout layout, int orientation, int width, int height) {
		return setOrientationAndParams(layout, orientation, width, height);
	}

	public static boolean matches(String pattern, String s) {
		return regexMatches(pattern, s);
	}

	public static BigDecimal multiplyAndScale(String s, BigDecimal bd, int scale, int roundingMode) {
		return multiplyScaleString(s, bd, scale, roundingMode);
	}

	public static void setJoinedText(StringBuilder builder, String str, TextView t) {
		setTextFromBuilderText(builder, str, t);
	}

	public static void setLayoutSize(int width, int height, LinearLayout layout) {
		setLinearParams(width, height, layout);
	}

	public static void showPacketMessage(RequestPacket packet, FragmentActivity activity, int duration, int gravity, int xOffset, int yOffset) {
		showToastAt(packet, activity, duration, gravity, xOffset, yOffset);
	}

	public static void showResponseError(RequestPacket packet, FragmentActivity activity, int duration, int gravity, int xOffset, int yOffset) {
		showToastAt(packet, activity, duration, gravity, xOffset, yOffset);
	}

	public static void styleTextView(TextView t, int color, float size, int gravity) {
		styleText(t, color, size, gravity);
	}

	public static AppSettings2 switchStyle(int a, int b, AppSettings2 s) {
		// Forwards to adjustAndGet, so the style goes onto s while the shared AppSettings2
		// instance is returned.
		return adjustAndGet(a, b, s);
	}

	public static PacketWriter writeAndCreate(PacketWriter w, String s, int q) {
		// Forwards to setNameAndCreate, so s goes into w and a new, empty writer of type q comes
		// back.
		return setNameAndCreate(w, s, q);
	}

	public static String stringBuilderPath(StringBuilder builder, String s, String s2, String s3) {
		return appendThreeTexts(builder, s, s2, s3);
	}

	public static String appendSubstringReturn(String s, int start, int end, StringBuilder builder) {
		return appendSubstringBuilder(s, start, end, builder);
	}

	public static String appendRangeToString(String s, int start, int end, StringBuilder builder) {
		return appendSubstringBuilder(s, start, end, builder);
	}

	public static String appendSubstringToString(String s, int start, int end, StringBuffer strBuf) {
		return appendSubstringBuffer(s, start, end, strBuf);
	}

	/**
	 * The digits of s before its last intDigits ones, the separator, then s's last fracDigits digits.
	 */
	/** The app's version name (it goes into the one-key login's SMS). */
	public static String getVersion() {
		return AppInfo.getAppVersion();
	}

	public static String insertDecimalPoint(String s, int intDigits, int start, StringBuilder builder, String separator, int fracDigits) {
		// For "123456" with intDigits 2, start 0, separator "." and fracDigits 2 the builder gains
		// "1234.56", and the return includes its earlier text.
		builder.append(s.substring(start, s.length() - intDigits)).append(separator).append(s.substring(s.length() - fracDigits));
		return builder.toString();
	}

}
