// Stand-in for the uni-app host's UniJSCallback: the host implements it to receive what a
// component's method answers to the page.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
