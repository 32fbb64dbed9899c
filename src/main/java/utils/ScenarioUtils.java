package utils;

import graph.ResourceGroup;

import java.util.ArrayList;
import java.util.HashMap;

import lps.Scenario;

public class ScenarioUtils {

	/**
	 * Every scenario in which at most k of the resources fail, the one with none first. Each
	 * scenario records every resource, failed with probability p or up with 1 - p, so its
	 * probability is that exact outcome's; n resources give the sum over i <= k of C(n, i).
	 */
	public static ArrayList<Scenario> initAllUpToKScenarios(HashMap<ResourceGroup, Double> failProbs, int k) {
		ArrayList<Scenario> scenarios = new ArrayList<>();
		// The order of the map's keys fixes the order of every scenario after the first.
		ArrayList<ResourceGroup> resources = new ArrayList<>(failProbs.keySet());
		addScenarios(failProbs, resources, new boolean[resources.size()], 0, k, scenarios);
		return scenarios;
	}

	/**
	 * Adds the scenario in which exactly the resources marked in failed fail, then, while fewer
	 * than k have failed, those that also fail one resource at index from or later.
	 */
	private static void addScenarios(HashMap<ResourceGroup, Double> failProbs, ArrayList<ResourceGroup> resources,
			boolean[] failed, int from, int k, ArrayList<Scenario> scenarios) {
		Scenario scenario = new Scenario();
		for (int i = 0; i < resources.size(); i++) {
			// Every resource needs a probability, which holds because the list comes from the same
			// map's keys.
			double failProb = failProbs.get(resources.get(i));
			scenario.addEvent(resources.get(i), failed[i] ? failProb : 1 - failProb, failed[i]);
		}
		scenarios.add(scenario);
		if (k == 0) {
			return;
		}
		// Starting at from = i + 1 yields each failure set once. For n = 3 and k = 2 that is 1 + 3
		// + 3 = 7 scenarios.
		for (int i = from; i < resources.size(); i++) {
			failed[i] = true;
			addScenarios(failProbs, resources, failed, i + 1, k - 1, scenarios);
			// Reset so that later branches do not inherit this failure.
			failed[i] = false;
		}
	}
}
