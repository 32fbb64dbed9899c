/*
 * Builds a small fixed network, its demands, tunnels and link failure probabilities for one
 * example run. getGraph makes five one-way links of capacity 10, each with an explicit id.
 * getTunnels and getFailures each build their own graph through getGraph and look links up by
 * source, destination and id, so those ids must stay in step with getGraph.
 */
package examples.cvar.ffc_fig4;

import demands.DemandMatrix;

import graph.Graph;
import graph.ResourceGroup;
import graph.Tunnel;

import java.util.ArrayList;
import java.util.HashMap;

import utils.Pair;

public class FFCFig4 {

	public static Graph getGraph() {
		Graph g = new Graph();
		boolean bider = false;
		double capacity = 10;
		// With bider false each call adds one directed link, and the last argument fixes its id
		// instead of drawing one from the graph's counter.
		g.addLink(2,1, capacity, bider, 2);
		g.addLink(3,1, capacity, bider, 4);
		g.addLink(1,4, capacity, bider, 5);
		g.addLink(2,4, capacity, bider, 7);
		g.addLink(3,4, capacity, bider, 9);
		return g;
	}
	
	public static DemandMatrix getDemand(Graph g) {
		DemandMatrix demand= new DemandMatrix(g, g.getMaxCapacity());
		demand.addDemand(3, 4, 10);
		demand.addDemand(2, 4, 10);
		return demand;
	}
	
	public static HashMap<Pair<Integer>, ArrayList<Tunnel>> getTunnels() {
		HashMap<Pair<Integer>, ArrayList<Tunnel>> res = new HashMap<Pair<Integer>, ArrayList<Tunnel>>();
		Graph g = getGraph();
		//flow <3,4>
		Pair<Integer> dem = new Pair<Integer>(3,4);
		ArrayList<Tunnel> tunnels = new ArrayList<Tunnel>();
		
		Tunnel t1 = new Tunnel(31,3,4);
		t1.addEdge(g.getLinkById(3, 1, 4));
		// Link 1->4 (id 5) also carries tunnel 22 below, so both indirect tunnels share it.
		t1.addEdge(g.getLinkById(1, 4, 5));
		tunnels.add(t1);
		
		Tunnel t2 = new Tunnel(12,3,4);
		t2.addEdge(g.getLinkById(3, 4, 9));
		tunnels.add(t2);
		res.put(dem, tunnels);
		
		//flow <2,4>
		dem = new Pair<Integer>(2,4);
		tunnels = new ArrayList<Tunnel>();

		Tunnel t3 = new Tunnel(21,2,4);
		t3.addEdge(g.getLinkById(2, 4, 7));
		tunnels.add(t3);
		
		Tunnel t4 = new Tunnel(22,2,4);
		t4.addEdge(g.getLinkById(2, 1, 2));
		t4.addEdge(g.getLinkById(1, 4, 5));
		tunnels.add(t4);
		res.put(dem, tunnels);
		
		return res;
	}
	
	public static HashMap<ResourceGroup, Double> getFailures() {
		HashMap<ResourceGroup, Double> failProbs = new HashMap<ResourceGroup, Double>();
		Graph g = getGraph();
		failProbs.put(g.getLinkById(2, 1, 2), 0.5);
		failProbs.put(g.getLinkById(2, 4, 7), 0.01);
		failProbs.put(g.getLinkById(1, 4, 5), 0.1);
		failProbs.put(g.getLinkById(3, 1, 4), 0.1);
		failProbs.put(g.getLinkById(3, 4, 9), 0.01);
		return failProbs;
	}
}
