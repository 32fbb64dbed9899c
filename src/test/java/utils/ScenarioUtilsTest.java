/*
 * Checks scenario enumeration on a triangle whose three links fail independently with 0.1, 0.2 and
 * 0.3. Every set of at most k failed links must be one scenario, and its stored probability must
 * equal the product recomputed from the map.
 */
package utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import graph.Graph;
import graph.ResourceGroup;

import java.util.ArrayList;
import java.util.HashMap;

import lps.Scenario;

import org.junit.jupiter.api.Test;

class ScenarioUtilsTest {

	@Test
	void everyScenarioWithAtMostKFailuresWithItsExactProbability() {
		Graph g = new Graph();
		g.addLink(0, 1, 10, false);
		g.addLink(1, 2, 10, false);
		g.addLink(2, 0, 10, false);
		HashMap<ResourceGroup, Double> probs = new HashMap<>();
		probs.put(g.getLinkById(0, 1, 1), 0.1);
		probs.put(g.getLinkById(1, 2, 2), 0.2);
		probs.put(g.getLinkById(2, 0, 3), 0.3);

		// With k = 0, only the no-failure scenario is left.
		assertEquals(1, ScenarioUtils.initAllUpToKScenarios(probs, 0).size());
		ArrayList<Scenario> scenarios = ScenarioUtils.initAllUpToKScenarios(probs, 2);
		// 1 + 3 + 3
		assertEquals(7, scenarios.size());
		assertEquals(0, scenarios.get(0).numHappend());
		// The seven scenarios miss only the triple failure, of probability 0.006, so they sum to
		// 0.994.
		double total = 0;
		for (Scenario s : scenarios) {
			assertEquals(s.getScenarioProb(probs), s.getScenarioProb(), 1e-12);
			total += s.getScenarioProb();
		}
		// all but the scenario with three failures
		assertEquals(1 - 0.1 * 0.2 * 0.3, total, 1e-12);
		// The no-failure scenario comes first: 0.9 · 0.8 · 0.7 = 0.504.
		assertEquals(0.9 * 0.8 * 0.7, scenarios.get(0).getScenarioProb(), 1e-12);
	}
}
