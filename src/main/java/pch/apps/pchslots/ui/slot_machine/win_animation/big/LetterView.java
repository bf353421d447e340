/*
 * A layout that holds one centred image for a single letter. Its drawable comes from the
 * LetterView styleable, or defaults to letter_b.
 */
package pch.apps.pchslots.ui.slot_machine.win_animation.big;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pch.apps.pchslots.R;

public class LetterView
  extends RelativeLayout {

  public int imageResId = R.drawable.letter_b;

  public LetterView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    // Clipping is turned off so the image can draw past this layout's bounds without being cut.
    setClipChildren(false);
    setClipToPadding(false);

    // Starts hidden at runtime but stays visible in the layout editor preview, so the letter can
    // still be seen there.
    if (!isInEditMode()) {
      setVisibility(View.INVISIBLE);
    }

    if (attrs != null) {
      final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
        attrs, R.styleable.LetterView, 0, 0);
      try {
        // Index 0 is the first attribute of the LetterView styleable; when it is absent, the
        // letter_b default is kept. Recycling in finally frees the array even if the lookup
        // throws.
        imageResId = typedArray.getResourceId(0, imageResId);
      } finally {
        typedArray.recycle();
      }
    }

    final ImageView imageView = new ImageView(getContext());
    imageView.setAdjustViewBounds(true);

    final LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    imageView.setLayoutParams(layoutParams);

    imageView.setImageResource(imageResId);
    addView(imageView);
  }
}
