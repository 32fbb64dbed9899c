/*
 * One directed network link that is also its own failure group: it holds its endpoints, a capacity
 * that can be raised or scaled, and an id, and equality compares endpoints plus id while hashing
 * uses the id alone.
 */
package graph.resource_groups;

import graph.ResourceGroup;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * In the case of multi-links, the link id will be used to differentiate between
 * the two links.
 */
public class Link extends ResourceGroup implements Serializable {
    private static final long serialVersionUID = 2190173963484829827L;
    private double _capacity;
    private int _from;
    private int _to;
    private int _linkId;

    public Link(int src, int dst, double capacity, int linkId) {
        _from = src;
        _to = dst;
        _capacity = capacity;
        _linkId = linkId;
    }

    /**
     * Two links between the same nodes with different ids are unequal, so parallel links stay
     * distinct.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof Link) {
            Link otherLink = ((Link) other);
            if (otherLink.getLinkFrom() == this.getLinkFrom() && otherLink.getLinkTo() == this.getLinkTo() &&
                    otherLink.getLinkId() == this.getLinkId()) {
                return true;
            }
            return false;
        }
        return false;
    }

    public String toString() {
        return String.format("%d -> %d, id: %d", _from, _to, _linkId);
    }

    /**
     * Consistent with equals because equal links share an id; links with the same id but different
     * endpoints only collide in the hash.
     */
    @Override
    public int hashCode() {
        return this.getLinkId();
    }

    public String miniString() {
        return "(" + _from + "," + _to + "<" + _linkId + ">)";
    }

    public double getLinkCapacity() {
        return _capacity;
    }

    public int getLinkFrom() {
        return _from;
    }

    public int getLinkTo() {
        return _to;
    }

    public void increaseCapacity(double capacity) {
        _capacity += capacity;
    }

    public int getLinkId() {
        return _linkId;
    }

    public void scaleCapacity(double d) {
        _capacity *= d;
    }

    /**
     * A fresh one-element list on each call, so callers adding to it don't change the link.
     */
    public ArrayList<Link> getAffectedLinks() {
        ArrayList<Link> arr = new ArrayList<>();
        arr.add(this);
        return arr;
    }
}
