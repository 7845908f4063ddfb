// Stands in for FlexibleRatingBar (amagi82.flexibleratingbar, not served by any registry): a star rating bar,
// here the platform RatingBar with its own star drawing.
package amagi82.flexibleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class FlexibleRatingBar extends RatingBar {

    public FlexibleRatingBar(Context context) {
        super(context);
    }

    public FlexibleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexibleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
