package app.stock.formatter;

import app.format.PriceFormat;

import app.format.StockFormat;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class DetailValueFiller implements ColumnFiller {

    @Override
    public void fillColumns(StockVo vo, String[] strings, String[] strings2, int[] nColors) {
        int[] data = vo.getmData2939();
        int reserved = data[6];
        int dec = vo.getmDecimalLen();
        int pre = vo.getCp();
        long vol = vo.getmVol();
        long nprice = vo.getmNpVol();
        int bid1 = vo.getmUp();
        int ask1 = vo.getmDp();
        int avg = vo.getmJj();
        int open = vo.getmOp();
        int last = vo.getZxj();
        int amount = vo.getmTotalAmount();
        StockVo.Api2955_4416 api2955_4416Data = vo.getApi2955_4416Data();
        StockVo.Api2990 api2990Data = vo.getApi2990Data();
        strings2[0] = PriceFormat.formatPrice(data[4], dec);
        nColors[0] = PriceFormat.getPriceColor(data[4], pre);
        strings2[1] = PriceFormat.formatRate(bid1 - ask1, pre);
        nColors[1] = 0xffd7e3ec;
        strings2[2] = StockFormat.formatIntOrBlank(api2955_4416Data.wb, 2);
        nColors[2] = StockFormat.colorBySign(api2955_4416Data.wb);
        String tempStr = PriceFormat.formatVolume(vol);
        strings2[3] = tempStr.length() >= 5 ? Functions.shortenNumber(tempStr) : tempStr;
        nColors[3] = 0xff52ffff;
        tempStr = PriceFormat.formatVolume(PriceFormat.decodeAmount(amount));
        strings2[4] = tempStr.length() >= 5 ? formatPrice(tempStr) + "" : tempStr + "";
        nColors[4] = 0xffd6ce23;
        strings2[5] = (api2990Data.kyr == -1 ? "--" : api2990Data.kyr) + "";
        nColors[5] = 0xffd7e3ec;
        strings2[6] = (api2990Data.sjzyts == -1 ? "--" : api2990Data.sjzyts) + "";
        nColors[6] = 0xffd7e3ec;
        strings2[7] = (api2990Data.jqzs == -1 ? "--" : PriceFormat.formatPrice(api2990Data.jqzs, dec)) + "";
        nColors[7] = 0xffd7e3ec;
        Float jzyl = Float.valueOf(PriceFormat.formatDecimal(last - pre, dec));
        int jzylInt = (int) (jzyl > 0 ? (jzyl * 100 + 0.5f) : (jzyl * 100 - 0.5f));
        strings2[8] = last == 0 ? "--" : jzylInt + "";
        nColors[8] = 0xffd7e3ec;
        strings2[9] = PriceFormat.formatPrice(data[5], dec);
        nColors[9] = PriceFormat.getPriceColor(data[5], pre);
        strings2[10] = PriceFormat.formatPrice(avg, dec);
        nColors[10] = 0xffd7e3ec;
        strings2[11] = PriceFormat.formatPrice(open, dec);
        nColors[11] = PriceFormat.getPriceColor(open, pre);
        strings2[12] = PriceFormat.formatVolume(vol - nprice);
        nColors[12] = 0xffff0000;
        strings2[13] = StockFormat.formatLongOrBlank(nprice);
        nColors[13] = 0xff4ca92a;
        strings2[14] = (api2990Data.kqr == -1 ? "--" : api2990Data.kqr) + "";
        nColors[14] = 0xffd7e3ec;
        strings2[15] = (api2990Data.jqjj == -1 ? "--" : PriceFormat.formatPrice(api2990Data.jqjj, dec)) + "";
        nColors[15] = 0xffd7e3ec;
        Float jqjjbpPar = Float.valueOf(PriceFormat.formatDecimal(api2990Data.jqjjbp, dec));
        int jqjjbpInt = (int) jqjjbpPar.floatValue();
        strings2[16] = (api2990Data.jqjjbp == 0 ? "--" : jqjjbpInt) + "";
        nColors[16] = 0xffd7e3ec;
        if (getTheme() == LookFace.WHITE) {
            nColors[1] = 0xff222222;
            nColors[3] = 0xff222222;
            nColors[4] = 0xff222222;


            nColors[5] = 0xff222222;
            nColors[6] = 0xff222222;
            nColors[7] = 0xff222222;
            nColors[8] = 0xff222222;
            nColors[10] = 0xff222222;
            nColors[14] = 0xff222222;
            nColors[15] = 0xff222222;
            nColors[16] = 0xff222222;
        }
    }

    @Override
    public LookFace getTheme() {
        return ColumnHelper.getTheme(this);
    }

    @Override
    public String formatPrice(String s) {
        return ColumnHelper.formatPrice(this, s);
    }
}
