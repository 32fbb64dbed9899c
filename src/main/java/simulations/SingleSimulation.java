package simulations;

import demands.Commodity;
import demands.DemandMatrix;
import demands.TMGenerator;

import graph.Graph;

import gurobi.GRBException;

import java.io.IOException;
import java.util.ArrayList;

import lps.LPResult;
import lps.LPSimulation;
import lps.Scenario;

/**
 * Plans one allocation with an LP for a demand matrix and evaluates it in every failure scenario.
 * Results go to baseScenarioFolder/<TM type>_<matrix index>/<name>/<scale factor>.
 */
public abstract class SingleSimulation {

	public enum SimulationType {FFC, CVaR, MCF, MAXFLOW, MAXLBMCF, MIN_CONG};

	protected ArrayList<Scenario> _scenarios;
	protected Graph _g;
	private ArrayList<Scenario> _hiddenScenarios;
	private String _hiddenScenariosFolder; // where the hidden set itself is stored
	private String _hiddenScenariosName;
	private boolean _reRun;
	private TMGenerator _tmGenerator;

	/**
	 * _g comes later through setGraph, which must happen before run because run and createLP use
	 * it.
	 */
	public SingleSimulation(ArrayList<Scenario> scenarios) {
		_scenarios = scenarios;
	}

	public void setGraph(Graph g) {
		_g = g;
	}

	/**
	 * A second scenario set on which the same allocation is evaluated; its results go to a
	 * subfolder of the result folder named by setHiddenScenariosName.
	 */
	public void setHiddenScenarios(ArrayList<Scenario> hiddenScenarios) {
		_hiddenScenarios = hiddenScenarios;
	}

	public void setHiddenScenariosFolder(String hiddenScenariosFolder) {
		_hiddenScenariosFolder = hiddenScenariosFolder;
	}

	public void setHiddenScenariosName(String hiddenScenariosName) {
		_hiddenScenariosName = hiddenScenariosName;
	}

	/**
	 * With true, run repeats a simulation whose results exist even when skipExisting is set.
	 */
	public void reRunIfNeeded(boolean reRun) {
		_reRun = reRun;
	}

	public void setTmGenerator(TMGenerator tmGenerator) {
		_tmGenerator = tmGenerator;
	}

	/** The name of this simulation's result folder. */
	protected abstract String getName();

	/** A new LP on _g that plans the allocation. */
	protected abstract LPSimulation createLP() throws GRBException;

	/** Writes what the LP's own result tells, if anything. */
	protected void writeStats(LPResult res, String resultFolder) throws IOException, GRBException {
	}

	/**
	 * Scales the demand by scaleFactor, plans, evaluates and writes the results, then unscales
	 * the demand so the caller can reuse it.
	 */
	public void run(DemandMatrix demand, double scaleFactor, String baseScenarioFolder, boolean skipExisting) throws GRBException, IOException {
		// setTmGenerator must come before run. An example path is base/GRAVITY_3/cvar_0.9/1.5.
		String resultFolder = baseScenarioFolder + "/" + _tmGenerator.getType() + "_" + demand.getIndex() + "/" + getName() + "/" + scaleFactor;
		// Skips only when skipExisting is set and _reRun is not.
		if (skipExisting && utils.Utils.doesExist(resultFolder) && !_reRun) {
			System.out.println("Skipping existing " + resultFolder);
			return;
		}
		demand.setGraph(_g);
		// The matrix is scaled before the LP is built and solved. Only a run that reaches unscale
		// below restores it; a run that throws or is skipped does not.
		demand.scale(scaleFactor);
		LPSimulation lp = createLP();
		LPResult res = lp.doSimulation(demand);

		utils.Utils.makeFolder(resultFolder);
		// Hidden scenarios reuse the same solved LP, so the allocation is not re-planned for them.
		evaluate(lp, demand, _scenarios, resultFolder);
		if (_hiddenScenarios != null) {
			System.out.println("Hidden scenarios from " + _hiddenScenariosFolder);
			String hiddenFolder = resultFolder + "/" + _hiddenScenariosName;
			utils.Utils.makeFolder(hiddenFolder);
			evaluate(lp, demand, _hiddenScenarios, hiddenFolder);
		}
		utils.Utils.writeTunnelSplitToFile(resultFolder + "/tunnel_split.csv", lp.flowsOnTunnels);
		utils.Utils.writeBandwidthToFile(resultFolder + "/bandwidth.csv", lp.allowedBandwidth);
		writeStats(res, resultFolder);

		// Disposed only after flowsOnTunnels and allowedBandwidth have been written.
		lp.dispose();
		demand.unscale();
	}

	/**
	 * Per scenario and commodity: the guaranteed throughput, the demand loss (1 - guarantee /
	 * demand), the throughput loss ((demand - guarantee) / total demand), the allocated and the
	 * provisioned bandwidth; per scenario: the total demand loss and the probability.
	 */
	private void evaluate(LPSimulation lp, DemandMatrix demand, ArrayList<Scenario> scenarios, String folder) throws GRBException, IOException {
		DemandResultSimple results = new DemandResultSimple(demand);
		ArrayList<Double> probs = new ArrayList<>();
		for (Scenario s : scenarios) {
			DemandResultSimple scenarioResult = new DemandResultSimple(demand, s);
			double totalLoss = 0;
			for (Commodity c : demand.getAllCommodities()) {
				double guarantee = lp.getTotalFlowGuarantee(c, s);
				// Demand 10, guarantee 6 and total 50 give a throughput loss of 0.08 and a demand
				// loss of 0.4.
				double throughputLoss = (c.getDemand() - guarantee) / demand.getTtlDemand();
				scenarioResult.throughputArray.add(guarantee);
				scenarioResult.demandLossArray.add(1 - guarantee / c.getDemand());
				scenarioResult.throughputLossArray.add(throughputLoss);
				// The null scenario gives the allocation ignoring failures, so this value repeats
				// in every scenario.
				scenarioResult.allocatedBandwidthArray.add(lp.getTotalReservedFlowAllocation(c, null));
				scenarioResult.provisionedBandwidthArray.add(lp.allowedBandwidth.get(c));
				totalLoss += throughputLoss;
			}
			// Throughput losses share one denominator, so their sum is the share of total demand
			// the scenario loses.
			scenarioResult.totalDemandLossArray.add(totalLoss);
			results.accum(scenarioResult);
			// probs follows the scenario order, matching the rows added by accum.
			probs.add(s.getScenarioProb());
		}
		utils.Utils.writeDoubleArray(results.throughputArray, folder + "/throughput");
		utils.Utils.writeDoubleArray(results.demandLossArray, folder + "/demand_loss");
		utils.Utils.writeDoubleArray(results.throughputLossArray, folder + "/throughput_loss");
		utils.Utils.writeDoubleArray(results.allocatedBandwidthArray, folder + "/allocated_bandwidth");
		utils.Utils.writeDoubleArray(results.provisionedBandwidthArray, folder + "/provisioned_bandwidth");
		utils.Utils.writeDoubleArray(results.totalDemandLossArray, folder + "/total_demand_loss");
		utils.Utils.writeDoubleArray(probs, folder + "/scenario_probs");
	}
}
