/*
 * Solves small star networks with CVaRMCFLoss and checks VaR, CVaR and guarantees against
 * hand-worked values. Each pair has a single tunnel over its own link, so each commodity's rate is
 * capped by that link's capacity.
 */
package lps.cvar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import demands.Commodity;
import demands.DemandMatrix;

import graph.Graph;
import graph.ResourceGroup;
import graph.Tunnel;
import graph.resource_groups.Link;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lps.LPResult;
import lps.Scenario;

import org.junit.jupiter.api.Test;

import utils.Pair;

class CVaRMCFLossTest {

	/** One link of capacity 10 from 0 to each other node, each the single tunnel of its pair. */
	private static Graph star(int leaves) {
		Graph g = new Graph();
		HashMap<Pair<Integer>, ArrayList<Tunnel>> tunnels = new HashMap<>();
		for (int dst = 1; dst <= leaves; dst++) {
			g.addLink(0, dst, 10, false);
			Tunnel t = new Tunnel(dst, 0, dst);
			t.addEdge(g.getLinkById(0, dst, dst));
			tunnels.put(new Pair<Integer>(0, dst), new ArrayList<>(List.of(t)));
		}
		g.setTunnels(tunnels);
		return g;
	}

	private static HashMap<ResourceGroup, Double> failProbs(Graph g, double p) {
		HashMap<ResourceGroup, Double> probs = new HashMap<>();
		for (Link l : g.getAllNetworkLinks()) {
			probs.put(l, p);
		}
		return probs;
	}

	@Test
	void rateLossAgainstThroughputLoss() throws Exception {
		// 0 -> 1 asks 20 of a link of 10, 0 -> 2 asks 5; only the scenario without failures
		Graph g = star(2);
		DemandMatrix demand = new DemandMatrix(g, 10);
		demand.addDemand(0, 1, 20);
		demand.addDemand(0, 2, 5);

		// rate loss: 1 - 10/20
		LPResult rate = new CVaRMCFLoss(g, 0.5, failProbs(g, 0.01), false, 0).doSimulation(demand);
		assertEquals(0.5, rate.getVaR(), 1e-6);
		assertEquals(0.5, rate.getCVaR(), 1e-6);
		// throughput loss: (20 - 10) / 25, the matrix's total demand
		LPResult thpt = new CVaRMCFLoss(g, 0.5, failProbs(g, 0.01), true, 0).doSimulation(demand);
		// 0 -> 2 can lose at most 5/25 = 0.2, so the scenario loss is that of 0 -> 1.
		assertEquals(0.4, thpt.getCVaR(), 1e-6);
	}

	@Test
	void commodityWithEveryTunnelDownLosesAll() throws Exception {
		Graph g = star(1);
		DemandMatrix demand = new DemandMatrix(g, 10);
		demand.addDemand(0, 1, 10);
		Link link = g.getLinkById(0, 1, 1);
		Scenario up = new Scenario();
		up.addEvent(link, 0.5, false);
		Scenario down = new Scenario();
		down.addEvent(link, 0.5, true);

		// With -1 the scenarios come from setScenarios: the link is up in one and down in the
		// other, each with probability 0.5.
		CVaRMCFLoss cvar = new CVaRMCFLoss(g, 0.9, failProbs(g, 0.5), false, -1);
		cvar.setScenarios(new ArrayList<>(List.of(up, down)));
		LPResult res = cvar.doSimulation(demand);
		// half the mass loses everything, so the worst 10% does too
		assertEquals(1, res.getVaR(), 1e-6);
		assertEquals(1, res.getCVaR(), 1e-6);
		Commodity c = demand.getDemands(0, 1).get(0);
		// A guarantee counts the tunnel only in scenarios where its link is up, and is capped at
		// the demand.
		assertEquals(10, cvar.getTotalFlowGuarantee(c, up), 1e-6);
		assertEquals(0, cvar.getTotalFlowGuarantee(c, down), 1e-6);
	}
}
