/*
 * Makes a scenario's loss in the CVaR LP the largest of its commodities' losses. One variable per
 * scenario is bounded below by each commodity's loss variable, and CVaR then measures its excess
 * over VaR. So a scenario where commodities lose 0.5 and 0.2 of their demand has a loss of at
 * least 0.5.
 */
package lps.cvar;

import demands.Commodity;
import demands.DemandMatrix;

import graph.Graph;
import graph.ResourceGroup;

import gurobi.GRB;
import gurobi.GRBConstr;
import gurobi.GRBException;
import gurobi.GRBVar;

import java.util.HashMap;

import lps.LPNaming;
import lps.Scenario;
import lps.base_lps.CVaR;

/**
 * CVaR of the MCF loss: a scenario loses as much as its worst-served commodity.
 */
public class CVaRMCFLoss extends CVaR {

	public CVaRMCFLoss(Graph g, double beta, HashMap<ResourceGroup, Double> failProbs, boolean isThpt, int numFailures)
			throws GRBException {
		super(g, beta, failProbs, isThpt, numFailures);
	}

	@Override
	protected GRBVar setScenarioLoss(DemandMatrix matrix, Scenario q) throws GRBException {
		// _isThpt selects rate-loss or throughput-loss variables, matching the keys that
		// setDemandLossConstraint used for the commodity losses.
		GRBVar scenarioLoss = _lpMap.getScenarioLossMetaMCF(q.getId(), _isThpt);
		for (Commodity comm : matrix.getAllCommodities()) {
			String name = LPNaming.getCVaRDemandLossMetaConstraintName(q.getId(), comm, _isThpt);
			// This adds one lower bound per commodity, so the scenario loss covers the
			// worst-served commodity.
			GRBConstr con = _model.addConstr(scenarioLoss, GRB.GREATER_EQUAL,
					_lpMap.getDemandScenarioLoss(q.getId(), comm, _isThpt), name);
			_lpMap.addConstraint(name, con);
		}
		return scenarioLoss;
	}
}
