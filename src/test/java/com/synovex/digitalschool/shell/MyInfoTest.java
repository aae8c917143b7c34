/*
 * Drives MyInfoActivity for a logged-in student. setUp starts the server, logs in and builds the
 * screen, so every test works on the same user. The avatar test follows the intents the screen
 * starts, camera and then crop, and answers each with RESULT_OK itself after writing a PNG where
 * the camera was told to save. The nickname and password tests go through fillDialog. Results are
 * read from the toast, the DsApplication user and the server's record for student1, and the
 * activity's result code shows a change was made. NATIVE graphics mode lets the shown bitmap keep
 * its real 8 pixel width.
 */
package com.synovex.digitalschool.shell;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.FakeMediaStore;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.TestSupport;
import com.synovex.digitalschool.activity.LoginActivity;
import com.synovex.digitalschool.activity.MyInfoActivity;
import com.synovex.digitalschool.server.StandInServer;
import com.synovex.digitalschool.widget.OptionsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** The user's own data: avatar, nickname and password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyInfoTest {

	private StandInServer server;
	private MyInfoActivity info;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.loginStudent();
		info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
	}

	/** Taps a row, fills the dialog it opens and confirms it. */
	private void fillDialog(int row, int[] fields, String... texts) {
		info.findViewById(row).performClick();
		// The latest AlertDialog is the one this tap opened; fields and texts are paired by index,
		// so texts needs at least as many entries as fields.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < fields.length; i++) {
			((EditText) dialog.findViewById(fields[i])).setText(texts[i]);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs what the positive click posted before the caller reads the toast or the
		// state.
		shadowOf(getMainLooper()).idle();
	}

	private static boolean toastShown(String text) {
		return TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aPhotoFromTheCameraIsCroppedUploadedAndShown() throws Exception {
		FakeMediaStore.install();
		info.findViewById(R.id.user_avatar_layout).performClick();
		OptionsDialog options = (OptionsDialog) ShadowDialog.getLatestDialog();
		// Item 0 of the options dialog is the choice that starts the camera intent checked below.
		shadowOf(options.getListView()).performItemClick(0);
		Intent camera = shadowOf(info).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		// An 8 by 8 PNG is written to the path named by the camera intent's EXTRA_OUTPUT, and
		// those same bytes must later come back from the server unchanged.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
		Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(),
				photo.toByteArray());
		// Answering the camera with RESULT_OK makes the screen start the crop intent; answering
		// the crop leads to the upload checked below.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

		// The screen's own result code turns OK once the upload reply is handled, so it serves as
		// the signal that the new img path is in place.
		assertTrue(TestSupport.idleUntil(() -> shadowOf(info).getResultCode() == Activity.RESULT_OK));
		String img = DsApplication.getInstance().getUser().getImg();
		assertTrue(img, img.startsWith("/upload/avatar/"));
		assertArrayEquals(photo.toByteArray(), server.file(img));
		assertEquals(img, server.user("student1").get("img").getAsString());
		ImageView avatar = (ImageView) info.findViewById(R.id.user_avatar);
		// A width of 8 shows the view holds the uploaded picture itself.
		assertEquals(8, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void theNicknameIsCheckedThenChanged() {
		int[] nick = { R.id.et_nick_name };
		// An empty nickname is refused before any request: the toast is read at once and the
		// dialog stays open.
		fillDialog(R.id.nick_name_layout, nick, "");
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		fillDialog(R.id.nick_name_layout, nick, "明明");
		assertTrue(toastShown("修改昵称成功"));
		assertEquals("明明", ((TextView) info.findViewById(R.id.nick_name)).getText().toString());
		assertEquals("明明", DsApplication.getInstance().getUser().getNickName());
		assertEquals("明明", server.user("student1").get("nickName").getAsString());
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
	}

	@Test
	public void aWrongOldPasswordShowsItsMessageAndAChangedOneLogsOut() {
		int[] pass = { R.id.et_old_pass, R.id.et_new_pass, R.id.et_new_pass1 };
		// The mismatch between the two new fields is caught before any request, so no wait is
		// needed; the wrong old password below needs the server's reply.
		fillDialog(R.id.user_pass_layout, pass, "123456", "654321", "654322");
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		fillDialog(R.id.user_pass_layout, pass, "111111", "654321", "654321");
		assertTrue(toastShown("原密码错误"));
		assertTrue(DsApplication.getInstance().isLoggedIn());

		// A successful change also logs the user out, opens LoginActivity and finishes this
		// screen, all checked after the success toast.
		fillDialog(R.id.user_pass_layout, pass, "123456", "654321", "654321");
		assertTrue(toastShown("修改密码成功,请重新登录"));
		assertEquals("654321", server.user("student1").get("password").getAsString());
		assertFalse(DsApplication.getInstance().isLoggedIn());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertTrue(info.isFinishing());
	}
}
