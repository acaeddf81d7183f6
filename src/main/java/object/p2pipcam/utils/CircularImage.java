package object.p2pipcam.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImage extends ImageView {

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
