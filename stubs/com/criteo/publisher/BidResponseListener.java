// Stand-in for the Criteo publisher SDK (not served by the registry): the bid, or null for no bid.
package com.criteo.publisher;

public interface BidResponseListener {
    void onResponse(Bid bid);
}
