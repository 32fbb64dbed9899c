package simulations.sims;

import gurobi.GRBException;

import java.util.ArrayList;

import lps.LPSimulation;
import lps.Scenario;
import lps.ffc.SimpleFairRateFFC;

import simulations.SingleSimulation;

/** Plans with fair-rate FFC over the scenarios (those with at most numFailures failures). */
public class FFCSingleSimulation extends SingleSimulation {
	private int _numFailures;

	public FFCSingleSimulation(ArrayList<Scenario> scenarios, int numFailures) {
		super(scenarios);
		_numFailures = numFailures;
	}

	@Override
	protected String getName() {
		// _numFailures only names the folder; the LP takes _scenarios as given.
		return "ffc" + _numFailures;
	}

	@Override
	protected LPSimulation createLP() throws GRBException {
		return new SimpleFairRateFFC(_g, _scenarios);
	}
}
