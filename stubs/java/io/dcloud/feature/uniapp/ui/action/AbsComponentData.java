// Stand-in for the uni-app host's AbsComponentData: the component's data from the page; it
// carries nothing here.
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}
