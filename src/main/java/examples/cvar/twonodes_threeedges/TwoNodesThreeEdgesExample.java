/*
 * Builds a two-node network of three parallel one-way links 0->1, each of capacity 10 with ids 1,
 * 2 and 3. It adds three equal demands of 10 from 0 to 1, one single-link tunnel per link, and
 * failure probabilities under which link 2 fails far more often than the other two.
 */
package examples.cvar.twonodes_threeedges;

import demands.DemandMatrix;

import graph.Graph;
import graph.ResourceGroup;
import graph.Tunnel;

import java.util.ArrayList;
import java.util.HashMap;

import utils.Pair;

public class TwoNodesThreeEdgesExample {

	public static Graph getGraph() {
		Graph g = new Graph();
		// Needed before addLink: in plain mode the second and third calls would merge into link 1,
		// raising it to 30, and getLinkById for id 2 or 3 would then throw.
		g.setMultiGraph();
		boolean bider = false;
		double capacity = 10;
		g.addLink(0,1, capacity, bider, 1);
		g.addLink(0,1, capacity, bider, 2);
		g.addLink(0,1, capacity, bider, 3);
		return g;
	}
	
	public static DemandMatrix getDemand(Graph g) {
		DemandMatrix demand= new DemandMatrix(g, g.getMaxCapacity());
		demand.setMultiDemand();
		demand.addDemand(0, 1, 10);
		demand.addDemand(0, 1, 10);
		demand.addDemand(0, 1, 10);
		return demand;
	}
	
	public static HashMap<Pair<Integer>, ArrayList<Tunnel>> getTunnels() {
		HashMap<Pair<Integer>, ArrayList<Tunnel>> res = new HashMap<Pair<Integer>, ArrayList<Tunnel>>();
		Graph g = getGraph();
		//flow <0,1>
		Pair<Integer> dem = new Pair<Integer>(0,1);
		ArrayList<Tunnel> tunnels = new ArrayList<Tunnel>();
		
		Tunnel t1 = new Tunnel(11,0,1);
		t1.addEdge(g.getLinkById(0, 1, 1));
		tunnels.add(t1);
		
		Tunnel t2 = new Tunnel(21,0,1);
		t2.addEdge(g.getLinkById(0, 1, 2));
		tunnels.add(t2);
		
		Tunnel t3 = new Tunnel(31,0,1);
		t3.addEdge(g.getLinkById(0, 1, 3));
		tunnels.add(t3);
		
		res.put(dem, tunnels);
		
		return res;
	}
	
	public static HashMap<ResourceGroup, Double> getFailures() {
		HashMap<ResourceGroup, Double> failProbs = new HashMap<ResourceGroup, Double>();
		Graph g = getGraph();
		failProbs.put(g.getLinkById(0, 1, 1), 1e-3);
		failProbs.put(g.getLinkById(0, 1, 2), 0.1);
		failProbs.put(g.getLinkById(0, 1, 3), 1e-3);
		return failProbs;
	}
}
