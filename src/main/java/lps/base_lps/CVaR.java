package lps.base_lps;

import demands.Commodity;
import demands.DemandMatrix;

import graph.Graph;
import graph.ResourceGroup;
import graph.Tunnel;

import gurobi.GRB;
import gurobi.GRBConstr;
import gurobi.GRBException;
import gurobi.GRBLinExpr;
import gurobi.GRBVar;

import java.util.ArrayList;
import java.util.HashMap;

import lps.LPNaming;
import lps.LPSimulation;
import lps.Scenario;

import utils.ScenarioUtils;

/**
 * Risk-based LP: minimises the conditional value at risk (CVaR) of the scenario loss at level
 * beta, VaR + 1/(1 - beta) * sum over scenarios q of p(q) * max(0, loss(q) - VaR). Tunnel variables
 * hold absolute rates; a commodity's loss in q counts only its tunnels that q leaves up.
 * Subclasses define the scenario loss from the commodities' losses.
 */
public abstract class CVaR extends LPSimulation {
	protected double _beta;
	protected boolean _isThpt; // throughput loss (share of the matrix's total demand) instead of rate loss
	/**
	 * Stays null when numFailures is -1 until setScenarios is called; both LP setup methods
	 * iterate it.
	 */
	protected ArrayList<Scenario> _scenarios;
	private GRBVar _valueAtRisk;

	/**
	 * With numFailures >= 0 the scenarios are all those with at most that many failures;
	 * with -1 the caller sets them with setScenarios before doSimulation.
	 */
	public CVaR(Graph g, double beta, HashMap<ResourceGroup, Double> failProbs, boolean isThpt, int numFailures)
			throws GRBException {
		super(g);
		_beta = beta;
		_isThpt = isThpt;
		if (numFailures >= 0) {
			_scenarios = ScenarioUtils.initAllUpToKScenarios(failProbs, numFailures);
		}
	}

	public void setScenarios(ArrayList<Scenario> scenarios) {
		_scenarios = scenarios;
	}

	@Override
	protected void setOptimizationGoal(DemandMatrix matrix) throws GRBException {
		// VaR is bounded to [0, 1] because both loss kinds are shares.
		_valueAtRisk = _model.addVar(0, 1, 0, GRB.CONTINUOUS, "value_at_risk");
		_lpMap.setObjectiveVaR(_valueAtRisk);
		_objective = new GRBLinExpr();
		_objective.addTerm(1.0, _valueAtRisk);
		for (Scenario q : _scenarios) {
			// The term is on the tail variable, not on the loss. With beta 0.9 and p(q) 0.01 the
			// coefficient is 0.1.
			_objective.addTerm(q.getScenarioProb() / (1 - _beta), _lpMap.getScenarioLoss(q.getId()));
		}
		_model.setObjective(_objective, GRB.MINIMIZE);
		_lpMap.setObjective(_objective);
	}

	@Override
	protected void setOptimizationConstraints(DemandMatrix matrix) throws GRBException {
		setCapacityConstrinats(matrix);
		for (Scenario q : _scenarios) {
			for (Commodity comm : matrix.getAllCommodities()) {
				setDemandLossConstraint(matrix, q, comm);
			}
			// The subclass's loss variable is separate from the tail variable read just below.
			GRBVar scenarioLoss = setScenarioLoss(matrix, q);

			// tail(q) >= 0 and tail(q) >= loss(q) - VaR
			GRBVar tail = _lpMap.getScenarioLoss(q.getId());
			String name = LPNaming.getCVaRScenarioLossPositiveConstraintName(q.getId());
			_lpMap.addConstraint(name, _model.addConstr(tail, GRB.GREATER_EQUAL, 0, name));
			GRBLinExpr excess = new GRBLinExpr();
			excess.addTerm(1.0, scenarioLoss);
			excess.addTerm(-1.0, _valueAtRisk);
			name = LPNaming.getCVaRConstraintName(q.getId());
			_lpMap.addConstraint(name, _model.addConstr(tail, GRB.GREATER_EQUAL, excess, name));
		}
	}

	/**
	 * Rate loss: loss >= 1 - (rates of the tunnels up in q) / demand. Throughput loss: loss >=
	 * (demand - those rates) / the matrix's total demand.
	 */
	private void setDemandLossConstraint(DemandMatrix matrix, Scenario q, Commodity comm) throws GRBException {
		// Demand 20 with 10 of it on tunnels that stay up gives a rate loss of 0.5. With a matrix
		// total of 25 the throughput loss is 0.4.
		double norm = _isThpt ? matrix.getTtlDemand() : comm.getDemand();
		GRBLinExpr lossPlusRates = new GRBLinExpr();
		lossPlusRates.addTerm(1.0, _lpMap.getDemandScenarioLoss(q.getId(), comm, _isThpt));
		for (Tunnel t : _g.getTunnels(comm.getSrc(), comm.getDst())) {
			// Tunnels that fail in q do not count, so a commodity with every tunnel down has a
			// rate loss of at least 1.
			if (t.isActive(q)) {
				lossPlusRates.addTerm(1.0 / norm, _lpMap.getFlowOnTunnel(comm, t.getId()));
			}
		}
		String name = LPNaming.getCVaRDemandLossConstraintName(q.getId(), comm, _isThpt);
		// Both sides are divided by norm, so this reads loss + rates / norm >= demand / norm.
		GRBConstr con = _model.addConstr(lossPlusRates, GRB.GREATER_EQUAL, comm.getDemand() / norm, name);
		_lpMap.addConstraint(name, con);
	}

	/**
	 * Adds the constraints that define scenario q's loss from its commodities' losses
	 * (getDemandScenarioLoss) and returns the loss variable.
	 */
	protected abstract GRBVar setScenarioLoss(DemandMatrix matrix, Scenario q) throws GRBException;

	@Override
	protected double getReservedFlowOnTunnel(Commodity c, Tunnel t, Scenario s) throws GRBException {
		// A null scenario counts every tunnel as up.
		if (s != null && !t.isActive(s))
			return 0d;
		return flowsOnTunnels.get(c).get(t.getId());
	}

	@Override
	public double getTotalFlowGuarantee(Commodity c, Scenario s) throws GRBException {
		// Capped at the demand, so a commodity with more reserved than it asked for is guaranteed
		// only its demand.
		return Math.min(getTotalReservedFlowAllocation(c, s), c.getDemand());
	}
}
