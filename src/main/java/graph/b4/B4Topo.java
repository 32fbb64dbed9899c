/*
 * Builds a fixed 12-node test topology (nodes 0–11) as a multigraph: each of the 18 listed node
 * pairs gets a bundle of four parallel links of capacity 10, added with the bidirectional flag
 * set.
 */
package graph.b4;

import graph.Graph;

public class B4Topo {

	public static Graph getGraph() {
		Graph g = new Graph();
		g.setMultiGraph();
		boolean bider = true;
		double capacity = 10;
		// Every pair below uses this same capacity, direction flag and link count, so changing one
		// of these three values changes the whole topology.
		int numLinks = 4;

		g.addMultiLink(0, 1, capacity, bider, numLinks);
		g.addMultiLink(0, 2, capacity, bider, numLinks);
		g.addMultiLink(1, 2, capacity, bider, numLinks);

		g.addMultiLink(2, 3, capacity, bider, numLinks);
		g.addMultiLink(2, 5, capacity, bider, numLinks);

		g.addMultiLink(3, 4, capacity, bider, numLinks);
		g.addMultiLink(3, 6, capacity, bider, numLinks);
		g.addMultiLink(3, 7, capacity, bider, numLinks);

		g.addMultiLink(4, 5, capacity, bider, numLinks);
		g.addMultiLink(5, 7, capacity, bider, numLinks);

		g.addMultiLink(6, 7, capacity, bider, numLinks);
		g.addMultiLink(6, 9, capacity, bider, numLinks);

		g.addMultiLink(7, 10, capacity, bider, numLinks);

		g.addMultiLink(8, 9, capacity, bider, numLinks);
		g.addMultiLink(8, 10, capacity, bider, numLinks);

		g.addMultiLink(9, 11, capacity, bider, numLinks);

		g.addMultiLink(9, 10, capacity, bider, numLinks);

		g.addMultiLink(10, 11, capacity, bider, numLinks);

		return g;
	}

}
