/*
 * Runs the FFCFig4 example through three optimisations and prints each result: a max-flow
 * multi-commodity flow, a fair-rate FFC over the scenarios built with up to one failure, and a
 * CVaR loss model at level 0.99 over the same scenarios.
 */
package examples.cvar.ffc_fig4;

import demands.DemandMatrix;

import graph.Graph;
import graph.ResourceGroup;
import graph.Tunnel;

import gurobi.GRBException;

import java.util.ArrayList;
import java.util.HashMap;

import lps.LPResult;
import lps.LPSimulation;
import lps.LPUtils;
import lps.Scenario;
import lps.base_lps.CVaR;
import lps.base_lps.GenericMCF;
import lps.base_lps.SimpleFFC;
import lps.cvar.CVaRMCFLoss;
import lps.ffc.SimpleFairRateFFC;

import utils.Pair;
import utils.ScenarioUtils;

public class Main {

	public static void main(String[] args) throws GRBException {
		
		Graph g = FFCFig4.getGraph();
		DemandMatrix demand = FFCFig4.getDemand(g);
		HashMap<ResourceGroup, Double> failProbs = FFCFig4.getFailures();
		HashMap<Pair<Integer>, ArrayList<Tunnel>> tunnels = FFCFig4.getTunnels();
		// Tunnels are installed on g before any of the programs below is built from it.
		g.setTunnels(tunnels);
		
		//max flow value
		LPSimulation maxFlow = GenericMCF.getMCF(GenericMCF.OPTIMIZATION_GOALS.MAXFLOW, g);
		LPResult resMaxFlow = maxFlow.doSimulation(demand);
		System.out.println("Max flow value is: " + resMaxFlow.getObjectiveValue());
		System.out.println("-------");
		
		int numFailures = 1;
		ArrayList<Scenario> scenarios = ScenarioUtils.initAllUpToKScenarios(failProbs, numFailures);
		
		SimpleFFC simpleFFC = new SimpleFairRateFFC(g, scenarios);
		LPResult resSimpleFFC = simpleFFC.doSimulation(demand);
		System.out.println("Simple FFC value is: " + resSimpleFFC.getObjectiveValue());
		LPUtils.printAllTunnelsValues(g, resSimpleFFC);
		System.out.println("-------");
		
		// The same failure probabilities and scenario list feed both FFC and CVaR, so their
		// printed tunnel values can be compared.
		CVaR cvar = new CVaRMCFLoss(g, 0.99, failProbs, false, -1);
		cvar.setScenarios(scenarios);
		LPResult resCvar = cvar.doSimulation(demand);
		System.out.println("VaR value: " + resCvar.getVaR());
		System.out.println("CVaR value: " + resCvar.getCVaR());
		LPUtils.printAllTunnelsValues(g, resCvar);
	}
}
