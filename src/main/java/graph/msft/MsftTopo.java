package graph.msft;

import graph.Graph;
import graph.resource_groups.Link;

import utils.Utils;

public class MsftTopo {

	/**
	 *	Reads the multigraph from file and adds a link of capacity 100 between
	 *	neighbors that are joined by fewer than two links
	 */
	public static Graph getGraph() {
		String path = "C:\\Users\\user\\Desktop\\nsdi2019\\final_topo_slim.csv";
		// The second argument 1.0 is passed to readMultiGraphFromFile as given.
		Graph g = Utils.readMultiGraphFromFile(path, 1.0);
		for (int v : g.getNodes()) {
			for (int u : g.getNodes()) {
				if (v == u) {
					continue;
				}
				// Tops up each neighbor pair joined by fewer than two links; the test runs for
				// both v,u and u,v, so each direction is checked on its own.
				if (g.areNeighbors(v, u) && g.getLinksBetween(v, u).size() < 2) {
					g.addLink(v, u, 100.0);
				}
			}
		}
		return g;
	}
	
	public static Graph getGraphSimple() {
		Graph g = getGraph();
		Graph gIP = new Graph();
		for (Link l:g.getAllNetworkLinks()) {
			// Copies every link into a fresh graph with the final argument true.
			gIP.addLink(l.getLinkFrom(), l.getLinkTo(), l.getLinkCapacity(), true);
		}
		
		for (Link l:gIP.getAllNetworkLinks()) {
			System.out.println(l);
		}
		gIP.printStats();
		return gIP;
	}
}
