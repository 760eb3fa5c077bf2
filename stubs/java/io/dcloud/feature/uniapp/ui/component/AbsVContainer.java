// Stand-in for the uni-app host's AbsVContainer: the parent a component is created in; it carries
// nothing here.
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
