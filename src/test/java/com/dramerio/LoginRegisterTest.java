/*
 * Walks the login, third-party login, phone and e-mail registration and password reset screens
 * through AppFlow, which starts the app, types into fields, clicks, idles and hands over the next
 * started activity. Accounts are created directly with ClientModel.getClientModel().RegisterEmail.
 * Registrations are proven by logging in through ClientModel's Login, so each test checks both the
 * toasts the user sees and the account state behind them. Verification codes come from
 * Cloud.lastCode for the number or address they were sent to.
 */
package com.dramerio;

import static com.dramerio.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dramerio.activity.LoginActivityNew;
import com.dramerio.activity.MainActivity;
import com.dramerio.activity.PersonChangePasswordActivity;
import com.dramerio.activity.RegisterActivityNew;
import com.dramerio.activity.RegisterByEmailActivityNew;
import com.dramerio.activity.ResetPwdActivityNew;
import com.tallanor.client.model.ClientModel;

import dramerio.host.sdk.Cloud;
import dramerio.tallanor.R;

/** Jobs 2, 3, 5, 6, 7: log in, log in with WeChat, register by phone or e-mail, reset a password. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

	/**
	 * Each check reads this right after the action that should raise the toast, since a later
	 * toast replaces the latest text.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginOpensTheFourTabsAndTheRememberBoxKeepsTheAccount() {
		LoginActivityNew login = (LoginActivityNew) AppFlow.start();
		// The account is registered after the login screen is already up, and the login button
		// must still find it.
		ClientModel.getClientModel().RegisterEmail("ann@mail.example", "ann12345");
		AppFlow.type(login, R.id.edtUserName, "ann@mail.example");
		AppFlow.type(login, R.id.edtUserPwd, "ann12345");
		((CheckBox) login.findViewById(R.id.rememberpassword)).setChecked(true);
		// With the remember box checked, the next start must show both the account and the
		// password filled in.
		AppFlow.click(login, R.id.btnLogin);
		AppFlow.idle(1000);
		MainActivity main = AppFlow.next();
		String screen = AppFlow.screen(main);
		assertTrue(screen, screen.contains("Video") && screen.contains("Square") && screen.contains("Messages") && screen.contains("Me"));

		// A second AppFlow.start opens the login screen again, and its fields must hold the
		// remembered values.
		Activity again = AppFlow.start();
		assertEquals("ann@mail.example", text(again, R.id.edtUserName));
		assertEquals("ann12345", text(again, R.id.edtUserPwd));
	}

	@Test
	public void loginErrorsShowTheirTexts() {
		Activity login = AppFlow.start();
		ClientModel.getClientModel().RegisterEmail("ann@mail.example", "ann12345");
		AppFlow.click(login, R.id.btnLogin);
		// Checks go in order: empty fields first, then an account that is neither a phone number
		// nor an e-mail, then a wrong password.
		assertEquals("Please enter your account and password", toast());
		AppFlow.type(login, R.id.edtUserName, "ann");
		AppFlow.type(login, R.id.edtUserPwd, "ann12345");
		AppFlow.click(login, R.id.btnLogin);
		assertEquals("Please enter a valid phone number or e-mail", toast());
		AppFlow.type(login, R.id.edtUserName, "ann@mail.example");
		AppFlow.type(login, R.id.edtUserPwd, "wrong123");
		AppFlow.click(login, R.id.btnLogin);
		AppFlow.idle(1000);
		assertEquals("Wrong password", toast());
		// None of the failed attempts may have started an activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aWeakSavedPasswordAsksForAChange() {
		// A login with a weak saved password must show a dialog at once, and its sure view leads
		// to the change-password screen.
		MainActivity main = AppFlow.login("bob@mail.example", "simple");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.tv_sure).performClick();
		AppFlow.idle(300);
		Activity change = AppFlow.next();
		assertEquals(PersonChangePasswordActivity.class, change.getClass());
		assertNotNull(main);
	}

	@Test
	public void weChatLoginOpensTheMainScreen() {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// A package with this name is installed in the shadow package manager before the login
		// screen starts, so the app finds it when the login button is tapped.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		Activity login = AppFlow.start();
		AppFlow.click(login, R.id.loginbywechat);
		AppFlow.idle(1000);
		Activity main = AppFlow.next();
		assertEquals(MainActivity.class, main.getClass());
	}

	@Test
	public void registerByPhoneWithTheSmsCode() {
		Activity login = AppFlow.start();
		AppFlow.click(login, R.id.tvRegister);
		RegisterActivityNew register = AppFlow.next();
		AppFlow.click(register, R.id.btnGetCode);
		assertEquals("Please enter your phone number", toast());
		AppFlow.type(register, R.id.etPhone, "1380000");
		AppFlow.click(register, R.id.btnGetCode);
		// Seven digits are rejected as a phone number, while the eleven-digit number below is
		// accepted.
		assertEquals("Please enter a valid phone number", toast());

		AppFlow.type(register, R.id.etPhone, "13800000000");
		AppFlow.click(register, R.id.btnGetCode);
		AppFlow.idle(1500);
		// After 1500 ms the button shows the countdown from 59 seconds and is disabled, so a
		// second code cannot be asked for yet.
		assertEquals("59s to resend", text(register, R.id.btnGetCode));
		assertTrue(!register.findViewById(R.id.btnGetCode).isEnabled());
		String code = Cloud.lastCode("13800000000");
		AppFlow.type(register, R.id.etPwd, "tel12345");
		// The typed code is whichever of 000000 and 111111 differs from the one sent, so it is
		// never right by chance; if 000000 was sent, 111111 is typed.
		AppFlow.type(register, R.id.etAuthCode, code.equals("000000") ? "111111" : "000000");
		AppFlow.click(register, R.id.btnSubmit);
		AppFlow.idle(500);
		assertEquals("Wrong or expired verification code", toast());

		AppFlow.type(register, R.id.etAuthCode, code);
		AppFlow.click(register, R.id.btnSubmit);
		AppFlow.idle(500);
		assertEquals("Registration successful", toast());
		assertTrue(register.isFinishing());
		// Registration is proven by logging in with the new number and password through the client
		// model.
		assertTrue(ClientModel.getClientModel().Login("13800000000", "tel12345"));
	}

	@Test
	public void afterTheCodeCountdownThePhoneNumberCanBeChanged() {
		Activity login = AppFlow.start();
		AppFlow.click(login, R.id.tvRegister);
		RegisterActivityNew register = AppFlow.next();
		AppFlow.type(register, R.id.etPhone, "13800000001");
		AppFlow.click(register, R.id.btnGetCode);
		AppFlow.idle(1500);
		// While the countdown runs, the phone field is locked as well.
		assertFalse(register.findViewById(R.id.etPhone).isEnabled());
		// 61000 ms outlasts a countdown that showed 59s after 1500 ms; after it, both the button
		// and the phone field must be enabled again.
		AppFlow.idle(61000);
		assertTrue(register.findViewById(R.id.btnGetCode).isEnabled());
		assertTrue(register.findViewById(R.id.etPhone).isEnabled());
	}

	@Test
	public void registerByEmail() {
		Activity login = AppFlow.start();
		AppFlow.click(login, R.id.tvRegister);
		Activity phone = AppFlow.next();
		// E-mail registration is reached from the phone registration screen.
		AppFlow.click(phone, R.id.tvEmailRegister);
		RegisterByEmailActivityNew register = AppFlow.next();
		AppFlow.type(register, R.id.etEmail, "cat@mail");
		AppFlow.type(register, R.id.etPwd, "cat12345");
		AppFlow.click(register, R.id.btnSubmit);
		assertEquals("Invalid e-mail address", toast());
		AppFlow.type(register, R.id.etEmail, "cat@mail.example");
		AppFlow.click(register, R.id.btnSubmit);
		AppFlow.idle(500);
		assertEquals("Registration successful", toast());
		assertTrue(register.isFinishing());
		assertTrue(ClientModel.getClientModel().Login("cat@mail.example", "cat12345"));
	}

	@Test
	public void resetAForgottenPasswordWithTheCodeSent() {
		Activity login = AppFlow.start();
		ClientModel.getClientModel().RegisterEmail("dan@mail.example", "dan12345");
		AppFlow.click(login, R.id.tvForgetPassword);
		ResetPwdActivityNew reset = AppFlow.next();
		// Reset works for an e-mail account: the address goes into the phone field and the code is
		// read back for that address.
		AppFlow.type(reset, R.id.etPhone, "dan@mail.example");
		AppFlow.click(reset, R.id.btnGetCode);
		AppFlow.idle(1500);
		assertEquals("59s to resend", text(reset, R.id.btnGetCode));
		AppFlow.type(reset, R.id.etAuthCode, Cloud.lastCode("dan@mail.example"));
		AppFlow.type(reset, R.id.etPwd, "new12345");
		AppFlow.type(reset, R.id.etPwd1, "new12399");
		AppFlow.click(reset, R.id.btnSubmit);
		// Mismatched passwords are refused even with a valid code; matching ones change the
		// password.
		assertEquals("The passwords do not match", toast());
		AppFlow.type(reset, R.id.etPwd, "new12345");
		AppFlow.type(reset, R.id.etPwd1, "new12345");
		AppFlow.click(reset, R.id.btnSubmit);
		AppFlow.idle(500);
		assertEquals("Password changed", toast());
		assertTrue(reset.isFinishing());
		// The login screen from the start is still open under the finished reset screen, and it
		// logs in with the new password.
		AppFlow.type(login, R.id.edtUserName, "dan@mail.example");
		AppFlow.type(login, R.id.edtUserPwd, "new12345");
		AppFlow.click(login, R.id.btnLogin);
		AppFlow.idle(1000);
		assertEquals(MainActivity.class, AppFlow.next().getClass());
	}
}
