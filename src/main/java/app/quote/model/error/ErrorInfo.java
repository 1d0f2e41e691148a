package app.quote.model.error;

/**
 * A failed quote or web request as the callbacks report it: the result code, the server's error
 * code and message, the module and address asked, and the request's extra data.
 */
public class ErrorInfo {
    public int code;
    public int errorCode;
    public String message;
    public String module;
    public String url;
    public String baseUrl;
    public String path;
    public String extra;
    public String timestamp;

    public ErrorInfo() {
    }

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
