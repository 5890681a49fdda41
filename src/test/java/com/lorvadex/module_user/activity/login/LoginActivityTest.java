/*
 * Runs the login and delete-account screens against a user service listening on the port of the
 * app's release base URL. Accounts are registered through UserViewModel, and each captcha is read
 * from the GIF files the screens cache. The await helper polls a condition while idling the main
 * looper, and captcha turns the newest cached image into the digits to type. Each test registers a
 * fresh phone, fills the screen's fields, presses its buttons, waits for the activity to finish,
 * and checks the toasts and the stored login.
 */
package com.lorvadex.module_user.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brarefen.basics.ui.main.MainActivity;
import com.hainan.pddfb.R;
import com.lorvadex.module_user.activity.delete.DeleteAccountActivity;
import com.lorvadex.module_user.model.UserViewModel;
import com.lorvadex.module_user.utils.NetConstants;
import com.lorvadex.module_user.utils.UserInfoUtils;
import com.tencent.mmkv.MMKV;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.UserServiceServer;

/**
 * Login through the login screen against the user service stand-in: with the agreement ticked and
 * the captcha answered, the account is kept and its name shows on the mine tab; the delete-account
 * screen refuses a wrong password and deletes the signed-in account (native graphics: the screens
 * decode the captcha GIF).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest {
    private static UserServiceServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // The server listens on the port taken from the release base URL, so the app's requests to
        // that URL reach it.
        server = UserServiceServer.start(URI.create(NetConstants.BASE_RELEASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
     * that callbacks posted by network work can run. On timeout it returns silently and leaves the
     * failure to later asserts.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Reads the four seven-segment digits of the latest captcha image the screen got. */
    private String captcha() throws Exception {
        // Sorting by name makes the last entry the latest, so this relies on captcha file names
        // sorting in the order they were saved.
        File[] gifs = app.getCacheDir().listFiles((dir, name) -> name.endsWith(".gif"));
        Arrays.sort(gifs);
        // ImageIO returns the GIF's first frame.
        BufferedImage image = ImageIO.read(gifs[gifs.length - 1]);
        // One sample point per segment, relative to a digit's cell, in this order: top, upper
        // right, lower right, bottom, lower left, upper left, middle. This is also the bit order
        // used below.
        int[][] centres = {{10, 1}, {18, 9}, {18, 24}, {10, 32}, {1, 24}, {1, 9}, {10, 16}};
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            int bits = 0;
            for (int s = 0; s < 7; s++) {
                // Bit s is set when the pixel under segment s is anything but pure white, with
                // alpha ignored. Digit i's cell starts at x = 10 + 27i, y = 6, so for i = 2 the
                // middle segment is read at (74, 22).
                bits |= (image.getRGB(10 + i * 27 + centres[s][0], 6 + centres[s][1]) & 0xFFFFFF) != 0xFFFFFF ? 1 << s : 0;
            }
            for (int digit = 0; digit < 10; digit++) {
                // The digit is the table index whose pattern equals bits. A pattern that matches
                // none appends nothing, so a misread digit gives a code shorter than four rather
                // than an error here.
                code.append(segments[digit] == bits ? String.valueOf(digit) : "");
            }
        }
        return code.toString();
    }

    @Test
    public void loginWithTheCaptchaShowsTheAccountOnTheMineTab() throws Exception {
        MMKV.initialize(app);
        UserInfoUtils.getInstance().clearLoginInfo();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String phone = "13900139001";
        // Registering through the view model, with the login screen as lifecycle owner, signs the
        // account in. The login is cleared right after, so the screen itself has to sign in.
        new UserViewModel().register(login, "86", phone, "0", "password1", "", "1", app.getPackageName());
        await(() -> UserInfoUtils.getInstance().isLogin());
        UserInfoUtils.getInstance().clearLoginInfo();
        // Waits for the captcha image the login screen asked for when it was created, so captcha()
        // has a file to read.
        await(() -> app.getCacheDir().list((dir, name) -> name.endsWith(".gif")).length > 0);

        ((EditText) login.findViewById(R.id.etInputPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etInputPassword)).setText("password1");
        ((EditText) login.findViewById(R.id.etCode)).setText(captcha());
        // Advances the main looper's clock by a second, running anything scheduled within it. This
        // happens before ticking the agreement box and again before pressing login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.findViewById(R.id.checkView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.findViewById(R.id.btnLogin).performClick();
        // The screen finishes itself after a successful login, which marks the request as done.
        await(login::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserInfoUtils.getInstance().isLogin());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_page)).setCurrentItem(2, false);
        // Runs the work queued by switching to page 2, so the mine tab's name view is filled
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The shown name is the prefix followed by the phone's last four digits: substring(7) of
        // 13900139001 is 9001.
        assertEquals("用户" + phone.substring(7), ((TextView) main.findViewById(R.id.tv_name_user)).getText().toString());
        UserInfoUtils.getInstance().clearLoginInfo();
    }

    @Test
    public void deleteAccountRefusesAWrongPasswordThenDeletesTheSignedInAccount() throws Exception {
        MMKV.initialize(app);
        // A new login screen serves as lifecycle owner for the registration and also fetches a
        // captcha image of its own.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String phone = "13900139002";
        new UserViewModel().register(login, "86", phone, "0", "password1", "", "1", app.getPackageName());
        await(() -> UserInfoUtils.getInstance().isLogin());
        DeleteAccountActivity delete = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        // At least two captcha files are needed, the login screen's and the delete screen's. The
        // one captcha() picks last by name is taken as the delete screen's.
        await(() -> app.getCacheDir().list((dir, name) -> name.endsWith(".gif")).length > 1);

        ((EditText) delete.findViewById(R.id.etInputPhone)).setText(phone);
        ((EditText) delete.findViewById(R.id.etInputPassword)).setText("password9");
        ((EditText) delete.findViewById(R.id.etCode)).setText(captcha());
        delete.findViewById(R.id.btnComplete).performClick();
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The wrong password is only refused; the account stays signed in.
        assertTrue(UserInfoUtils.getInstance().isLogin());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Tapping the code image asks for a fresh captcha. Waiting for a third file keeps
        // captcha() from reading the image already used.
        delete.findViewById(R.id.iVCode).performClick();
        await(() -> app.getCacheDir().list((dir, name) -> name.endsWith(".gif")).length > 2);
        ((EditText) delete.findViewById(R.id.etInputPassword)).setText("password1");
        ((EditText) delete.findViewById(R.id.etCode)).setText(captcha());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        delete.findViewById(R.id.btnComplete).performClick();
        await(delete::isFinishing);

        assertEquals("账户注销成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfoUtils.getInstance().isLogin());
        UserViewModel relogin = new UserViewModel();
        // A fresh view model tries the deleted phone with its old password. This shows the account
        // is gone from the service, not just signed out locally.
        relogin.loginByPhone(login, app.getPackageName(), "phone", phone, "password1", "2", "");
        await(() -> relogin.toastMessage.getValue() != null);
        assertEquals("该手机号未注册", relogin.toastMessage.getValue());
    }
}
