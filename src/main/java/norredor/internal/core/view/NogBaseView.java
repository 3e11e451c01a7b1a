package norredor.internal.core.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;

public abstract class NogBaseView extends FrameLayout {
    public NOGValueCallbackListener valueCallbackListener;
    public Long viewId;
    /**
     * The Context.
     */
    public Context context;

    /**
     * Instantiates a new Nog base view.
     *
     * @param context the context
     */
    public NogBaseView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }


    /**
     * Instantiates a new Nog base view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public NogBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Instantiates a new Nog base view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the default style attribute
     */
    public NogBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Called from every constructor, before subclass field initializers and constructor bodies
     * run. getLayoutId and bindView must therefore not rely on subclass fields.
     */
    public final void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        // Derived from hashCode(), so two views are not guaranteed distinct ids.
        viewId = new Long(this.hashCode());
        // 填充布局
        View layout = View.inflate(context, this.getLayoutId(), this);
        // With this view as root, the layout is attached here, and inflate returns this frame
        // rather than the layout's own root view.
        bindView(layout, attrs);
    }


    /**
     * 获取布局的资源id
     *
     * @return id id
     */
    public abstract int getLayoutId();

    /**
     * 绑定控件
     *
     * @param layout the layout
     * @param attrs  the attrs
     */
    public abstract void bindView(View layout, AttributeSet attrs);


}
