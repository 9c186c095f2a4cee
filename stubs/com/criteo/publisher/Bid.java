// Stand-in for the Criteo publisher SDK (not served by the registry): a bid for one ad unit.
package com.criteo.publisher;

public final class Bid {
    private final double price;

    Bid(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }
}
