package app.bond.dealobject;

import android.text.TextUtils;

import app.format.PriceFormat;

import java.util.Hashtable;

/**
 * One deal-object row parsed from a pipe-separated reply of key=value parts.
 */
public class DealObjectRecord
{
    public String code;
    public String message;
    public String branch;
    public String sequence;
    public String operator;
    public String name;
    public String account;
    public String date;

    /** A self object's (本方) trade entity code and name and its investor type code. */
    public String orgCode;
    public String orgName;
    public String remark;

    public boolean success = false;
    public Hashtable<String, String> fields;

    public void parseResponse(String message, String code)
    {
        // success is true only for code "0". A null code gives false.
        success = TextUtils.equals(code, "0");
        if (message.indexOf('=') < 0) {
            // a kept self object's key (PriceFormat.buildSelfObjectKey), not a reply
            parseSelfObject(message);
            return;
        }
        parseFields(message);
    }

    /**
     * 解析返回数据
     */
    public final void parseFields(String data)
    {
        // The reply needs at least eight parts, or indexing throws. code takes the text between
        // the first and second '=', while the others take everything after the first '=', so
        // "msg=a=b" gives "a=b".
        String[] fields = data.split("\\|");
        code = fields[0].split("=")[1];
        message = fields[1].substring(fields[1].indexOf("=")+1);
        branch = fields[2].substring(fields[2].indexOf("=")+1);
        sequence = fields[3].substring(fields[3].indexOf("=")+1);
        operator = fields[4].substring(fields[4].indexOf("=")+1);
        name = fields[5].substring(fields[5].indexOf("=")+1);
        account = fields[6].substring(fields[6].indexOf("=")+1);
        date = fields[7].substring(fields[7].indexOf("=")+1);
    }

    /**
     * A self object's key: operation|code|name|trader code|trader name|entity code|entity name|type
     * label; the trader and entity also land in the fields the self object list shows (message,
     * name, sequence, date, operator), the type as its code.
     */
    public final void parseSelfObject(String key)
    {
        String[] parts = key.split("\\|", -1);
        branch = parts[1];
        account = parts[2];
        code = message = parts[3];
        name = parts[4];
        orgCode = sequence = parts[5];
        orgName = date = parts[6];
        String typeCode = DealTypeTable.investorTypes.get(parts[7]);
        remark = operator = typeCode == null ? parts[7] : typeCode;
    }

    public String getRecordId()
    {
        // The record id is stored under key 9035.
        return fields.get("9035");
    }

    /**
     * 生成请求
     */
    public String buildRequest(String operateId)
    {
        String data = PriceFormat.buildSelfObjectKey(operateId, branch,
                                    account, message,
                                    name, sequence,
                                    date, DealTypeTable.accountTypeName(operator));
        return data;
    }

}
