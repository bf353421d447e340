/*
 * A text view whose font is chosen by name, from the typeface_name XML attribute at inflation or
 * later through setTypeface with a string, and loaded from the app's assets.
 */
package pch.apps.libraries.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import pch.apps.libraries.ui.R;

public class TypefacedTextView extends AppCompatTextView {
  public TypefacedTextView(final Context context) {
    this(context, null);
  }

  public TypefacedTextView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TypefacedTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    String typeface = null;
    // Views created in code pass null attributes, so no name is read and setTypeface leaves the
    // default font in place.
    if (attrs != null) {
      final TypedArray styledAttributes =
          getContext()
              .obtainStyledAttributes(attrs, R.styleable.UITypefacedTextView, 0, 0);
      try {
        typeface = styledAttributes.getString(R.styleable.UITypefacedTextView_typeface_name);
      } finally {
        // Recycling in finally returns the TypedArray even if reading the attribute throws.
        styledAttributes.recycle();
      }
    }

    setTypeface(typeface);
  }

  public void setTypeface(final String tf) {
    // Null or empty names are ignored and keep the current font.
    if (!TextUtils.isEmpty(tf)) {
      String path = tf;
      CharSequence subSequence = "fonts/";
      // A bare font name is resolved to a .ttf file in the assets' fonts folder
      if (!tf.contains(subSequence) || !tf.contains(subSequence)) {
        // Example: "Roboto" becomes "fonts/Roboto.ttf", while "fonts/Roboto.ttf" is used
        // unchanged, so a caller passing a path must include the extension itself.
        path = "fonts/".concat(tf).concat(".ttf");
      }
      this.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), path));
    }
  }
}
