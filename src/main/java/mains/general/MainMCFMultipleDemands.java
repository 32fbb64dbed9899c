/*
 * Solves a multicommodity-flow LP for one goal and compares routing built for predicted demands
 * against the optimum for an actual demand. A parameters file gives, in order: the goal, an
 * optional removed-edges line, the graph file, the tunnels file, then demand lines, of which the
 * last is the actual demand and the rest are predicted. With no predicted demands only the actual
 * optimum is printed. Otherwise one LP over all predicted demands is scored on the first predicted
 * and the actual demand and compared with a separate LP solved for the actual demand alone. If
 * edges were removed, the comparison is repeated on the unreduced graph.
 */
package mains.general;

import demands.DemandMatrix;

import graph.Graph;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;

import lps.LPResult;
import lps.base_lps.GenericMCF;

import utils.Pair;
import utils.Utils;

public class MainMCFMultipleDemands {

	public static void HandleMCFMultipleDemands(String args[]) throws Exception{
		
		String optimization_goal = "";
		String graph_file = "";
		String tunnels_file = "";
		ArrayList<String> predicted_demands_str = new ArrayList<String>();
		ArrayList<String> actual_demands_str = new ArrayList<String>();
		
		String params_file_name=args[0];
		
		double demands_scale = 1.0;

		// An optional "scale <factor>" pair after the file name, such as "params.txt scale 2",
		// scales demands; without it the factor stays 1.0.
		if ((args.length >= 3) && (args[1].compareToIgnoreCase("scale") == 0))
			demands_scale = Double.parseDouble(args[2]);
		
		HashMap<Pair<Integer>, Integer> removed_edges = new HashMap<Pair<Integer>, Integer>();
		
		try (BufferedReader br = new BufferedReader(new FileReader(params_file_name))) {
			
			optimization_goal = br.readLine();
			// MAXCONC is an alias accepted only in the file; it is rewritten before valueOf turns
			// the name into an enum constant.
			if (optimization_goal.equals("MAXCONC"))
				optimization_goal = "MAXLBMCF";
			
			String next_line = br.readLine();
			if (next_line.startsWith("REMOVED EDGES: ")) {
				// A line such as "REMOVED EDGES: 1,2 3,4" gives edges 1-2 and 3-4; each is stored
				// in both directions so either orientation matches a lookup.
				String[] edges_to_remove = next_line.split(":")[1].trim().split(" ");
				for (String edge_to_remove: edges_to_remove) {
					String[] vertices = edge_to_remove.split(",");
					int src = Integer.valueOf(vertices[0]);
					int dst = Integer.valueOf(vertices[1]);
					removed_edges.put(new Pair<Integer>(src, dst), 1);
					removed_edges.put(new Pair<Integer>(dst, src), 1);
					System.out.println("Removed edge: " + src + "," + dst);						
				}
				// A following line is read only when the removed-edges line was present, so the
				// graph file name lands in next_line in both layouts.
				next_line = br.readLine();
			}
			
			graph_file = next_line;
			tunnels_file = br.readLine();
			
			String line;
			while ((line = br.readLine()) != null) {
			   predicted_demands_str.add(line);
			}
			
			// move last demand to actual demands
			actual_demands_str.add(predicted_demands_str.get(predicted_demands_str.size()-1));
			predicted_demands_str.remove(predicted_demands_str.size()-1);
			
		}
		
		GenericMCF.OPTIMIZATION_GOALS opt = GenericMCF.OPTIMIZATION_GOALS.valueOf(optimization_goal);
		// Demand strings are parsed only after this graph exists, because readDemandsFromString
		// needs it.
		Graph g = utils.Utils.readGraphFromFile(graph_file, 0.0, demands_scale, removed_edges);
		
		g.setTunnels(utils.Utils.readTunnels(tunnels_file, g, false, removed_edges));
				
		Graph g_orig = null;
		
		// A second graph and tunnel set without the removed edges is built only when removals were
		// given; g_orig stays null otherwise and gates the last block.
		if (removed_edges.size() > 0) {
			g_orig = utils.Utils.readGraphFromFile(graph_file, 0.0, demands_scale);
			g_orig.setTunnels(utils.Utils.readTunnels(tunnels_file, g_orig, false));
		}
		
		ArrayList<DemandMatrix> predicted_demands = new ArrayList<DemandMatrix>();
		for (int i = 0; i < predicted_demands_str.size(); i++) {
			predicted_demands.add(utils.Utils.readDemandsFromString(predicted_demands_str.get(i), g, demands_scale));
		}
		
		ArrayList<DemandMatrix> actual_demands = new ArrayList<DemandMatrix>();
		actual_demands.add(utils.Utils.readDemandsFromString(actual_demands_str.get(0), g, demands_scale));
		
		// Each predicted demand gets a weight of 1.0 unless it is replaced below by its own
		// optimum.
		double[] predicted_demands_opt = new double[predicted_demands.size()];
		for (int i = 0; i < predicted_demands.size(); i++)
			predicted_demands_opt[i] = 1.0;
		
		// With two or more predictions, each one is solved alone and its optimal max link
		// utilization becomes its weight in the joint LP; the assert requires MAXUTIL but is
		// checked only when assertions are enabled.
		if (predicted_demands.size() > 1){
			assert(opt == GenericMCF.OPTIMIZATION_GOALS.MAXUTIL);
			for (int i = 0; i < predicted_demands.size(); i++) {
				DemandMatrix tmp_predicted_demand = predicted_demands.get(i);
				GenericMCF tmp_sim = GenericMCF.getMCF(opt, g);
				tmp_sim.doSimulation(tmp_predicted_demand);
				double tmp_opt_res = lps.Utils.getMaxLinkUtilization(g, tmp_predicted_demand, tmp_sim);
				tmp_sim.dispose();
				predicted_demands_opt[i] = tmp_opt_res;
			}
		}
		
		// Zero predicted demands means the file had exactly one demand line, so only the actual
		// demand's optimum is reported.
		if (predicted_demands.size() == 0) {
			DemandMatrix actual_demand = actual_demands.get(0);
			GenericMCF sim = GenericMCF.getMCF(opt, g);
			LPResult res = sim.doSimulation(actual_demand);
			
			double demandResult = -1;
			if (opt == GenericMCF.OPTIMIZATION_GOALS.MAXUTIL)
				demandResult = lps.Utils.getMaxLinkUtilization(g, actual_demand, sim);
			else {
				assert((opt == GenericMCF.OPTIMIZATION_GOALS.MAXFLOW) || (opt == GenericMCF.OPTIMIZATION_GOALS.MAXFLOW_BOUNDED) || (opt == GenericMCF.OPTIMIZATION_GOALS.MAXLBMCF));
				System.out.println("LP RES: " + res.getObjectiveValue());
				demandResult = res.getObjectiveValue();
			}
			System.out.println("Optimal result for actual demand: " + demandResult);
			sim.dispose();
		} else {
	
			DemandMatrix actual_demand = actual_demands.get(0);
			
			DemandMatrix first_predicted_demand = predicted_demands.get(0);
			GenericMCF sim = GenericMCF.getMCF(opt, g);
			// One LP covers all predicted demands with their weights; the resulting routing is
			// then scored on two matrices.
			LPResult res = sim.doSimulation(predicted_demands, predicted_demands_opt);
			
			double demandResult = -1;
			double actualResult = -1;
			if (opt == GenericMCF.OPTIMIZATION_GOALS.MAXUTIL) {
				demandResult = lps.Utils.getMaxLinkUtilization(g, first_predicted_demand, sim);
				actualResult = lps.Utils.getMaxLinkUtilization(g, actual_demand, sim);
			}
			else if (opt == GenericMCF.OPTIMIZATION_GOALS.MAXLBMCF) {
				System.out.println("LP RES: " + res.getObjectiveValue());
				demandResult = lps.Utils.getMinFlowPercentSent(g, first_predicted_demand, sim, null);
				// One slot per ordered node pair: with 4 nodes the array holds 4*3 = 12 entries,
				// filled by the call on the actual demand.
				double[] allFlowPercents = new double[g.getNumNodes()*(g.getNumNodes()-1)];
				actualResult = lps.Utils.getMinFlowPercentSent(g, actual_demand, sim, allFlowPercents);
				System.out.println("PERCENTS START");
				int n_zeros = 0;
				int n_ones = 0;
				// Exact 0.0 and 1.0 fractions are only counted, while every other fraction is
				// printed between the PERCENTS markers.
				for (int i = 0; i < allFlowPercents.length; i++)
					if (allFlowPercents[i] == 0.0)
						n_zeros++;
					else if (allFlowPercents[i] == 1.0)
						n_ones++;
					else
						System.out.println(allFlowPercents[i]);
				System.out.println("ZEROS: " + n_zeros);
				System.out.println("ONES: " + n_ones);
				System.out.println("PERCENTS END");
			}				
			else{
				System.out.println("LP RES: " + res.getObjectiveValue());
				demandResult = lps.Utils.getFlowSent(g, first_predicted_demand, sim);
				actualResult = lps.Utils.getFlowSent(g, actual_demand, sim);
			}				
			
			sim.dispose();
			
			// compute opt for actual demand
			GenericMCF simActual = GenericMCF.getMCF(opt, g);
			simActual.doSimulation(actual_demand);
			
			double actualResultOpt = -1;
			if (opt == GenericMCF.OPTIMIZATION_GOALS.MAXUTIL)
				actualResultOpt = lps.Utils.getMaxLinkUtilization(g, actual_demand, simActual);
			else if (opt == GenericMCF.OPTIMIZATION_GOALS.MAXLBMCF)
				actualResultOpt = lps.Utils.getMinFlowPercentSent(g, actual_demand, simActual, null);
			else
				actualResultOpt = lps.Utils.getFlowSent(g, actual_demand, simActual);
			
			simActual.dispose();
			
			System.out.println("Util for predicted demand: " + demandResult);
			System.out.println("Util for actual demand: " + actualResult);
			System.out.println("Optimal util for actual demand: " + actualResultOpt);
			// Ratio of achieved to optimal value, for example 0.8 / 0.5 = 1.6 for utilization; a
			// zero optimum is reported as 1 instead of dividing by zero.
			double dist_from_opt = (actualResultOpt == 0) ? 1 : actualResult / actualResultOpt;
			System.out.println("How far from optimal: "  + dist_from_opt);
			
			// for MAXLBMCF, also print absolute distance
			if (opt == GenericMCF.OPTIMIZATION_GOALS.MAXLBMCF)
				System.out.println("Diff: " + (actualResultOpt - actualResult));
			
			if (g_orig != null) {
				for (int i = 0; i < predicted_demands.size(); i++) {
					// Demands were parsed against g, so they are rebound to g_orig, and the
					// weights are reset to 1.0 before the joint LP is solved again on the full
					// graph.
					predicted_demands.get(i).setGraph(g_orig);
					predicted_demands_opt[i] = 1.0;
				}
				
				actual_demand.setGraph(g_orig);
				GenericMCF simOrig = GenericMCF.getMCF(opt, g_orig);
				simOrig.doSimulation(predicted_demands, predicted_demands_opt);
				
				double actualResultOrigGraph = 0;
				double dist_from_opt_orig = 0;
				// Only MAXUTIL and the two MAXFLOW goals compute a result here, and both divide by
				// the actual optimum found on the reduced graph; any other goal reaches the assert
				// and prints 0 for both values.
				if (opt == GenericMCF.OPTIMIZATION_GOALS.MAXUTIL) {
					actualResultOrigGraph = lps.Utils.getMaxLinkUtilizationWithRemovedLinks(g_orig, actual_demand, simOrig, removed_edges);					
					dist_from_opt_orig = (actualResultOpt == 0) ? 1 : actualResultOrigGraph / actualResultOpt;
				} else if ((opt == GenericMCF.OPTIMIZATION_GOALS.MAXFLOW) || (opt == GenericMCF.OPTIMIZATION_GOALS.MAXFLOW_BOUNDED)){
					actualResultOrigGraph = lps.Utils.getFlowSentWithRemovedLinks(g_orig, actual_demand, simOrig, removed_edges);
					dist_from_opt_orig = (actualResultOpt == 0) ? 1 : actualResultOrigGraph / actualResultOpt;
				} else {
					assert(false);
				}
				System.out.println("Opt for orig graph - util for actual demand: " + actualResultOrigGraph);
				System.out.println("Opt for orig graph - distance from opt: " + dist_from_opt_orig);	
				
				simOrig.dispose();
			}
			
		}
	}
}
