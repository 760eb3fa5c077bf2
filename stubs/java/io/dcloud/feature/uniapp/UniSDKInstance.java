// Stand-in for the uni-app host's UniSDKInstance: holds the host Activity and gives it as the
// context components build their views on.
package io.dcloud.feature.uniapp;

import android.content.Context;

public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
