/*
 * Handles the buttons of the camera screen and the upload of the captured image. A click on id
 * 135004162 cancels the activity. A click on 135004163 either posts the stored base64 image at
 * once as an AppMessage with code 60050 or, when isUpload is true, shows a wait dialog, sends the
 * image as a multipart request and then posts the reply fields under the same code. Any other
 * registered view starts CameraActivity with the camera and photo type held in its Parameter tag.
 * onClick sets dialog and fileBody before uploadImage runs, and its callbacks read both.
 */
package com.jalvirex.mobile.account.media.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.thinkive.framework.compatible.DialogFrame;
import com.android.thinkive.framework.compatible.ListenerControllerAdapter;
import com.android.thinkive.framework.compatible.Parameter;
import com.android.thinkive.framework.compatible.TKActivity;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.network.http.HttpService;
import com.android.thinkive.framework.network.http.VolleyErrorHelper;
import com.jalvirex.mobile.account.activitys.CameraActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraListenerController extends ListenerControllerAdapter implements View.OnClickListener {

    public Context context;
    //返回参数
    public String custName, idNo, funcNo, errorNo, errorInfo, base64;
    /**
     * These are filled from the first entry of the reply's results array on success and then
     * copied into the outgoing message.
     */
    public String nativeAddress, ethnicName, birthday, idbeginDate, idendDate, policeOrg, userSex;
    /**
     * Created in onClick just before the upload; the response callbacks dismiss it.
     */
    public DialogFrame dialog;
    public FileBody fileBody;
    /**
     * Set at construction; when it is false, the confirm click skips the network and sends only
     * the base64 image.
     */
    public Boolean isUpload;//图像是否提交至服务器


    public CameraListenerController(Context context,boolean isUpload) {
        this.context = context;
        this.isUpload = isUpload;
    }

    /**
     * Builds the form fields from the Parameter, attaches fileBody as img_data and handles the
     * reply in the callbacks. The CameraActivity is finished on every path except a JSON parse
     * failure.
     */
    private void uploadImage(final Parameter parameter) {

        String uri = parameter.getString("url");

        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("uuid",parameter.getString("uuid"));
        bodyMap.put("user_id",parameter.getString("user_id"));
        bodyMap.put("r",parameter.getString("r"));
        bodyMap.put("signMsg",parameter.getString("signMsg"));
        bodyMap.put("img_type",parameter.getString("img_type"));
        bodyMap.put("clientinfo",parameter.getString("clientinfo"));
        bodyMap.put("jsessionid",parameter.getString("jsessionid"));
        bodyMap.put("funcNo",parameter.getString("funcNo"));
        // mobile_no is sent only when present, while the other fields are put even when their
        // value is null.
        if(parameter.getString("mobile_no")!=null){
            bodyMap.put("mobile_no",parameter.getString("mobile_no"));
        }
        Map<String, FileBody> fileMap = new HashMap<String, FileBody>();
        // The file part comes from the fileBody field, so onClick must set that field before
        // calling this method.
        fileMap.put("img_data", fileBody);

        HttpService.getInstance().multiPartRequest(uri, fileMap, bodyMap, 15000, 1, new ResponseListener<JSONObject>() {
            @Override
            public void onErrorResponse(Exception ex) {
                // On a network failure the dialog is closed, the error text is shown and the
                // activity is finished without posting any message.
                dialog.unWaitDialog();
                Toast.makeText(context, VolleyErrorHelper.getMessage(ex, context), Toast.LENGTH_LONG).show();
                ((CameraActivity) context).finish();

            }

            @Override
            public void onResponse(JSONObject jsonObject) {

                // The reply text is captured before base64 is added to jsonObject, so the parse
                // below reads the server reply without the image.
                final String results = jsonObject.toString();
                Map<String, String> bodyMap = new HashMap<String, String>();
                bodyMap.put("wrapped",results);
                try {
                    jsonObject.put("base64", CameraActivity.base64Str);
                } catch (JSONException e) {
                }

                JSONObject jsonResult = new JSONObject();
                funcNo = parameter.getString("funcNo");
                try {

                    JSONObject json = new JSONObject(bodyMap.get("wrapped"));
                    errorNo = json.getString("error_no");
                    errorInfo = json.getString("error_info");
                    // For funcNo 501526 only the image is posted; every other funcNo also reads
                    // the fields of results[0].
                    if (!"501526".equals(parameter.getString("funcNo"))) {

                        // Only error_no "0" leads to a message; any other value shows error_info
                        // and closes the activity.
                        if ("0".equals(errorNo)) {
                            idNo = json.getJSONArray("results").getJSONObject(0).getString("idno");
                            custName = json.getJSONArray("results").getJSONObject(0).getString("custname");//姓名
                            nativeAddress=json.getJSONArray("results").getJSONObject(0).getString("native");//住址
                            ethnicName=json.getJSONArray("results").getJSONObject(0).getString("ethnicname");//国籍/民族
                            birthday=json.getJSONArray("results").getJSONObject(0).getString("birthday");//出生日期
                            policeOrg=json.getJSONArray("results").getJSONObject(0).getString("policeorg");//签发机关
                            idbeginDate=json.getJSONArray("results").getJSONObject(0).getString("idbegindate");//签发日期
                            idendDate=json.getJSONArray("results").getJSONObject(0).getString("idenddate");//截止日期
                            userSex=json.getJSONArray("results").getJSONObject(0).getString("usersex");//性别
                            jsonResult.put("idNo", idNo);
                            jsonResult.put("custName", custName);//姓名
                            jsonResult.put("native", nativeAddress);//住址
                            jsonResult.put("ethnicName", ethnicName);//国家/民族
                            jsonResult.put("birthday", birthday);//出生日期
                            jsonResult.put("policeOrg", policeOrg);//签发机关
                            jsonResult.put("idbeginDate", idbeginDate);//签发日期
                            jsonResult.put("idendDate", idendDate);//截止日期
                            jsonResult.put("userSex", userSex);//性别

                            base64= CameraActivity.base64Str;
                            jsonResult.put("base64", base64);

                            // The receiver gets the parsed fields plus the base64 image, and the
                            // activity closes right after sending.
                            AppMessage message = new AppMessage("open", 60050, jsonResult);
                            MessageManager.getInstance(context).sendMessage(message);
                            ((CameraActivity) context).finish();
                        } else {
                            dialog.unWaitDialog();
                            Toast.makeText(context, errorInfo, Toast.LENGTH_LONG).show();
                            ((CameraActivity) context).finish();
                        }
                    } else {

                        if ("0".equals(errorNo)) {
                            base64= CameraActivity.base64Str;
                            jsonResult.put("base64", base64);
                            AppMessage message = new AppMessage("open", 60050, jsonResult);
                            MessageManager.getInstance(context).sendMessage(message);
                            ((CameraActivity) context).finish();
                        } else {
                            dialog.unWaitDialog();
                            Toast.makeText(context, errorInfo, Toast.LENGTH_LONG).show();
                            ((CameraActivity) context).finish();
                        }

                    }
                } catch (JSONException e) {
                }
                // Runs after every branch. It is the only step left when a JSONException occurs,
                // for example on a reply lacking error_no or results; in that case no message is
                // sent and the activity stays open.
                dialog.unWaitDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case 135004162:
                // Cancel returns RESULT_CANCELED to the caller and closes the activity.
                TKActivity activity = (TKActivity) getContext();
                activity.setResult(TKActivity.RESULT_CANCELED);
                activity.finish();
                break;
            case 135004163:
                if(!isUpload){//如果图像不上传服务器
                    // Without upload the click ends here: only the base64 image is sent, and the
                    // method returns before any dialog is created.
                    JSONObject jsonResult = new JSONObject();

                    try {
                        jsonResult.put("base64", CameraActivity.base64Str);
                    } catch (JSONException e) {
                    }
                    AppMessage message = new AppMessage("open",60050,jsonResult);
                    MessageManager.getInstance(context).sendMessage(message);
                    ((CameraActivity) context).finish();
                    return;
                }
                CameraActivity cameraActivity = (CameraActivity) getContext();
                // The dialog is stored in the field so that the upload callbacks can dismiss it.
                dialog = new DialogFrame(getContext()); //设置请等待
                dialog.waitDialog("请稍等...", "影像上传中.", false);
                Parameter parameter = cameraActivity.getParameter();
                // This must be set here, because uploadImage reads the field and not the parameter
                // entry.
                fileBody = cameraActivity.getFileBody();
                parameter.addParameter("img_data", cameraActivity.getFileBody());
                uploadImage(parameter);
                break;
            default:
                // Any other clicked view must carry a Parameter tag with an Integer CAMERA_TYPE;
                // otherwise the cast or the unboxing throws.
                Parameter itemParameter = (Parameter) v.getTag();
                int cameraType = (Integer) itemParameter.getObject("CAMERA_TYPE");
                String imageType=itemParameter.getString("PHOTO_TYPE");
                Intent intent = new Intent(getContext(), CameraActivity.class);
                intent.putExtra("CAMERA_TYPE", cameraType);
                intent.putExtra("PHOTO_TYPE", imageType);
                TKActivity tkActivity = (TKActivity) getContext();
                // The result comes back to the hosting activity under request code 3.
                tkActivity.startActivityForResult(intent, 3);
                break;
        }
    }

    @Override
    public void register(int id, View view) {
        // Only views registered with id 7974913 get this listener; other ids are ignored.
        if (id == 7974913) {
            view.setOnClickListener(this);
        }
    }


}
