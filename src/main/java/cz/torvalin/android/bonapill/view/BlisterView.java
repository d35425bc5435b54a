/*
 * Draws a blister pack as a background image with one ImageView per pill, placed at absolute
 * offsets computed from the blister's origin and step sizes. setAssociatedBlister rebuilds all
 * children and picks each pill's image: white for the first eatenCount pills and the pill's own
 * colour for the rest. setEatenCount must therefore be called before it for the count to show.
 */
package cz.torvalin.android.bonapill.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cz.torvalin.android.bonapill.data.Blister;
import cz.torvalin.android.bonapill.data.Pill;

public class BlisterView extends FrameLayout {

	protected static final String PILL_IMAGE_PREFIX = "pill_";
	protected static final String PILL_WHITE = "white";
	
	protected Blister associatedBlister;	
	/**
	 * Read only while the pill views are built, so changing it alone does not redraw the pills.
	 */
	protected int eatenCount = 0;
	
	public BlisterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BlisterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BlisterView(Context context) {
		super(context);
		init();
	}
	
	protected void init() {
		
	}

	public Blister getAssociatedBlister() {
		return associatedBlister;
	}

	public void setAssociatedBlister(Blister associatedBlister) {
		this.associatedBlister = associatedBlister;
		this.removeAllViews();
		// correction factor applied to the blister origin coordinates
		float IPHONE_FIX = 0.8773006f;
		
		final float scale = getResources().getDisplayMetrics().density;
		
		// On low-density screens the origin factor is cut by a further tenth.
		if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW)
			IPHONE_FIX = (float) (IPHONE_FIX * 0.9d);
		
		// Looks up the background by the blister's imageName among this package's drawables.
		Drawable bgDrawable = getResources().getDrawable(
				getResources().getIdentifier(associatedBlister.imageName,"drawable", getContext().getPackageName())
		);
	
		this.setBackgroundDrawable(bgDrawable);
		int index = 0;
		
		for (Pill aPill : associatedBlister.pills) {
			
			
			ImageView aView = new ImageView(getContext());			
			// Offsets are in dp and are then turned into pixels; for originX 10, pill x 2, stepX
			// 20 and density 1.5 this gives (8.773006 + 40) * 1.5 = 73.16, rounded to 73.
			int posx = Math.round((float) ((associatedBlister.originX*IPHONE_FIX + aPill.x*associatedBlister.stepX)*scale));
			int posy = Math.round((float) ((associatedBlister.originY*IPHONE_FIX + aPill.y*associatedBlister.stepY)*scale));
			
			// Pills are matched to the count by list order, so the first eatenCount pills show the
			// white image.
			if (index < eatenCount)
				aView.setImageResource(
						getResources().getIdentifier(PILL_IMAGE_PREFIX + PILL_WHITE,
								"drawable", getContext().getPackageName())
				);
			else
				aView.setImageResource(
						getResources().getIdentifier(PILL_IMAGE_PREFIX + aPill.color,
								"drawable", getContext().getPackageName())
				);		
			
			this.addView(aView);
			
			// The child gets the FrameLayout's default params from addView, so the cast and the
			// margin edits must come after it.
			FrameLayout.LayoutParams layParams = (LayoutParams) aView.getLayoutParams();
			
			layParams.leftMargin = posx;
			layParams.topMargin = posy;
			layParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			layParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			layParams.gravity = Gravity.TOP | Gravity.LEFT;
			index++;
		}
	}

	public int getEatenCount() {
		return eatenCount;
	}

	public void setEatenCount(int eatenCount) {
		this.eatenCount = eatenCount;
	}
}
