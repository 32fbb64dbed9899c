/*
 * Reads a parameters file naming a goal (OBLIVIOUS or COPE), a graph, tunnels and two groups of
 * demand lines, then checks how far a fixed routing's maximum link utilization is from each actual
 * demand's optimum. It first solves a max-utilization flow per actual demand, then builds an
 * oblivious routing or a COPE routing from the predicted demands, and prints utilization, optimum
 * and their ratio. A ratio above the oblivious ratio or the COPE envelope prints an ERROR line,
 * and solver failures mentioning "use limit" are retried after a pause.
 */
package mains.general;

import demands.DemandMatrix;

import graph.Graph;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import lps.LPResult;
import lps.base_lps.GenericMCF;
import lps.other.COPE;
import lps.other.Oblivious;

import utils.Pair;
import utils.Utils;

public class MainObliviousCope {

	/**
	 * args[0] is the parameters file; an optional "scale <factor>" in args[1] and args[2]
	 * multiplies the graph and every demand, so "params.txt scale 2" doubles them. Other solver
	 * exceptions are rethrown.
	 */
	public static void HandleObliviousCope(String[] args)  throws Exception
	{
		String optimization_goal = "";

		// Filled and parsed as a double only for COPE; for OBLIVIOUS it stays empty and is never
		// parsed.
		String penalty_envelope = "";
		String graph_file = "";
		String tunnels_file = "";
		String params_file_name = args[0];
		ArrayList<String> predicted_demands_str = new ArrayList<String>();
		ArrayList<String> actual_demands_str = new ArrayList<String>();

		double demands_scale = 1.0;
		if (args.length >= 3 && args[1].compareToIgnoreCase("scale") == 0)
		{
			demands_scale = Double.parseDouble(args[2]);
		}
		// Layout: goal, the envelope line only for COPE, graph path, tunnels path, predicted
		// demand lines up to a line reading ACTUAL in any case, then actual demand lines to end of
		// file, one DemandMatrix per line.
		try (BufferedReader br = new BufferedReader(new FileReader(params_file_name))) {
			optimization_goal = br.readLine();
			if (optimization_goal.compareToIgnoreCase("COPE") == 0)
			{
				penalty_envelope = br.readLine();
			}
			graph_file = br.readLine();
			tunnels_file = br.readLine();
			boolean found_actual = false;
			String line;
			while ((line = br.readLine()) != null) 
			{
				if (line.compareToIgnoreCase("ACTUAL") == 0)
				{
					found_actual = true;
					break;
				}
				predicted_demands_str.add(line);
			}
			assert (found_actual);
			while ((line = br.readLine()) != null) {
				actual_demands_str.add(line);
			}
		}

		System.out.println("OPTIMIZATION GOAL: " + optimization_goal + " SCALE: " + demands_scale + " PREDICTED: " + predicted_demands_str.size() + " ACTUAL: " + actual_demands_str.size());

		Graph g = Utils.readGraphFromFile(graph_file,0.0,demands_scale,new HashMap<Pair<Integer>,Integer>());
		g.setTunnels(Utils.readTunnels(tunnels_file, g,false,new HashMap<Pair<Integer>,Integer>()));

		ArrayList<DemandMatrix> predicted_demands = new ArrayList<DemandMatrix>();
		for (int i=0;i<predicted_demands_str.size();i++)
		{
			predicted_demands.add(Utils.readDemandsFromString(predicted_demands_str.get(i),g,demands_scale));
		}
		ArrayList<DemandMatrix> actual_demands = new ArrayList<DemandMatrix>();
		for (int i=0;i<actual_demands_str.size();i++)
		{
			actual_demands.add(Utils.readDemandsFromString(actual_demands_str.get(i),g,demands_scale));
		}

		
		// -1 marks a demand whose optimum could not be found; later loops print FAILED instead of
		// a ratio for it.
		double actual_demands_opt [] = new double[actual_demands.size()];
		for (int i=0; i<actual_demands.size();i++)
			actual_demands_opt[i] = 1;

		System.out.println("Compute OPTs for actual demands");
		for (int i=0; i<actual_demands.size();i++)
		{
			// Retries the same demand until it is settled: "use limit" waits one second and tries
			// again, an exception containing "optimze" records -1 and moves on, anything else
			// aborts the run.
			while (true)
			{
				GenericMCF tmp_sim = null;
				try 
				{
					DemandMatrix tmp_actual_demand = actual_demands.get(i);
					tmp_sim = GenericMCF.getMCF(GenericMCF.OPTIMIZATION_GOALS.MAXUTIL, g);
					
					tmp_sim.doSimulation(tmp_actual_demand);
					double tmp_opt_res = lps.Utils.getMaxLinkUtilization(g, tmp_actual_demand, tmp_sim);
					tmp_sim.dispose();
					actual_demands_opt[i] = tmp_opt_res;
					break;
				}
				catch (Exception ex) 
				{
					if (ex.toString().contains("optimze"))
					{
						actual_demands_opt[i] = -1;
						if (tmp_sim != null) tmp_sim.dispose();
						break;
					}
					if (ex.toString().contains("use limit"))
					{
						TimeUnit.SECONDS.sleep(1);
					}
					else
						throw ex;
				}
			}
		}

		assert(predicted_demands.size() > 0 || optimization_goal.compareToIgnoreCase("OBLIVIOUS") == 0);
		if (optimization_goal.compareToIgnoreCase("OBLIVIOUS") == 0) 
		{
			System.out.println("Start Computing Oblivious Ratio:");
			while (true)
			{
				try 
				{
					Oblivious oblv_sim = new Oblivious(g);
					
					// The routing is built from the graph alone, and the objective of this solve
					// is the oblivious ratio that every actual demand's ratio is checked against.
					LPResult oblv_res = oblv_sim.doSimulation(new DemandMatrix(g,0));
					System.out.println("Oblivious Ratio: " + oblv_res.getObjectiveValue());
					
					double oblivious_ratio = oblv_res.getObjectiveValue();
					for (int i=0; i<actual_demands.size();i++)
					{
						double actualResult = lps.Utils.getMaxLinkUtilization(g, actual_demands.get(i), oblv_sim);
						System.out.println("Util for actual demand: " + actualResult);
						
						if (actual_demands_opt[i] >= 0)
						{
							System.out.println("Optimal util for actual demand: " + actual_demands_opt[i]);
							
							// A zero optimum would divide by zero, so the ratio is taken as 1.
							// Example: utilization 0.9 against optimum 0.6 gives 1.5, which
							// exceeds an oblivious ratio of 1.4 and prints ERROR.
							double dist_from_opt = actual_demands_opt[i] == 0 ? 1 : actualResult / actual_demands_opt[i];
							System.out.println("How far from optimal: " + dist_from_opt);
	
							if (dist_from_opt > oblivious_ratio)
								System.out.println("ERROR: OBLIVIOS RATIO: " + i + " ACTUAL: " + dist_from_opt + " OBLIVIOUS: " + oblivious_ratio);
	
						}
						else
						{
							System.out.println("Optimal util for actual demand: FAILED (" + i + ")");
							System.out.println("How far from optimal: FAILED (" + i + ")");
						}
					}
					break;
	
				}
				catch (Exception ex) 
				{
					// The whole solve and every per-demand check restart after ten seconds, so
					// lines already printed may repeat.
					if (ex.toString().contains("use limit"))
					{
						TimeUnit.SECONDS.sleep(10);
					}
					else 
						throw ex;
				}
			}
		}
		else
		{
			assert(optimization_goal.compareToIgnoreCase("COPE") == 0);

			System.out.println("Start Computing COPE splitting ratios:");
			while (true)
			{
				try 
				{
					COPE cope_sim = new COPE(g,Double.parseDouble(penalty_envelope));

					// Each predicted demand is given an optimum of 1 rather than a solved value.
					double [] predicted_demands_opt_dummy = new double[predicted_demands.size()];
					for (int i=0;i<predicted_demands.size();i++)
						predicted_demands_opt_dummy[i] = 1;
					cope_sim.doSimulation(predicted_demands,predicted_demands_opt_dummy);
					for (int i=0; i<actual_demands.size();i++)
					{
						double actualResult = lps.Utils.getMaxLinkUtilization(g, actual_demands.get(i), cope_sim);
						System.out.println("Util for actual demand: " + actualResult);
						if (actual_demands_opt[i] >= 0)
						{
							System.out.println("Optimal util for actual demand: " + actual_demands_opt[i]);
							double dist_from_opt = actual_demands_opt[i] == 0 ? 1 : actualResult / actual_demands_opt[i];
							System.out.println("How far from optimal: " + dist_from_opt);
	
							// Compared with the envelope held by the COPE object, while the
							// message prints the string read from the file.
							if (dist_from_opt > cope_sim._penalty_envelope)
								System.out.println("ERROR: COPE PENALTY ENVELOPE: " + i + " ACTUAL: " + dist_from_opt + " ENVELOPE: " + penalty_envelope);
						}
						else
						{
							System.out.println("Optimal util for actual demand: FAILED (" + i + ")");
							System.out.println("How far from optimal: FAILED (" + i + ")");
						}
					}
					break;
				}
				catch (Exception ex) 
				{
					if (ex.toString().contains("use limit"))
					{
						TimeUnit.SECONDS.sleep(10);
					}
					else
						throw ex;
				}
			}
		}
	}
}
