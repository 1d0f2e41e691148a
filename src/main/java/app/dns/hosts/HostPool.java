/*
 * Caches lists of server addresses per key and tracks ping outcomes, so callers can pick an
 * address to reach. Address lists arrive as a config string of "key;addr,addr,...@" entries.
 * parseHosts, parseHostMap and findFirstHost split these into hostMap, with addresses containing
 * "tcp" usually kept apart from the rest, and serializeHosts writes hostMap back in the same
 * shape. Ping reports go through submitPing onto one background thread, where PingTask routes each
 * one to updatePingState, onPingFinish or handlePingFailure; these edit pingStates and hostMap and
 * set a quote level on QuoteManager. resolveUrl returns the first cached address for a key and
 * loads the key from AppConfig's host config when the cache has nothing for it.
 */
package app.dns.hosts;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.cache2.DeviceInfo;
import app.format.AppConfig;
import app.client.ServerIpManager;
import app.permission.MarketCodeResolver;
import app.quote.kline.TopicSet;
import app.trade.args.CommonHelper;

//服务器地址缓存与ping状态管理
public class HostPool {
    public final String tag=HostPool.class.getSimpleName();
    /**
     * Shared instance, created lazily by getInstance.
     */
    public static HostPool instance;
    /**
     * Maps a key to its address array. parseHosts, parseHostMap, putHosts, findFirstHost, saveAuth
     * and onPingFinish write it; resolveUrl, getHostCount and serializeHosts read it.
     */
    public ConcurrentHashMap<String,String[]> hostMap;
    /**
     * Per-key ping result strings such as "pingsuccess" or "pingfail", plus "tcp"-prefixed mirror
     * entries; resolveUrl also stores a key as its own value here.
     */
    public ConcurrentHashMap<String,String> pingStates;
    /**
     * One worker thread, so ping reports from submitPing are handled one at a time, in the order
     * they were submitted.
     */
    public  ExecutorService executor= Executors.newSingleThreadExecutor();
    public static boolean enabled=true;
    public HostPool(){
        hostMap=new ConcurrentHashMap();
        pingStates=new ConcurrentHashMap<>();

    }

    /**
     * Double-checked locking: only the first caller to get past both null checks constructs the
     * instance.
     */
    public static HostPool getInstance(){
        if(instance==null){
            synchronized (HostPool.class){
                if(instance==null) {
                    instance = new HostPool();
                }
            }
        }
        return instance;
    }
    /**
     * Must be set before loadHosts or saveAuth can touch SharedPreferences; while it is null, both
     * skip reading and writing the "auth" preference.
     */
    public static Context appContext;
    public static volatile int state =-1;

    /**
     * Forwards to ServerIpManager.changeServerIp; ResolveCallback calls this with the request's
     * key and the base URL it just used.
     */
    public void reportStart( String twoSide,  String ipfail) {
        ServerIpManager.getInstance().impl.changeServerIp(twoSide, ipfail);
    }

    public void reportEnd(String type, final String status) {
        ServerIpManager.getInstance().impl.markServerFailed(type, status);
    }
    /**
     * Combines the persisted "auth" string with buildHostList, drops blanks and duplicates,
     * shuffles, then stores the result under both "auth" and "echo" through putHosts.
     */
    public void loadHosts() {
        SharedPreferences sharedPreferences=null;
        if(appContext!=null) {
            sharedPreferences=appContext.getSharedPreferences("auth", 0);
            sharedPreferences.edit();
        }
        String strauth="";
        if(sharedPreferences!=null)
            strauth=sharedPreferences.getString("auth",strauth);
        String echoStr="";
        if(TextUtils.isEmpty(strauth)) {
            echoStr = getInstance().buildHostList();
        }else{
            StringBuilder sb=new StringBuilder();
            sb.append(strauth).append("").append(getInstance().buildHostList());
            echoStr=sb.toString();
        }
        // With DeviceInfo.deprecatedFlag set, the combined string is discarded and nothing is
        // cached.
        if(DeviceInfo.deprecatedFlag) {
            echoStr = "";
        }
        if (echoStr != null && echoStr.length() != 0) {
            //更新缓存数据
            String[] echoSev= echoStr.split(",");
            //去重
            Set<String> echoSet=new HashSet<>();
            // Splitting on commas yields empty pieces for doubled or leading commas; these are
            // skipped here.
            for (String subStr : echoSev) {
                if(!TextUtils.isEmpty(subStr)) {
                    echoSet.add(subStr);
                }
            }
            // HashSet order is arbitrary, which does not matter because the array is shuffled
            // next.
            String[] echoArr = new String[echoSet.size()];
            Object[] echoObjArr = echoSet.toArray();
            for (int i = 0; i < echoObjArr.length; i++) {
                echoArr[i] = (String) echoObjArr[i];
            }
            // shuffledCopy overwrites its input while drawing, so echoArr must not be used after
            // this call.
            String[] echoValues= shuffledCopy(echoArr);
            // putHosts files "tcp" addresses and the others under separate keys, and the same
            // shuffled array is given for both "auth" and "echo".
            putHosts("auth", echoValues);
            putHosts("echo", echoValues);
        }
    }
    /**
     * PingTask.run chooses the handler from the status text; work runs later on the executor
     * thread, not in the caller.
     */
    public void submitPing(final String host,final String status){
        executor.submit(new PingTask(this, host, status));
    }

    /**
     * Places the given addresses that are not already in buildHostList's output ahead of that
     * output, and caches the merged list under "auth" and "echo". Only the new addresses are
     * persisted. Example: products {a,b} with existing {b,c} gives a cached list of a,b,c, and the
     * persisted string is built from "a,". Duplicates within products are not removed.
     */
    public void saveAuth(String[] products) {
            if (products != null && products.length != 0) {
                String[] after;
                List<String> resultList = new ArrayList();
                StringBuilder sb = new StringBuilder();
                String echoStr = getInstance().buildHostList();
                String[] accHostArr = echoStr.split(",");
                if (products.length > 0) {
                    String[] arr = products;
                    int acchostLen = products.length;

                    for (int i = 0; i < acchostLen; i++) {
                        String ip = arr[i];
                        boolean isExist = false;
                        String[] arr2 = accHostArr;
                        int arrLen = accHostArr.length;

                        for (int j = 0; j < arrLen; j++) {
                            String subStr = arr2[j];
                            if (subStr.equals(ip)) {
                                isExist = true;
                                break;
                            }
                        }

                        if (!isExist) {
                            resultList.add(ip);
                            sb.append(ip);
                            sb.append(",");
                        }
                    }
                }

                // New addresses come first, followed by every existing entry, including any empty
                // pieces from the split.
                resultList.addAll(Arrays.asList(accHostArr));
                echoStr = sb.toString();
                if (!TextUtils.isEmpty(echoStr) && echoStr.length() > 1) {
                    echoStr = CommonHelper.suffixSubstringReversed(echoStr, 1, 0);

                }
                after = new String[resultList.size()];
                resultList.toArray(after);
                // Unlike loadHosts, this goes straight into hostMap, so "tcp" and other addresses
                // stay mixed in one array and are not shuffled.
                hostMap.put("auth", after);
                hostMap.put("echo", after);
                SharedPreferences.Editor editor= null;
                if(appContext!=null){
                    editor=appContext.getSharedPreferences("auth", 0).edit();
                }
                if(editor!=null){
                    editor.putString("auth",echoStr);
                    // commit writes synchronously on the calling thread.
                    editor.commit();
                }
            }
    }

    /**
     * Runs on the executor and carries one report; any exception thrown by the handlers, including
     * a null result, is swallowed in run.
     */
    public static class PingTask implements Runnable {
        private final HostPool hostPool;
        private final String host;
        private final String result;

        public PingTask(HostPool hostPool, String host, String result) {
            this.hostPool = hostPool;
            this.host = host;
            this.result = result;
        }

        @Override
        public void run() {
            // Any result containing "pingfail" or "pingsuccess" is recorded, exactly "pingfinish"
            // finalises, and every other text is treated as a failure.
            try {
                // 检查结果是否成功或失败
                if (result.contains("pingfail") || result.contains("pingsuccess")) {
                    // 记录到本地 Map 中
                    hostPool.updatePingState(host, result);
                } else if ("pingfinish".equals(result)) {
                    hostPool.onPingFinish(host, result);
                } else {
                    hostPool.handlePingFailure(host, result);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * A key that already has a state is overwritten with any result, while a key with no state
     * only gets one recorded when the result contains "pingfail". For example, "pingsuccess" for
     * an unseen key leaves the key absent unless the CommonHelper.getMapValue lookup below finds a
     * value.
     */
    public final void updatePingState(String host, String result) {
        boolean needUpdate = TextUtils.isEmpty(pingStates.get(host));
        if (!needUpdate) {
            // 更新状态
            pingStates.put(host, result);
        }

        // When this lookup yields text, the result is mirrored under "tcp"+host and the
        // first-failure store at the end is skipped.
        boolean needUpdateTcp = !TextUtils.isEmpty((String) CommonHelper.getMapValue("", host, pingStates));
        if (needUpdateTcp) {
            // 检查是否需要更新TCP状态
            pingStates.put("tcp" + host, result);
            needUpdate=false;
        }

        if (needUpdate&&result.contains("pingfail")) {
            // 更新状态
            pingStates.put(host, result);
        }
    }
    /**
     * Finalises a ping round for a key. With a success, it clears both state entries, reloads the
     * tcp address list from config, and usually raises the quote level. With a failure, it empties
     * the cached lists or lowers the level. With no recorded state, it only removes the key.
     */
    public final void onPingFinish(String host, String result) {
        String hostWithoutTcp = host.replace("", "").replace("tcp", "");
        // Every "tcp" occurrence is removed, so "tcpabc" and "abc" share the state key "abc".
        String sn = host.replace("tcp", "");
        String pingState = pingStates.get(sn);

        // No recorded outcome means there is nothing to act on; the remove clears an empty-string
        // entry if one exists.
        if (TextUtils.isEmpty(pingState)) {
            pingStates.remove(sn);
            return;
        }

        if (host.contains("")) {
            // Only config "2" also changes QuoteManager levels in this branch.
            if (!"2".equals(DeviceInfo.getConfig())) {
                if ("pingsuccess".equals(pingState)) {
                    pingStates.remove(sn);
                    pingStates.remove("tcp" + sn);
                    // findFirstHost refills hostMap under "tcp"+sn with the shuffled tcp addresses
                    // from the current host config.
                    findFirstHost("tcp" + sn, AppConfig.getInstance().getHostConfig());
                } else if ("pingfail".equals(pingState)) {
                    // Empty arrays make getHostCount return 0, and resolveUrl treats the key as
                    // missing and reloads it from config.
                    hostMap.put(CommonHelper.concatTexts("", sn), new String[0]);
                    hostMap.put(sn, new String[0]);
                }
            } else {
                if ("pingsuccess".equals(pingState)) {
                    pingStates.remove(sn);
                    pingStates.remove("tcp" + sn);
                    findFirstHost("tcp" + sn, AppConfig.getInstance().getHostConfig());
                    QuoteManager.getInstance().updateLevel(hostWithoutTcp, "level2");
                } else if ("pingfail".equals(pingState)) {
                    String level = QuoteManager.getInstance().getLevel(hostWithoutTcp);
                    hostMap.put(CommonHelper.concatTexts("", sn), new String[0]);
                    hostMap.put(sn, new String[0]);
                    // A failure only lowers level2 to level1; other levels are left as they are.
                    if ("level2".equals(level)) {
                        QuoteManager.getInstance().updateLevel(hostWithoutTcp, "level1");
                    }
                }
            }
        } else {
            // The http address list for this key, if any, decides between level2, level1 and none
            // below.
            String[] httpHosts = (String[]) CommonHelper.getMapValue(hostWithoutTcp, "", hostMap);

            if ("pingsuccess".equals(pingState)) {
                pingStates.remove(sn);
                pingStates.remove("tcp" + sn);
                String hostConfig = AppConfig.getInstance().getHostConfig();
                findFirstHost("tcp" + sn, hostConfig);

                // When http addresses exist and MarketCodeResolver allows the code, the tcp entry
                // is reloaded and the level becomes level2; otherwise a success settles at level1.
                if (httpHosts != null && httpHosts.length > 0
                        && MarketCodeResolver.getInstance().isAllowedCode(hostWithoutTcp)) {
                    String tcpSn = CommonHelper.concatTexts(sn, "");
                    pingStates.remove(tcpSn);
                    pingStates.remove("tcp" + sn + "");
                    findFirstHost("tcp" + sn + "", hostConfig);
                    QuoteManager.getInstance().updateLevel(hostWithoutTcp, "level2");
                    return;
                }

                QuoteManager.getInstance().updateLevel(hostWithoutTcp, "level1");
            } else if ("pingfail".equals(pingState)) {
                // On failure the level drops to none only for config "1" or when no http address
                // is cached; otherwise it stays unchanged.
                if ("1".equals(DeviceInfo.getConfig()) || httpHosts == null || httpHosts.length == 0) {
                    QuoteManager.getInstance().updateLevel(hostWithoutTcp, "none");
                }
            }
        }
    }

    //从配置串中取出指定主机的地址列表并缓存，返回其中第一个
    public String findFirstHost(String host, String hostListStr) {
        // Example: with config "tcpa;tcp1,tcp2,h1@a;h1,tcp3" and key "tcpa", only addresses
        // containing "tcp" are kept, giving [tcp1,tcp2]. The method returns "tcp1" and caches a
        // shuffled copy, so the value returned can differ from hostMap's first entry for tcp keys.
        // For key "a", it keeps [h1] in config order.
        String match="";
        try {
            if (!TextUtils.isEmpty(hostListStr)) {
                String[] splitEcho = hostListStr.split("@");
                for (String subEcho : splitEcho) {
                    String[] splitSub = subEcho.split(";");
                    // An entry without ";" throws here, and the outer catch stops the scan,
                    // keeping whatever was cached and matched so far.
                    String sp1 = splitSub[1];
                    String[] hostArray = sp1.split(",");
                    // Each entry whose key matches overwrites the cache for that key, so a later
                    // duplicate entry wins.
                    if (host.equals(splitSub[0])) {
                        if (hostMap != null) {
                            List<String> hostList = new ArrayList();
                            if (host.contains("tcp")) {
                                for (String sb : hostArray) {
                                    //处理ＴＣＰ
                                    if (sb.contains("tcp")) {
                                        hostList.add(sb);
                                    }
                                }
                            } else {
                                for (String sb : hostArray) {
                                    if (!sb.contains("tcp")) {
                                        hostList.add(sb);
                                    }
                                }
                            }

                            String[] echoSev = new String[hostList.size()];
                            hostList.toArray(echoSev);

                            if (hostList.size() > 0) {
                                match = echoSev[0];
                            }
                            if(host.contains("tcp")){
                                //打乱顺序
                                echoSev=shuffledCopy(echoSev);
                            }
                            hostMap.put(host, echoSev);
                            try {
                                hostList.toString();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }catch (Exception e){

        }
        return match;
    }

    //把一组地址中被text包含的项去掉，至少保留一项
    public String[] removeContainedHosts(String text, String[] hosts) {
        try {
            if (!text.contains(hosts[0])) {
                return hosts;
            }
            CopyOnWriteArrayList<String> hostList = new CopyOnWriteArrayList<>(Arrays.asList(hosts));
            // The copy-on-write list iterates over a snapshot, so removing during the loop does
            // not disturb it.
            for (String hostName : hostList) {
                try {
                    if (text.contains(hostName) && hostList.size() > 1) {
                        hostList.remove(hostName);
                    }
                } catch (Exception e) {
                }
            }
            String[] result = new String[hostList.size()];
            hostList.toArray(result);
            return result;
        } catch (Exception e) {
            return hosts;
        }
    }

    /**
     * Draws without replacement: each round picks a random index among the first index-i slots,
     * then moves the last undrawn item into that slot. Example: [a,b,c] with a first draw of 1
     * gives out=[b] and input [a,c,c], and the next draw is taken from [a,c]. The input is
     * overwritten. An empty array makes nextInt(0) throw IllegalArgumentException, because the
     * do-while draws once before checking.
     */
    public String[] shuffledCopy( String[] array){
        String[] arrNew=new String[array.length];
        int index=array.length,newIndex=0,i=0;
        do {
            //随机一位
            int randomNum = new Random().nextInt(index-i);
            arrNew[newIndex++] = array[randomNum];
            //用末尾未取的元素填补已取出的位置
            array[randomNum] = array[index - i - 1];
            i++;
        } while (i<index);
        return arrNew;
    }
    /**
     * Records "pingfail" under the key with every "tcp" removed. For an allowed code that still
     * has cached addresses, it stops there. Otherwise it reloads tcp addresses from config when
     * the reported key contained "tcp", then sets the level to none.
     */
    public final void handlePingFailure(final String twoHost, String result) {
        try {
            String host = twoHost.replace("tcp", "");
            pingStates.put(host, "pingfail");
            if (TextUtils.isEmpty(host)) {
                return;
            }

            if (host.contains("")) {
                if ("2".equals(DeviceInfo.getConfig())) {
                    QuoteManager.getInstance().updateLevel(host.replace("", ""), "level1");
                }
            } else {
                String[] sevs = hostMap.get(host + "");
                // When the code is allowed and addresses are still cached, the early return leaves
                // the quote level untouched.
                if (MarketCodeResolver.getInstance().isAllowedCode(host)) {
                    if (sevs != null && sevs.length != 0) {
                        return;
                    }

                    if (twoHost.contains("tcp")) {
                        findFirstHost(twoHost, AppConfig.getInstance().getHostConfig());
                    }
                } else {
                    if (twoHost.contains("tcp")) {
                        findFirstHost(twoHost, AppConfig.getInstance().getHostConfig());
                    }


                }
                QuoteManager.getInstance().updateLevel(host, "none");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds hostMap from "key;addr,...@" text. Per key, tcp addresses are shuffled and stored,
     * and the others are stored under the key itself when there are any. With wrapAuth set, it
     * also collects the non-tcp lists for every key except "auth" and "echo" into the returned
     * TopicSet; without it, the method returns null.
     */
    public TopicSet parseHosts(String hostList,boolean wrapAuth) {
        TopicSet map = null;

        if(wrapAuth){
            map = new TopicSet();
        }

        try {
            if (!TextUtils.isEmpty(hostList)) {
                String[] splitEcho = hostList.split("@");
                int len = splitEcho.length;

                //清理缓存中的数据
                hostMap.clear();

                for (int i = 0; i < len; i++) {
                    String echo = splitEcho[i];
                    String[] splitSub = echo.split(";");
                    List<String> tcpList = new ArrayList();
                    List<String> httpList = new ArrayList();

                    try {
                        // An entry without ";" throws here and is caught, leaving both lists empty
                        // for that key.
                        for (String server : splitSub[1].split(",")) {
                            if (server.contains("tcp")) {
                                tcpList.add(server);
                            } else {
                                httpList.add(server);
                            }
                        }
                    } catch (Exception e) {
                    }

                    String[] tcpecho;
                    if (tcpList.size() > 0) {
                        if (splitSub[0].contains("tcp")) {
                            tcpecho = tcpList.toArray(new String[tcpList.size()]);
                            // Shuffled in place, unlike the copying shuffledCopy.
                            shuffle(tcpecho);
                            hostMap.put(splitSub[0], tcpecho);
                        } else {
                            tcpecho = tcpList.toArray(new String[tcpList.size()]);
                            shuffle(tcpecho);
                            hostMap.put("" + splitSub[0], tcpecho);
                        }
                    }
                    String[] httpecho = null;
                    httpecho = new String[httpList.size()];
                    httpList.toArray(httpecho);
                    if(wrapAuth) {
                        //过滤关键字
                        if (isCustomKey(splitSub[0])) {
                            // Empty address arrays are also added to the TopicSet, while hostMap
                            // below only gets non-empty ones.
                            map.addTopic(splitSub[0], httpecho);
                        }
                    }
                    if (httpecho.length > 0) {
                        hostMap.put(splitSub[0], httpecho);
                    }
                }
            }
        } catch (Exception e) {
        }

        return map;
    }

    /**
     * True for every key except "auth" and "echo"; a null key throws.
     */
    public boolean isCustomKey(String mapKey) {
        return !mapKey.equals("auth") && !mapKey.equals("echo");
    }

    //原地随机打乱数组
    public String[] shuffle(String[] array) {
        // In-place swap shuffle: each position i is swapped with a random index in 0..i, and the
        // same array is returned. An empty array is returned untouched.
        Random random = new Random();
        int end=array.length;
        for (int i = 0; i < end; i++) {
            int num = random.nextInt(i + 1);
            String temp = array[i];
            array[i] = array[num];
            array[num] = temp;
        }
        return array;
    }

    /**
     * Null is treated as an empty list. The tcp addresses get a shuffled copy under a key built by
     * CommonHelper.concatTexts, and the others keep their order under type. An empty group writes
     * nothing, so a previously cached value for that key stays.
     */
    public void putHosts(String type,String[] value){
        List<String> tcpList = null;
        List<String> httpList = new ArrayList();
        if (value == null) {
            value = new String[0];
        }
        for (String hostName : value) {
            try {
                if (hostName.contains("tcp")) {
                    if(tcpList==null){
                        tcpList = new ArrayList();
                    }
                    tcpList.add(hostName);
                } else {
                    httpList.add(hostName);
                }
            } catch (Exception e) {

            }
        }
        if(tcpList!=null) {
            String[] tcparr = new String[tcpList.size()];
            tcparr = shuffledCopy(tcpList.toArray(tcparr));
            hostMap.put(CommonHelper.concatTexts("", type), tcparr);
        }
        String[] httparr = new String[httpList.size()];
        httparr = httpList.toArray(httparr);
        if (httparr.length > 0) {
            hostMap.put(type, httparr);
        }
    }

    //将数据拼接成字符串
    public String serializeHosts(){
        // Produces "key;a,b,@key2;c,@", with a trailing comma per address and a trailing "@" per
        // key. Empty arrays are left out, and key order follows the map's enumeration.
        // String.split drops trailing empty pieces, so parseHosts and parseHostMap read this text
        // back.
        StringBuffer sb=new StringBuffer();
        Enumeration<String> keys=hostMap.keys();
        while(keys.hasMoreElements()){
            String key=keys.nextElement();
            if(hostMap.get(key).length!=0){
                sb.append(key);
                sb.append(";");
                String[] values=hostMap.get(key);
                for(int i=0;i<values.length;i++){
                    sb.append(values[i]);
                    sb.append(",");
                }
                sb.append("@");
            }
        }

        String val=sb.toString();
        return sb.toString();
    }

    /**
     * Like parseHosts, but each key keeps its whole address list without separating tcp addresses.
     * Lists are shuffled only for keys containing "tcp", and each array is stored both in the
     * returned map and in hostMap.
     */
    public HashMap parseHostMap(String ips){
        HashMap ipsMap=new HashMap();
        try {
            if (!TextUtils.isEmpty(ips)) {
                //清理缓存中的数据
                hostMap.clear();
                String[] splitEcho = ips.split("@");
                for (String echo : splitEcho) {
                    ArrayList ipsList;
                    String[] splitSub = echo.split(";");
                    String tcpStr=splitSub[0];
                    if(tcpStr!=null){
                       ipsList= new ArrayList();
                        // An entry without ";" is caught here and stored with an empty array.
                        try {
                            for (String server : splitSub[1].split(",")) {
                                ipsList.add(server);
                            }
                        } catch (Exception e) {
                        }
                        StringBuilder stringBuilder=new StringBuilder();
                        stringBuilder.append(tcpStr)
                                .append(" tcp= ")
                                .append(" http=")
                                .append(" ")
                                .append(ipsList);

                        String[] tcpecho;
                        tcpecho = new String[ipsList.size()];
                        ipsList.toArray(tcpecho);
                        if(splitSub[0].contains("tcp")) {
                            shuffle(tcpecho);
                        }
                        ipsMap.put(splitSub[0],tcpecho);
                        hostMap.put(splitSub[0],tcpecho);
                    }
                }
            }
        } catch (Exception e) {
        }
        return ipsMap;
    }

    /**
     * Joins five address strings, chosen by the enabled flag, into the comma-separated text that
     * loadHosts and saveAuth split.
     */
    public String buildHostList(){
        String fh="";
        String lh="";
        String bh="";
        String abh="";
        String broad="";
        if (enabled) {
            lh="";
            abh="";
            bh="";
            broad="";
            fh="";
        } else {
            bh="";
            lh="";
            broad="";
            abh="";
        }
        StringBuilder echoSb=new StringBuilder();

        echoSb.append(fh)
                .append("").append(lh)
                .append("").append(broad);
        echoSb.append(",").append(abh).append(",").append(bh);
        return echoSb.toString();
    }

    /**
     * Returns 0 for an unknown key and on any exception.
     */
    public int getHostCount(String key) {
        int serverCount = 0;

        try {
            if (hostMap != null && hostMap.containsKey(key)) {
                serverCount = hostMap.get(key).length;
            }
        } catch (Exception e) {
        }

        return serverCount;
    }

    //    查找对应的IP
    public String getUrl(String hostName) {
        // Same as resolveUrl with an empty app name.
        return resolveUrl(hostName, "");
    }

    /**
     * A tcp key returns its first address as is; any other key returns "first/appName". For
     * example, "h1:80" with appName "v1" gives "h1:80/v1". On a cache miss, it loads the key from
     * config and returns null if nothing can be found.
     */
    public String  resolveUrl(String hostName, String appName) {
        String chooseHostPort = null;
        if (hostMap != null) {
            if(TextUtils.isEmpty(appName)){
                appName="";
            }
            String[] httpServers = hostMap.get(hostName);
            if(hostName.contains("")&&httpServers!=null&&httpServers.length>0){
                if(hostName.contains("tcp")){
                    chooseHostPort=httpServers[0];
                }else {
                    chooseHostPort=new StringBuilder().append(httpServers[0]).append("/").append(appName).toString();
                }
            }else{
                String sn=hostName.replace("","");
                httpServers = hostMap.get(sn);
                if (httpServers == null || httpServers.length == 0) {
                    //如果可能不存在，则尝试去查找一遍
                    this.findFirstHost(sn, AppConfig.getInstance().getHostConfig());
                    // Gives the key a non-empty state, so a later updatePingState overwrites it
                    // with any result and onPingFinish has a state to act on.
                    this.pingStates.put(sn, sn);
                    httpServers = hostMap.get(sn);
                    if (httpServers == null || httpServers.length == 0) {
                        return null;
                    }

                }

                if (sn.contains("tcp")) {
                    chooseHostPort = httpServers[0];
                } else {
                    chooseHostPort = new StringBuilder().append(httpServers[0]).append("/").append(appName).toString();
                }
            }

        }
        return chooseHostPort;
    }



}
