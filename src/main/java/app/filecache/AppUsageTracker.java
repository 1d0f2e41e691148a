package app.filecache;

import android.text.TextUtils;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.trade.TradeLoginManager;
import app.fund.dispatch.TradeConstants;
import app.trade.packet.DataBuffer;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.request.NetworkManager;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AppUsageTracker implements RequestListener {

    public static AppUsageTracker instance;
    public int touchIntervalMillis = 0;
    public int sendIntervalMillis = 0;
    public long lastTouchTime;
    public long lastSendTime;
    public volatile List<CachedFile> cachedFiles;
    public ActionKind currentTarget;
    public ActionKind trackedTarget;
    public ActionKind savedTarget;
    public int touchMode;
    public int sendMode;
    public String touchDialogText;
    public String sendDialogText;
    public ValidationRequest reportRequest;
    public ValidationRequest clientInfoRequest;
    public ValidationRequest fileListRequest;
    public ValidationRequest fileUploadRequest;
    public ValidationRequest fileInfoRequest;
    public String bigVersion;
    public String clientVersion;

    public static AppUsageTracker getInstance() {
        if (instance == null) {
            synchronized (AppUsageTracker.class) {
                if (instance == null) {
                    instance = new AppUsageTracker();
                }
            }
        }
        return instance;
    }


    public void onTargetChanged(ActionKind target) {
        target.toString();
        if (touchMode != 2 && touchMode != 3) {
            return;
        }
        if (touchIntervalMillis == 0) {
            return;
        }
        if (lastTouchTime == 0L) {
            currentTarget = target;
            if (target == trackedTarget && target != null) {
                lastTouchTime = System.currentTimeMillis();
            }
        } else {
            currentTarget = target;
            if (target == trackedTarget && target != null) {
                target.toString();
                long elapsed = System.currentTimeMillis() - lastTouchTime;
                lastTouchTime = System.currentTimeMillis();
                trackedTarget = null;
                //判断触摸间隔是否小于配置的 最短间隔毫秒数
                if (elapsed < touchIntervalMillis) {
                    if (touchMode == 2) {
                        reportAppEvent(false, "app_touch_time");
                        if (!TextUtils.isEmpty(touchDialogText)) {
                            showDialog(touchDialogText, false);
                        }
                    } else {
                        reportAppEvent(true, "app_touch_time");
                        showDialog(touchDialogText, true);
                    }
                }
            }
        }
    }

    public boolean checkSendInterval() {
        if (sendMode != 2 && sendMode != 3) {
            return true;
        }
        if (sendIntervalMillis == 0) {
            return true;
        }
        if (lastSendTime == 0L) {
            lastSendTime = System.currentTimeMillis();
            return true;
        }
        long elapsed = System.currentTimeMillis() - lastSendTime;
        lastSendTime = System.currentTimeMillis();
        //判断发送间隔是否小于配置的 最短间隔毫秒数
        if (elapsed < sendIntervalMillis) {
            if (sendMode == 2) {
                reportAppEvent(false, "app_send_time");
                if (!TextUtils.isEmpty(sendDialogText)) {
                    showDialog(sendDialogText, false);
                }
                return true;
            }
            reportAppEvent(true, "app_send_time");
            showDialog(sendDialogText, true);
            return false;
        }
        return true;
    }


    @Override
    public void netException(Requestable request, Exception ex) {

    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        DataPacket dp = ((ResponsePacket) response).message;
        if (CommonHelper.isValidForCurrentActivity(dp)) {
            DataBuffer.decodeString(dp.payload);
            RequestPacket packet = RequestPacket.parseRequest(dp.payload);
            packet.toString();
            if (request == fileListRequest) {
                if (packet.hasRows() && packet.rowCount() > 0) {
                    int rowCount = packet.rowCount();
                    for (int i = 0; i < rowCount; ++i) {
                        if ("app_touch_time".equals(packet.getString(i, "7015"))) {
                            String[] touch = packet.getStringOrDefault(i, "7016", "").split("\\|");
                            try {
                                touchIntervalMillis = Functions.toInteger(touch[0], "1000").intValue();
                                touchDialogText = touch[1];
                            } catch (Exception e) {
                            }
                            touchMode = packet.getInt(i, "7046");
                        } else if ("app_send_time".equals(packet.getString(i, "7015"))) {
                            String[] touch = packet.getStringOrDefault(i, "7016", "").split("\\|");
                            try {
                                sendIntervalMillis = Functions.toInteger(touch[0], "1000").intValue();
                                sendDialogText = touch[1];
                            } catch (Exception e) {
                            }
                            sendMode = packet.getInt(i, "7046");
                        }
                    }
                    new Thread() {
                        public void run() {
                            if (cachedFiles == null) {
                                String path = DzhApplication.instance.getCacheDir().getPath() + File.separator;
                                StringBuilder builder = CommonHelper.newBuilder(path);
                                builder.append(AppConfig.getCacheVersion());
                                String t = builder.append("tempdata").toString();
                                final List<CachedFile> cachedFiles = new ArrayList<>();
                                String[] config = AppContext.getInstance().getContext().getResources().getStringArray(R.array.key_file_name);
                                try {
                                    ZipInputStream in = new ZipInputStream(new FileInputStream(AppContext.getInstance().getContext().getPackageCodePath()));
                                    while (true) {
                                        ZipEntry zipEntry = in.getNextEntry();
                                        if (zipEntry == null) {
                                            break;
                                        }
                                        String fullPath = zipEntry.getName();
                                        if (!zipEntry.isDirectory()) {
                                            for (int i = 0; i < config.length; ++i) {
                                                if (fullPath.equals(config[i])) {
                                                    CachedFile file = new CachedFile();
                                                    String[] split = fullPath.split("\\/");
                                                    file.fileName = split[split.length - 1];
                                                    file.fileSize = zipEntry.getSize();
                                                    File f = new File(t + File.separator + fullPath);
                                                    String absolutePath1 = f.getAbsolutePath();
                                                    int idx = absolutePath1.lastIndexOf(47);
                                                    File parentFile = new File(f.getAbsolutePath().substring(0, idx));
                                                    if (!parentFile.exists()) {
                                                        parentFile.getAbsolutePath();
                                                        parentFile.mkdirs();
                                                    }
                                                    if (!f.exists()) {
                                                        f.getAbsolutePath();
                                                        f.createNewFile();
                                                    }
                                                    OutputStream writer = new FileOutputStream(f);
                                                    byte[] array = new byte[2048];
                                                    while (true) {
                                                        int index = in.read(array);
                                                        if (index == -1) {
                                                            break;
                                                        }
                                                        writer.write(array, 0, index);
                                                    }
                                                    writer.close();
                                                    String md5;
                                                    // MD5 of the extracted file; stays null when hashing fails
                                                    digestBlock:
                                                    {
                                                        if (!f.isFile()) {
                                                            md5 = "";
                                                        } else {
                                                            final byte[] buffer = new byte[1024];
                                                            md5 = null;
                                                            final MessageDigest digest;
                                                            try {
                                                                digest = MessageDigest.getInstance("MD5");
                                                                final FileInputStream in2 = new FileInputStream(f);
                                                                while (true) {
                                                                    final int len = in2.read(buffer, 0, 1024);
                                                                    if (len == -1) {
                                                                        break;
                                                                    }
                                                                    digest.update(buffer, 0, len);
                                                                }
                                                                in2.close();
                                                            } catch (Exception ignored) {
                                                                break digestBlock;
                                                            }
                                                            final BigInteger bigInt = new BigInteger(1, digest.digest());
                                                            md5 = bigInt.toString(16);
                                                        }
                                                    }
                                                    file.fileMd5 = md5;
                                                    cachedFiles.add(file);
                                                    f.delete();
                                                }
                                            }
                                            if (cachedFiles.size() != config.length) {
                                                continue;
                                            }
                                            in.close();
                                            break;
                                        }
                                    }
                                    in.close();
                                } catch (Exception e) {
                                    e.toString();
                                }
                                if (cachedFiles.size() == 0) {
                                    for (int i = 0; i < config.length; ++i) {
                                        CachedFile file = new CachedFile();
                                        String[] split = config[i].split("\\/");
                                        file.fileName = split[split.length - 1];
                                        cachedFiles.add(file);
                                    }
                                } else if (cachedFiles.size() < config.length) {
                                    for (int i = 0; i < config.length; ++i) {
                                        int index = 0;
                                        while (true) {
                                            if (index >= cachedFiles.size()) {
                                                break;
                                            }
                                            if (!config[i].contains(cachedFiles.get(index).fileName)) {
                                                if (index != cachedFiles.size() - 1) {
                                                    ++index;
                                                    continue;
                                                }
                                                CachedFile file = new CachedFile();
                                                String[] split = config[i].split("\\/");
                                                file.fileName = split[split.length - 1];
                                                cachedFiles.add(file);
                                                break;
                                            }
                                            break;
                                        }
                                    }
                                }
                                AppUsageTracker.this.cachedFiles = cachedFiles;
                            }
                            loadDefaults();
                            AppContext.getInstance().getContext().getPackageCodePath();
                            RequestPacket packet = TradeManager.createRequest("40026");
                            packet.setRowCount(cachedFiles.size());
                            for (int i = 0; i < cachedFiles.size(); ++i) {
                                String name = cachedFiles.get(i).fileName;
                                packet.selectRow(i);
                                packet.putField("7032", "1");
                                packet.putField("7023", "5");
                                packet.putField("7025", bigVersion);
                                packet.putField("7008", clientVersion);
                                packet.putField("7018", cachedFiles.get(i).fileName);
                                packet.putField("7020", "" + cachedFiles.get(i).fileSize);
                                packet.putField("7021", Functions.safeString(cachedFiles.get(i).fileMd5));
                                packet.putField("7039", "1");
                                packet.putField("1203", TradeManager.getClientId());
                                packet.putField("1016", TradeConstants.tag1016Value);
                                packet.putField("1552", TradeManager.sessionState == 0 ? "0" : "1");
                                packet.endRow(i);
                            }
                            packet.finishRows(cachedFiles.size());
                            DataPacket[] packets = {new DataPacket(packet.encode())};
                            fileUploadRequest = new ValidationRequest(packets);
                            fileUploadRequest.setListener(AppUsageTracker.this);
                            NetworkManager.getInstance().send(fileUploadRequest);
                        }
                    }.start();
                    return;
                }
            } else if (request == clientInfoRequest) {
                if (packet.hasRows() && packet.rowCount() > 0) {
                    String val = packet.getString(0, "7050");
                    if (!TextUtils.isEmpty(val)) {
                        new Thread() {
                            public void run() {
                                String temp = val;
                                loadDefaults();
                                String digest = "";
                                List<CachedFile> files = cachedFiles;
                                Iterator<CachedFile> it = (files != null ? files : new ArrayList<CachedFile>()).iterator();
                                while (true) {
                                    if (!it.hasNext()) {
                                        break;
                                    }
                                    CachedFile f = it.next();
                                    if (f.fileName.equals(temp)) {
                                        digest = f.fileMd5;
                                        break;
                                    }
                                }
                                RequestPacket request = TradeManager.createRequest("40032");
                                request.params.put("7023", "5");
                                request.params.put("7025", bigVersion);
                                request.params.put("7008", clientVersion);
                                request.params.put("7049", digest);
                                DataPacket[] packets = {new DataPacket(request.build())};
                                fileInfoRequest = new ValidationRequest(packets);
                                fileInfoRequest.setListener(AppUsageTracker.this);
                                NetworkManager.getInstance().send(fileInfoRequest);
                            }
                        }.start();
                    }
                }
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {

    }

    public final void showDialog(String dialogText, boolean flag) {
        BaseDialog dialog = new BaseDialog();
        dialog.title = "提示信息";
        dialog.hasTitle = true;
        dialog.content = dialogText;
        BaseDialog.DialogListener confLis = !flag ? null : new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                TradeManager.isLoggedIn = false;
                TradeManager.clearSession();
                TradeLoginManager.getInstance().resetSession();
                TradeManager.exitToLogin(AppContext.getInstance().getContext());
            }
        };
        dialog.confirmText = "确定";
        dialog.hasConfirmButton = true;
        dialog.confirmListener = confLis;
        dialog.setCancelable(false);
        dialog.showSafely(AppContext.getInstance().getCurrentActivity());
    }

    public final void reportAppEvent(boolean b, String alertEventType) {
        RequestPacket request = TradeManager.createRequest("40002");
        request.params.put("7005", "");
        request.params.put("7000", "1");
        request.params.put("7001", TradeConstants.tag7001Value);
        request.params.put("7002", TradeConstants.tag7002Value);
        request.params.put("7006", "100");
        String ver = TradeManager.getAccountId();
        request.params.put("7008", ver);
        request.params.put("7011", "3");
        String conf = !b ? "0" : "1";
        request.params.put("7012", conf);
        request.params.put("7015", alertEventType);
        DataPacket[] pask = new DataPacket[]{new DataPacket(request.build())};
        reportRequest = new ValidationRequest(pask);
        reportRequest.setListener(this);
        NetworkManager.getInstance().send(reportRequest);
    }

    public void onCommandReceived(String cmd) {
        if (cmd.contains("\u00016290=1")) {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    loadDefaults();
                    RequestPacket packet = TradeManager.createRequest("40030");
                    packet.params.put("7023", "5");
                    packet.params.put("7025", bigVersion);
                    DataPacket[] packets = {new DataPacket(packet.build())};
                    clientInfoRequest = new ValidationRequest(packets);
                    clientInfoRequest.setListener(AppUsageTracker.this);
                    NetworkManager.getInstance().send(clientInfoRequest);
                }
            });
            thread.start();
        }
    }

    public final void loadDefaults() {
        if (bigVersion == null) {
            bigVersion = AppContext.getInstance().getContext().getResources().getString(R.string.key_file_big_version);
        }
        if (clientVersion == null) {
            clientVersion = AppConfig.getClientVersion();
        }
    }

    public enum ActionKind {
        ACTION_KIND_PUTONG_CODE_EDITTEXT,
        ACTION_KIND_PUTONG_PRICE_EDITTEXT,
        ACTION_KIND_PUTONG_COUNT_EDITTEXT;

        ActionKind() {
        }
    }

    public class CachedFile {
        public String fileName;
        public long fileSize;
        public String fileMd5;
    }
}
