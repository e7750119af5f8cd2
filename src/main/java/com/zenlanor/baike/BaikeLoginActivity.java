/*
 * Loads the "url" extra into the Cordova page after the base activity's own onCreate has run.
 */
package com.zenlanor.baike;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * 百科登录页：在 Cordova 页面中打开网页传来的登录地址（extra "url"），页面可调用同样的插件
 */
public class BaikeLoginActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(getIntent().getStringExtra("url"));
    }
}
