/*
 * Wrapper holding a list of PathPlanData; toString prints the list, relying on each element's own
 * toString.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import java.util.List;

public class Paths {

    List<PathPlanData> paths;

    public List<PathPlanData> getPaths() {
        return paths;
    }

    public void setPaths(List<PathPlanData> paths) {
        this.paths = paths;
    }

    @Override
    public String toString() {
        return "Paths{" +
                "paths=" + paths +
                '}';
    }
}
