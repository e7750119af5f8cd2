package com.telnovel.game.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telnovel.game.PersonalSettingsActivity;
import com.telnovel.game.R;
import com.telnovel.game.gift.GiftCaptchaDialog;
import com.telnovel.game.stub.StandInServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Phone binding, opened from the settings' "绑定手机" row: the phone and code checks, and the captcha
 * the stand-in issues for the phone (its strip and its 3x3 tiles) before the SMS is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void checksThePhoneAndCodeAndShowsTheCaptchaForThePhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity settings = Robolectric.buildActivity(PersonalSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.rlSPIBinding).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BindingActivity.class.getName(), intent.getComponent().getClassName());
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class, intent).setup().get();
        assertFalse(binding.findViewById(R.id.tv_binding_msg).isShown());

        EditText phone = (EditText) binding.findViewById(R.id.edit_binding_phone);
        phone.setText("1380013800");
        binding.findViewById(R.id.btn_binding_get).performClick();
        assertEquals("手机号码输入有误，请重新输入", ShadowToast.getTextOfLatestToast());

        ((EditText) binding.findViewById(R.id.edit_binding_sms)).setText("12345");
        binding.findViewById(R.id.btn_binding_bind).performClick();
        assertEquals("输入的随机码有误", ShadowToast.getTextOfLatestToast());

        phone.setText("13800138000");
        assertTrue(binding.findViewById(R.id.edit_binding_sms).isFocused());
        binding.findViewById(R.id.btn_binding_get).performClick();
        GiftCaptchaDialog captcha = (GiftCaptchaDialog) ShadowDialog.getLatestDialog();
        View progress = captcha.findViewById(R.id.gd_dialog_pro);
        for (int i = 0; i < 40 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue(captcha.isShowing());
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(captcha.findViewById(R.id.gd_dialog_vcode_img).isShown());
        ViewGroup tiles = (ViewGroup) captcha.findViewById(R.id.gd_dialog_choose_layout);
        assertEquals(3, tiles.getChildCount());
        assertEquals(3, ((ViewGroup) tiles.getChildAt(2)).getChildCount());
    }
}
