package lps.other;

import static org.junit.jupiter.api.Assertions.assertEquals;

import demands.DemandMatrix;

import graph.Graph;

import org.junit.jupiter.api.Test;

import utils.Utils;

class ObliviousTest {

	private static final String DIR = "src/test/resources/general/";

	@Test
	void obliviousRatioOverAllPathsUsesThePVariables() throws Exception {
		Graph g = Utils.readGraphFromFile(DIR + "triangle.csv");
		g.setTunnels(Utils.readTunnels(DIR + "tunnels.txt", g, false));
		Oblivious oblivious = new Oblivious(g);
		// Turned off so the ratio is taken over all paths, not over the tunnels read above.
		oblivious._use_tunnels = false;
		// on the uniform triangle the direct link and the two-hop path are all the paths there
		// are, so the ratio is the one the tunnels give (MainTest): 4/3
		assertEquals(4.0 / 3, oblivious.doSimulation(new DemandMatrix(g, 0)).getObjectiveValue(), 1e-6);
		oblivious.dispose();
	}
}
