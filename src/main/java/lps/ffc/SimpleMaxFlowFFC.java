/*
 * Sets a total-throughput objective: the allocation variables of all commodities in the matrix are
 * summed with weight one, and the sum is maximized.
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

public class SimpleMaxFlowFFC extends SimpleFFC{
    public SimpleMaxFlowFFC(Graph g, ArrayList<Scenario> scenarios) throws GRBException {
        super(g, scenarios);
    }

    @Override
    protected void setOptimizationGoal(DemandMatrix matrix) throws GRBException {
        GRBLinExpr tunnelsSum = new GRBLinExpr();
        for (Commodity comm : matrix.getAllCommodities()){
            GRBVar bandwidthAllocation = _lpMap.getBandwidthForDemand(comm, comm.getDemand());
            // A commodity whose allocation solves to 3 adds 3 to the objective whatever its demand
            // is.
            tunnelsSum.addTerm(1., bandwidthAllocation);
        }
        _model.setObjective(tunnelsSum, GRB.MAXIMIZE);
    }
}
