package app.quote.market;

import android.text.TextUtils;

import app.callback.QuoteListResponse;
import app.callback.ResponseListener2;
import app.cache2.QuoteExtra;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.model.error.ErrorInfo;
import app.quote.data.merge.IndexLineParser;
import app.quote.kline.DecimalUtils;
import app.quote.parse.SeparatorConstants;
import app.trade.args.CommonHelper;

import com.drateto.core.QuoteItem;
import com.drateto.core.bean.PlateIndexItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PlateIndexHandler extends ResultCallback {
    public final int[] paramInt;

    public PlateIndexHandler(PlateIndexLoader loader, int[] paramInt, ResponseListener2 listener) {
        this.loader = loader;
        this.paramInt = paramInt;
        this.listener = listener;
    }

    public final ResponseListener2 listener;
    public final PlateIndexLoader loader;

    @Override
    public void onMessage(Message2 message) {
        List<PlateIndexItem> resultList = null;
        Object paramMap = IndexLineParser.primaryFieldMap;
        String rawData = message.market;
        String separator3 = SeparatorConstants.SEPARATOR_3;
        if (!TextUtils.isEmpty(rawData)) {
            String separator2 = SeparatorConstants.SEPARATOR_2;
            int[] paramint = paramInt;
            if (paramint == null) {
                paramint = IndexLineParser.defaultFields;
            }
            ArrayList<PlateIndexItem> parsedList = new ArrayList();
            for (String line : rawData.split(separator3)) {
                String[] parts = line.split(separator2);
                int count = Math.min(parts.length, paramint.length);
                PlateIndexItem item = new PlateIndexItem();
                for (int i = 0; i < count; i++) {
                    String value = parts[i];
                    switch (paramint[i]) {
                        case 1:
                            item.b = value;
                            break;
                        case 2:
                            // continuation of the name field
                            StringBuilder b = new StringBuilder();
                            String combined = CommonHelper.appendTwoTexts(b, item.b, value);
                            item.b = combined;
                            break;
                        case 3:
                            item.c = value;
                            break;
                        case 4:
                            item.d = DecimalUtils.scaleUp(value, 2);
                            break;
                        case 5:
                            item.e = DecimalUtils.scaleUp(value, 2);
                            break;
                        case 6:
                            item.f = DecimalUtils.scaleUp(value, 2);
                            break;
                        case 7:
                            if (!TextUtils.isEmpty(value)) {
                                try {
                                    JSONArray jsonArray = new JSONArray(value);
                                    item.g = new String[jsonArray.length()];
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        item.g[j] = jsonArray.optString(j);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            break;
                        case 8:
                            item.h = DecimalUtils.scaleUp(value, 2);
                            break;
                        case 9:
                            item.j = DecimalUtils.scaleUp(value, 2);
                            break;
                        case 10:
                            item.l = DecimalUtils.scaleUp(value, 2);
                            break;
                        case 11:
                            item.m = value;
                            break;
                        case 12:
                            item.n = value;
                            break;
                        case 13:
                            item.o = value;
                            break;
                        case 14:
                            item.p = value;
                            break;
                        case 15:
                            item.q = value;
                            break;
                        case 16:
                            item.r = value;
                            break;
                        case 17:
                            item.s = value;
                            break;
                        case 18:
                            item.t = value;
                            break;
                        case 19:
                            item.u = value;
                            break;
                        case 20:
                            item.v = DecimalUtils.scaleByRule(value, "");
                            break;
                        case 21:
                            item.w = DecimalUtils.scaleByRule(value, "");
                            break;
                        case 22:
                            item.x = value;
                            break;
                        case 23:
                            item.y = value;
                            break;
                        case 24:
                            item.z = DecimalUtils.scaleByRule(value, "");
                            break;
                        case 25:
                            item.A = DecimalUtils.scaleByRule(value, "");
                            break;
                        case 26:
                            item.B = value;
                            break;
                        case 27:
                            item.C = value;
                            break;
                        case 28:
                            item.D = DecimalUtils.scaleByRule(value, "");
                            break;
                        case 29:
                            item.E = DecimalUtils.scaleByRule(value, "");
                            break;
                        case 30:
                            item.F = value;
                            break;
                        case 31:
                            item.G = value;
                            break;
                        case 32:
                            item.H = DecimalUtils.scaleByRule(value, "");
                            break;
                        case 33:
                            item.I = DecimalUtils.scaleByRule(value, "");
                            break;
                        case 34:
                            item.J = value;
                            break;
                        case 35:
                            item.K = value;
                            break;
                        case 36:
                            item.L = value;
                            break;
                        case 37:
                            item.M = value;
                            break;
                        case 38:
                            item.N = value;
                            break;
                        case 39:
                            item.O = value;
                            break;
                        case 40:
                            item.P = value;
                            break;
                        case 41:
                            item.Q = value;
                            break;
                        case 42:
                            item.R = value;
                            break;
                        case 43:
                            item.S = DecimalUtils.scaleByRule(value, "");
                            break;
                        case 44:
                            item.T = value;
                            break;
                        case 45:
                            item.U = value;
                            break;
                        case 46:
                            item.V = value;
                            break;
                        case 47:
                            item.W = value;
                            break;
                        case 48:
                            item.X = DecimalUtils.scaleUp(value, 2);
                            break;
                        case 49:
                            item.Y = DecimalUtils.scaleByRule(value, "");
                            break;
                        case 50:
                            item.Z = DecimalUtils.scaleByRule(value, "");
                            break;
                        case 51:
                            item.a0 = DecimalUtils.scaleByRule(value, "");
                            break;
                        case 52:
                            item.b0 = DecimalUtils.scaleUp(value, 4);
                            break;
                        case 53:
                            item.c0 = DecimalUtils.scaleUp(value, 4);
                            break;
                        case 54:
                            item.d0 = value;
                            break;
                        case 55:
                            item.e0 = value;
                            break;
                        case 56:
                            String prefix = "";
                            String base = value;
                            String joined = CommonHelper.concatTexts(base, prefix);
                            item.a = joined;
                            break;
                        case 57:
                            item.f0 = value;
                            break;
                        case 58:
                            item.g0 = value;
                            break;
                        case 59:
                            item.h0 = DecimalUtils.scaleUp(value, 2);
                            break;
                    }
                }
                if (TextUtils.isEmpty(item.g0)) {
                    item.i = "!";
                } else {
                    if (item.g0.startsWith("-")) {
                        item.i = "-";
                    } else {
                        item.i = (item.g0.equals("0")) ? "=" : "+";
                    }
                    item.h = DecimalUtils.stripSign(item.h);
                }
                item.f0 = DecimalUtils.roundByRuleOf(item.f0, "");
                item.c = DecimalUtils.roundByRuleOf(item.c, "");
                item.g0 = DecimalUtils.roundByRuleOf(item.g0, "");
                item.T = DecimalUtils.roundByRuleOf(item.T, "");
                item.U = DecimalUtils.roundByRuleOf(item.U, "");
                item.W = DecimalUtils.roundByRuleOf(item.W, "");
                item.V = DecimalUtils.roundByRuleOf(item.V, "");

                item.i0 = "1400";
                parsedList.add(item);
            }
            resultList = parsedList;
        }
        QuoteListResponse resp = new QuoteListResponse();
        if (resultList != null && resultList.size() > 0) {
            resp.quotes = new ArrayList<>();
            resp.snapshots = new ArrayList<>();
            for (PlateIndexItem item : resultList) {
                QuoteItem quote = new QuoteItem();
                quote.a = item.a;
                quote.i = item.g0;
                quote.f0 = item.b;
                if (quote.f0 != null && quote.f0.length() > 14) {
                    quote.f0 = quote.f0.substring(0, 14);
                }
                quote.e = item.c;
                quote.n0 = item.f;
                if (item.g != null && item.g.length > 0) {
                    quote.L0 = item.g[0];
                }
                if (item.g != null && item.g.length > 1) {
                    quote.N0 = item.g[1];
                }
                if (item.g != null && item.g.length > 2) {
                    quote.M0 = item.g[2];
                }
                quote.p = item.h;
                quote.p0 = item.L;
                quote.x0 = item.M;
                quote.v0 = item.N;
                quote.l0 = item.S;
                quote.l1 = item.X;
                quote.p2 = item.Y;
                quote.e3 = item.Z;
                quote.f3 = item.a0;
                quote.z0 = item.b0;
                quote.A0 = item.c0;
                quote.b0 = item.d0;
                quote.b = item.e0;
                quote.k0 = "" + DecimalUtils.parseFloatSafe(item.f0) * 100;
                quote.f = item.f0;
                quote.d = "1400";
                quote.c_4 = "";
                quote.j0 = item.T;
                quote.i0 = item.V;
                quote.k2 = item.W;
                quote.h0 = item.U;
                quote.o = item.i;
                quote.G0 = item.h0;
                quote.V3 = item.d;
                quote.W3 = item.e;
                QuoteExtra extra = new QuoteExtra();
                resp.quotes.add(quote);
                resp.snapshots.add(extra);
                quote.X3 = item.j;
                quote.Y3 = item.l;
            }
        }
        loader.deliverResult(listener, resp);
    }

    @Override
    public void handleResult(ErrorInfo errorInfo) {
        loader.deliver(listener, errorInfo);
    }
}
