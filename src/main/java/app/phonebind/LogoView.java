/*
 * Shows the logo.png asset, unscaled and centred, on a white background.
 */
package app.phonebind;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's logo from the logo.png asset, centred on white.
 */
public class LogoView extends ImageView {

	public LogoView(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
		setScaleType(ScaleType.CENTER);
		// try-with-resources closes the stream; a missing asset only prints the stack trace and
		// leaves a white view with no image.
		try (InputStream in = context.getAssets().open("logo.png")) {
			setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
