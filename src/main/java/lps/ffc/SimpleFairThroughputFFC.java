/*
 * Sets a max-min objective over absolute bandwidth, bounding one variable by every commodity's
 * allocation variable and telling the model to maximize.
 */
package lps.ffc;

import demands.Commodity;
import demands.DemandMatrix;

import graph.Graph;

import gurobi.GRB;
import gurobi.GRBException;
import gurobi.GRBVar;

import java.util.ArrayList;

import lps.Scenario;
import lps.base_lps.SimpleFFC;

public class SimpleFairThroughputFFC extends SimpleFFC{
    public SimpleFairThroughputFFC(Graph g, ArrayList<Scenario> scenarios) throws GRBException {
        super(g, scenarios);
    }

    @Override
    protected void setOptimizationGoal(DemandMatrix matrix) throws GRBException {
        // 1. Maximize the minimum fairness:
        GRBVar minPerCommodity = _model.addVar(0, GRB.INFINITY, 1, GRB.CONTINUOUS,
                "min_bandwidth_allocation");
        for (Commodity comm : matrix.getAllCommodities()){
            GRBVar bandwidthAllocation = _lpMap
                    .getBandwidthForDemand(comm, comm.getDemand());
            _model.addConstr(minPerCommodity, GRB.LESS_EQUAL,
                    bandwidthAllocation, "");
        }
        // Only the sense is set here, so what gets maximized is the variables' own objective
        // coefficients, including the coefficient 1 given to the minimum when it was created.
        _model.set(GRB.IntAttr.ModelSense, GRB.MAXIMIZE);
    }
}
