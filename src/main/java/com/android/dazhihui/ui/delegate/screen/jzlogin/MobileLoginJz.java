/*
 * Validates a phone number and passes it on to MobileVerifyJz together with every extra this
 * screen was started with. When the verify screen returns result 1, this screen closes with result
 * 1 too, so its own caller sees the same result.
 */
package com.android.dazhihui.ui.delegate.screen.jzlogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * Screen where the user enters a phone number; the SMS code is then entered on MobileVerifyJz,
 * which receives this screen's extras along with the phone.
 */
public class MobileLoginJz extends BaseActivity implements View.OnClickListener {
    public EditText phoneEdit;
    public ImageView backImage;
    public TextView nextText;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.mobile_login_jz);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        backImage = (ImageView) findViewById(R.id.img_back);
        nextText = (TextView) findViewById(R.id.tv_next);
        backImage.setOnClickListener(this);
        nextText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.tv_next) {
            String phone = phoneEdit.getText().toString().trim();
            // The trimmed text must be exactly 11 characters, all digits; a 10-digit entry or one
            // with a dash is refused with a toast.
            if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
                showShortToast("请输入正确的手机号码");
                return;
            }
            // Copying the extras keeps what the caller passed and adds phone without changing this
            // screen's own intent.
            Bundle bundle = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            bundle.putString("phone", phone);
            Intent intent = new Intent(this, MobileVerifyJz.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the verify screen, leaves this screen open for
        // another try.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1);
            finish();
        }
    }
}
