/*
 * Sends certificate messages through the framework's message manager and parses the JSON answers.
 * With the SDK's licence refused, message 60003 answers with a code and an empty pkcs10. Saving
 * content through message 60004 then leaves no certificate, so the lookup through message 60000
 * finds an empty mediaId.
 */
package com.jalvirex.android.message.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;



import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CertificateMessagesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps the content in an AppMessage with the given id, sends it and parses the answer string
     * as JSON.
     */
    private JSONObject send(int id, JSONObject content) throws Exception {
        return new JSONObject(MessageManager.getInstance(context).sendMessage(new AppMessage(id, content)));
    }

    /**
     * Asks through message 60000 for user u1's certificate of type 1 and returns the first
     * result's mediaId, which is empty when none is found.
     */
    private String hasCertificate() throws Exception {
        JSONObject answer = send(60000, new JSONObject().put("userId", "u1").put("mediaId", "certificate").put("type", "1"));
        return answer.getJSONArray("results").getJSONObject(0).getString("mediaId");
    }

    @Test
    public void withTheSdksLicenceRefusedNoRequestIsMadeAndNoCertificateFound() throws Exception {
        JSONObject made = send(60003, new JSONObject().put("rodam", "r123").put("key", "k3y-0001").put("userId", "u1"))
                .getJSONArray("results").getJSONObject(0);
        // optString with a null fallback gives null only when code is absent, so this checks that
        // a code is present.
        assertNotNull(made.optString("code", null));
        assertEquals("", made.optString("pkcs10"));
        send(60004, new JSONObject().put("userId", "u1").put("type", "1").put("content", "MIIB"));
        assertEquals("", hasCertificate());
    }
}
