package valdafen.camera.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.vscam.fragment.FragmentMainActivity;
import vstc.vscam.sqlite.LoginTokenDB;

import accountserver.AccountServer;

/**
 * The start command (see README): runs the app from the launcher as the host would, signed in as
 * the saved account of the account-server stand-in, then prints the screen that shows and writes
 * it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		AccountServer server = Host.server("{\"accounts\":{\"demo\":{\"pwd\":\"demo123\",\"realname\":\"Demo User\",\"weixin\":\"0\"}}}");
		android.content.Context app = RuntimeEnvironment.getApplication();
		MySharedPreferenceUtil.putString(app, "accountname", "demo");
		MySharedPreferenceUtil.putString(app, "accountpwd", "demo123");
		LoginTokenDB login = new LoginTokenDB(app).open();
		login.saveDBNameByLoginUser("demo", "demo_cameras");
		login.close();
		DatabaseUtil schema = new DatabaseUtil(app);
		schema.setDbName("demo_cameras");
		schema.open().close();
		SQLiteDatabase db = app.openOrCreateDatabase("demo_cameras", 0, null);
		seed(db, "Front door", "CAM-000001");
		seed(db, "Garden", "CAM-000002");
		db.close();

		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
		Activity main = Host.follow(start, 10000);
		// The menu behind the grid shows the signed-in account's name once the server answers.
		FragmentMainActivity.showView();
		Host.until(() -> texts(main.getWindow().getDecorView()).contains("Demo User"), 10000);
		View decor = main.getWindow().getDecorView();
		System.out.println("SCREEN: " + main.getClass().getName());
		System.out.println("TEXTS: " + texts(decor));
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		server.stop();
	}

	private static void seed(SQLiteDatabase db, String name, String did) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("did", did);
		v.put("user", "admin");
		v.put("pwd", "888888");
		v.put("linktype", "1");
		v.put("status", "0");
		v.put("typezoom", 0);
		db.insert("cameras", null, v);
	}

	private static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return "[" + ((TextView) v).getText() + "] ";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}
}
