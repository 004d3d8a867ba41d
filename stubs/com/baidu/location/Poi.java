// Stand-in for com.baidu.location.Poi of the Baidu Location SDK (not served by any registry).
package com.baidu.location;

/**
 * A point of interest near a fix.
 */
public class Poi {
    private String id;
    private String name;
    private double rank;

    public Poi(String id, String name, double rank) {
        this.id = id;
        this.name = name;
        this.rank = rank;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getRank() {
        return rank;
    }
}
