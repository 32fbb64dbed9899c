/*
 * Plans with the MCF LP that GenericMCF builds for the given goal. The scenarios reach only the
 * evaluation, and the stats file records the LP's objective value.
 */
package simulations.sims;

import gurobi.GRBException;

import java.io.IOException;
import java.util.ArrayList;

import lps.LPResult;
import lps.LPSimulation;
import lps.Scenario;
import lps.base_lps.GenericMCF;

import simulations.SingleSimulation;

/** Plans with a multi-commodity flow LP, blind to the scenarios. */
public class FlowBasedSingleSimulation extends SingleSimulation {
	private String _name;
	private GenericMCF.OPTIMIZATION_GOALS _goal;

	public FlowBasedSingleSimulation(ArrayList<Scenario> scenarios, String name, GenericMCF.OPTIMIZATION_GOALS goal) {
		super(scenarios);
		_name = name;
		_goal = goal;
	}

	@Override
	protected String getName() {
		// The caller's name becomes the result folder, so two goals given one name write to the
		// same folder and may be skipped as existing.
		return _name;
	}

	@Override
	protected LPSimulation createLP() throws GRBException {
		return GenericMCF.getMCF(_goal, _g);
	}

	@Override
	protected void writeStats(LPResult res, String resultFolder) throws IOException, GRBException {
		utils.Utils.writeMCFStats(resultFolder, res.getObjectiveValue());
	}
}
