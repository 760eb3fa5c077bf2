package com.evvalio.indoormap.indoormapsdk.indoor.bean.enu;

/**
 * Codes are not ordinals: BY_NO_TAKESUBWAY is 5 and no constant uses 4, so send value(), never
 * ordinal().
 */
public enum  HtPublicTransStrategy {
    BY_FASTEST(0),       //Fastest
    BY_MOSTECONOMICAL(1),//Cheapest
    BY_MINIMUMTRANSFER(2), //Least number of times to transfer
    BY_LEASTWALK(3),       //Minimum walking distance
    BY_NO_TAKESUBWAY(5);

    private int strategy = 0;
    HtPublicTransStrategy(int strategy){
        this.strategy = strategy;
    }

    public int value(){
        return strategy;
    }
}
