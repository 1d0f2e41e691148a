/*
 * Result base class that carries an arbitrary extraData object through a getter and a setter.
 */
package c.a.b.net.result;

/**
 * 数据结果类
 * */
public class ResultBase {

    public Object extraData;

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

}
