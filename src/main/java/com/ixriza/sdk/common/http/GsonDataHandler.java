/*
 * Converts the response data string with Gson into an object of the subclass's type argument and
 * passes it to onRealSuccess(T). The type is read at run time from the subclass declaration, so a
 * subclass must name a concrete type, as in new GsonDataHandler<Foo>("x") {}.
 */
package com.ixriza.sdk.common.http;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 直接将data对应的Gson对象返回回调处理，避免重复书写
 */

public abstract class GsonDataHandler<T> extends SdkResponseHandler {
    private static final String TAG = GsonDataHandler.class.getName();

    public GsonDataHandler(String option, SdkResponseConfig config) {
        super(option, config);
    }

    public GsonDataHandler(String option){
        super(option);
    }

    @Override
    protected void onRealSuccess(String data) {
        Class clazz = getClass();
        // Climbs from the runtime class until its superclass's name contains this class's name;
        // for A extends B and B extends GsonDataHandler<Foo>, it stops at B and reads Foo.
        while (!clazz.getSuperclass().toString().contains(TAG)) {
            clazz = clazz.getSuperclass();
        }
        Type sType = clazz.getGenericSuperclass();
        Type[] generic = ((ParameterizedType) sType).getActualTypeArguments();
        // The argument must be a plain class; a parameterized one such as List<Foo> is not a Class
        // and fails this cast.
        Class<T> mTClass = (Class<T>) generic[0];
        T gson = new Gson().fromJson(data, mTClass);
        onRealSuccess(gson);
    }

    protected abstract void onRealSuccess(T gson);

}
