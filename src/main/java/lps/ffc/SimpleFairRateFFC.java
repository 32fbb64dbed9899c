/*
 * Sets a max-min objective over per-commodity rates. One variable is held at or below each
 * commodity's allocation divided by its demand, and the model maximizes that variable, so the
 * solver raises the worst-served commodity's share first.
 */
package lps.ffc;

import demands.Commodity;
import demands.DemandMatrix;

import graph.Graph;

import gurobi.GRB;
import gurobi.GRBException;
import gurobi.GRBLinExpr;
import gurobi.GRBVar;

import java.util.ArrayList;

import lps.Scenario;
import lps.base_lps.SimpleFFC;

public class SimpleFairRateFFC extends SimpleFFC{
    public SimpleFairRateFFC(Graph g, ArrayList<Scenario> scenarios) throws GRBException {
        super(g, scenarios);
    }

    @Override
    protected void setOptimizationGoal(DemandMatrix matrix) throws GRBException {
        // 1. Maximize the minimum fairness:
        GRBVar minPerCommodity = _model.addVar(0, GRB.INFINITY, 1, GRB.CONTINUOUS,
                "min_bandwidth_allocation");
        for (Commodity comm : matrix.getAllCommodities()){
            GRBVar bandwidthAllocation = _lpMap.getBandwidthForDemand(comm,
                    comm.getDemand());
            GRBLinExpr fairShare = new GRBLinExpr();
            // Scaling by 1/demand turns absolute bandwidth into a rate: for demand 10 and
            // allocation 5 the term is 0.5, so the minimum can be at most 0.5.
            fairShare.addTerm(1.0 / comm.getDemand(), bandwidthAllocation);
            _model.addConstr(minPerCommodity, GRB.LESS_EQUAL, fairShare, "");
        }
        _objective = new GRBLinExpr();
        _objective.addTerm(1.0, minPerCommodity);
        _model.setObjective(_objective, GRB.MAXIMIZE);
        _lpMap.setObjective(_objective);
    }
}
