/*
 * Hosts the SDK's screens in one container view and picks the first fragment from the integer type
 * extra in the launching intent: login (after an account-state check), user info, or pay. Fragment
 * swaps go through startFragment or startNewFragment, which both replace the content of
 * home_layout and record the tag in currentTag. That tag is saved across recreation, restored in
 * onCreate, followed on back-stack pops, and read by onDestroy and the Back key handler. Avatar
 * picking chains three activity results: gallery or camera, then a crop, then the cropped bitmap
 * is handed to the user-info fragment. Callbacks and animation settings are static state read from
 * PassportUILib.
 */
package com.zenlanor.platformsdk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zenlanor.platformsdk.bean.User;
import com.zenlanor.platformsdk.callback.AccountStateCallback;
import com.zenlanor.platformsdk.fragment.AutoLoginFragment;
import com.zenlanor.platformsdk.fragment.BaseFragment;
import com.zenlanor.platformsdk.fragment.LoginFragment;
import com.zenlanor.platformsdk.fragment.PayFragment;
import com.zenlanor.platformsdk.fragment.UserInfoFragment;
import com.zenlanor.platformsdk.utils.LOG;
import com.zenlanor.platformsdk.utils.Utils;

import java.io.File;
import java.util.List;

/**
 * 显示UI的入口Activity，所有Fragment都在此控制跳转<br>
 * 
 */
public class PassportActivity extends FragmentActivity implements BaseFragment.onNewFragmentListener {
    /**
     * Intent extra key holding one of the TYPE_ values; findView reads it with a default of 0,
     * which matches no case, so no fragment is shown.
     */
    public static final String TYPE_KEY = "type";

    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_PAY = 3;
    /**
     * Folder under external storage where the camera writes its photo; onActivityResult rebuilds
     * the same path to read it back.
     */
    private static final String DIR_PATH = "/cyou/platformsdk";
    private static final String IMAGE_FILE_NAME = "faceImage.png";
    /**
     * Request codes that onActivityResult switches on: gallery pick, camera capture, and crop
     * result.
     */
    private static final int IMAGE_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int RESULT_REQUEST_CODE = 3;

    private ProgressDialog progressDialog;
    /**
     * Avatar source choices; the index of the tapped item (0 gallery, 1 camera) selects the branch
     * in showDialog.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};
    /**
     * Tag of the fragment shown in home_layout, or null after commonFinish; onDestroy skips the
     * cancel callbacks when it is empty.
     */
    private String currentTag = null;
    /**
     * Set when the user cancels the progress dialog so late account-state callbacks in checkLogin
     * do nothing; reset each time the dialog is shown.
     */
    private boolean canceled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.passport_activity_main);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {
                Fragment shown = getSupportFragmentManager().findFragmentById(R.id.home_layout);
                // Updates the tag only when one is already set, so once commonFinish has cleared
                // it a back-stack change does not bring it back and onDestroy stays silent.
                if (shown != null && !TextUtils.isEmpty(currentTag)) {
                    currentTag = shown.getTag();
                }
            }
        });
        // On recreation the saved tag decides the path: with no tag the intent type is read again,
        // otherwise the fragment the manager restored under that tag is put back in the container.
        if (savedInstanceState != null) {
            currentTag = savedInstanceState.getString("currentTag");
            if (TextUtils.isEmpty(currentTag)) {
                findView();
            } else {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                if (PassportUILib.animEnable) {
                    ft.setCustomAnimations(PassportUILib.enterAnim, PassportUILib.exitAnim);
                }
                ft.replace(R.id.home_layout, manager.findFragmentByTag(currentTag), currentTag);
                ft.commitAllowingStateLoss();
            }
        } else {
            findView();
        }
    }

    /**
     * 根据传入的type类型跳转到不同的页面<br>
     */
    private void findView() {
        int type = getIntent().getIntExtra(TYPE_KEY, 0);
        switch (type) {
            case TYPE_LOGIN:
                checkLogin();
                break;
            case TYPE_USER:
                startFragment(new UserInfoFragment(), "userinfo", null);
                break;
            case TYPE_PAY:
                // Pay parameters are passed from the launching intent to the fragment under the
                // params key, the same key PassportUILib.pay uses.
                Bundle data = new Bundle();
                data.putSerializable("params", getIntent().getSerializableExtra("params"));
                startFragment(new PayFragment(), "pay", data);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到新的Fragment
     * 
     * @param fragment  要跳转的Fragment
     * @param tag  FragmentTransaction的TAG
     * @param bundle   要传给Fragment的参数
     */
    private void startFragment(Fragment fragment, String tag, Bundle bundle) {
        // Skipped once the activity is finishing; commitAllowingStateLoss lets the swap run even
        // after state was saved, at the cost that it may be lost on recreation.
        if (fragment != null && !isFinishing()) {
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            if (PassportUILib.animEnable) {
                ft.setCustomAnimations(PassportUILib.enterAnim, PassportUILib.exitAnim);
            }
            // Set before commit so the tag is known at once, since the committed transaction runs
            // later.
            currentTag = tag;
            ft.replace(R.id.home_layout, fragment, tag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Same as the four-argument form with no arguments bundle.
     */
    public void startNewFragment(final Class<?> cls, final String tag, boolean addBackStack) {
        startNewFragment(cls, tag, addBackStack, null);
    }

    /**
     * Reuses a fragment the manager already holds under the same tag, in which case the bundle is
     * ignored; otherwise builds one with the no-argument constructor of cls. Unlike startFragment
     * it also sets pop animations and can put the swap on the back stack.
     */
    public void startNewFragment(final Class<?> cls, final String tag, boolean addBackStack, Bundle bundle) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            try {
                fragment = (Fragment) cls.newInstance();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FragmentTransaction transaction = manager.beginTransaction();
        if (PassportUILib.animEnable) {
            transaction.setCustomAnimations(PassportUILib.enterAnim, PassportUILib.exitAnim, PassportUILib.popEnterAnim, PassportUILib.popExitAnim);
        }
        currentTag = tag;
        transaction.replace(R.id.home_layout, fragment, tag);

        if (addBackStack) {
            // Only the replace is put on the back stack, so Back pops to the prior fragment.
            // currentTag follows that pop through the back stack listener set in onCreate.
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 检验是否已登录<br>
     */
    private void checkLogin() {
        // The dialog stays up while PassportLib checks the account; each of the three outcomes
        // closes it unless the user cancelled it first.
        showProgressDialog();
        PassportLib.checkAccountState(new AccountStateCallback() {

            // Another app holds a session: the user is passed to the auto-login screen under the
            // user key.
            @Override
            public void onOtherAppLogedIn(User user) {
                if (!canceled) {
                    closeProgressDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", user);
                    startFragment(new AutoLoginFragment(), "autoLogin", bundle);
                }
            }

            @Override
            public void onNeedLogin(String msg) {
                if (!canceled) {
                    closeProgressDialog();

                    startFragment(new LoginFragment(), "login", null);
                }
            }

            // Already logged in: the host hears of it through the auth callback and the activity
            // closes without showing a screen; commonFinish clears currentTag so onDestroy does
            // not also report a cancel.
            @Override
            public void onLoggedIn(User user) {
                if (!canceled) {
                    PassportUILib.getAuthCallback().onAutoLoginSuccess(user.getUsername(), user.getUid());
                    closeProgressDialog();

                    commonFinish();
                }
            }
        });
    }

    /**
     * Creates the dialog once and reuses it; the message and listeners are set again on each call.
     */
    protected void showProgressDialog() {
        if (!isFinishing() && progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("请稍后 ...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Back cancels the dialog while touching outside does not; a cancel sets canceled.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                canceled = true;
            }
        });
        progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                canceled = false;
            }
        });
        progressDialog.show();
    }

    /**
     * Exceptions from dismiss are printed and swallowed rather than thrown to the caller.
     */
    protected void closeProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Tells the host which flow was left unfinished: the first fragment in the manager's list
        // decides whether the auth, user-centre or order callback is notified. An empty
        // currentTag, as after commonFinish, skips this.
        if (!TextUtils.isEmpty(currentTag)) {
            List<Fragment> frags = getSupportFragmentManager().getFragments();
            if (frags != null && frags.size() > 0) {
                Fragment currentFragment = frags.get(0);
                if (currentFragment instanceof LoginFragment || currentFragment instanceof AutoLoginFragment) {
                    PassportUILib.getAuthCallback().onCancel();
                } else if (currentFragment instanceof UserInfoFragment) {
                    PassportUILib.getUserCallBack().onCancel();
                } else if (currentFragment instanceof PayFragment) {
                    PassportUILib.getOrderCallBack().onExit();
                }
            }
        }
        // Clears the static callbacks after their last use above, so the next launch must set them
        // again.
        PassportUILib.release();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate to restore the shown fragment.
        outState.putString("currentTag", currentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void startCarema() {
        showDialog();
    }

    /**
     * 显示选择对话框
     */
    private void showDialog() {
        new AlertDialog.Builder(this).setTitle("设置头像").setItems(items, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intentFromGallery = new Intent();
                        intentFromGallery.setType("image/*"); // 设置文件类型
                        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                        break;
                    case 1:
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 判断存储卡是否可以用，可用进行存储
                        if (hasSdcard()) {
                            File dir = new File(Environment.getExternalStorageDirectory().getPath() + DIR_PATH);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // The camera is given this fixed output file only when storage is
                            // mounted; onActivityResult makes the same check to choose between
                            // this file and the result intent's data URI.
                            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + DIR_PATH, IMAGE_FILE_NAME)));
                        }
                        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                        break;
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 处理回调函数<br>
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than cancelled is handled. Each step feeds the next: gallery or camera
        // output goes to the crop screen, whose result carries the bitmap.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    if (hasSdcard()) {
                        File tempFile = new File(Environment.getExternalStorageDirectory().getPath() + DIR_PATH, IMAGE_FILE_NAME);
                        startPhotoZoom(Uri.fromFile(tempFile));
                    } else {
                        Uri uri = data.getData();
                        startPhotoZoom(uri);
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    if (data != null) {
                        setImageToView(data);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理选择本地图片裁切功能<br>
     * 
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        if (uri == null) {
            LOG.e("The uri is not exist.");
        }
        // Asks a crop activity for a 3:4 crop scaled to 120 by 160 pixels, returned as a bitmap in
        // the result extras because return-data is true.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 4);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 保存裁剪之后的图片数据<br>
     * 
     * @param data
     */
    private void setImageToView(Intent data) {
        // The cropped bitmap sits in the data extra because startPhotoZoom set return-data; it
        // goes through Utils.compressBitmap with 100 and then to the fragment tagged userinfo. If
        // that fragment is absent or of another type, the exception is printed and the image
        // dropped.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            bitmap = Utils.compressBitmap(bitmap, 100);

            FragmentManager supportFragmentManager = getSupportFragmentManager();
            try {
                UserInfoFragment userFragment = (UserInfoFragment) supportFragmentManager.findFragmentByTag("userinfo");
                userFragment.setHead(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when external storage is mounted with read and write access.
     */
    private boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将Activity的currentTag设为null，并完成此Activity<br>
     */
    public void commonFinish() {
        // Cleared first so onDestroy, which checks this tag, treats the exit as completed rather
        // than cancelled.
        currentTag = null;

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the pay screen Back goes to the fragment first; if goBack returns true the key is
        // consumed, otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && "pay".equals(currentTag)) {
            PayFragment fragment = (PayFragment) getSupportFragmentManager().findFragmentByTag(currentTag);
            if (fragment != null) {
                boolean ret = fragment.goBack();
                if (ret) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
