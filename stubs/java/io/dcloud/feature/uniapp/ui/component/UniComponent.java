// Stand-in for the uni-app host's UniComponent: the host builds the component's view with
// createView() and forwards the Activity's lifecycle to the onActivity... calls. Props and methods
// are found by their @UniComponentProp and @UniJSMethod annotations.
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Method;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

public abstract class UniComponent<T extends View> {
    private final UniSDKInstance instance;
    private T hostView;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData componentData) {
        this.instance = instance;
    }

    protected abstract T initComponentHostView(Context context);

    /**
     * Builds the view on the instance's context the first time, and returns it.
     */
    public T createView() {
        if (hostView == null) {
            hostView = initComponentHostView(instance.getContext());
        }
        return hostView;
    }

    public T getHostView() {
        return hostView;
    }

    public UniSDKInstance getInstance() {
        return instance;
    }

    /**
     * The host's call for a prop set on the page: the method annotated with that prop name.
     */
    public void setProp(String name, Object value) throws Exception {
        for (Method method : getClass().getMethods()) {
            UniComponentProp prop = method.getAnnotation(UniComponentProp.class);
            if (prop != null && prop.name().equals(name)) {
                method.invoke(this, value);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * The host's call for a method the page calls: the @UniJSMethod method of that name.
     */
    public void callMethod(String name, Object... args) throws Exception {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(UniJSMethod.class) && method.getName().equals(name)) {
                // uiThread is not read: the method runs on the caller's thread, while the uni-app
                // host runs uiThread methods on the main thread.
                method.invoke(this, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    public void onActivityStart() {
    }

    public void onActivityStop() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }
}
