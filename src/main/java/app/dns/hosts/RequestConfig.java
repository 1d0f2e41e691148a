package app.dns.hosts;

import java.util.Hashtable;

/**
 * One quote HTTP request as RequestBase builds it and HttpTask / HttpGetTask send it: extra is the
 * site type the host is resolved for, params the query (or header) pairs, customHeaders the form
 * fields a priority-0 POST writes, responseType 2 or 3 how the reply is read.
 */
public class RequestConfig {
    public String extra;
    public String[][] params;
    public String path;
    public int priority;
    public int responseType;
    public MessageCallback callbackInfo;
    public String urlPrefix;
    public String channel;
    public String market;
    public String permission;
    public byte[] body;
    public String baseUrl;
    public int retryLimit;
    public boolean keepAlive;
    public Hashtable<String, String> customHeaders = new Hashtable<>();
    public MessageListener listener;
}
