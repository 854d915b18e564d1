/*
 * Starts the launcher activity through Test_newTest.open, draws its decor view into a bitmap the
 * size of the window, and writes that bitmap to target/screen.png.
 */
package chakra.healing.sounds;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// mvn test -Dtest=Start: starts the app as its launcher does and saves target/screen.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Activity activity = Test_newTest.open().get();
		View decor = activity.getWindow().getDecorView();
		// The decor view has a size only because open has laid it out and made it visible; a zero
		// width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
