package app.stock.formatter;

import app.format.FormatUtil;
import app.format.PriceFormat;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.Stock3216Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class WarrantColumns implements ColumnFiller {

	@Override
	public void fillColumns(StockVo stockVo,
			String[] columnsName, String[] columnsCode, int[] columnsColor) {
		int[] sv = stockVo.getmData2939();
		int cp = stockVo.getmDecimalLen();
		int zf = stockVo.getCp();
		long vol = stockVo.getmVol();
		long wpvol = stockVo.getmNpVol();
		int up = stockVo.getmUp();
		int dp = stockVo.getmDp();
		int jj = stockVo.getmJj();
		int op = stockVo.getmOp();

		int amount = stockVo.getmTotalAmount();
		StockVo.Api2955_4416 api2955_4416 = stockVo.getApi2955_4416Data();
		Stock3216Vo cdr = stockVo.getmStock3216Vo();
		String d1 = null;

		d1 = (PriceFormat.formatDecimal(sv[4], cp));
		int norc = PriceFormat.colorForSign(0) ;
		int upc1 = PriceFormat.colorForSign(1) ;
		columnsCode[0] = (d1);
		columnsColor[0] = PriceFormat.colorOfPrice(sv[4], zf);

		d1 = (PriceFormat.formatChange(up - dp, zf));
		columnsCode[1] = (d1);
		columnsColor[1] = 0xFFD7E3EC;
		columnsCode[2] = (FormatUtil.formatNumber(api2955_4416.wb, 2));
		columnsColor[2] = (FormatUtil.signColor(api2955_4416.wb));

		d1 = (PriceFormat.formatVolume(vol));
		if (d1.length() < 5) {
			columnsCode[3] = d1;
		} else {
			columnsCode[3] = Functions.shortenNumber(d1);
		}
		columnsColor[3] = 0xFF52FFFF;

		d1 = PriceFormat.formatVolume((long) amount);
		if (d1.length() < 5) {
			d1 = d1 + "";
			columnsCode[4] = d1;
		} else {
			columnsCode[4] = formatPrice(d1) + "";
		}
		columnsColor[4] = 0xFFD6CE23;

		if (cdr != null) {
			d1 = PriceFormat.formatVolume(cdr.zlCDR * 1L * sv[2]);
		} else {
			d1 = "--";
		}
		if (d1.length() < 5) {
			columnsCode[5] = d1;
		} else {
			columnsCode[5] = Functions.shortenNumber(d1);
		}
		columnsColor[5] = 0xFFD6CE23;

		columnsCode[6] = ("");
		columnsColor[6] = 0xFFD7E3EC;
		d1 = (cdr != null ? cdr.getzsj() : "--");
		columnsCode[7] = (d1);
		columnsColor[7] = 0xFFD7E3EC;
		int downColor = norc;
		if (cdr != null) {
			d1 = (cdr.getyjl());
			downColor = d1.equals("--") ? norc : (d1
					.startsWith("-") ? PriceFormat.colorForSign(-1) : upc1);
		} else {
			d1 = "--";
			downColor = 0xFFD7E3EC;
		}
		columnsCode[8] = (d1);
		columnsColor[8] = downColor;
		d1 = (PriceFormat.formatDecimal(sv[5], cp));
		columnsCode[9] = (d1);
		columnsColor[9] = PriceFormat.colorOfPrice(sv[5], zf);

		d1 = (PriceFormat.formatDecimal(jj, cp));
		columnsCode[10] = (d1);
		columnsColor[10] = 0xFFD7E3EC;

		d1 = (PriceFormat.formatDecimal(op, cp));
		columnsCode[11] = (d1);
		columnsColor[11] = PriceFormat.colorOfPrice(op, zf);

		d1 = (PriceFormat.formatVolume(vol - wpvol));
		columnsCode[12] = (d1);
		columnsColor[12] = 0xFFFF0000;

		d1 = FormatUtil.formatAmount(wpvol);
		columnsCode[13] = (d1);
		columnsColor[13] = 0xFF4CA92A;

		if (cdr != null) {
			int pow = (int) Math.pow(10, cdr.denCDR);
			int powc = pow > 0 ? pow: 1;
			d1 = PriceFormat
					.formatVolume(cdr.zlCDR * 1l * sv[2] * cdr.zxCDR/powc);
		} else {
			d1 = "--";
		}
		if (d1.length() < 5) {
			columnsCode[14] = d1;
		} else {
			columnsCode[14] = Functions.shortenNumber(d1);
		}
		columnsColor[14] = 0xFFD6CE23;

		d1 = (cdr != null ? cdr.getZhuanhuan() : "--");
		columnsCode[15] = (d1);
		columnsColor[15] = 0xFFD7E3EC;

		if (cdr != null) {
			d1 = (cdr.getyj());
			norc = d1.equals("--") ? norc
					: (d1.startsWith("-") ? PriceFormat.colorForSign(-1) : upc1);
		} else {
			norc = 0xFFD7E3EC;
		}
		columnsCode[16] = (d1);
		columnsColor[16] = norc;

		if (getTheme() == LookFace.WHITE) {
			columnsColor[1] = 0xFF222222;
			columnsColor[3] = 0xFF222222;
			columnsColor[4] = 0xFF222222;
			columnsColor[5] = 0xFF222222;
			columnsColor[6] = 0xFF222222;
			columnsColor[7] = 0xFF222222;
			columnsColor[10] = 0xFF222222;
			columnsColor[14] = 0xFF222222;
			columnsColor[15] = 0xFF222222;
		}
	}

	@Override
	public LookFace getTheme() {
		return ColumnHelper.getTheme(this);
	}

	@Override
	public String formatPrice(String price) {
		return ColumnHelper.formatPrice(this, price);
	}

}
