/*
 * Builds a small fixed test topology on nodes 1–8, with thirteen node pairs each joined by four
 * parallel capacity-10 links, and has a main that runs a unit-capacity max-flow from node 3 to
 * node 6 and prints the result, every flow, and the tunnels taken from the flow.
 */
package graph.ffc;

import graph.Graph;
import graph.Tunnel;

import gurobi.GRBException;

import lps.base_lps.MaxFlowUnitCapacity;

public class FFCTopo {
	
	public static Graph getGraph() {
		Graph g = new Graph();
		g.setMultiGraph();
		boolean bider = true;
		double capacity = 10;
		int numLinks = 4;
	    g.addMultiLink(1,3,capacity,bider,numLinks);
	    g.addMultiLink(1,2,capacity,bider,numLinks);
	    g.addMultiLink(2,4,capacity,bider,numLinks);
	    g.addMultiLink(3,4,capacity,bider,numLinks);
	    g.addMultiLink(3,5,capacity,bider,numLinks);
	    g.addMultiLink(3,6,capacity,bider,numLinks);
	    g.addMultiLink(4,5,capacity,bider,numLinks);
	    g.addMultiLink(4,6,capacity,bider,numLinks);
	    g.addMultiLink(4,8,capacity,bider,numLinks);
	    g.addMultiLink(5,6,capacity,bider,numLinks);
	    g.addMultiLink(5,7,capacity,bider,numLinks);
	    g.addMultiLink(6,7,capacity,bider,numLinks);
	    g.addMultiLink(6,8,capacity,bider,numLinks);
	    return g;
	}
	
	public static void main(String[] args) throws GRBException {
		Graph g = getGraph();
		// 3 and 6 are passed as the flow endpoints; they are adjacent, joined by one bundle of
		// four links.
		MaxFlowUnitCapacity f = new MaxFlowUnitCapacity(g, 3, 6);
		System.out.println(f.doSimulation());
		System.out.println("------");
		f.printAllFlows();
		System.out.println("------");
		for (Tunnel t : f.getTunnelsFromFlow()) {
			System.out.println(t);
		}
	}

}
