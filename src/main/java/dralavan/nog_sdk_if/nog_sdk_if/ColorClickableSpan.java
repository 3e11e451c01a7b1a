/*
 * Clickable span that draws its text in a chosen color, unless that color equals the sentinel, and
 * turns the underline on or off; onClick does nothing here, so subclasses supply the action.
 */
package dralavan.nog_sdk_if.nog_sdk_if;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/*
    作用：自定义颜色超链接
*/
public class ColorClickableSpan extends ClickableSpan{

    public int color;

    public int defaultColor = -666666;

    public boolean underline;


    public ColorClickableSpan(int color, boolean underline) {
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void onClick(View widget) {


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
