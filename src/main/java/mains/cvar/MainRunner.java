/*
 * Drives batches of traffic-engineering simulations over one topology. Each entry point builds a
 * graph and loads serialized per-commodity tunnels onto it. It then deserializes failure scenarios
 * and demand matrices from paths derived from a shared String array, and calls runner repeatedly
 * while rewriting slots of that array. Because the same array is mutated between calls, each
 * runner call reads whatever slots 4, 5 and 6 hold at that moment. runner drops the leading
 * element, parses the topology, randomness, scenario, simulation and TM descriptions, builds the
 * matching SingleSimulation, attaches the graph and optional hidden scenarios, then runs it.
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
import java.util.Arrays;
import java.util.HashMap;

import lps.Scenario;
import lps.base_lps.GenericMCF;

import simulations.SingleSimulation;
import simulations.sims.CVaRSingleSimulation;
import simulations.sims.FFCSingleSimulation;
import simulations.sims.FlowBasedSingleSimulation;

import utils.Pair;
import utils.random.RandomGen;

public class MainRunner {
	
	/**
	 * Sweeps three traffic matrices and ten scale factors over one scenario set plus a hidden set
	 * described in slot 7. Because the hidden list is non-null, runner reads that slot to name the
	 * hidden scenarios. A null demand makes runner load each TM from disk.
	 */
	public static void main2(String[] args) throws ClassNotFoundException, IOException, GRBException {
		String[] simValues = new String[]{"SIM","MSFT","C:\\Users\\example-user\\Desktop\\nsdi2019_2up","WEIBULL","LINK,0,2","FFC,0.1,false","MSFT,1.0,1.0,0","FIBER,0,2"};
		Utils.SimulatedTopos topo = Utils.SimulatedTopos.valueOf(simValues[1]);
		String baseGraphFolder = simValues[2] + "/" + topo.toString();
		RandomGen rand = RandomGen.generate(simValues[3].split(","));
		Graph g = Utils.getGraph(topo, baseGraphFolder);
		
		// Tunnels come from a serialized map keyed by commodity pair. The cast is unchecked, so a
		// file with another layout fails only when entries are used.
		HashMap<Pair<Integer>, ArrayList<Tunnel>>  baseTunnels = (HashMap<Pair<Integer>, ArrayList<Tunnel>>) utils.Utils.deserialize(MainMakeTunnels.getTunnelPath(baseGraphFolder));
		HashMap<Pair<Integer>, ArrayList<Tunnel>> tunnels = new HashMap<>();
		
		// With Integer.MAX_VALUE the min below always picks the list size, so every tunnel is
		// kept. A cap of 3 on a list of 5 would keep the first 3.
		int numberOfTunnels = Integer.MAX_VALUE;
		double avgTunnelAmount = 0.0;
		for (Pair<Integer> comm : baseTunnels.keySet()) {
			int toIndex = Math.min(numberOfTunnels, baseTunnels.get(comm).size());
			avgTunnelAmount += toIndex;
			// Copying the sublist into a new ArrayList detaches it from the deserialized list, so
			// the graph holds no view into baseTunnels.
			tunnels.put(comm, new ArrayList<>(baseTunnels.get(comm).subList(0, toIndex)));
		}
		
		// An empty tunnel map makes this 0.0 divided by 0, which prints NaN rather than throwing.
		System.out.println("Avg. number of tunnels per commodity: " + (avgTunnelAmount / baseTunnels.keySet().size()));
 		g.setTunnels(tunnels);
		
		String[] scenarioArr = simValues[4].split(",");
		ResourceGroup.ResourceTypes rt = ResourceGroup.ResourceTypes.valueOf(scenarioArr[0]);
		int sid = Integer.valueOf(scenarioArr[1]);
		int numFailures = Integer.valueOf(scenarioArr[2]);
		// rand feeds the path, so the scenario file chosen depends on the randomness description
		// as well as on type, sid and failure count.
		ArrayList<Scenario> scenarios = (ArrayList<Scenario>) utils.Utils.deserialize(MainMakeScenarios.getScenariosPath(baseGraphFolder, 
				rand, rt, numFailures, sid));
		
		String[] HscenarioArr = simValues[7].split(",");
		ResourceGroup.ResourceTypes Hrt = ResourceGroup.ResourceTypes.valueOf(HscenarioArr[0]);
		int Hsid = Integer.valueOf(HscenarioArr[1]);
		int HnumFailures = Integer.valueOf(HscenarioArr[2]);
		ArrayList<Scenario> Hscenarios = (ArrayList<Scenario>) utils.Utils.deserialize(MainMakeScenarios.getScenariosPath(baseGraphFolder, 
				rand, Hrt, HnumFailures, Hsid));
		
		// tmInd becomes the fourth field of the TM description, which runner passes to
		// MainMakeTMs.getTMPath and TMGenerator.
		for (int tmInd = 0; tmInd < 3; tmInd++) {
			simValues[6] = "MSFT,1.0,1.0," + tmInd;
			for (int i = 1; i <= 10; i++) {
				double scaleFactor = 10.0;
				simValues[5] = "FFC," + (i / scaleFactor) + "," + "true";
				// runner parses this as type CVaR, scale i/10 (0.3 for i=3), skipExisting true and
				// beta 0.99999. With only four fields no reRun flag is read, so reRun stays false.
				simValues[5] = "CVaR," + (i / scaleFactor) + "," + "true" + "," + 0.99999;
				System.out.println("[TM " + tmInd + "] FFC : " + (i / scaleFactor));
				runner(simValues, g, scenarios, Hscenarios, null);
			}
		}
	}
	
	/**
	 * Runs the simulation sweep. The simulation values use the layout expected by runner:
	 * [1] SimulationTopology <- Utils.SimulatedTopos
	 * [2] BaseOutputFolder
	 * [3] Randomness* <- RandomGen
	 * [4] Scenarios description* <- ResourceGroup (i.e., ResourceTypes,sid,numFailures, e.g., FIBER,0,1)
	 * [5] Simulation details* <- SingleSimulation (type,(scale)factor,skipExisting[,beta for CVaR][,reRun])
	 * [6] TM description* <- TMGenerator
	 */
	public static void main(String[] args) throws ClassNotFoundException, IOException, GRBException {
		// Slots 4, 5 and 6 are overwritten before every runner call. There is no slot 7, so hidden
		// scenarios have to stay null here.
		String[] simValues = new String[]{"SIM","MSFT","C:\\Users\\example-user\\Desktop\\nsdi2019_2up","WEIBULL","FIBER,0,1","FFC,0.1,false","MSFT,1.0,1.0,0"};
		String[] scenariosStringArray = new String[]{"LINK,0,2", "LINK,0,1"};
		
		Utils.SimulatedTopos topo = Utils.SimulatedTopos.valueOf(simValues[1]);
		String baseGraphFolder = simValues[2] + "/" + topo.toString();
		RandomGen rand = RandomGen.generate(simValues[3].split(","));
		Graph g = Utils.getGraph(topo, baseGraphFolder);		
		
		HashMap<Pair<Integer>, ArrayList<Tunnel>>  baseTunnels = (HashMap<Pair<Integer>, ArrayList<Tunnel>>) utils.Utils.deserialize(MainMakeTunnels.getTunnelPath(baseGraphFolder));
		HashMap<Pair<Integer>, ArrayList<Tunnel>> tunnels = new HashMap<>();
		
		int numberOfTunnels = Integer.MAX_VALUE;
		double avgTunnelAmount = 0.0;
		for (Pair<Integer> comm : baseTunnels.keySet()) {
			int toIndex = Math.min(numberOfTunnels, baseTunnels.get(comm).size());
			avgTunnelAmount += toIndex;
			tunnels.put(comm, new ArrayList<>(baseTunnels.get(comm).subList(0, toIndex)));
		}
		System.out.println("Avg. number of tunnels per commodity: " + (avgTunnelAmount / baseTunnels.keySet().size()));
 		g.setTunnels(tunnels);
 		// Null makes runner skip the hidden-scenario block. A non-null list would make runner
 		// index a slot this array lacks and throw ArrayIndexOutOfBoundsException.
 		ArrayList<Scenario> hiddenScenarios = null;
		
 		double[] scaleFactors = new double[]{0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1};
		double[] cvarBeta = new double[]{0.99, 0.999, 0.9999, 0.99999};
		
		//Bootstrap: cache demand matrices and scenarios before running
		System.out.print("Starting bootstrap... ");
		// Each matrix for tmInd 0 to 9 is loaded once and passed to runner, which deserializes a
		// TM itself only when demand is null.
		HashMap<Integer, DemandMatrix> cachedDemands = new HashMap<>();
		
		for (int tmInd = 0; tmInd < 10; tmInd++) {
			simValues[6] = "MSFT,1.0,1.0," + tmInd;
			DemandMatrix demand = (DemandMatrix) utils.Utils.deserialize(MainMakeTMs.getTMPath(baseGraphFolder, simValues[6].split(",")));
			cachedDemands.put(tmInd, demand);
		}
		
		System.out.print("Done demands, doing scenarios... ");

		// Lists are keyed by their description string, e.g. "LINK,0,2". The same string is put
		// into slot 4 so runner derives the matching scenario folder.
		HashMap<String, ArrayList<Scenario>> cachedScenarios = new HashMap<>();
		for (String scenario : scenariosStringArray) {
			simValues[4] = scenario;
			String[] scenarioArr = simValues[4].split(",");
			ResourceGroup.ResourceTypes rt = ResourceGroup.ResourceTypes.valueOf(scenarioArr[0]);
			int sid = Integer.valueOf(scenarioArr[1]);
			int numFailures = Integer.valueOf(scenarioArr[2]);
			ArrayList<Scenario> scenarios = (ArrayList<Scenario>) utils.Utils.deserialize(MainMakeScenarios.getScenariosPath(baseGraphFolder, 
					rand, rt, numFailures, sid));
			cachedScenarios.put(scenario, scenarios);
		}
		System.out.println("Done!");
		
		// Order over tmInd follows the HashMap's key iteration, not the insertion loop.
		for (int tmInd : cachedDemands.keySet()) {
			simValues[6] = "MSFT,1.0,1.0," + tmInd;
			DemandMatrix demand = cachedDemands.get(tmInd);
			
			for (String scenario : scenariosStringArray) {
				simValues[4] = scenario;
				System.out.println(scenario);
				ArrayList<Scenario> scenarios = cachedScenarios.get(scenario);
				
				for (double scaleFactor : scaleFactors) {
					// FFC, MAXFLOW and MCF descriptions carry four fields: type, scale,
					// skipExisting=true and reRun=false.
					simValues[5] = "FFC," + scaleFactor + "," + "true" + "," + false;
					System.out.println("[TM " + tmInd + "] FFC : " + scaleFactor);
				
					runner(simValues, g, scenarios, hiddenScenarios, demand);
					
					simValues[5] = "MAXFLOW," + scaleFactor + "," + "true" + "," + false;
					System.out.println("[TM " + tmInd + "] MAXFLOW : " + scaleFactor);
					runner(simValues, g, scenarios, hiddenScenarios, demand);
					
					simValues[5] = "MCF," + scaleFactor + "," + "true" + "," + false;
					System.out.println("[TM " + tmInd + "] MCF: " + scaleFactor);
					runner(simValues, g, scenarios, hiddenScenarios, demand);
					
					
					for (Double beta : cvarBeta) {
						// CVaR takes beta as the fourth field and reRun as the fifth. Each scale
						// factor therefore gives seven runner calls, and 7 × 10 scales × 2
						// scenario sets × 10 TMs yields 1400 runs.
						simValues[5] = "CVaR," + scaleFactor + "," + "true" + "," + beta + "," + false;
						System.out.println("[TM " + tmInd + "] CVaR (" + beta + "): " + scaleFactor);
						runner(simValues, g, scenarios, hiddenScenarios, demand);
					}
				}
				
				System.out.println("-------------------");
			}
		}
		
		
	}
	
	/**
	 * Passes no hidden scenarios and no preloaded demand, so runner loads the TM from the path
	 * described in the last slot it reads.
	 */
	public static void runner(String[] args, Graph g, ArrayList<Scenario> scenarios) throws ClassNotFoundException, IOException, GRBException {
		runner(args, g, scenarios, null, null);
	}
	
	public static void runner(String[] args, Graph g, ArrayList<Scenario> scenarios, ArrayList<Scenario> hiddenScenarios, DemandMatrix demand) throws IOException, GRBException, ClassNotFoundException {
		// Dropping the first element shifts every index down by one, so args[0] is the topology
		// and args[5] the TM description.
		args = Arrays.copyOfRange(args, 1, args.length);

		Utils.SimulatedTopos topo = Utils.SimulatedTopos.valueOf(args[0]);
		String baseGraphFolder = args[1] + "/" + topo.toString();
		RandomGen rand = RandomGen.generate(args[2].split(","));
		
		String[] scenarioArr = args[3].split(",");
		ResourceGroup.ResourceTypes rt = ResourceGroup.ResourceTypes.valueOf(scenarioArr[0]);
		int sid = Integer.valueOf(scenarioArr[1]);
		int numFailures = Integer.valueOf(scenarioArr[2]);

		// Fields are type, scale factor and skipExisting, followed by type-specific extras.
		String[] simulationValuesArray = args[4].split(",");
		SingleSimulation.SimulationType simType = SingleSimulation.SimulationType.valueOf(simulationValuesArray[0]);
		double scaleFactor  = Double.valueOf(simulationValuesArray[1]);
		boolean skipExisting = Boolean.valueOf(simulationValuesArray[2]);

		if (demand == null) {
			demand = (DemandMatrix) utils.Utils.deserialize(MainMakeTMs.getTMPath(baseGraphFolder, args[5].split(",")));
		}

		// The folder is derived from the parsed description, not from the scenarios list passed
		// in. Slot 4 has to describe that same list, or results land under another scenario's
		// folder.
		String baseScenarioFolder = MainMakeScenarios.getScenariosBasePath(baseGraphFolder, rand, rt, numFailures, sid);

		SingleSimulation sim = null;
		boolean reRun = false;
		switch (simType) {
			case FFC:
				sim = new FFCSingleSimulation(scenarios, numFailures);
				if (simulationValuesArray.length == 4) {
					reRun = Boolean.valueOf(simulationValuesArray[3]);
				}
				break;
			case CVaR:
				// Failure probabilities per resource group are keyed by randomness, resource type
				// and sid, but not by failure count.
				HashMap<ResourceGroup, Double> probs = (HashMap<ResourceGroup, Double>) utils.Utils.deserialize(MainMakeFailures.getFailuresPath(baseGraphFolder, rand, rt, sid));
				// Field 3 is parsed as beta, so a CVaR description with fewer than four fields
				// throws ArrayIndexOutOfBoundsException.
				sim = new CVaRSingleSimulation(scenarios, Double.valueOf(simulationValuesArray[3]), probs);
				if (simulationValuesArray.length == 5) {
					reRun = Boolean.valueOf(simulationValuesArray[4]);
				}
				break;
			case MCF:
				// The flow-based variants share one class and differ only by their label string
				// and optimization goal.
				sim = new FlowBasedSingleSimulation(scenarios, "mcf", GenericMCF.OPTIMIZATION_GOALS.MAXMCF);
				if (simulationValuesArray.length == 4) {
					reRun = Boolean.valueOf(simulationValuesArray[3]);
				}
				break;
			case MAXFLOW:
				sim = new FlowBasedSingleSimulation(scenarios, "max_flow", GenericMCF.OPTIMIZATION_GOALS.MAXFLOW_BOUNDED);
				if (simulationValuesArray.length == 4) {
					reRun = Boolean.valueOf(simulationValuesArray[3]);
				}
				break;
			case MAXLBMCF:
				sim = new FlowBasedSingleSimulation(scenarios, "max_lb_mcf", GenericMCF.OPTIMIZATION_GOALS.MAXLBMCF);
				if (simulationValuesArray.length == 4) {
					reRun = Boolean.valueOf(simulationValuesArray[3]);
				}
				break;
			case MIN_CONG:
				sim = new FlowBasedSingleSimulation(scenarios, "min_cong", GenericMCF.OPTIMIZATION_GOALS.MAXUTIL);
				if (simulationValuesArray.length == 4) {
					reRun = Boolean.valueOf(simulationValuesArray[3]);
				}
				break;
			default:
				break;
		}
		sim.setGraph(g);
		
		if (hiddenScenarios != null) {
			// This description is parsed only to build the folder and name. "FIBER,0,2" gives the
			// name FIBER_sid=0_numFailures=2.
			String[] hiddenScenarioArr = args[6].split(",");
			ResourceGroup.ResourceTypes hiddenRt = ResourceGroup.ResourceTypes.valueOf(hiddenScenarioArr[0]);
			int hiddenSid = Integer.valueOf(hiddenScenarioArr[1]);
			int hiddenNumFailures = Integer.valueOf(hiddenScenarioArr[2]);
			String hiddenBaseScenarioFolder = MainMakeScenarios.getScenariosBasePath(baseGraphFolder, rand, hiddenRt, hiddenNumFailures, hiddenSid);
			sim.setHiddenScenarios(hiddenScenarios);
			sim.setHiddenScenariosFolder(hiddenBaseScenarioFolder);
			sim.setHiddenScenariosName(hiddenRt.toString() + "_sid="+hiddenSid+"_numFailures="+hiddenNumFailures);
		}
		// reRun stays false unless the description carried the optional trailing flag at the
		// position its type expects.
		sim.reRunIfNeeded(reRun);
		// The generator is built from the TM description even when a preloaded demand was passed
		// in.
		sim.setTmGenerator(TMGenerator.getTMGenerator(args[5].split(",")));
		sim.run(demand, scaleFactor, baseScenarioFolder, skipExisting);
	}	

}
