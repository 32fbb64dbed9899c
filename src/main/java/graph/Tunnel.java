package graph;

import graph.resource_groups.Link;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;

import lps.Scenario;

/**
 * A tunnel is specified to have a source and destination on a graph,
 * and a path of links created using the addEdge function.
 * Links must be contiguous.
 *
 */
public class Tunnel implements Serializable, Comparable<Tunnel> {

	private static final long serialVersionUID = 1L;
	private ArrayList<Link> _edges = new ArrayList<Link>();
	private int _tid;
	private int _src;
	private int _dst;
	private double _capacity;
	private int _len;

	private BitSet _used_edges;

	public Tunnel(int tid, int src, int dst) {
		_tid = tid;
		_src = src;
		_dst = dst;
		// Starts at the largest double so the first addEdge sets capacity to that link's capacity.
		_capacity = Double.MAX_VALUE; // unbounded to start
		_len = 0;
		_used_edges = new BitSet();
	}

	public double getCapacity() {
		return _capacity;
	}

	/**
	 * {@code addEdge(e)} establishes a link as part of this tunnel
	 * 
	 * @param e
	 *            is the link to add
	 */
	public void addEdge(Link e) {
		_edges.add(e);
		// Capacity is the bottleneck: links of 10, 4 and 7 give a tunnel capacity of 4.
		_capacity = Math.min(e.getLinkCapacity(), _capacity);
		_len += 1;
		// Marks the link id so using() can answer without scanning the path; parallel links differ
		// only by id, so this is what tells them apart.
		_used_edges.set(e.getLinkId()); // O(1)
	}

	public Link getLastEdge() {
		return _edges.get(_edges.size() - 1);
	}

	public ArrayList<Link> getEdges() {
		return _edges;
	}

	public int getId() {
		return _tid;
	}

	public int getSrc() {
		return _src;
	}

	public int getDst() {
		return _dst;
	}

	public int getLength() {
		return _len;
	}

	/**
	 * {@code using(link)} determines if the tunnel uses a link from its path
	 * 
	 * @param e_
	 *            is the link to check for
	 * 
	 * @return true if the link is included in the path of the tunnel
	 */
	public boolean using(Link e_) {
		// Matches on link id alone, so any link carrying the same id counts as used.
		return _used_edges.get(e_.getLinkId()); // O(1)
	}

	public String toString() {
		String res = "Tunnel(" + _tid + ") " + _src + " -> " + _dst + ":";
		for (Link e : _edges) {
			res += e.miniString() + " , ";
		}
		return res;
	}

	public String toNodeString() {
		String res = _src + "-";
		for (Link e : _edges) {
			res += e.getLinkTo() + "-";
		}
		// Drops the trailing dash; with no edges this yields just the source node.
		return res.substring(0, res.length() - 1);
	}

	public String toSimpleString() {
		String res = "";
		for (Link e : _edges) {
			res += e.getLinkId() + "-";
		}
		return res;
	}

	/**
	 * A null scenario counts as no failures; otherwise one failed link on the path makes the
	 * tunnel inactive.
	 */
	public boolean isActive(Scenario scenario) {
		if (scenario != null) {
			for (Link e : getEdges()) {
				if (scenario.hasHappened(e)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Hash depends on the edge list, so adding edges after a tunnel goes into a hash set or
		// map changes its hash.
		return this.toString().hashCode();
	}

	@Override
	public int compareTo(Tunnel o) {
		// Orders tunnels by hop count only, so tunnels of equal length compare as equal.
		return Integer.compare(this.getLength(), o.getLength());
	}
}
