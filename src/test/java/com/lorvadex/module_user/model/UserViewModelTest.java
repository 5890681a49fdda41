/*
 * Exercises UserViewModel's account requests against one user service, started for the whole class
 * on the port of the release base URL. Each request goes through run, which clears toastMessage,
 * fires the request and idles the main looper until a toast appears, then returns that text for
 * the test to compare. A LifecycleOwner held in the resumed state is passed to every request. Each
 * test instance gets its own phone number, so accounts left on the shared server never collide.
 */
package com.lorvadex.module_user.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lorvadex.module_user.entity.UserInfoEntity;
import com.lorvadex.module_user.utils.NetConstants;
import com.lorvadex.module_user.utils.UserInfoUtils;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import standin.UserServiceServer;

/**
 * Account jobs of UserViewModel against the user service stand-in: register and log in, change
 * the password, sign out, close the account.
 */
@RunWith(RobolectricTestRunner.class)
public class UserViewModelTest {
    private static int accounts;
    /** One server for the class (a restarted one leaves the shared client a dead pooled connection), so each test takes its own phone. */
    private static UserServiceServer server;
    /**
     * Field initializers run for each test instance, so the counter gives every test a new number:
     * the first gets 13800130001, the second 13800130002.
     */
    private final String phone = String.format("1380013%04d", ++accounts);
    private static final String PASSWORD = "password1";

    private final UserViewModel viewModel = new UserViewModel();
    private final LifecycleOwner owner = new LifecycleOwner() {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        {
            // Moved to RESUMED at construction, because LiveData delivers only to observers whose
            // owner is at least STARTED; anything observed with this owner is therefore active.
            registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    };
    private String appId;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        UserInfoUtils.getInstance().clearLoginInfo();
        appId = context.getPackageName();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = UserServiceServer.start(URI.create(NetConstants.BASE_RELEASE_URL).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() {
        UserInfoUtils.getInstance().clearLoginInfo();
    }

    /**
     * Runs a request and waits for the toast that every one of them ends with.
     */
    private String run(Runnable request) throws InterruptedException {
        // Cleared first, so a toast left by the previous request cannot be taken as this one's.
        viewModel.toastMessage.setValue(null);
        request.run();
        // Up to 500 rounds of 10 ms, about five seconds; a request that never shows a toast gives
        // null.
        for (int i = 0; i < 500 && viewModel.toastMessage.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return viewModel.toastMessage.getValue();
    }

    private String register() throws InterruptedException {
        return run(() -> viewModel.register(owner, "86", phone, "0", PASSWORD, "", "1", appId));
    }

    private String login(String password) throws InterruptedException {
        return run(() -> viewModel.loginByPhone(owner, appId, "phone", phone, password, "2", ""));
    }

    @Test
    public void registerThenLoginGivesTheAccountAndAWrongPasswordIsRefused() throws Exception {
        assertEquals("注册成功", register());
        // registerSuccess carries the new account, whose phone must match the one sent.
        assertEquals(phone, viewModel.registerSuccess.getValue().getUserInfo().getPhone());
        // Registering also signs in, so the login is cleared to test the password checks from a
        // signed-out state.
        UserInfoUtils.getInstance().clearLoginInfo();

        assertEquals("账号或密码错误", login("password2"));
        // A refused login stores nothing.
        assertFalse(UserInfoUtils.getInstance().isLogin());

        assertEquals("登录成功", login(PASSWORD));
        assertTrue(UserInfoUtils.getInstance().isLogin());
        assertEquals(phone, UserInfoUtils.getInstance().getUserInfoEntity().getUserInfo().getPhone());
        // The same phone cannot be registered twice, even while it is signed in.
        assertEquals("该手机号已注册", register());

        UserInfoUtils.getInstance().clearLoginInfo();
        assertFalse(UserInfoUtils.getInstance().isLogin());
        // Clearing the login leaves no stored entity at all, not an empty one.
        assertNull(UserInfoUtils.getInstance().getUserInfoEntity());
    }

    @Test
    public void captchaImageArrivesAsAGifFile() throws Exception {
        viewModel.getVerificationCode(owner, RuntimeEnvironment.getApplication(), "4");
        // verCode receives the path of the saved captcha file once it is written; the loop waits
        // up to about five seconds for it.
        for (int i = 0; i < 500 && viewModel.verCode.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(viewModel.verCode.getValue())) {
            assertEquals(4, in.read(head));
        }
        // A GIF file starts with GIF87a or GIF89a, so its first four bytes are GIF8.
        assertEquals("GIF8", new String(head, StandardCharsets.US_ASCII));
    }

    @Test
    public void changedPasswordRefusesTheOldOneAndEndsTheSession() throws Exception {
        register();
        assertEquals("登录成功", login(PASSWORD));
        // The first session's token, kept to show that it stops working once the password changes.
        String oldToken = UserInfoUtils.getInstance().getUserInfoEntity().getToken();

        // A wrong old password is refused before the right one changes the password to password2.
        assertEquals("原密码错误", run(() -> viewModel.modifyPassword(owner, appId, phone, "password9", "password2", "password2")));
        assertEquals("密码修改成功", run(() -> viewModel.modifyPassword(owner, appId, phone, PASSWORD, "password2", "password2")));
        assertEquals("账号或密码错误", login(PASSWORD));
        assertEquals("登录成功", login("password2"));

        // The old token is rejected, and the view model then drops the stored login.
        assertEquals("登录已失效，请重新登录", run(() -> viewModel.getUserInfo(owner, oldToken)));
        assertFalse(UserInfoUtils.getInstance().isLogin());
    }

    @Test
    public void deletedAccountCanNoLongerLogIn() throws Exception {
        register();
        login(PASSWORD);
        UserInfoEntity account = UserInfoUtils.getInstance().getUserInfoEntity();
        // Each delete request carries the id and token of the signed-in account.
        int userId = account.getUserInfo().getId();

        // A wrong password is refused first, which leaves the account in place for the next call.
        assertEquals("密码错误", run(() -> viewModel.deleteAccount(owner, "password9", phone, userId, "1234", "3", appId, account.getToken())));
        assertEquals("账户注销成功！", run(() -> viewModel.deleteAccount(owner, PASSWORD, phone, userId, "1234", "3", appId, account.getToken())));
        assertNull(UserInfoUtils.getInstance().getUserInfoEntity());
        // finishEvent receives a value once the account is closed.
        assertNotNull(viewModel.finishEvent.getValue());

        // The deleted phone is now unknown to the service.
        assertEquals("该手机号未注册", login(PASSWORD));
    }
}
