package app.format;

/**
 * GET请求网络线程文本返回回调
 * 
 */
public interface TextCallback {

}
