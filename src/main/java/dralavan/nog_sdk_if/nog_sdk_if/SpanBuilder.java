/*
 * Builds styled text segment by segment into the builder field. Callers set text and any style
 * fields, then call apply, which appends text and attaches one span per style that is set over
 * exactly the appended range. Style fields return to their defaults after apply, so each segment
 * starts plain. foregroundColor and underline are reset only at the very end, because the link,
 * click and custom-span steps still read them.
 */
package dralavan.nog_sdk_if.nog_sdk_if;

import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class SpanBuilder {

    /**
     * Segment appended by the next apply; it is never cleared, so calling apply again without
     * changing it appends the same text again.
     */
    public CharSequence text;

    public int absoluteSize;
    /**
     * Read only together with absoluteSize: true means the size is in density-independent pixels
     * rather than pixels.
     */
    public boolean absoluteSizeInDip;
    public float relativeSize;

    /**
     * Sentinel for unset colors; a real color with this value is never
     * applied.
     */
    public int defaultColor = -666666;
    public int foregroundColor;
    public int backgroundColor;

    /**
     * The radius matters only when blurStyle is set; both return to these defaults after use.
     */
    public float blurRadius = 5;
    public BlurMaskFilter.Blur blurStyle;

    public int quoteColor;
    public int quoteStripeWidth;
    public int quoteGap;

    /**
     * Horizontal glyph scale, 0 meaning unset; for example 2 draws glyphs twice as wide.
     */
    public float scaleX;

    public boolean strikethrough;
    public boolean underline;
    public boolean bold;
    public boolean italic;
    public boolean boldItalic;
    public boolean normal;
    public boolean superscript;
    public boolean subscript;

    public String fontFamily;
    public Typeface typeface;

    public String url;
    /**
     * Flags for every setSpan in the next apply; afterwards they go back to
     * SPAN_EXCLUSIVE_EXCLUSIVE, which keeps spans from growing onto text appended later.
     */
    public int spanFlags;
    public int leadingMarginFirst;
    public int leadingMarginRest;

    public boolean clickable;
    /**
     * The clickable span reads this field when clicked, not when applied, so changing it later
     * also changes what earlier clickable segments call.
     */
    public View.OnClickListener clickListener;

    public PlaceholderImageSpan placeholder;

    public int bulletRadius;
    public int bulletGapWidth;
    public int bulletColor;

    public boolean bullet;

    public Layout.Alignment alignment;

    public SpanBuilder(CharSequence text) {
        this.text = text;


        absoluteSize = 0;
        relativeSize = 0;

        foregroundColor = defaultColor;
        backgroundColor = defaultColor;

        blurRadius = 5;
        blurStyle = null;

        quoteColor = defaultColor;
        quoteStripeWidth = 0;
        quoteGap = 0;

        scaleX = 0;

        strikethrough = false;
        underline = false;
        bold = false;
        italic = false;
        boldItalic = false;
        normal = false;
        superscript = false;
        subscript = false;

        fontFamily = "";
        typeface = null;

        url = "";
        spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

        // Only margins above zero produce a span; an unset one stays 0.
        leadingMarginFirst = 0;
        leadingMarginRest = 0;

        clickable = false;
        clickListener = null;

        placeholder = null;

        bulletRadius = 2;
        bulletGapWidth = 4;
        bulletColor = 0xff888888;
        bullet = false;

        alignment = null;

        builder = new SpannableStringBuilder();
    }

    /**
     * Each apply appends to its end, so segments keep the order of the apply calls.
     */
    public SpannableStringBuilder builder;

    public final void apply() {
        // start and end bound the appended segment. With empty text they are equal and apply
        // returns before any reset, so the pending styles carry over to the next non-empty apply.
        int start = builder.length();
        builder.append(text);
        int end = builder.length();

        if (start == end) return;


        // An absolute size takes precedence; a relative size is used only when no absolute size is
        // set.
        if (absoluteSize > 0) {
            builder.setSpan(new AbsoluteSizeSpan(absoluteSize, absoluteSizeInDip), start, end, spanFlags);

            absoluteSize = 0;
            absoluteSizeInDip = false;


        } else if (relativeSize > 0) {
            builder.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);

            relativeSize = 0;

        }

        // Not reset here, because the URL, click and custom-span steps below reuse this color.
        if (foregroundColor != defaultColor) {
            builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, spanFlags);

        }

        if (backgroundColor != defaultColor) {
            builder.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);

            backgroundColor = defaultColor;

        }

        if (blurStyle != null) {
            builder.setSpan(new MaskFilterSpan(new BlurMaskFilter(this.blurRadius, blurStyle)), start, end, spanFlags);

            blurRadius = 5;
            blurStyle = null;

        }


        if (scaleX > 0) {

            builder.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);

            scaleX = 0;

        }

        if (strikethrough) {
            builder.setSpan(new StrikethroughSpan(), start, end, spanFlags);

            strikethrough = false;

        }
        // Not reset here, because the URL and click spans below pass the same underline choice on.
        if (underline) {

            builder.setSpan(new UnderlineSpan(), start, end, spanFlags);

        }
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, spanFlags);

            bold = false;
        }

        if (italic) {
            builder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, spanFlags);

            italic = false;
        }

        if (boldItalic) {
            builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, spanFlags);

            boldItalic = false;
        }

        if (normal) {
            builder.setSpan(new StyleSpan(Typeface.NORMAL), start, end, spanFlags);

            normal = false;
        }

        if (superscript) {
            builder.setSpan(new SuperscriptSpan(), start, end, spanFlags);

            superscript = false;
        }

        if (subscript) {
            builder.setSpan(new SubscriptSpan(), start, end, spanFlags);

            subscript = false;
        }


        // A Typeface object takes precedence over a family name.
        if (typeface != null) {
            builder.setSpan(new TypefaceSpan(typeface), start, end, spanFlags);

            typeface = null;
        } else if (!TextUtils.isEmpty(fontFamily)) {
            builder.setSpan(new TypefaceSpan(fontFamily), start, end, spanFlags);

            fontFamily = "";
        }

        // The link draws with the segment's foreground color and underline choice.
        if (!TextUtils.isEmpty(url)) {
            builder.setSpan(new ColorUrlSpan(url, foregroundColor, underline), start, end, spanFlags);

            url = "";
        }

        if (leadingMarginFirst > 0 || leadingMarginRest > 0) {
            builder.setSpan(new LeadingMarginSpan.Standard(leadingMarginFirst, leadingMarginRest), start, end, spanFlags);

            leadingMarginFirst = 0;
            leadingMarginRest = 0;
        }

        if (clickable) {
            // The anonymous subclass supplies the click action the base span leaves empty: it
            // clears the TextView highlight, then forwards to clickListener when one is set.
            builder.setSpan(new ColorClickableSpan(foregroundColor, underline) {
                @Override
                public void onClick(View widget) {

                    if (widget instanceof TextView) {
                        ((TextView) widget).setHighlightColor(widget.getResources().getColor(android.R.color.transparent));
                    }

                    if (clickListener != null) {
                        clickListener.onClick(widget);
                    }
                }
            }, start, end, spanFlags);

            clickable = false;
        }

        if (customSpans != null) {
            for (Object span : customSpans) {
                if (span == null) continue;

                // Each RoundBackgroundSpan takes the segment's foreground color as its text color,
                // replacing any earlier value.
                if (foregroundColor != defaultColor && span instanceof RoundBackgroundSpan) {
                    ((RoundBackgroundSpan) span).textColor = foregroundColor;
                }

                // The span object itself is attached, and setSpan on an already-attached span
                // moves it, so each segment needs its own instance; clone one RoundBackgroundSpan
                // to reuse its settings.
                builder.setSpan(span, start, end, spanFlags);
            }
            // Emptied after each apply, so custom spans cover one segment only.
            customSpans.clear();
        }


        if (quoteColor != defaultColor) {
            Constructor<QuoteSpan> constructor = null;

            // The first lookup finds the one-argument constructor and the second the
            // three-argument one. If the second is missing, getConstructor throws, and the catch
            // falls back to the color-only span because constructor still holds the first result;
            // if neither exists, no quote is attached.
            try {
                //noinspection unchecked
                constructor = QuoteSpan.class.getConstructor(new Class[]{int.class});
                //noinspection unchecked
                constructor = QuoteSpan.class.getConstructor(new Class[]{int.class, int.class, int.class});

                if (constructor != null) {
                    builder.setSpan(new QuoteSpan(quoteColor, quoteStripeWidth, quoteGap), start, end, spanFlags);
                }

            } catch (Exception e) {
                e.printStackTrace();

                if (constructor != null) {
                    builder.setSpan(new QuoteSpan(quoteColor), start, end, spanFlags);
                }
            }

            quoteColor = defaultColor;
            quoteStripeWidth = 0;
            quoteGap = 0;
        }

        if (bullet) {
            Constructor<BulletSpan> constructor = null;

            // Same fallback as the quote: without the three-argument constructor, a bullet is
            // attached without a custom radius.
            try {
                //noinspection unchecked
                constructor = BulletSpan.class.getConstructor(new Class[]{int.class, int.class});
                //noinspection unchecked
                constructor = BulletSpan.class.getConstructor(new Class[]{int.class, int.class, int.class});

                if (constructor != null) {
                    builder.setSpan(new BulletSpan(bulletGapWidth, bulletColor, bulletRadius), start, end, spanFlags);
                }

            } catch (Exception e) {
                e.printStackTrace();

                if (constructor != null) {
                    builder.setSpan(new BulletSpan(bulletGapWidth, bulletColor), start, end, spanFlags);
                }
            }

            bulletGapWidth = 4;
            bulletRadius = 2;
            bulletColor = 0xff888888;

            bullet = false;
        }

        // 对齐方式
        if (alignment != null) {
            builder.setSpan(new AlignmentSpan.Standard(alignment), start, end, spanFlags);

            alignment = null;

        }

        // Reset last, because every setSpan above uses these flags.
        spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

        // Cleared only now, after every step that reads them.
        underline = false;
        foregroundColor = defaultColor;

    }


    //span 组合
    public List<Object> customSpans = new ArrayList<>();

}
