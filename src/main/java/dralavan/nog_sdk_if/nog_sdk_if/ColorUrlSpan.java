/*
 * URL span that keeps URLSpan's click handling while drawing in a chosen color, unless that color
 * equals the sentinel, with an optional underline.
 */
package dralavan.nog_sdk_if.nog_sdk_if;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/*
    作用：颜色加链接
*/
public class ColorUrlSpan extends URLSpan{

    public int color;

    public int defaultColor = -666666;

    public boolean underline;



    public ColorUrlSpan(String url, int color, boolean underline){
        super(url);
        this.color = color;
        this.underline = underline;

    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);

        // After the link is handled, a TextView's highlight color is set to transparent, so the
        // pressed link shows no tint.
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(widget.getResources().getColor(android.R.color.transparent));
        }

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);

        if (color != defaultColor){
            ds.setColor(color);
        }

        ds.setUnderlineText(underline);
    }
}
