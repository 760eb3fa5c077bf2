/*
 * Lists three navigation kinds, normal, fuzzy and simulated, each tagged with a numeric code from
 * 1 to 3.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean.enu;

public enum NAVIGATION_TYPE {
    NAVIGATION_NORMAL(1),//Normal navigation
    NAVIGATION_OBSCURING(2),//Fuzzy navigation
    NAVIGATION_SIMULATE(3);//Simulated navigation
    private int nav_type;
    NAVIGATION_TYPE(int nav_type){
        this.nav_type = nav_type;
    }

}
