/*
 * Screen for writing feedback text. After the layout is set and the views are injected, the title
 * bar's back key closes the screen. A watcher on the content box keeps the commit key disabled
 * until the content holds non-blank text, and cuts the text at MAX_CONTENT_LENGTH characters.
 * Pressing commit shows the progress dialog that initProgressDialog builds, so that method must
 * run before any click can reach the commit key.
 */
package com.activity.aoux;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrorel.smarthome.R;
import com.common.BaseActivity;

import miot.service.common.widget.dialog.XQProgressDialog;

public class FeedbackActivity extends BaseActivity
{
    private static final String TAG = FeedbackActivity.class.getSimpleName();

    private XQProgressDialog mXqProgressDialog;
    /**
     * Measured on the raw Editable, so leading and trailing spaces count towards the limit even
     * though the emptiness test trims them.
     */
    private static final int MAX_CONTENT_LENGTH = 2000;

    @InjectView(R.id.iv_title_return)
    ImageView ivTitleReturn;  // 后退键（标题条左侧）
    @InjectView(R.id.tv_title_commit)
    TextView tvTitleCommit; // 提交键（标题条右侧）
    @InjectView(R.id.et_contact)
    EditText etContact;
    @InjectView(R.id.et_feedback_content)
    EditText etFeedbackContent; // 反馈信息内容
    @InjectView(R.id.cb_send_log)
    CheckBox cbSendLog; // 是否发送log 的check box

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Injection must come before initTitle and the watcher setup, because both use the
        // injected fields.
        ButterKnife.inject(this);

        initTitle();

        initProgressDialog();

        etFeedbackContent.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String noSpaceStr = s.toString();
                if (noSpaceStr != null)
                    noSpaceStr = noSpaceStr.trim();
                // Content that is blank after trimming, such as only spaces, counts as empty and
                // disables commit; only the test uses the trimmed copy, and the typed text is left
                // as is.
                if (TextUtils.isEmpty(noSpaceStr))
                {
                    tvTitleCommit.setEnabled(false);
                    tvTitleCommit.setTextColor(getResources().getColor(com.mi.miotservice.R.color.sh_main));
                } else
                {
                    // Deleting inside afterTextChanged fires the watcher again: for 2005
                    // characters, the range 2000 to 2005 is removed, and the second pass sees
                    // exactly 2000, so nothing more is cut.
                    if (s.toString().length() > MAX_CONTENT_LENGTH)
                    {
                        s.delete(MAX_CONTENT_LENGTH, s.toString().length());
                    }
                    tvTitleCommit.setEnabled(true);
                    tvTitleCommit.setTextColor(getResources().getColor(com.mi.miotservice.R.color.class_P));
                }
            }
        });

        etFeedbackContent.requestFocus();
    }

    // 标题栏设置
    private void initTitle()
    {
        ivTitleReturn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        tvTitleCommit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mXqProgressDialog.show();
            }
        });
    }

    // 进程等待框
    private void initProgressDialog()
    {
        mXqProgressDialog = new XQProgressDialog(this);
        mXqProgressDialog.setMessage(getString(R.string.feedbacking));
        // Cancelable, so the back key dismisses the dialog that commit shows.
        mXqProgressDialog.setCancelable(true);
    }

}
