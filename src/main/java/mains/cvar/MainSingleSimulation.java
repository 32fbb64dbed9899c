/*
 * Runs one failure-scenario simulation chosen on the command line, over a topology whose demand
 * matrix, scenarios, tunnels and optional failure probabilities were serialized to disk
 * beforehand. Comma-separated fields of args[0] to args[5] (plus an optional args[6]) select the
 * topology, the random generator, the scenario set, the simulation type and the traffic-matrix
 * spec. The tunnels are trimmed per commodity and attached to the graph, and one SingleSimulation
 * subclass is built for the type. That simulation is then given the graph, optional hidden
 * scenarios, the rerun flag and a TM generator before run is called last.
 */
package mains.cvar;

import demands.DemandMatrix;
import demands.TMGenerator;

import graph.Graph;
import graph.ResourceGroup;
import graph.Tunnel;
import graph.Utils;

import gurobi.GRBException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import lps.Scenario;
import lps.base_lps.GenericMCF;

import simulations.SingleSimulation;
import simulations.sims.CVaRSingleSimulation;
import simulations.sims.FFCSingleSimulation;
import simulations.sims.FlowBasedSingleSimulation;

import utils.Pair;
import utils.random.RandomGen;

public class MainSingleSimulation {

	public static void main(String[] args) throws IOException, GRBException, ClassNotFoundException 
	{
		Utils.SimulatedTopos topo = Utils.SimulatedTopos.valueOf(args[0]);
		String baseGraphFolder = args[1] + "/" + topo.toString();
		
		RandomGen rand = RandomGen.generate(args[2].split(","));
		
		// args[3] holds three fields in a fixed order: resource type name, scenario id, number of
		// failures.
		String[] scenarioArr = args[3].split(",");
		ResourceGroup.ResourceTypes rt = ResourceGroup.ResourceTypes.valueOf(scenarioArr[0]);
		int sid = Integer.valueOf(scenarioArr[1]);
		int numFailures = Integer.valueOf(scenarioArr[2]);
		
		// args[4] starts with simulation type, scale factor and skipExisting; any later fields
		// depend on the type, as handled in the switch below.
		String[] simulationValuesArray = args[4].split(",");
		SingleSimulation.SimulationType simType = SingleSimulation.SimulationType.valueOf(simulationValuesArray[0]);
		
		double scaleFactor = Double.valueOf(simulationValuesArray[1]);
		boolean skipExisting = Boolean.valueOf(simulationValuesArray[2]);
		
		// The comma parts of args[5] locate the demand matrix here and build the TM generator
		// later, so both come from the same TM spec.
		DemandMatrix demand = (DemandMatrix) utils.Utils.deserialize(MainMakeTMs.getTMPath(baseGraphFolder, args[5].split(",")));
		
		// The folder and the scenario file come from the same (rand, rt, numFailures, sid) tuple,
		// so results are written beside the scenarios they were computed from.
		String baseScenarioFolder = MainMakeScenarios.getScenariosBasePath(baseGraphFolder, rand, rt, numFailures, sid);
		ArrayList<Scenario> scenarios = (ArrayList<Scenario>) utils.Utils.deserialize(MainMakeScenarios.getScenariosPath(baseGraphFolder, rand, rt, numFailures, sid));
		
		Graph g = Utils.getGraph(topo, baseGraphFolder);
		
		HashMap<Pair<Integer>, ArrayList<Tunnel>> baseTunnels = (HashMap<Pair<Integer>, ArrayList<Tunnel>>) utils.Utils.deserialize(MainMakeTunnels.getTunnelPath(baseGraphFolder));
		
		HashMap<Pair<Integer>, ArrayList<Tunnel>> tunnels = new HashMap<Pair<Integer>, ArrayList<Tunnel>>();
		// With Integer.MAX_VALUE, min() always picks the list size, so every tunnel is kept; a
		// smaller value such as 3 would keep only the first 3 of a commodity's 5 tunnels.
		int numberOfTunnels = Integer.MAX_VALUE;
		double avgTunnelAmount = 0;
		
		for (Pair<Integer> comm : baseTunnels.keySet())
		{
			int toIndex = Math.min(numberOfTunnels, baseTunnels.get(comm).size());
			avgTunnelAmount += toIndex;
			// The sublist is copied into a new ArrayList, so the stored list is not a view tied to
			// the deserialized one.
			tunnels.put(comm, new ArrayList<Tunnel>(baseTunnels.get(comm).subList(0, toIndex)));
		}
		
		// If the tunnel map is empty, this divides 0 by 0 and prints NaN.
		System.out.println("Avg. number of tunnels per commodity: " + (avgTunnelAmount / baseTunnels.keySet().size()));

		g.setTunnels(tunnels);
		
		SingleSimulation sim = null;
		boolean reRun = false;
		
		switch (simType)
		{	
			case FFC:
			
				sim = new FFCSingleSimulation(scenarios, numFailures);
				
				// FFC and the flow-based types read an optional reRun flag from the fourth field,
				// for example "FFC,1.0,true,true".
				if  (simulationValuesArray.length == 4)
				{
					reRun = Boolean.valueOf(simulationValuesArray[3]);
				}
				break;
			
			case CVaR:
				
				HashMap<ResourceGroup, Double> probs = (HashMap<ResourceGroup, Double>) utils.Utils.deserialize(MainMakeFailures.getFailuresPath(baseGraphFolder, rand, rt, sid));
				
				// CVaR uses the fourth field as a number for its constructor, so its optional
				// reRun flag moves to the fifth field, as in "CVaR,1.0,true,0.9,false".
				sim = new CVaRSingleSimulation(scenarios, Double.valueOf(simulationValuesArray[3]), probs);
				
				if  (simulationValuesArray.length == 5)
				{
					reRun = Boolean.valueOf(simulationValuesArray[4]);
				}
				break;
				
			case MCF:
				
				sim = new FlowBasedSingleSimulation(scenarios, "mcf", GenericMCF.OPTIMIZATION_GOALS.MAXMCF);
				
				if  (simulationValuesArray.length == 4)
				{
					reRun = Boolean.valueOf(simulationValuesArray[3]);
				}
				
				break;
			
			case MAXFLOW:
				sim = new FlowBasedSingleSimulation(scenarios, "max_flow", GenericMCF.OPTIMIZATION_GOALS.MAXFLOW_BOUNDED);
				
				if  (simulationValuesArray.length == 4)
				{
					reRun = Boolean.valueOf(simulationValuesArray[3]);
				}
				
				break;
				
			case MAXLBMCF:
				sim = new FlowBasedSingleSimulation(scenarios, "max_lb_mcf", GenericMCF.OPTIMIZATION_GOALS.MAXLBMCF);
				
				if  (simulationValuesArray.length == 4)
				{
					reRun = Boolean.valueOf(simulationValuesArray[3]);
				}
				
				break;
				
			case MIN_CONG:
				
				sim = new FlowBasedSingleSimulation(scenarios, "min_cong", GenericMCF.OPTIMIZATION_GOALS.MAXUTIL);
				
				if  (simulationValuesArray.length == 4)
				{
					reRun = Boolean.valueOf(simulationValuesArray[3]);
				}
				
				break;
			
			
		}
		
		sim.setGraph(g);
		
		// The optional args[6] uses the same "type,sid,numFailures" layout as args[3]; it names
		// the hidden scenario set and its folder by those three values.
		if (args.length > 6)
		{
			ArrayList<Scenario> hiddenScenarios = null;
			String[] hiddenScenarioArr = args[6].split(",");
			
			ResourceGroup.ResourceTypes hiddenRt = ResourceGroup.ResourceTypes.valueOf(hiddenScenarioArr[0]);
			int hiddenSid = Integer.valueOf(hiddenScenarioArr[1]);
			int hiddenNumFailures = Integer.valueOf(hiddenScenarioArr[2]);
			String hiddenBaseScenarioFolder = MainMakeScenarios.getScenariosBasePath(baseGraphFolder, rand, hiddenRt, hiddenNumFailures, hiddenSid);
			hiddenScenarios = (ArrayList<Scenario>) utils.Utils.deserialize(MainMakeScenarios.getScenariosPath(baseGraphFolder, rand, hiddenRt, hiddenNumFailures, hiddenSid));
			sim.setHiddenScenarios(hiddenScenarios);
			sim.setHiddenScenariosFolder(hiddenBaseScenarioFolder);
			sim.setHiddenScenariosName(hiddenRt.toString() + "_sid=" + hiddenSid + "_numFailures=" + hiddenNumFailures);
		}
		
		sim.reRunIfNeeded(reRun);
		
		sim.setTmGenerator(TMGenerator.getTMGenerator(args[5].split(",")));
		
		// The demand and scenario folder are passed only here, after every setter has configured
		// the simulation.
		sim.run(demand, scaleFactor, baseScenarioFolder, skipExisting);
	}

}
