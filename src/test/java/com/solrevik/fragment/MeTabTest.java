/*
 * Drives the Me tab's screens end to end under Robolectric. Each test registers or signs in a
 * user, opens a screen from the tab, works its views and dialogs, then checks both the screen and
 * the records StubServer holds. Gallery answers image queries from the static PATHS list, which
 * galleryItem fills with JPEGs written by photo. phone empties that list before each test, so Uri
 * ids start at 0 again. Helpers chain the usual steps: open clicks a tab row and returns the
 * screen through next, fill and pressSubmit confirm dialogs, and pickSource presses a picker item
 * and returns the request it started.
 */
package com.solrevik.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.solrevik.AppTestCase;
import com.solrevik.R;
import com.solrevik.activity.*;
import com.solrevik.custom.view.CommWarnDialog;
import com.solrevik.custom.view.EditDialog;
import com.solrevik.custom.view.ProviceSelectDialog;
import com.solrevik.domain.User;
import com.solrevik.greendao.YgzUserService;
import com.solrevik.photo.ImgSelectActivity;
import com.solrevik.photo.PhotoApagerActivity;
import com.solrevik.util.AppGlobals;

import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import stubserver.StubServer;

/** Jobs of the Me tab: base info, avatar, album and photo viewer, privacy, certification, about. */
public class MeTabTest extends AppTestCase {

	/** The phone's image store, as the gallery and the album screen query it. */
	public static class Gallery extends ContentProvider {
		/**
		 * Absolute paths of the gallery photos; a path's index in this list is the id in its
		 * content Uri. The list is static because Robolectric creates the provider instance, so
		 * tests reach its data only through here.
		 */
		static final List<String> PATHS = new ArrayList<String>();

		/**
		 * Returns a single DATA column. When the Uri's last segment is a number, only the path at
		 * that index is returned: with three paths, .../media/1 yields just PATHS.get(1), and an
		 * index past the end yields an empty cursor. Any other Uri, such as the whole images
		 * table, lists every path.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
			String last = uri.getLastPathSegment();
			for (int i = 0; i < PATHS.size(); i++) if (!last.matches("\\d+") || Integer.parseInt(last) == i) c.addRow(new Object[] {PATHS.get(i)});
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		/**
		 * Writes do nothing; the tests only read from this store.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Sets the certify delay property to zero seconds for every test in this class; the
	 * after-class hook clears it, so later classes see whatever value is configured.
	 */
	@BeforeClass public static void reviewAtOnce() { System.setProperty("stubserver.certifyDelaySeconds", "0"); }
	@AfterClass public static void reviewAsConfigured() { System.clearProperty("stubserver.certifyDelaySeconds"); }

	/**
	 * Runs before each test: it empties the gallery so ids restart at 0, and reports external
	 * storage as mounted.
	 */
	@Before
	public void phone() {
		Gallery.PATHS.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Switches to the tab tagged me, then waits, because the fragment and its view may not exist
	 * right after the switch. Each call looks the fragment up again, so after a screen result it
	 * returns the current instance.
	 */
	private static MeFragment meTab(MainTableActivity main) {
		main.getTabHost().setCurrentTabByTag("me");
		waitFor(() -> main.getTabHost().getFragment("me") != null && main.getTabHost().getFragment("me").getView() != null);
		return (MeFragment) main.getTabHost().getFragment("me");
	}

	/** Writes a photo as the camera app would. */
	private static File photo(File file, int color) throws Exception {
		// Parent folders are created first so a path under DCIM/Camera works in a fresh directory;
		// the image is 1200×900, filled with one colour and saved as JPEG at quality 90.
		file.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream o = new FileOutputStream(file)) { b.compress(Bitmap.CompressFormat.JPEG, 90, o); }
		return file;
	}

	/** A new photo in the gallery, as the content Uri the gallery returns. */
	private static Uri galleryItem(Activity a, int color) throws Exception {
		// Registers Gallery under the media authority on every call.
		Robolectric.setupContentProvider(Gallery.class, "media");
		// The file name takes the list size before adding, so the first call writes p0.jpg and the
		// second writes p1.jpg.
		Gallery.PATHS.add(photo(new File(a.getExternalFilesDir(null), "DCIM/Camera/p" + Gallery.PATHS.size() + ".jpg"), color).getPath());
		// Size minus one is the index just added, e.g. 0 after the first call, which Gallery.query
		// looks up by number.
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Gallery.PATHS.size() - 1);
	}

	/** Picks the source in the open picker dialog (0 camera, 1 gallery); returns the request started for it. */
	private static Intent pickSource(Activity host, int which) {
		// Clicks item which in the latest alert dialog. getNextStartedActivityForResult returns
		// the oldest start not yet taken, so any earlier start for result by the host must already
		// have been consumed.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		return shadowOf(host).getNextStartedActivityForResult().intent;
	}

	/**
	 * Waits until the latest toast has exactly this text; an earlier toast with the same text also
	 * passes.
	 */
	private static void toast(String text) { waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())); }
	private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
	/**
	 * The row's content text view, i.e. the value the form row shows.
	 */
	private static TextView value(Activity a, int row) { return (TextView) a.findViewById(row).findViewById(R.id.comm_angle_text_content); }

	/** Types a value into a form row's edit dialog and confirms it; returns the dialog. */
	private static EditDialog fill(Activity form, int row, String value) {
		// Opens the row's dialog, replaces its input and presses the confirm button. The dialog is
		// returned so a caller can check it stays open after a rejected value, as with the empty
		// company name below.
		form.findViewById(row).performClick();
		EditDialog edit = (EditDialog) ShadowDialog.getLatestDialog();
		edit.getValueEdite().setText(value);
		edit.findViewById(R.id.edit_dailog_album).performClick();
		return edit;
	}

	/** Clicks a row of the Me tab; returns the screen it opened. */
	private static <T extends Activity> T open(MainTableActivity main, int row, Class<T> type) {
		// meTab fetches the fragment fresh; next then returns the activity the click started, as
		// the given type.
		meTab(main).getView().findViewById(row).performClick();
		return next(main, type);
	}

	/**
	 * Registers with a fixed password, then passes the role, a button id, on to signIn.
	 */
	private static MainTableActivity user(String account, int role) throws Exception {
		register(account, "secret1");
		return signIn(role, account, "secret1");
	}

	@Test
	public void editBaseInfo() throws Exception {
		MainTableActivity main = user("13800000011", R.id.app_jobfind_button);
		MeBaseInfoActivity info = open(main, R.id.me_baseInfo_layout, MeBaseInfoActivity.class);
		fill(info, R.id.me_nickName_layout, "小王");
		info.findViewById(R.id.me_birthday_layout).performClick();
		// The birthday picker is accepted with its default date; the row then shows a 10-character
		// date.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> value(info, R.id.me_base_birthdayValue).length() == 10);
		info.findViewById(R.id.me_provice_layout).performClick();
		// The province dialog is confirmed with its default choice.
		ShadowDialog.getLatestDialog().findViewById(R.id.provice_album).performClick();
		// The header button saves, and success shows as a toast.
		info.findViewById(R.id.rouPlan_layout).performClick();
		toast("保存成功");
		JSONObject u = StubServer.user("13800000011");
		assertEquals("小王", u.getString("nickName"));
		assertEquals(value(info, R.id.me_base_birthdayValue).getText().toString(), u.getString("birthday"));
		// The server keeps a province value that getProvince maps back to the name the row shows.
		assertEquals(value(info, R.id.me_base_proviceValue).getText().toString(), ProviceSelectDialog.getProvince(u.getString("province")));

		// the back button offers to save the changed education
		info.findViewById(R.id.me_education_layout).performClick();
		// Item 3 of the education list; the asserts below expect 4 for it on the server and in the
		// local store.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		info.findViewById(R.id.jobfind_text).performClick();
		// Back opens the save prompt, and confirming it saves the changed education.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_album).performClick();
		// the app stores the user locally only once it has handled the server's answer
		waitFor(() -> Integer.valueOf(4).equals(new YgzUserService().loadMyUser(u.getString("id")).getEducation()));
		assertEquals(4, StubServer.user("13800000011").getIntValue("education"));
		User saved = new YgzUserService().loadMyUser(u.getString("id"));
		assertEquals("小王", saved.getNickName());
		// The local copy also keeps fields that arrive only in the server's reply, such as the
		// employer address.
		assertEquals(u.getJSONObject("employer").getString("address"), saved.getEmployer().getAddress());
		// With nothing changed, this back leaves the screen. Robolectric does not pass results
		// between activities, so the result is handed to main by hand, and the tab then shows the
		// new nickname.
		info.findViewById(R.id.jobfind_text).performClick();
		shadowOf(main).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), null);
		assertEquals("小王", meTab(main).getUserNameText().getText().toString());
	}

	@Test
	public void changeAvatar() throws Exception {
		MainTableActivity main = user("13800000015", R.id.app_jobfind_button);
		MeBaseInfoActivity info = open(main, R.id.me_baseInfo_layout, MeBaseInfoActivity.class);
		info.findViewById(R.id.me_base_avatarLayout).performClick();
		// Item 1 of the picker chooses the gallery; the request's data must be the external images
		// table.
		Intent pick = pickSource(info, 1);
		// The gallery answers with the Uri of a new red photo, and the screen then starts a crop
		// request for it.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryItem(info, Color.RED)));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// The crop hands back a 100×100 bitmap in the data extra.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		toast("上传成功");
		String avatar = StubServer.user("13800000015").getString("avatar");
		// The stored avatar value names an image StubServer holds.
		assertNotNull(StubServer.image(avatar));
		assertEquals(avatar, AppGlobals.currentUser.getAvatar());
		info.findViewById(R.id.jobfind_text).performClick();
		shadowOf(main).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), null);
		ImageView shown = meTab(main).getAvatarView();
		// Passes once the view is tagged with the new avatar and shows a bitmap 100 pixels wide,
		// the cropped one.
		waitFor(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the image loader hands out replies in 100 ms batches
			return avatar.equals(shown.getTag()) && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 100;
		});
	}

	@Test
	public void photoAlbumAndFullScreenViewer() throws Exception {
		MainTableActivity main = user("13800000012", R.id.app_jobfind_button);
		MePhotoActivity album = open(main, R.id.me_photo_layout, MePhotoActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.me_photoAlbum);

		// camera: the camera app writes the photo where it was asked to
		album.getAdapter().showAvatarDialog();
		// Item 0 of the picker chooses the camera.
		Intent camera = pickSource(album, 0);
		// The camera request names its output file in EXTRA_OUTPUT; a blue JPEG is written there
		// and the result comes back OK with no data.
		photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
		shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);
		toast("上传成功");
		// One photo gives two cells; later three photos give four, so the grid always holds one
		// cell beyond its photos.
		waitFor(() -> grid.getChildCount() == 2);

		// gallery: the folder, then two of its photos
		galleryItem(album, Color.GREEN);
		galleryItem(album, Color.YELLOW);
		// Cell 1, the one after the single photo, opens the source picker.
		grid.getChildAt(1).findViewById(R.id.pc_item_image).performClick();
		Intent select = pickSource(album, 1);
		// The select request is built into an activity by hand, since Robolectric does not launch
		// it.
		PhotoSelectActivity folders = Robolectric.buildActivity(PhotoSelectActivity.class, select).setup().get();
		ListView list = (ListView) folders.findViewById(R.id.photo_album_listview);
		// Both gallery photos lie in DCIM/Camera, so exactly one folder row appears, named Camera.
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("Camera", ((TextView) list.getChildAt(0).findViewById(R.id.listview_photos_name)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent gridIntent = shadowOf(folders).getNextStartedActivityForResult().intent;
		ImgSelectActivity images = Robolectric.buildActivity(ImgSelectActivity.class, gridIntent).setup().get();
		GridView pics = (GridView) images.findViewById(R.id.photo_list_gridview);
		waitFor(() -> pics.getChildCount() == 2);
		// uploading with nothing chosen only warns; no progress dialog is left up
		images.findViewById(R.id.rouPlan_layout).performClick();
		toast("请选择要上传图片！");
		assertFalse(images.getProgressDialog().isShowing());
		pics.getChildAt(0).findViewById(R.id.photo_layout).performClick();
		pics.getChildAt(1).findViewById(R.id.photo_layout).performClick();
		// Two photos are chosen and five remain, so at most seven can be chosen.
		assertEquals("还可以选择5张照片", text(images, R.id.photo_select_warning));
		images.findViewById(R.id.rouPlan_layout).performClick();
		waitFor(images::isFinishing);
		// Results are relayed by hand along the chain: first from the image grid to the folder
		// list, which then finishes as well, then from the folder list to the album.
		shadowOf(folders).receiveResult(gridIntent, shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
		assertTrue(folders.isFinishing());
		shadowOf(album).receiveResult(select, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
		List<String> server = StubServer.user("13800000012").getJSONArray("_album").toJavaList(String.class);
		// One camera photo plus two gallery photos.
		assertEquals(3, server.size());
		assertEquals(server, album.getPhotoUrls());
		waitFor(() -> grid.getChildCount() == 4);

		// full screen from the second photo; the photo loads and a tap hides the header
		grid.getChildAt(1).findViewById(R.id.pc_item_image).performClick();
		// The viewer comes from the intent the album started; setup creates, starts and resumes
		// it, and the controller is kept so recreate can be called later.
		ActivityController<PhotoApagerActivity> viewerRun = Robolectric.buildActivity(PhotoApagerActivity.class, shadowOf(album).getNextStartedActivity()).setup();
		PhotoApagerActivity viewer = viewerRun.get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Pages are tagged with their photo URL.
		ImageView page = (ImageView) pager.findViewWithTag(server.get(1));
		waitFor(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return page.getDrawable() != null;
		});
		page.performClick();
		assertEquals(View.GONE, viewer.findViewById(R.id.photo_layout).getVisibility());
		// turned sideways: the rebuilt page holds the same photo and a tap still hides the header
		PhotoApagerActivity turned = viewerRun.recreate().get();
		waitFor(() -> turned.findViewById(R.id.pager).findViewWithTag(server.get(1)) != null);
		turned.findViewById(R.id.pager).findViewWithTag(server.get(1)).performClick();
		assertEquals(View.GONE, turned.findViewById(R.id.photo_layout).getVisibility());

		// edit mode: deleting with nothing chosen, then deleting the first photo
		album.findViewById(R.id.rouPlan_layout).performClick();
		// The header button has switched the album into edit mode; deleting with nothing chosen
		// only warns.
		album.findViewById(R.id.member_delect).performClick();
		toast("请选择要删除图片！");
		waitFor(() -> grid.getChildAt(0).findViewById(R.id.photo_item_checkbox).getVisibility() == View.VISIBLE);
		// select all, then none, then the first photo: that choice outlasts the grid redrawing its rows
		album.findViewById(R.id.member_all_select).performClick();
		// The second press of select-all clears the selection again.
		album.findViewById(R.id.member_all_select).performClick();
		// Waits out the relayout so child 0 is the current first row before it is clicked.
		waitFor(() -> !grid.isLayoutRequested());
		grid.getChildAt(0).findViewById(R.id.pc_item_image).performClick();
		// Forces every row to be rebuilt; the chosen photo must stay chosen.
		grid.invalidateViews();
		waitFor(() -> !grid.isLayoutRequested());
		album.findViewById(R.id.member_delect).performClick();
		toast("删除成功");
		// The first URL is gone on the server and on the screen; the other two keep their order.
		assertEquals(server.subList(1, 3), StubServer.user("13800000012").getJSONArray("_album").toJavaList(String.class));
		assertEquals(server.subList(1, 3), album.getPhotoUrls());
	}

	@Test
	public void privacySettings() throws Exception {
		MainTableActivity main = user("13800000013", R.id.app_jobfind_button);
		MePrivateActivity privacy = open(main, R.id.me_private_layout, MePrivateActivity.class);
		privacy.findViewById(R.id.me_private_realNameValue).performClick();
		// The two taps change two settings; the saved values below read 4 for the tapped ones and
		// 1 for email, which was left alone.
		privacy.findViewById(R.id.me_private_phoneValue).performClick();
		privacy.findViewById(R.id.rouPlan_change_text).performClick();
		toast("保存成功");
		JSONObject cfg = StubServer.user("13800000013").getJSONObject("userConfig");
		assertEquals(4, cfg.getIntValue("userRealNameAuthority"));
		assertEquals(4, cfg.getIntValue("userPhoneAuthority"));
		assertEquals(1, cfg.getIntValue("userEmailAuthority"));
		// The app's stored prefs follow the server config, holding the values as strings.
		assertEquals("4", AppGlobals.prefs.getString("realname"));
		assertEquals("1", AppGlobals.prefs.getString("jobwanted"));
	}

	/** Picks a gallery photo for a photo view of a certification form. */
	private static void certPhoto(Activity info, int image) throws Exception {
		// Tapping the image opens the source picker; the gallery reply carries a new grey photo.
		info.findViewById(image).performClick();
		shadowOf(info).receiveResult(pickSource(info, 1), Activity.RESULT_OK, new Intent().setData(galleryItem(info, Color.GRAY)));
	}

	/** Presses the header's submit and confirms it. */
	private static void pressSubmit(Activity info) {
		info.findViewById(R.id.rouPlan_change_text).performClick();
		// The submit opens a confirm dialog, and only its confirm button sends the form.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_album).performClick();
	}

	/** Submits the form; returns the status screen opened after the upload, once it shows the status. */
	private static MeInfomationActivity submit(MeInfomationActivity info) {
		pressSubmit(info);
		// A successful upload finishes the form and starts a new status screen.
		waitFor(info::isFinishing);
		MeInfomationActivity status = next(info, MeInfomationActivity.class);
		// The wait ends once the status screen shows its result layout.
		waitFor(() -> status.findViewById(R.id.certfied_reault_layout).getVisibility() == View.VISIBLE);
		return status;
	}

	private static String warning() {
		String s = ((CommWarnDialog) ShadowDialog.getLatestDialog()).getContentText().getText().toString();
		// Dismissed so the form underneath can be used again.
		ShadowDialog.getLatestDialog().dismiss();
		return s;
	}

	@Test
	public void personalCertificationRefusedThenRetried() throws Exception {
		MainTableActivity main = user("13800000014", R.id.app_employer_button);
		MeInfomationActivity info = open(main, R.id.me_infomation_layout, MeInfomationActivity.class);
		// The form's fields appear after the screen opens, so the test waits for them.
		waitFor(() -> info.findViewById(R.id.me_person_cardImageA) != null);
		pressSubmit(info);
		assertEquals("真实姓名不可为空", text(info, R.id.realName_warning));
		field(info, R.id.me_persion_realNameValue).setText("张三");
		// A 14-digit ID number, rejected below for its format.
		field(info, R.id.me_person_cardNumValue).setText("11010519900307");
		pressSubmit(info);
		// The name warning hides once a name is filled, while the ID warning now shows.
		assertEquals(View.GONE, info.findViewById(R.id.realName_warning).getVisibility());
		assertEquals("请填写正确格式的身份证号", text(info, R.id.cardNum_warning));
		// 18 digits passes the format check; with only one ID photo the submit then fails on the
		// photos.
		field(info, R.id.me_person_cardNumValue).setText("110105199003071230");
		certPhoto(info, R.id.me_person_cardImageA);
		pressSubmit(info);
		assertEquals("请将身份证照片正反面全部上传", warning());
		certPhoto(info, R.id.me_person_cardImageB);

		// the server's review refuses the ID number; the user corrects it and submits again
		MeInfomationActivity refused = submit(info);
		// The review refuses this number; the retried number differs only in its last digit and is
		// accepted.
		assertEquals("认证失败，原因：身份证号码校验失败", text(refused, R.id.information_succOrfail));
		// The status screen's header button reopens the form.
		refused.findViewById(R.id.rouPlan_change_text).performClick();
		waitFor(() -> refused.findViewById(R.id.me_person_cardImageA) != null);
		assertEquals(View.GONE, refused.findViewById(R.id.certfied_reault_layout).getVisibility());
		field(refused, R.id.me_persion_realNameValue).setText("张三");
		field(refused, R.id.me_person_cardNumValue).setText("110105199003071239");
		certPhoto(refused, R.id.me_person_cardImageA);
		certPhoto(refused, R.id.me_person_cardImageB);
		MeInfomationActivity done = submit(refused);
		assertEquals("您的个人认证已认证成功", text(done, R.id.information_succOrfail));
		assertEquals("110105199003071239", text(done, R.id.user_cardNumValue));
		// The global user now carries certified status 4.
		assertEquals(4, (int) AppGlobals.currentUser.getCertifiedStatus());

		// the ID photos open full screen; the real name is now locked in base info
		done.findViewById(R.id.certfiedImage2).performClick();
		// The second ID photo opens the viewer at page 1.
		assertEquals(1, ((ViewPager) next(done, PhotoApagerActivity.class).findViewById(R.id.pager)).getCurrentItem());
		// an edit made before that warning still gets the save prompt on back
		MeBaseInfoActivity base = open(main, R.id.me_baseInfo_layout, MeBaseInfoActivity.class);
		// The nickname is edited first; the real-name row then only warns, since the name is now
		// locked.
		fill(base, R.id.me_nickName_layout, "小张");
		base.findViewById(R.id.me_realName_layout).performClick();
		((CommWarnDialog) ShadowDialog.getLatestDialog()).getAlbumButton().performClick();
		base.findViewById(R.id.jobfind_text).performClick();
		// Confirming that warning keeps the pending edit, so back shows the save prompt instead of
		// finishing.
		assertFalse(base.isFinishing());
	}

	@Test
	public void employerFormsCheckTheirFields() throws Exception {
		// Loads a seeded employer account from stubs.dir, falling back to a stubs folder.
		StubServer.loadSeed(new File(System.getProperty("stubs.dir", "stubs"), "seed.json"));
		MainTableActivity main = signIn(R.id.app_employer_button, "13900000001", "123456");

		// base info: a required company field may not be emptied
		MeBaseInfoActivity base = open(main, R.id.me_baseInfo_layout, MeBaseInfoActivity.class);
		// An empty value keeps the dialog open with an error, and the row keeps the seeded company
		// name.
		EditDialog edit = fill(base, R.id.me_compFullname_layout, "");
		assertTrue(edit.isShowing());
		assertEquals("内容不能为空", edit.getErrMsgText().getText().toString());
		assertEquals("广州星辰科技有限公司", value(base, R.id.me_base_companyfullValue).getText().toString());
		edit.cancel();
		// Nothing changed, so back finishes at once.
		base.findViewById(R.id.jobfind_text).performClick();
		assertTrue(base.isFinishing());

		// business certification: a missing or wrong field stops the submit with its warning
		MeInfomationActivity info = open(main, R.id.me_infomation_layout, MeInfomationActivity.class);
		waitFor(() -> info.findViewById(R.id.me_license_image) != null);
		field(info, R.id.me_business_nameValue).setText("刘洋");
		field(info, R.id.me_business_carValue).setText("44010619850101001");
		// The missing licence number is reported before the badly formatted ID.
		pressSubmit(info);
		assertEquals("请填写营业执照号", text(info, R.id.licenseValue_warning));
		field(info, R.id.me_business_licenseValue).setText("110108012345678");
		field(info, R.id.me_business_compnyNameValue).setText("广州星辰科技有限公司");
		pressSubmit(info);
		// A 17-digit ID number fails the format check.
		assertEquals("请填写正确格式的身份证号", text(info, R.id.business_car_warning));
		field(info, R.id.me_business_carValue).setText("440106198501010015");
		certPhoto(info, R.id.me_business_cardImageA);
		certPhoto(info, R.id.me_business_cardImageB);
		pressSubmit(info);
		assertEquals("请将图片全部上传", warning());
		// Both ID photos but no licence photo: the warning shows and the server status stays 0, so
		// nothing was sent.
		assertEquals(0, StubServer.user("13900000001").getIntValue("certifiedStatus"));
		certPhoto(info, R.id.me_license_image);
		MeInfomationActivity done = submit(info);
		assertEquals("您的企业认证已认证成功", text(done, R.id.information_succOrfail));
		assertEquals("110108012345678", text(done, R.id.user_bizLicenseNumValue));
		assertEquals(View.VISIBLE, done.findViewById(R.id.licenseImage_layout).getVisibility());
	}

	@Test
	public void aboutPage() throws Exception {
		WelcomeActivity welcome = launch().get();
		// Here the employer button on the welcome screen leads straight to the main screen, with
		// no sign-in.
		welcome.findViewById(R.id.app_employer_button).performClick();
		MainTableActivity main = next(welcome, MainTableActivity.class);
		MeAboutActivity about = open(main, R.id.me_about_layout, MeAboutActivity.class);
		String url = shadowOf((WebView) about.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertEquals("http://www.jobsite.example:80/about.html", url);
		// The WebView's last URL is fetched over HTTP to check that it answers with an HTML page
		// carrying the expected title.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		assertTrue(c.getContentType().startsWith("text/html"));
		try (InputStream in = c.getInputStream()) { assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<title>关于我们</title>")); }
	}
}
