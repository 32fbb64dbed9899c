/*
 * Runs the two-node, three-link example through max flow, fair-rate FFC and CVaR, using scenarios
 * with up to two failed links. Then, for each scenario and commodity, it prints the bandwidth the
 * CVaR model guarantees and that bandwidth's share of the demand.
 */
package examples.cvar.twonodes_threeedges;

import demands.Commodity;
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

/***
 * Simple example which shows to fulfill CVaR guarantee
 *
 */
public class Main {

	public static void main(String[] args) throws GRBException {
		
		Graph g = TwoNodesThreeEdgesExample.getGraph();
		DemandMatrix demand = TwoNodesThreeEdgesExample.getDemand(g);
		HashMap<ResourceGroup, Double> failProbs = TwoNodesThreeEdgesExample.getFailures();
		HashMap<Pair<Integer>, ArrayList<Tunnel>> tunnels = TwoNodesThreeEdgesExample.getTunnels();
		g.setTunnels(tunnels);
		
		//max flow value
		LPSimulation maxFlow = GenericMCF.getMCF(GenericMCF.OPTIMIZATION_GOALS.MAXFLOW, g);
		LPResult resMaxFlow = maxFlow.doSimulation(demand);
		System.out.println("Max flow value is: " + resMaxFlow.getObjectiveValue());
		System.out.println("-------");
		
		int numFailures = 2;
		ArrayList<Scenario> scenarios = ScenarioUtils.initAllUpToKScenarios(failProbs, numFailures);
		
		SimpleFFC simpleFFC = new SimpleFairRateFFC(g, scenarios);
		LPResult resSimpleFFC = simpleFFC.doSimulation(demand);
		System.out.println("Simple FFC value is: " + resSimpleFFC.getObjectiveValue());
		LPUtils.printAllTunnelsValues(g, resSimpleFFC);
		System.out.println("-------");
		
		// The level sits just above 0.999 as a double literal; it goes in the second CVaRMCFLoss
		// argument, the same place ffc_fig4 passes 0.99.
		double beta = 0.9990000000000001;
		CVaR cvar = new CVaRMCFLoss(g, beta, failProbs, false, -1);
		cvar.setScenarios(scenarios);
		LPResult resCvar = cvar.doSimulation(demand);
		System.out.println("VaR value: " + resCvar.getVaR());
		System.out.println("CVaR value: " + resCvar.getCVaR());
		LPUtils.printAllTunnelsValues(g, resCvar);
		System.out.println("-------");
		
		// Scenarios are the outer loop, so each scenario prints once, followed by one line per
		// commodity and two blank lines.
		for (Scenario s : scenarios) {
			System.out.println(s);
			for (Commodity comm : demand.getAllCommodities()) {
				double band = cvar.getTotalFlowGuarantee(comm, s);
				// Each commodity here asks for 10, so a guarantee of 5 prints as 0.5,5.0; a
				// commodity with zero demand would make this division give NaN or infinity.
				double frac = band / comm.getDemand();
				System.out.println(s.getId() + ": " + comm + " --> " + frac + "," + band);
			}
			System.out.println();
			System.out.println();
		}
	}
}
