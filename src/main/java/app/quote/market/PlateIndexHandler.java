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
                paramint = IndexLineParser.allFieldCodes;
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
                            item.d = DecimalUtils.divideByPower(value, 2);
                            break;
                        case 5:
                            item.e = DecimalUtils.divideByPower(value, 2);
                            break;
                        case 6:
                            item.f = DecimalUtils.divideByPower(value, 2);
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
                            item.h = DecimalUtils.divideByPower(value, 2);
                            break;
                        case 9:
                            item.j = DecimalUtils.divideByPower(value, 2);
                            break;
                        case 10:
                            item.l = DecimalUtils.divideByPower(value, 2);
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
                            item.v = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 21:
                            item.w = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 22:
                            item.x = value;
                            break;
                        case 23:
                            item.y = value;
                            break;
                        case 24:
                            item.z = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 25:
                            item.A = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 26:
                            item.B = value;
                            break;
                        case 27:
                            item.C = value;
                            break;
                        case 28:
                            item.D = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 29:
                            item.E = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 30:
                            item.F = value;
                            break;
                        case 31:
                            item.G = value;
                            break;
                        case 32:
                            item.H = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 33:
                            item.I = DecimalUtils.divideByDefaultVolumeUnit(value, "");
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
                            item.S = DecimalUtils.divideByDefaultVolumeUnit(value, "");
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
                            item.X = DecimalUtils.divideByPower(value, 2);
                            break;
                        case 49:
                            item.Y = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 50:
                            item.Z = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 51:
                            item.a0 = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 52:
                            item.b0 = DecimalUtils.divideByPower(value, 4);
                            break;
                        case 53:
                            item.c0 = DecimalUtils.divideByPower(value, 4);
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
                            item.h0 = DecimalUtils.divideByPower(value, 2);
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
                    item.h = DecimalUtils.getSymbol(item.h);
                }
                item.f0 = DecimalUtils.DoPrecisionByCode(item.f0, "");
                item.c = DecimalUtils.DoPrecisionByCode(item.c, "");
                item.g0 = DecimalUtils.DoPrecisionByCode(item.g0, "");
                item.T = DecimalUtils.DoPrecisionByCode(item.T, "");
                item.U = DecimalUtils.DoPrecisionByCode(item.U, "");
                item.W = DecimalUtils.DoPrecisionByCode(item.W, "");
                item.V = DecimalUtils.DoPrecisionByCode(item.V, "");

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
                quote.change = item.g0;
                quote.datetime = item.b;
                if (quote.datetime != null && quote.datetime.length() > 14) {
                    quote.datetime = quote.datetime.substring(0, 14);
                }
                quote.lastPrice = item.c;
                quote.turnoverRate = item.f;
                if (item.g != null && item.g.length > 0) {
                    quote.upCount = item.g[0];
                }
                if (item.g != null && item.g.length > 1) {
                    quote.downCount = item.g[1];
                }
                if (item.g != null && item.g.length > 2) {
                    quote.sameCount = item.g[2];
                }
                quote.changeRate = item.h;
                quote.amount = item.L;
                quote.flowValue = item.M;
                quote.totalValue = item.N;
                quote.volume = item.S;
                quote.orderRatio = item.X;
                quote.entrustDiff = item.Y;
                quote.contractStatus = item.Z;
                quote.expiryStatus = item.a0;
                quote.pe = item.b0;
                quote.pe2 = item.c0;
                quote.pb = item.d0;
                quote.b = item.e0;
                quote.srcPreClosePrice = "" + DecimalUtils.parseFloatSafe(item.f0) * 100;
                quote.preClosePrice = item.f0;
                quote.d = "1400";
                quote.c_4 = "";
                quote.openPrice = item.T;
                quote.lowPrice = item.V;
                quote.close = item.W;
                quote.highPrice = item.U;
                quote.upDownFlag = item.i;
                quote.amplitudeRate = item.h0;
                quote.vcmEndTime = item.d;
                quote.vcmUpperPrice = item.e;
                QuoteExtra extra = new QuoteExtra();
                resp.quotes.add(quote);
                resp.snapshots.add(extra);
                quote.vcmLowerPrice = item.j;
                quote.casUpperPrice = item.l;
            }
        }
        loader.deliverResult(listener, resp);
    }

    @Override
    public void handleResult(ErrorInfo errorInfo) {
        loader.deliver(listener, errorInfo);
    }
}
