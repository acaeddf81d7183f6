package valdafen.camera.client;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import vstc.vscam.fragment.FragmentMainActivity;
import vstc.vscam.fragment.MainScreenTest;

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
		AccountServer server = MainScreenTest.account();
		MainScreenTest.seed("demo", "demo_cameras", "Front door", "Garden");
		Activity start = MainScreenTest.launcher();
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
