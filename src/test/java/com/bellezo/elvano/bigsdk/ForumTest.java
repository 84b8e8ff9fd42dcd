/*
 * Runs the forum end to end under Robolectric. Each test begins with a fresh process, a Wi-Fi
 * network and a completed SdkManager init. open() then performs a guest login and follows the
 * intent that openForum starts into an ActivityBigHome controller, and home() resumes that
 * activity until the orientation's home fragment exists. The helpers find fragments by tag in
 * child managers and simulate list taps, pull gestures, JS-bridge calls and gallery picks, waiting
 * with Wait.until for async work to land. The final tests check parsing, tagging and serialization
 * with no screen.
 */
package com.bellezo.elvano.bigsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;
import static testsupport.Screens.toast;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellezo.elvano.base.BaseInit;
import com.bellezo.elvano.bigsdk.port.FragmentTabBBSContentPort;
import com.bellezo.elvano.bigsdk.port.FragmentTabHomePort;
import com.bellezo.elvano.model.Forum;
import com.bellezo.elvano.model.H5GetDataParam;
import com.bellezo.elvano.model.ThreadUZ;
import com.bellezo.elvano.model.response.MisResponse;
import com.bellezo.elvano.net.RequestToolsSimple;
import com.bellezo.elvano.net.RequestUrl;
import com.bellezo.elvano.utils.ZZTextUtils;
import com.android.volley.Request;
import com.bigapp.elvano.bigsdk.BigAppSdk;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.callback.AuthInfo;
import com.elvano.sdk.platform.callback.LoginCallback;
import com.elvano.sdk.platform.common.oauth.bbs.BBSManager;
import com.elvano.sdk.platform.config.GameConfig;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Fresh;
import testsupport.Wait;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The forum as a game and its user drive it: SdkManager init, a guest login (which starts the forum's
 * init), SdkManager.openForum, then taps in ActivityBigHome. Then the rules those jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
	private Application app;
	private Activity game;
	/**
	 * This is set only by open(), so stop() must allow for tests that never open the forum.
	 */
	private ActivityController<ActivityBigHome> screen;
	private ActivityBigHome forum;

	@Before
	public void start() throws Exception {
		Fresh.process();
		app = RuntimeEnvironment.getApplication();
		// The network is switched on before the SDK init, so init sees Wi-Fi. Tests turn it off
		// later only where the test needs it.
		online(true);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// The lambda can only capture effectively final locals, so a one-element array carries the
		// init callback's flag to Wait.until.
		boolean[] done = new boolean[1];
		SdkManager.getInstance().init(app, new GameConfig().setAppId("1001").setAppKey("test_app_key_1001"), () -> done[0] = true);
		Wait.until(() -> done[0]);
	}

	/** The device on Wi-Fi (a NetworkInfo named as the platform names it), or with no network. */
	private void online(boolean on) {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		// A null active network is how the device is made offline. The same Wi-Fi object is built
		// again each time this is called.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on ? wifi : null);
	}

	@After
	public void stop() {
		if (screen != null) {
			// The controller is only paused, not destroyed, before the state settles for the next
			// test.
			screen.pause(); // unregisters its receiver, so later tests' broadcasts don't reach it
		}
		Fresh.settle();
	}

	/** Guest login (offline right after it is sent, if asked), then the game opens the forum: its screen is created, not yet resumed. */
	private void open(boolean offline) {
		String[] login = new String[1];
		SdkManager.getInstance().guestLogin(app, new LoginCallback() {
			public void onSuccess(AuthInfo a) { login[0] = "ok"; }
			public void onFailed(int c, String m) { login[0] = "fail " + m; }
		});
		// The login request is already sent, so it still succeeds. Only the forum work that starts
		// afterwards sees no network, which is what retryAfterFailedInit relies on.
		if (offline) {
			online(false);
		}
		// A failed login stores "fail " plus the message, so the assertion shows why the login
		// failed.
		Wait.until(() -> login[0] != null);
		assertEquals("ok", login[0]);
		SdkManager.getInstance().openForum(game);
		Intent intent = next();
		assertEquals(ActivityBigHome.class.getName(), intent.getComponent().getClassName());
		// Only create and start run here. Callers decide when postCreate, resume and visible run,
		// which lets openAfterLogin read the loading text first.
		screen = Robolectric.buildActivity(ActivityBigHome.class, intent).create().start();
		forum = screen.get();
	}

	/** Opens the forum and waits for its home (FragmentHome or FragmentHomePort). */
	private Fragment home() {
		open(false);
		screen.postCreate(null).resume().visible();
		// The home fragment's tag depends on the orientation the SDK recorded, so the same helper
		// works under both the land and port qualifiers.
		String tag = BaseInit.getInstance()._isPortrait ? "FragmentHomePort" : "FragmentHome";
		Wait.until(() -> forum.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return forum.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static Fragment child(Fragment parent, String tag) {
		// The wait requires the view as well as the fragment, because view() calls
		// getView().findViewById and would fail on a fragment whose view is not yet built.
		Wait.until(() -> parent.getChildFragmentManager().findFragmentByTag(tag) != null
				&& parent.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
		return parent.getChildFragmentManager().findFragmentByTag(tag);
	}

	private static <T extends View> T view(Fragment f, int id) {
		return f.getView().findViewById(id);
	}

	private static void clickItem(AdapterView<?> list, int position) {
		// The adapter builds a fresh row view for the tap. The OnItemClickListener then fires with
		// the same position and id a real tap would give, so for a ListView the position counts
		// header rows.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	private static int rows(ListView list) {
		// Only content rows are counted: a count of 8 with 2 headers and 1 footer gives 5.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static ThreadUZ row(ListView list, int i) {
		// i is a content index, offset past the headers, so row(list, 0) is the first thread and
		// never a header.
		return (ThreadUZ) list.getItemAtPosition(list.getHeaderViewsCount() + i);
	}

	/** A user's drag: up at the list's end (more) or down at its start (refresh); a first drag scrolls there. */
	private static void pull(PullToRefreshListView view, boolean up) {
		ListView list = view.getRefreshableView();
		// An up-pull selects the last row before the footers, and a down-pull selects the first
		// row after the headers. The 500 ms idle lets that scroll finish before the touches start.
		list.setSelectionFromTop(up ? list.getCount() - list.getFooterViewsCount() - 1 : list.getHeaderViewsCount(), 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The drag starts mid-view and moves 300 px. With a height of 800, an up-pull goes from
		// 400 to 100 in six 50 px steps.
		float from = view.getHeight() / 2f, to = from + (up ? -300 : 300);
		long t = SystemClock.uptimeMillis();
		// There are two gestures, 100 ms apart. Per the helper's note, the first drag moves the
		// list to the edge and the second one triggers the refresh or load.
		for (int n = 0; n < 2; n++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
			for (int i = 1; i <= 6; i++) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10, from + (to - from) * i / 6, 0));
			}
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 10, to, 0));
			t += 100;
		}
	}

	/** Lets the pull's 200 ms end-of-refresh run. */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Taps the first banner (click_url type 3: thread 1) and waits for the thread page's bridge. */
	private Fragment openThread(Fragment home) {
		// The banner grid lives inside the home list's header, so the test waits for list rows
		// before looking it up.
		ListView list = ((FragmentTabHome) child(home, "FragmentTabHome")).mListView;
		Wait.until(() -> rows(list) > 0);
		clickItem(list.findViewById(R.id.gridview), 0);
		Fragment desc = child(home, "FragmentTopicDesc");
		BridgeWebView web = view(desc, R.id.webview);
		// String.valueOf turns a URL that is still null into "null", so the contains check can run
		// before anything has loaded.
		Wait.until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("zz_bs_details/index.html"));
		return desc;
	}

	/** What the thread page does: a getData call through the bridge's JS object; the answer the page's callback gets. */
	private static String getData(BridgeWebView web, String data) {
		Object bridge = shadowOf(web).getJavascriptInterface(BridgeWebView.JS_OBJECT);
		// The last evaluated script is recorded before the call, and the wait is for it to change,
		// so the answer cannot be an older call's script.
		String before = shadowOf(web).getLastEvaluatedJavascript();
		((BridgeWebView.JsReceiver) bridge).send("getData", data, "cb_" + SystemClock.uptimeMillis());
		Wait.until(() -> shadowOf(web).getLastEvaluatedJavascript() != null && !shadowOf(web).getLastEvaluatedJavascript().equals(before));
		return shadowOf(web).getLastEvaluatedJavascript();
	}

	private static String get(String url) throws Exception {
		// This reads what the forum server returns for the URL directly, bypassing the screens, to
		// check what a post stored. readAllBytes needs Java 9 or later.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	@Config(qualifiers = "land")
	public void openAfterLogin() {
		open(false);
		TextView ing = forum.findViewById(R.id.tv_ing);
		// The loading text is checked while the activity is only created, before any resume.
		assertEquals(forum.getString(R.string.zz_bs_s_loading_init), ing.getText().toString());
		screen.postCreate(null).resume().visible();
		Wait.until(() -> forum.getSupportFragmentManager().findFragmentByTag("FragmentHome") != null);
		FragmentTabHome tab = (FragmentTabHome) child(forum.getSupportFragmentManager().findFragmentByTag("FragmentHome"), "FragmentTabHome");
		// The first page has five threads and three banners. A pull-up must then add rows.
		Wait.until(() -> rows(tab.mListView) == 5);
		AdapterView<?> banners = tab.mListView.findViewById(R.id.gridview);
		assertEquals(3, banners.getAdapter().getCount());
		pull(tab.mPullToRefreshListView, true);
		Wait.until(() -> rows(tab.mListView) > 5);
	}

	@Test
	@Config(qualifiers = "land")
	public void forumListsLandscape() {
		Fragment home = home();
		view(home, R.id.ll_bbs).performClick();
		Fragment bbs = child(home, "FragmentTabBBS");
		// The sliding tab view's first child holds one tab view per forum, so two children means
		// two forums.
		ViewGroup strip = (ViewGroup) ((ViewGroup) view(bbs, R.id.sliding_tabs)).getChildAt(0);
		Wait.until(() -> strip.getChildCount() == 2);
		assertEquals("General chat", ((TextView) strip.getChildAt(0)).getText().toString());
		ListView chat = listOf(bbs, "2");
		Wait.until(() -> rows(chat) == 5);
		// The sticky row's drawable is read from index 2 of the compound drawables, which is the
		// right-hand slot (left, top, right, bottom).
		assertEquals("1", row(chat, 0).tid); // the sticky thread first, tagged on the right
		View sticky = chat.getAdapter().getView(chat.getHeaderViewsCount(), null, chat);
		assertTrue(((TextView) sticky.findViewById(R.id.tv_desc)).getCompoundDrawables()[2] != null);
		strip.getChildAt(1).performClick();
		ListView guides = listOf(bbs, "3");
		Wait.until(() -> rows(guides) >= 2);
		// After switching to the second tab, every loaded row must belong to forum 3, so no rows
		// leak in from the chat list.
		for (int i = 0; i < rows(guides); i++) {
			assertEquals("3", row(guides, i).fid);
		}
	}

	/** The list of forum fid in the pager of the forum tab. */
	private static ListView listOf(Fragment bbs, String fid) {
		return contentOf(bbs, fid).mListView;
	}

	/** The page of forum fid in the pager of the forum tab. */
	private static FragmentTabBBSContent contentOf(Fragment bbs, String fid) {
		Fragment[] found = new Fragment[1];
		// The pager's fragments are found by scanning, not by tag. Null entries and fragments
		// without views are skipped, and if several match, the last one wins.
		Wait.until(() -> {
			for (Fragment f : bbs.getChildFragmentManager().getFragments()) {
				if (f != null && f.getView() != null && fid.equals(((Forum) f.getArguments().getSerializable("forum")).fid)) {
					found[0] = f;
				}
			}
			return found[0] != null;
		});
		return (FragmentTabBBSContent) found[0];
	}

	@Test
	@Config(qualifiers = "port")
	public void forumListsPortrait() {
		Fragment home = home();
		view(home, R.id.ll_bbs).performClick();
		Fragment bbs = child(home, "FragmentTabBBSPort");
		TextView title = view(bbs, R.id.tv_title);
		Wait.until(() -> "General chat".equals(title.getText().toString()));
		// Tapping the title opens a popup list of forums. Choosing row 1 must close it and retitle
		// the screen before its list loads.
		title.performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		clickItem(menu.getContentView().findViewById(R.id.listview), 1);
		assertFalse(menu.isShowing());
		assertEquals("Guides", title.getText().toString());
		Wait.until(() -> {
			// The wait needs all three: the content fragment has a view, is bound to forum 3, and
			// shows at least two rows.
			Fragment list = bbs.getChildFragmentManager().findFragmentByTag("FragmentTabBBSContentPort");
			return list != null && list.getView() != null && "3".equals(((Forum) list.getArguments().getSerializable("forum")).fid)
					&& rows(((FragmentTabBBSContentPort) list).mListView) >= 2;
		});
	}

	@Test
	@Config(qualifiers = "land")
	public void failedPageAgainLandscape() {
		Fragment home = home();
		failedPageAgain(((FragmentTabHome) child(home, "FragmentTabHome")).mPullToRefreshListView);
		view(home, R.id.ll_bbs).performClick();
		FragmentTabBBSContent chat = contentOf(child(home, "FragmentTabBBS"), "2");
		failedPageAgain(chat.mPullToRefreshListView);
		// The same failure rule is checked on the home list, the chat page and a thread list
		// stacked over them.
		failedPageAgain(threadList(chat).mPullToRefreshListView);
	}

	/** The thread list screen of chat's forum, which no screen opens yet: shown over the forum. */
	private FragmentThreadList threadList(FragmentTabBBSContent chat) {
		FragmentThreadList threads = FragmentThreadList.newInstance((Forum) chat.getArguments().getSerializable("forum"));
		// The thread list is added to the activity's content frame over the home, and waiting for
		// its list field means its view exists.
		forum.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, threads).commit();
		Wait.until(() -> threads.mPullToRefreshListView != null);
		return threads;
	}

	@Test
	@Config(qualifiers = "port")
	public void failedPageAgainPortrait() {
		Fragment home = home();
		failedPageAgain(((FragmentTabHomePort) child(home, "FragmentTabHomePort")).mPullToRefreshListView);
		view(home, R.id.ll_bbs).performClick();
		Fragment bbs = child(home, "FragmentTabBBSPort");
		failedPageAgain(((FragmentTabBBSContentPort) child(bbs, "FragmentTabBBSContentPort")).mPullToRefreshListView);
	}

	/** A pull-up with no network fails and keeps the first page's rows; back online, the next pull-up brings the page after them. */
	private void failedPageAgain(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		Wait.until(() -> rows(list) == 5);
		// Settling first lets the previous pull's end-of-refresh finish, so that refresh cannot
		// mix with the offline pull.
		settle();
		online(false);
		pull(view, true);
		settle();
		// The failed pull must leave exactly the first page of five rows, not clear the list or
		// add rows.
		assertEquals(5, rows(list));
		online(true);
		pull(view, true);
		// The next page must load after the failed one, so a failed pull must not leave the list
		// unable to load more.
		Wait.until(() -> rows(list) > 5);
		settle();
	}

	@Test
	@Config(qualifiers = "land")
	public void viewMadeAgainLandscape() {
		Fragment home = home();
		FragmentTabHome tab = (FragmentTabHome) child(home, "FragmentTabHome");
		viewMadeAgain(tab);
		// Two header views make the positions passed by a tap line up with the rows the adapter
		// shows.
		assertEquals(2, tab.mListView.getHeaderViewsCount()); // the banners' row too, so a tap's row is the thread shown
		view(home, R.id.ll_bbs).performClick();
		FragmentTabBBSContent chat = contentOf(child(home, "FragmentTabBBS"), "2");
		viewMadeAgain(chat);
		viewMadeAgain(threadList(chat));
	}

	@Test
	@Config(qualifiers = "port")
	public void viewMadeAgainPortrait() {
		Fragment home = home();
		viewMadeAgain(child(home, "FragmentTabHomePort"));
		view(home, R.id.ll_bbs).performClick();
		viewMadeAgain(child(child(home, "FragmentTabBBSPort"), "FragmentTabBBSContentPort"));
	}

	/** The list's view is made again while the fragment stays (detached, then attached): the new list shows the first page. */
	private static void viewMadeAgain(Fragment f) {
		Wait.until(() -> rows(((PullToRefreshListView) view(f, R.id.listview)).getRefreshableView()) == 5);
		FragmentManager manager = f.getFragmentManager();
		// Detaching destroys the fragment's view but keeps the fragment.
		// executePendingTransactions runs each step now instead of later on the looper.
		manager.beginTransaction().detach(f).commit();
		manager.executePendingTransactions();
		manager.beginTransaction().attach(f).commit();
		manager.executePendingTransactions();
		// The list is looked up again because the old view was discarded on detach, and the first
		// page must fill the new one.
		ListView list = ((PullToRefreshListView) view(f, R.id.listview)).getRefreshableView();
		Wait.until(() -> rows(list) == 5);
		settle();
	}

	@Test
	@Config(qualifiers = "land")
	public void threadDetail() {
		Fragment desc = openThread(home());
		BridgeWebView web = view(desc, R.id.webview);
		// The page's environment object must name thread 1 before any data is requested.
		String env = ((JsInterfaceTopicDetails) shadowOf(web).getJavascriptInterface("_environment")).getContent();
		assertTrue(env, env.contains("\"tid\":\"1\""));
		// Page -1 returns the preloaded first page (the opening post), and page 2 returns only the
		// later replies. Each check also excludes the other page's text.
		String first = getData(web, "{\"api\":\"bigApi_bbsDetail\",\"data\":{\"tid\":\"1\",\"page\":-1}}");
		assertTrue(first, first.contains("Welcome! Read the rules before posting.") && !first.contains("Thanks!"));
		String second = getData(web, "{\"api\":\"bigApi_bbsDetail\",\"data\":{\"tid\":\"1\",\"page\":2}}");
		assertTrue(second, second.contains("Thanks!") && !second.contains("Welcome!"));
	}

	@Test
	@Config(qualifiers = "land")
	public void replyWithGalleryImage() throws Exception {
		Fragment home = home();
		Fragment desc = openThread(home);
		view(desc, R.id.btn_right).performClick();
		Fragment reply = child(home, "FragmentTopicDescReply");
		((EditText) view(reply, R.id.et_content)).setText("Nice screenshot");
		AdapterView<?> grid = view(reply, R.id.gridview);
		Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		// The first pick has a null path, so the picture cannot be added and only the add tile
		// remains.
		pick(grid, null); // a picture the media store has no file path for: nothing to add
		assertEquals(1, grid.getAdapter().getCount());
		File image = new File(app.getCacheDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// These bytes are the eight-byte PNG signature, enough for a file that the picker
			// treats as a PNG.
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		}
		pick(grid, image.getPath());
		assertEquals(2, grid.getAdapter().getCount()); // the picture, then the add tile
		view(reply, R.id.btn_right).performClick();
		Wait.until(() -> forum.getString(R.string.zz_bs_s_toast_reply_thread_success).equals(toast()));
		BridgeWebView web = view(desc, R.id.webview);
		// After a successful reply, the webview is told through a javascript URL to reload the
		// main reply view.
		assertEquals("javascript:window.BigAppH5.bigApi_h5_detailReplyMain()", shadowOf(web).getLastLoadedUrl());
		String page2 = getData(web, "{\"api\":\"bigApi_bbsDetail\",\"data\":{\"tid\":\"1\",\"page\":2}}");
		// The reply and its attachment path must appear on page 2. The slashes are escaped because
		// the answer comes back as JSON inside script.
		assertTrue(page2, page2.contains("Nice screenshot") && page2.contains("data\\/attachment\\/forum\\/"));
	}

	/** The user taps the add tile (the grid's last cell) and picks a picture in the gallery, whose media store gives its path. */
	private void pick(AdapterView<?> grid, String path) {
		// The add tile is always the grid's last cell, so the tap target is getCount() minus 1.
		clickItem(grid, grid.getAdapter().getCount() - 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
		Intent pick = shadowOf(forum).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The path is set before the provider is registered under the "media" authority, so the
		// query that the picked URI triggers returns this path.
		Gallery.image = path;
		Robolectric.setupContentProvider(Gallery.class, "media");
		shadowOf(forum).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// Idling the main looper lets the screen process the picked image before the caller checks
		// the grid.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The gallery's media store, as far as the picture screens ask it: the picked image's path and type. */
	public static final class Gallery extends ContentProvider {
		/**
		 * This is static because Robolectric creates the provider instance itself. pick sets it
		 * before each result.
		 */
		static String image;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor row = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
			row.addRow(new Object[] {image, "image/png"});
			return row;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	@Config(qualifiers = "port")
	public void newThreadWithType() throws Exception {
		Fragment home = home();
		view(home, R.id.ll_edit).performClick();
		Fragment edit = child(home, "FragmentTabEdit");
		AdapterView<?> grid = view(edit, R.id.gridview);
		Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		pick(grid, null); // a picture the media store has no file path for: nothing to add
		assertEquals(1, grid.getAdapter().getCount());
		TextView catalog = view(edit, R.id.tv_catalog);
		catalog.performClick();
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ListView forums = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// The dialog has three rows because Guides is listed once for each required thread type.
		// Row 2 picks Guides with the type "Advanced".
		assertEquals(3, forums.getCount()); // General chat; Guides, once per required type
		clickItem(forums, 2);
		assertEquals("Guides -- Advanced", catalog.getText().toString());
		EditText content = view(edit, R.id.et_content);
		// The text after the newline is the body. The server check below expects the first line,
		// "Healer placement", as the thread's subject.
		content.setText("Healer placement\nKeep them behind the tank.");
		view(edit, R.id.btn_right).performClick();
		Wait.until(() -> forum.getString(R.string.zz_bs_s_toast_edit_forum_success).equals(toast()));
		// A successful post clears the content box.
		assertEquals("", content.getText().toString());
		String guides = get(RequestUrl.GET_THREAD_ALL + "3");
		// The thread must reach the server with type id 32.
		assertTrue(guides, guides.contains("\"subject\":\"Healer placement\"") && guides.contains("\"typeid\":\"32\""));
	}

	@Test
	@Config(qualifiers = "land")
	public void replyWithRawBody() {
		home();
		String[] answer = new String[1];
		// The call runs on its own thread because makeSyncRequest blocks. The body bytes are sent
		// exactly as given, with no form encoding added.
		new Thread(() -> answer[0] = new RequestToolsSimple(null).makeSyncRequest(RequestUrl.REPLY_THREAD + "2&tid=2",
				Request.Method.POST, null, "REPLY_THREAD", "message=Sent+as+it+is".getBytes(StandardCharsets.UTF_8))).start();
		Wait.until(() -> answer[0] != null);
		assertTrue(answer[0], answer[0].contains("post_reply_succeed"));
	}

	@Test
	@Config(qualifiers = "land")
	public void retryAfterFailedInit() {
		open(true);
		screen.postCreate(null).resume().visible();
		TextView ing = forum.findViewById(R.id.tv_ing);
		View retry = forum.findViewById(R.id.btn_re_try);
		// With the network dropped right after login, init must fail with the no-network text and
		// show the retry button.
		Wait.until(() -> forum.getString(R.string.zz_bs_s_toast_error_no_net).equals(ing.getText().toString()));
		assertEquals(View.VISIBLE, retry.getVisibility());
		online(true);
		retry.performClick();
		// The tap must restore the loading text at once, before the home fragment appears.
		assertEquals(forum.getString(R.string.zz_bs_s_loading_init), ing.getText().toString());
		Wait.until(() -> forum.getSupportFragmentManager().findFragmentByTag("FragmentHome") != null);
	}

	@Test
	@Config(qualifiers = "land")
	public void dismissAndResetToken() {
		home();
		BigAppSdk.dismiss();
		Wait.until(() -> forum.isFinishing());
		// After dismiss, the activity must finish and the SDK must drop its reference to it, so
		// openForum can start the screen again.
		assertNull(BaseInit.getInstance()._activity);
		SdkManager.getInstance().openForum(game); // closed, so the game can open it again
		assertEquals(ActivityBigHome.class.getName(), next().getComponent().getClassName());
		String token = BaseInit.getInstance()._appToken, cookie = BaseInit.getInstance().getCookies();
		boolean[] loggedIn = new boolean[1];
		// The receiver is registered before reset, so the login broadcast that reset causes cannot
		// be missed.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				loggedIn[0] = true;
			}
		}, new IntentFilter(BigSdkService.ACTION_REQUEST));
		BBSManager.reset(game);
		Wait.until(() -> loggedIn[0]);
		// The reset must clear the login flag and replace both the app token and the cookie.
		assertEquals(0, BaseInit.getInstance()._login_flag);
		assertNotEquals(token, BaseInit.getInstance()._appToken);
		assertNotEquals(cookie, BaseInit.getInstance().getCookies());
	}

	// ---- rules ----

	@Test
	public void tagsAndPageDefault() {
		ThreadUZ t = new ThreadUZ();
		t.subject = "Sub";
		// Each case gives an icon, a digest, the expected tag text, and the number of image spans.
		// For example, icon "-1" with digest "3" gives "T2" with one span, and icon "21" with
		// digest "4" gives no tag at all.
		String[][] cases = { // icon, digest, text, spans
				{"1", "2", "T1T2", "2"}, {"12", "0", "T1", "1"}, {"-1", "3", "T2", "1"}, {"21", "4", null, "0"}};
		for (String[] c : cases) {
			t.icon = c[0];
			t.digest = c[1];
			CharSequence tag = ZZTextUtils.getCommonThreadTag(app, t);
			assertEquals(c[2], tag == null ? null : tag.toString());
			if (tag != null) {
				ImageSpan[] spans = ((android.text.Spanned) tag).getSpans(0, tag.length(), ImageSpan.class);
				assertEquals(Integer.parseInt(c[3]), spans.length);
				for (ImageSpan span : spans) {
					// Every tag token must be drawn by an ImageSpan that has a drawable, never
					// left as plain text.
					assertTrue(span.getDrawable() != null);
				}
			}
		}
		t.icon = "0";
		t.digest = "1";
		// The three-argument form puts the subject first, so "Sub" comes before the two tags.
		assertEquals("SubT1T2", ZZTextUtils.getCommonThreadTag(app, t, true).toString());
		// A getData call without a page asks for the preloaded detail, like page -1.
		H5GetDataParam param = new Gson().fromJson("{\"api\":\"bigApi_bbsDetail\",\"data\":{\"tid\":\"1\"}}", H5GetDataParam.class);
		assertEquals(-1, param.data.page);
	}

	@Test
	public void misResponseSerializes() throws Exception {
		MisResponse mis = new Gson().fromJson("{\"error_code\":0,\"data\":{\"config\":{\"bbs_enabled\":1},"
				+ "\"data\":{\"banner\":[{\"title\":\"Season 2 starts today\"}]}}}", MisResponse.class);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The object is round-tripped through Java serialization, so every class nested under
		// MisResponse must be Serializable, or writeObject throws NotSerializableException.
		new ObjectOutputStream(bytes).writeObject(mis);
		MisResponse copy = (MisResponse) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("Season 2 starts today", copy.data.data.banner.get(0).title);
	}

	@Test
	@Config(qualifiers = "port")
	public void pagingFlags() {
		Fragment home = home();
		FragmentTabHomePort tab = (FragmentTabHomePort) child(home, "FragmentTabHomePort");
		// The first page has five rows and asks for more. The second page is the last.
		Wait.until(() -> rows(tab.mListView) == 5); // need_more 1
		pull(tab.mPullToRefreshListView, true);
		Wait.until(() -> rows(tab.mListView) > 5); // the last page: need_more 0
		settle();
		int all = rows(tab.mListView);
		// Once the last page has loaded, a pull-up must not start a refresh and must not change
		// the row count.
		pull(tab.mPullToRefreshListView, true); // nothing more is asked for
		assertFalse(tab.mPullToRefreshListView.isRefreshing());
		settle();
		assertEquals(all, rows(tab.mListView));
		// Pulling down reloads page 1 and allows more pages again, so the next pull-up must reach
		// the same total.
		pull(tab.mPullToRefreshListView, false); // page 1 again, and more can be had
		Wait.until(() -> rows(tab.mListView) == 5);
		settle();
		pull(tab.mPullToRefreshListView, true);
		Wait.until(() -> rows(tab.mListView) == all);
	}

	@Test
	@Config(qualifiers = "land")
	public void emptyMessageToast() {
		Fragment home = home();
		Fragment desc = openThread(home);
		view(desc, R.id.btn_right).performClick();
		Fragment reply = child(home, "FragmentTopicDescReply");
		// An empty reply is refused with a toast, the same check the edit screen makes below.
		view(reply, R.id.btn_right).performClick();
		assertEquals(forum.getString(R.string.zz_bs_s_toast_edit_message_not_null), toast());
		view(home, R.id.ll_edit).performClick();
		Fragment edit = child(home, "FragmentTabEdit");
		view(edit, R.id.btn_right).performClick();
		assertEquals(forum.getString(R.string.zz_bs_s_toast_edit_message_not_null), toast());
		((EditText) view(edit, R.id.et_content)).setText("No forum chosen");
		// With content entered but no forum chosen, the edit screen shows the forum-required toast
		// instead.
		view(edit, R.id.btn_right).performClick();
		assertEquals(forum.getString(R.string.zz_bs_s_toast_edit_forum_not_null), toast());
	}
}
