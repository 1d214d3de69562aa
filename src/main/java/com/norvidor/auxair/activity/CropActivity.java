/*
 * Lets the user crop an image at a fixed aspect ratio, rotate it, and return the crop as a PNG
 * file path. The caller passes a file path or a content URI, plus the X and Y ratio, in the
 * intent. onCreate loads a scaled bitmap into the CropImageView, then findView and setListener
 * wire the three buttons. Confirm writes the crop to the cache directory and returns RESULT_OK
 * with that path, while cancel finishes without setting a result.
 */
package com.norvidor.auxair.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.BitmapUtil;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.FileUtils;
import com.norvidor.auxair.common.Settings;
import com.norvidor.auxair.view.OnSingleClickListener;
import com.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class CropActivity extends BaseActivity {

    private final static int ROTATE_NINETY_DEGREES = 90;

    private Uri mImageUri;
    private String mImagePath;

    private int mAspectRatioX;
    private int mAspectRatioY;

    private CropImageView mCropImageView;
    private Button mCancelButton;
    private Button mRotateButton;
    private Button mConfimButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_layout);

        mImageUri = (Uri) getIntent().getParcelableExtra("INTENT_IMAGE_URI");
        mImagePath = getIntent().getStringExtra("INTENT_IMAGE_PATH");
        // Both ratio values default to 0 when the extras are missing.
        mAspectRatioX = getIntent().getIntExtra("INTENT_CROP_X", 0);
        mAspectRatioY = getIntent().getIntExtra("INTENT_CROP_Y", 0);

        mCropImageView = (CropImageView) findViewById(R.id.cropImageView);
        mCropImageView.setFixedAspectRatio(true);
        mCropImageView.setAspectRatio(mAspectRatioX, mAspectRatioY);
        // A file path takes precedence over a URI, which BitmapUtil.getPath turns into a file
        // path; with neither, no image is set. The bitmap is requested at half of Settings.P_WIDTH
        // and P_HEIGHT.
        if (mImagePath != null) {
            mCropImageView.setImageBitmap(BitmapUtil.getBitmapFromFile(new File(mImagePath),
                    Settings.P_WIDTH / 2, Settings.P_HEIGHT / 2));
        } else if (mImageUri != null) {
            mCropImageView.setImageBitmap(BitmapUtil.getBitmapFromFile(new File(BitmapUtil.getPath(this, mImageUri)),
                    Settings.P_WIDTH / 2, Settings.P_HEIGHT / 2));
        }

        findView();
        setListener();
    }

    private void findView() {
        mCancelButton = (Button) findViewById(R.id.btn_cancel);
        mRotateButton = (Button) findViewById(R.id.btn_rotate);
        mConfimButton = (Button) findViewById(R.id.btn_save);
    }

    private void setListener() {
        mCancelButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                finish();
            }
        });

        mRotateButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // Each press rotates the image a further 90 degrees.
                mCropImageView.rotateImage(ROTATE_NINETY_DEGREES);
            }
        });

        mConfimButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {

                try {
                    //保存
                    String imagePath = Settings.CACHE_PATH + File.separator + System.currentTimeMillis() + ".png";
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The cropped bitmap is compressed to PNG in memory, then the bytes are
                    // written to the file.
                    mCropImageView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 0, baos);
                    FileUtils.saveBytesToFile(baos.toByteArray(), new File(imagePath));

                    Intent intent = new Intent();
                    intent.putExtra("data", imagePath);
                    CropActivity.this.setResult(Activity.RESULT_OK, intent);
                } catch (Exception e) {
                    CommonUnit.toastShow(CropActivity.this, R.string.err_default);
                }

                // finish runs after both success and error, so the screen always closes.
                finish();

            }
        });
    }

}
