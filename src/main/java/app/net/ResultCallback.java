/*
 * Base for callbacks that receive either a parsed response or the failed call; its constructor
 * records in responseType the body type that onSuccess expects.
 */
package app.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * responseType is the type argument of the subclass; a raw subclass gets the plain String body.
 */
public abstract class ResultCallback<T> {
    public Type responseType;

    public ResultCallback() {
        // For an anonymous new ResultCallback<Foo>() {} the superclass is ResultCallback<Foo>, so
        // index 0 is Foo; a raw subclass gets a plain Class here and falls back to String.
        Type superclass = getClass().getGenericSuperclass();
        responseType = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(Call call, Exception e);
}
