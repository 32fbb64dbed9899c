/*
 * Holds one node's outgoing and incoming links, each both in a flat list and grouped by neighbour,
 * along with the total capacity of outgoing links as added. Graph adds a link by calling addLinkTo
 * on the destination and addLink on the source, so each link has one copy on each side.
 */
package graph;

import graph.resource_groups.Link;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Node extends ResourceGroup implements Serializable {

	private static final long serialVersionUID = -3366695976570176183L;
	private ArrayList<Link> _allLinks;
	private ArrayList<Link> _allLinksTo;
	private HashMap<Integer, ArrayList<Link>> _linksOutMap;
	private HashMap<Integer, ArrayList<Link>> _linksInMap;
	/**
	 * Grows only in addLink; later capacity changes on a link, such as a merge in Graph, leave it
	 * as is.
	 */
	private double _outCapacity;
	private int _nid;

	public Node(int nid) {
		this._nid = nid;
		this._outCapacity = 0.0;
		_linksOutMap = new HashMap<Integer, ArrayList<Link>>();
		_linksInMap = new HashMap<Integer, ArrayList<Link>>();
		_allLinks = new ArrayList<Link>();
		_allLinksTo = new ArrayList<Link>();
	}

	public Link addLink(int dst, double capacity, int linkId) {
		// A new neighbour's list is stored in the map before the link goes into it.
		ArrayList<Link> links = _linksOutMap.getOrDefault(dst, new ArrayList<Link>());
		if(!_linksOutMap.containsKey(dst)) {
			_linksOutMap.put(dst, links);
		}
		Link link = new Link(_nid, dst, capacity, linkId);
		links.add(link);
		_allLinks.add(link);
		this._outCapacity += capacity;
		return link;
	}

	public Link addLinkTo(int src, double capacity, int linkId) {
		ArrayList<Link> links = _linksInMap.getOrDefault(src, new ArrayList<Link>());
		if(!_linksInMap.containsKey(src)) {
			_linksInMap.put(src, links);
		}
		Link link = new Link(src, _nid, capacity, linkId);
		links.add(link);
		_allLinksTo.add(link);
		return link;
	}

	public boolean hasNeighbor(int dst) {
		return _linksOutMap.containsKey(dst);
	}
	
	public Link getLink(int neigh, int ind) {
		return _linksOutMap.get(neigh).get(ind);
	}

	public Link getLinkToNode(int neigh, int ind) {
		return _linksInMap.get(neigh).get(ind);
	}

	public ArrayList<Link> getAllLinks() {
		return _allLinks;
	}

	public ArrayList<Link> getAllLinksTo() {
		return _allLinksTo;
	}

	public Link getLinkByID(int dst, int lid){
		// Linear scan of links to dst; with none, the map returns null and the loop fails, and an
		// unmatched id throws.
		for(Link l : _linksOutMap.get(dst)){
			if(l.getLinkId() == lid)
				return l;
		}
		throw new RuntimeException(_nid+": Cannot find link with id: [" + lid + "] in node + " + dst);
	}
	
	public double getCapacity() {
		return this._outCapacity;
	}

	public int getDegree() {
		// Degree is the number of outgoing links, each parallel link counted.
		return _allLinks.size();
	}

	public ArrayList<Link> getLinksTo(int nid) {
		return _linksOutMap.getOrDefault(nid, new ArrayList<Link>());
	}
	
	@Override
	public ArrayList<Link> getAffectedLinks() {
		return getAllLinks();
	}
}
