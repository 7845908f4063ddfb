// Stands in for HtmlAssetsImageGetter (org.sufficientlysecure.htmltextview, not served by any registry):
// loads the images an HTML text names (<img src="...">) from the app's assets.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class HtmlAssetsImageGetter implements Html.ImageGetter {
    private final Context mContext;

    public HtmlAssetsImageGetter(TextView textView) {
        mContext = textView.getContext();
    }

    /**
     * source 为 assets 下的路径；找不到时返回 null（Html 显示一个占位符）。
     */
    @Override
    public Drawable getDrawable(String source) {
        try (InputStream in = mContext.getAssets().open(source)) {
            Drawable d = Drawable.createFromStream(in, source);
            if (d != null) d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        } catch (IOException e) {
            Log.w("HtmlAssetsImageGetter", "no asset " + source, e);
            return null;
        }
    }
}
