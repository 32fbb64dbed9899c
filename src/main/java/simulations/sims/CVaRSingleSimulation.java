/*
 * Plans with a CVaRMCFLoss LP on rate loss at level beta. The LP optimises over the same scenarios
 * that the allocation is later evaluated on. The LP's VaR and CVaR are written beside the
 * per-scenario results.
 */
package simulations.sims;

import graph.ResourceGroup;

import gurobi.GRBException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import lps.LPResult;
import lps.LPSimulation;
import lps.Scenario;
import lps.cvar.CVaRMCFLoss;

import simulations.SingleSimulation;

/** Plans with the CVaR LP of the MCF (rate) loss at level beta over the scenarios. */
public class CVaRSingleSimulation extends SingleSimulation {
	private double _beta;
	private HashMap<ResourceGroup, Double> _probs;

	public CVaRSingleSimulation(ArrayList<Scenario> scenarios, double beta, HashMap<ResourceGroup, Double> probs) {
		super(scenarios);
		_beta = beta;
		_probs = probs;
	}

	@Override
	protected String getName() {
		// Beta 0.99 gives the folder cvar_0.99, so runs at different levels land in separate
		// folders.
		return "cvar_" + _beta;
	}

	@Override
	protected LPSimulation createLP() throws GRBException {
		// Passing -1 builds no scenarios from the probabilities, so setScenarios must come before
		// doSimulation; false selects rate loss.
		CVaRMCFLoss cvar = new CVaRMCFLoss(_g, _beta, _probs, false, -1);
		cvar.setScenarios(_scenarios);
		return cvar;
	}

	@Override
	protected void writeStats(LPResult res, String resultFolder) throws IOException, GRBException {
		utils.Utils.writeCvarStats(resultFolder, res.getVaR(), res.getCVaR());
	}
}
