/*
 * Lets the user edit the currently controlled device's name, its lock flag and its icon, then
 * pushes the change to the device before storing it locally. onCreate takes the device from
 * AuxApplication.mControlDevice, then finds views, attaches listeners and fills them, in that
 * order, because initView reads both the views and the device. A new icon comes from the camera or
 * the gallery and is always passed through CropActivity, which returns a cropped file. Saving
 * builds a packet whose format depends on the device type and sends it through OldNetUnit. Only a
 * zero result code makes the code save the icon file, update the database record, clear the image
 * caches and leave the screen.
 */
package com.norvidor.auxair.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.blnetworkdataparse.BLDeviceInfo;
import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.BitMapHelpUnit;
import com.norvidor.auxair.common.BitmapUtil;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.FileUtils;
import com.norvidor.auxair.common.SettingUnit;
import com.norvidor.auxair.common.Settings;
import com.norvidor.auxair.data.AsyncTaskCallBack;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.dao.ManageDeviceDao;
import com.norvidor.auxair.net.ErrCodeParseUnit;
import com.norvidor.auxair.net.OldNetUnit;
import com.norvidor.auxair.view.BLListAlert;
import com.norvidor.auxair.view.MyProgressDialog;
import com.norvidor.auxair.view.OnSingleClickListener;
import com.norvidor.blauxparse.BLAuxParse;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;

public class EditDeviceInfoActivity extends TitleActivity {

    private BitmapUtils mBitmapUtils;

    private ManageDevice mDevice;

    private EditText mNameText;

    private ImageView mLockBox;

    private TextView mMacText;

    private Button mSaveButton;

    private LinearLayout mDeviceLockLayout;

    /**
     * Working copy of the lock flag. It starts from the stored lock value (on only when it equals
     * 1), the lock row toggles it, and it is sent and stored as 1 or 0.
     */
    private boolean mLock;

    private Button mDeviceIconView;

    /**
     * Compared with resultCode, so a result of 0 (Activity.RESULT_CANCELED) is ignored.
     */
    private static final int NONE = 0;

    private static final int PHOTOHRAPH = 1;// 拍照

    private static final int PHOTOZOOM = 2; // 缩放

    private static final int PHOTO_CODE = 3; // 缩放

    /**
     * File name inside Settings.CACHE_PATH that the camera writes its photo to; onActivityResult
     * reads the same name back for cropping.
     */
    private String mTempImage = "temp_image.png";

    private SettingUnit settingUnit;

    private BLAuxParse mBlAuxParse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_device_info_layout);
        setBackVisible();
        setTitle(R.string.edit_name);
        settingUnit = new SettingUnit(this);
        // The device must already be set on the application before this screen opens, since
        // initView and editDevice dereference it without a check.
        mDevice = AuxApplication.mControlDevice;
        mBitmapUtils = BitMapHelpUnit.getBitmapUtils(this);
        mBlAuxParse = new BLAuxParse();
        findView();
        setListener();
        initView();
    }

    private void findView() {
        mNameText = (EditText) findViewById(R.id.user_name);
        mMacText = (TextView) findViewById(R.id.mac);
        mSaveButton = (Button) findViewById(R.id.btn_save);
        mLockBox = (ImageView) findViewById(R.id.lock);
        mDeviceIconView = (Button) findViewById(R.id.device_icon);
        mDeviceLockLayout = (LinearLayout) findViewById(R.id.device_lock_layout);
    }

    private void initView() {
        mNameText.setText(mDevice.getDeviceName());
        // Puts the cursor after the last character of the current name.
        mNameText.setSelection(mDevice.getDeviceName().length());
        mMacText.setText(toMacFormat(mDevice.getDeviceMac()));
        if (mDevice.getDeviceLock() == 1) {
            mLockBox.setImageResource(R.drawable.on);
            mLock = true;
        } else {
            mLockBox.setImageResource(R.drawable.off);
            mLock = false;
        }
        // Icons are stored as the MAC string directly followed by the sub-device value plus
        // ".png". The same path is rebuilt when saving and when clearing caches, so all these
        // places must stay in step.
        File fileIcon = new File(Settings.DEVICE_ICON_PATH + File.separator + mDevice.getDeviceMac()
                + mDevice.getSubDevice() + ".png");
        if (fileIcon.exists())
            mBitmapUtils.display(mDeviceIconView, Settings.DEVICE_ICON_PATH + File.separator + mDevice.getDeviceMac()
                    + mDevice.getSubDevice() + ".png");
        // Type 20132 has no lock row: its save path (setSubDevName) sends only the name and
        // sub-device value, not the lock flag.
        if (AuxApplication.mControlDevice.getDeviceType() == 20132) {
            mDeviceLockLayout.setVisibility(View.GONE);
        }

    }

    private void setListener() {

        mDeviceIconView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                BLListAlert.showAlert(EditDeviceInfoActivity.this, "",
                        getResources().getStringArray(R.array.chose_picture_array),
                        new BLListAlert.OnAlertSelectId() {

                            @Override
                            public void onClick(int whichButton) {
                                // Indexes follow the order of R.array.chose_picture_array: 0 opens
                                // the camera and 1 opens the gallery picker.
                                switch (whichButton) {
                                    case 0:
                                        initCamera();
                                        break;
                                    case 1:
                                        starrtToImage();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show();
            }
        });

        mSaveButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                editDevice();
            }
        });

        mDeviceLockLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Repeats the 20132 check even though initView hides the row for that type,
                // showing a toast instead of toggling.
                if (mDevice.getDeviceType() != 20132) {
                    if (mLock) {
                        mLockBox.setImageResource(R.drawable.off);
                        mLock = false;
                    } else {
                        mLockBox.setImageResource(R.drawable.on);
                        mLock = true;
                    }
                } else {
                    CommonUnit.toastShow(EditDeviceInfoActivity.this, R.string.edit_device_hub_error);
                }

            }
        });
    }

    private void initCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
        // With EXTRA_OUTPUT the photo goes to the temp file, and the returned Intent may be null.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Settings.CACHE_PATH, mTempImage)));
        startActivityForResult(intent, PHOTOHRAPH);
    }

    private void starrtToImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTOZOOM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == NONE) {
            return;
        }
        // The camera branch runs before the null check on data because its result is read from the
        // temp file, not from the Intent.
        if (requestCode == PHOTOHRAPH) {

            startPhotoZoom(null, Settings.CACHE_PATH + File.separator + mTempImage);

        }
        // Gallery and crop results both carry their payload in the Intent, so they cannot continue
        // without it.
        if (data == null)
            return;

        if (requestCode == PHOTOZOOM) {
            startPhotoZoom(data.getData(), null);
        }
        // CropActivity returns the cropped file's path in the "data" extra. The image is made
        // circular and only shown on the button. It is written to the icon path only after a
        // successful save.
        if (requestCode == PHOTO_CODE && resultCode == RESULT_OK) {
            File cropCacheImage = new File(data.getStringExtra("data"));
            Bitmap bitmap = BitmapUtil.getBitmapFromFile(cropCacheImage);
            mDeviceIconView.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.toImageCircle(bitmap)));
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Either uri (gallery) or filePath (camera) is given and the other is null. CropActivity is
     * asked for a 200 by 200 crop.
     */
    public void startPhotoZoom(Uri uri, String filePath) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_CROP_X", 200);
        intent.putExtra("INTENT_CROP_Y", 200);
        intent.putExtra("INTENT_IMAGE_URI", uri);
        intent.putExtra("INTENT_IMAGE_PATH", filePath);
        intent.setClass(this, CropActivity.class);
        startActivityForResult(intent, PHOTO_CODE);
    }

    private void editDevice() {
        byte[] nameByte = null;
        // An empty name is rejected before any encoding or network work.
        if (TextUtils.isEmpty(mNameText.getText().toString())) {
            CommonUnit.toastShow(this, R.string._name_should_not_be_null);
            mNameText.requestFocus();
        } else {
            try {
                // Type 0x0A is type 10, so the names that go into the V1 packet below are encoded
                // as GB2312. All other types use UTF-8.
                if(mDevice.getDeviceType() == 0x0A){
                    nameByte = mNameText.getText().toString().getBytes("gb2312");
                }else{
                    nameByte = mNameText.getText().toString().getBytes("utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            BLDeviceInfo blDeviceInfo = new BLDeviceInfo();
            blDeviceInfo.deviceLock = mLock ? 1 : 0;
            blDeviceInfo.deviceName = nameByte;
            BLNetworkDataParse blNetworkDataParse = new BLNetworkDataParse();
            byte[] sendData;

            // Selects the packet builder: type 10 uses the V1 layout, 20132 sends the name
            // together with the sub-device value through BLAuxParse, and every other type uses the
            // V2 layout with name and lock.
            if (mDevice.getDeviceType() == 10) {
                sendData = blNetworkDataParse.BLSetV1DeviceInfoBytes(blDeviceInfo);
            } else if (mDevice.getDeviceType() == 20132) {
                sendData = mBlAuxParse.setSubDevName(nameByte, mDevice.getSubDevice());
            } else {
                sendData = blNetworkDataParse.BLSetV2DeviceInfoBytes(blDeviceInfo);
            }

            OldNetUnit oldModuleNetUnit = new OldNetUnit();
            // onPreExecute shows a progress dialog, and onPostExecute always dismisses it, whether
            // the send worked or failed.
            oldModuleNetUnit.sendData(mDevice, sendData, (short) 0x08, new AsyncTaskCallBack() {

                MyProgressDialog myProgressDialog;

                @Override
                public void onPreExecute() {
                    myProgressDialog = MyProgressDialog.createDialog(EditDeviceInfoActivity.this);
                    myProgressDialog.setMessage(R.string.saving);
                    myProgressDialog.show();
                }

                @Override
                public void onPostExecute(ManageDevice device, final SendDataResultInfo resultData) {
                    // Success requires both a result object and a result code of 0. Anything else
                    // leaves the local record and icon unchanged.
                    if (resultData != null && resultData.resultCode == 0) {
                        // The saved icon is named by MAC plus sub-device index, as it is read. The local
                        // record and the icon caches are updated only after the device accepts the change.
                        FileUtils.saveBitmapToFile(((BitmapDrawable) mDeviceIconView.getBackground()).getBitmap(),
                                Settings.DEVICE_ICON_PATH + File.separator + mDevice.getDeviceMac() + mDevice.getSubDevice() + ".png");
                        // Updates the device object handed back by the callback, which is what
                        // gets written to the database.
                        device.setDeviceName(mNameText.getText().toString());
                        device.setDeviceLock(mLock ? 1 : 0);
                        try {
                            // Clears the news flag on the record before it is stored.
                            device.setNews(false);
                            ManageDeviceDao dao = new ManageDeviceDao(getHelper());
                            dao.createOrUpdate(device);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Both the disk and the memory caches for the icon path are cleared, so
                        // the next display loads the newly written file instead of an old bitmap.
                        mBitmapUtils.clearCache(Settings.DEVICE_ICON_PATH + File.separator + mDevice.getDeviceMac()
                                + mDevice.getSubDevice() + ".png");
                        mBitmapUtils.clearMemoryCache(Settings.DEVICE_ICON_PATH + File.separator + mDevice.getDeviceMac()
                                + mDevice.getSubDevice() + ".png");

                        back();
                    } else {
                        // A non-null result with a nonzero code is turned into a message by
                        // ErrCodeParseUnit. A null result is reported as a network error.
                        if (resultData != null) {
                            CommonUnit.toastShow(EditDeviceInfoActivity.this,
                                    ErrCodeParseUnit.parser(EditDeviceInfoActivity.this, resultData.resultCode));
                        } else {
                            CommonUnit.toastShow(EditDeviceInfoActivity.this, R.string.err_network);
                        }
                    }
                    myProgressDialog.dismiss();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touching an area that does not consume the event hides the soft keyboard. The event is
        // still passed on to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            closeInputMethod();
        }
        return super.onTouchEvent(event);
    }

    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Checks for a focused view with a window token first, since hideSoftInputFromWindow needs
        // that token.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Joins each pair of characters with a colon, e.g. "a1b2c3" gives "a1:b2:c3". With an odd
     * length the last character is dropped, and an empty string gives "".
     */
    public String toMacFormat(String mac) {
        String re = "";
        for (int i = 0; i < mac.length() / 2; i++) {
            if (i == mac.length() / 2 - 1)
                re += mac.substring(i * 2, i * 2 + 2);
            else
                re += mac.substring(i * 2, i * 2 + 2) + ":";
        }
        return re;
    }
}
