/*
 * A fiber as a failure group: it records its end nodes and the links it carries, and
 * getAffectedLinks returns that same stored list, so cutting the fiber fails every link in it.
 */
package graph.resource_groups;

import graph.ResourceGroup;

import java.io.Serializable;
import java.util.ArrayList;

// Fiber Cut uses 1 fiber
public class Fiber extends ResourceGroup implements Serializable {

    private static final long serialVersionUID = -8634539629500110742L;
    private int _src;
    private int _dst;
    private ArrayList<Link> _links;

    public Fiber(int src, int dst, ArrayList<Link> links) {
        _links = links;
        _src = src;
        _dst = dst;
    }

    public int getSrc() {
        return _src;
    }

    public int getDst() {
        return _dst;
    }

    public ArrayList<Link> getAffectedLinks() {
        return _links;
    }
}
