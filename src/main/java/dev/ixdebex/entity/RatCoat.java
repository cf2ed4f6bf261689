/*
 * Lists the rat's four coat colours, each with a name string, and picks one either uniformly at
 * random or from an integer id.
 */
package dev.ixdebex.entity;

import net.minecraft.util.RandomSource;

/**
 * The rat's coat colour, stored by id.
 */
public enum RatCoat {
    BROWN("brown"),
    GREY("grey"),
    WHITE("white"),
    BLACK("black");

    private final String name;

    RatCoat(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Math.floorMod wraps any int, negatives included: with four coats, id 5 gives GREY and -1
     * gives BLACK.
     */
    public static RatCoat byId(int id) {
        RatCoat[] coats = values();
        return coats[Math.floorMod(id, coats.length)];
    }

    public static RatCoat random(RandomSource random) {
        return values()[random.nextInt(values().length)];
    }
}
