/*
 * Keeps a directed network of numbered nodes and links, plus the tunnels per source-destination
 * pair that the flow programs read. addLink creates missing nodes and picks a link id. Unless
 * setMultiGraph was called first, it merges a repeat link between the same pair into the existing
 * one. Each new link is stored as an out-link of its source and an in-link of its destination,
 * while edge counts, capacity sums and scaling walk only the out-links.
 */
package graph;

import graph.resource_groups.Fiber;
import graph.resource_groups.Link;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import utils.Pair;
import utils.random.RandomGen;

public class Graph implements Serializable {

	private static final long serialVersionUID = -3172984879277180885L;
	/**
	 * Largest capacity passed to any addLink call: two calls of 10 on one pair in plain mode leave
	 * a link of 20 but this at 10, and scale leaves it untouched.
	 */
	private double _maxCapacity;
	/**
	 * Read on every addLink, so it only affects links added after setMultiGraph.
	 */
	private boolean _isMultigraph;

	private HashMap<Pair<Integer>, ArrayList<Tunnel>> _tunnels = new HashMap<Pair<Integer>, ArrayList<Tunnel>>(); //keyed by src,dst
	private HashMap<Integer, Node> _nodes = new HashMap<Integer, Node>();
	private HashSet<Integer> _activeNodes = new HashSet<Integer>();

	private HashMap<Pair<Integer>, ArrayList<Tunnel>> _baseTunnels;
	private HashMap<ResourceGroup, Double> _baseFailures;
	private HashSet<Integer> _usedIDs;
	private double _lastScaleFactor;
	private Random _rand;

	/**
	 * Counter for automatic link ids; ids passed explicitly do not advance it, so an automatic id
	 * can equal an explicit one.
	 */
	private int _last_allocated_link_id;


	public Graph() {
		this._isMultigraph = false;
		_baseFailures = null;
		_baseTunnels = null;
		this._lastScaleFactor = 1;
		this._rand = new Random();
		_rand.setSeed(100);
		_usedIDs = new HashSet<Integer>();
		_last_allocated_link_id = 0;
	}

	public void setMultiGraph(){
		_isMultigraph = true;
	}

	public void addLink(int i, int j) {
		addLink(i, j, Consts.DEFAULT_LINK_CAPACITY);
	}

	public void addLink(int src, int dst, double capacity) {
		addLink(src, dst, capacity, true);
	}

	public void addLink(int src, int dst, double capacity, boolean bider) {
		addLink(src, dst, capacity, bider, -1);
	}
	
	/**
	 * Every link gets automatic ids in both directions; without multigraph mode they collapse into
	 * one link per direction of capacity numLinks times capacity.
	 */
	public void addMultiLink(int src, int dst, double capacity, boolean bider, int numLinks) {
		for (int i = 0; i < numLinks; i++) {
			addLink(src, dst, capacity, bider);
		}
	}
	
	public void addLink(int src, int dst, double capacity, boolean bider, int lid) {
		_maxCapacity = Math.max(capacity, _maxCapacity);

		addNode(src);
		addNode(dst);
		int lidSrcDst = getNextId(lid);
		_addLink(src, dst, capacity, lidSrcDst);
		// Without a given id, the reverse direction gets its own id from the counter.
		if (bider) {
			// With an explicit lid both directions share it, e.g. addLink(1, 2, 10, true, 7) makes
			// 1->2 and 2->1 both with id 7.
			int lidDstSrc = getNextId(lid);
			_addLink(dst, src, capacity, lidDstSrc);
		}
	}

	private void addNode(int nid) {
		if(!_nodes.containsKey(nid)) {
			_nodes.put(nid,new Node(nid));
			_activeNodes.add(nid);
		}
	}

	//always adds a new link, even if the nodes are already connected
	private Link _addMultiLink(int src, int dst, double capacity, int linkId) {
		// The in-link copy is a separate Link object with the same id and capacity; the out-link
		// copy is returned.
		_nodes.get(dst).addLinkTo(src,capacity, linkId);
		return _nodes.get(src).addLink(dst,capacity, linkId);
	}
	
	private Link _addSingleLink(int src, int dst, double capacity, int linkId) {
		Link link;
		if (!areNeighbors(src, dst)) {
			link = _addMultiLink(src, dst, capacity, linkId);
		} else {
			link = _nodes.get(src).getLink(dst, 0);
			link.increaseCapacity(capacity);
			Link link_to = _nodes.get(dst).getLinkToNode(src, 0);
			link_to.increaseCapacity(capacity);
		}
		return link;
	}
	
	public boolean areNeighbors(int src, int dst) {
		return _nodes.get(src).hasNeighbor(dst);
	}
	
	private Link _addLink(int src, int dst, double capacity, int linkId) {
		if (_isMultigraph) {
			return _addMultiLink(src, dst, capacity, linkId);
		} else {
			return _addSingleLink(src, dst, capacity, linkId);
		}
	}

	public double getMaxCapacity() {
		return _maxCapacity;
	}
	
	public ArrayList<Tunnel> getTunnels(int src, int dst) {
		// A missing pair gets a fresh empty list that is not stored, so adding tunnels to it
		// changes nothing.
		return _tunnels.getOrDefault(new Pair<Integer>(src, dst), new ArrayList<Tunnel>());
	}

	public Set<Integer> getNodes() {
		return _nodes.keySet();
	}

	public Collection<Node> getNodeObjects() { return _nodes.values(); }

	public ArrayList<Tunnel> getAllTunnels() {
		ArrayList<Tunnel> tunnels = new ArrayList<Tunnel>();
		for (Pair<Integer> k : _tunnels.keySet()) {
			tunnels.addAll(_tunnels.get(k));
		}
		return tunnels;
	}

	public ArrayList<Link> getAllNetworkLinks() {
		ArrayList<Link> links = new ArrayList<Link>();
		// Only out-links are gathered, so each directed link appears once and a bidirectional
		// addLink counts twice.
		for (Integer k : _nodes.keySet()){
			links.addAll(_nodes.get(k).getAllLinks());
		}
		return links;
	}
	
	public void setTunnels(HashMap<Pair<Integer>, ArrayList<Tunnel>> tunnels) {
		this._tunnels = tunnels;
	}

	public boolean isActive(Integer nid) {
		return _activeNodes.contains(nid);
	}
	
	public Link getLinkById(int src, int dst, int lid) {
		return _nodes.get(src).getLinkByID(dst, lid);
	}

	public double getNodeCapacity(Integer nid) {
		return _nodes.get(nid).getCapacity();
	}

	public int getNodeDegree(int nid) {
		return _nodes.get(nid).getDegree();
	}

	public int getNumNodes() {
		return _nodes.size();
	}

	public int getNumActive() {
		return _activeNodes.size();
	}

	/***
	 * DC are nodes with outdegree bigger than 2.
	 * The number of DC is perc * the number of DC nodes in the graph.
	 * @param rand
	 * @param perc
	 */
	public void setInactiveNodes(RandomGen rand, double perc) {
		// Asks for perc of the non-transient nodes, cut to a whole number and capped at that
		// count: 10 nodes with 4 transient and perc 0.5 give 3.
		int ttlNodes = _nodes.size() - getNumberOfTransiantNodes();
		int numNodes = Math.min((int)(perc * ttlNodes), ttlNodes);
		setInactiveNodes(rand, numNodes);
	}

	/***
	 * DC are nodes with outdegree bigger than 2.
	 * @param rand
	 * @param numNodes
	 */
	public void setInactiveNodes(RandomGen rand, int numNodes) {
		// Starts from an empty set, so nodes active before this call and not chosen again become
		// inactive.
		_activeNodes = new HashSet<Integer>();
		int numNodesInGraph = _nodes.size();
		
		//transient nodes (outdegree at most 2) are always active
		for (int node : getNodes()) {
			if (_nodes.get(node).getDegree()<= 2) {
				_activeNodes.add(node);
			}
		}
		
		int transiantNodesAmnt = getNumberOfTransiantNodes();
		
		// Repeat draws are skipped, so each added node raises the active count by one until it
		// exceeds the transient count by numNodes.
		while (_activeNodes.size() - transiantNodesAmnt < numNodes) {
			int node = rand.nextInt(numNodesInGraph);
			if (_activeNodes.contains(node)) {
				continue;
			}
			_activeNodes.add(node);
		}
	}

	public int getNumberOfTransiantNodes() {
		int transiantNodesAmnt = 0;
		for (int node : getNodes()) {
			if (_nodes.get(node).getDegree() <= 2) {
				transiantNodesAmnt++;
			}
		}
		return transiantNodesAmnt;
	}

	public ArrayList<Link> getLinksFrom(int nid) {
		return _nodes.get(nid).getAllLinks();
	}
	
	public ArrayList<Link> getLinksTo(int nid) {
		return _nodes.get(nid).getAllLinksTo();
	}
	
	public ArrayList<Link> getLinksBetween(Integer nid1, Integer nid2) {
		return _nodes.get(nid1).getLinksTo(nid2);
	}
	
	public boolean hasLinkBetween(Integer nid1, Integer nid2) {
		return _nodes.get(nid1).hasNeighbor(nid2);
	}

	public ArrayList<Fiber> getAllFibers() {
		ArrayList<Fiber> fibers = new ArrayList<Fiber>();
		for (Integer src : getNodes()) {
			for (Integer dst : getNodes()) {
				// One Fiber per ordered pair with links, so a bidirectional connection yields two
				// fibers.
				if (src == dst || getLinksBetween(src, dst).size() == 0) {
					continue;
				}
				fibers.add(new Fiber(src, dst, getLinksBetween(src, dst)));
			}
		}
		return fibers;
	}

	public int getNumEdges() {
		return getAllNetworkLinks().size();
	}
	
	public void printStats() {
		System.out.println("Num Nodes: " + getNumNodes());
		System.out.println("Num Edges: " + getNumEdges());
		System.out.println("Degrees: ");
		for (Integer nid : getNodes()) {
			System.out.println("\t" + nid + " : " + getNodeDegree(nid));
		}
		
		System.out.println("Adjacency: ");
		ArrayList<Integer> nodes = new ArrayList<Integer>(getNodes());
		Collections.sort(nodes);
		for (Integer v : nodes) {
			String adjLine = "";
			for (Integer u : nodes) {
				adjLine += (areNeighbors(v, u) ? getLinksBetween(v, u).size(): 0);
				adjLine += " ";
			}
			System.out.println("\t" + adjLine);
		}
	}
	
	public HashMap<Pair<Integer>,ArrayList<Tunnel>> getBaseTunnels(){
		return _baseTunnels;
	}
	
	public void setBaseTunnels(HashMap<Pair<Integer>,ArrayList<Tunnel>> tunnels) {
		this._baseTunnels = tunnels;
	}

	public HashMap<ResourceGroup, Double> getBaseFailures() {
		return _baseFailures;
	}

	public void setBaseFailures(HashMap<ResourceGroup, Double> failures) {
		this._baseFailures = failures;
	}

	public void unscale() {
		// Applies the inverse of the last factor and records that inverse, so after scale(2),
		// unscale scales by 0.5 and a second unscale scales by 2 again.
		scale(1/_lastScaleFactor);
	}
	
	public void scale(double d) {
		_lastScaleFactor = d;
		// Only out-link objects are rescaled; the in-link copies held by each node keep their
		// capacity.
		for (Link l : getAllNetworkLinks()) {
			l.scaleCapacity(d);
		}
	}

	public void getInfo() {
		System.out.println("Num Nodes: " + getNumNodes());
		System.out.println("Num Edges: " + getNumEdges());
	}

	private int getNextId(int lid) {
		// A given id (anything but -1) is kept; otherwise the id is the next counter value.
		if (lid != -1)
			return lid;
		_last_allocated_link_id++;
		return _last_allocated_link_id;
	}

	public int getLastAllocatedLinkId() {
		return _last_allocated_link_id;
	}

	public double getAggregateCapacity() {
		double cap = 0;
		for (Link l : getAllNetworkLinks()) {
			cap += l.getLinkCapacity();
		}
		return cap;
	}

	public ArrayList<Pair<Integer>> getAllCommodities() {
		ArrayList<Pair<Integer>> commodities = new ArrayList<Pair<Integer>>();

		// Lists every ordered pair of distinct nodes regardless of links or demands, n(n-1) pairs,
		// e.g. 12 for four nodes.
		for (int src : getNodes()) {
			for (int dst : getNodes()) {
				if (src == dst) {
					continue;
				}
				commodities.add(new Pair<Integer>(src, dst));
			}
		}

		return commodities;
	}
}
