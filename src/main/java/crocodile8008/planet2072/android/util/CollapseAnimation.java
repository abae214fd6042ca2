/*
 * Shrinks a view's layout height linearly to zero, then hides it with GONE when the animation
 * ends.
 */
package crocodile8008.planet2072.android.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation
{
	private final View view;
	private final int startHeight;

	CollapseAnimation(View v, int startHeight)
	{
		super();
		this.view = v;
		this.startHeight = startHeight;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t)
	{
		if (interpolatedTime == 1)
			view.setVisibility(View.GONE);
		else
		{
			// With startHeight 200 at time 0.25, the height is 200 - 50 = 150; requestLayout makes
			// the change take effect.
			view.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime);
			view.requestLayout();
		}
	}

	@Override
	public final boolean willChangeBounds()
	{
		return true;
	}
}
