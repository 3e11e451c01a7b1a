package sdk.core.base.net.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Answer of one SDK request. HttpRequestImpl builds the success data as {@link #mType}: the type
 * argument a subclass names ({@code new RequestCallBack<String>()}, {@code extends
 * RequestCallBack<UserInfo>}) or the type passed to the constructor. Without either, the data is
 * handed over as the JSON text of the reply's "data" field.
 */
public abstract class RequestCallBack<T> {

    public Type mType;

    public RequestCallBack() {
        this.mType = typeArgumentOf(getClass());
    }

    public RequestCallBack(Type type) {
        this.mType = type == null ? String.class : type;
    }

    /**
     * Walks up from the concrete class to the first superclass written as RequestCallBack&lt;X&gt;
     * with a concrete X.
     */
    private static Type typeArgumentOf(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RequestCallBack.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == RequestCallBack.class) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (argument instanceof Class || argument instanceof ParameterizedType) {
                    return argument;
                }
                break;
            }
        }
        return String.class;
    }

    /** code 0: data is built as mType. */
    public abstract void onSuccess(T data, int code, String msg);

    /** The server answered with a code other than 0, or with an HTTP error. */
    public abstract void onError(int code, String msg, String data);

    /** The request failed or its reply could not be read. */
    public abstract void onError(Throwable e);
}
