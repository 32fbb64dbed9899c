/*
 * Builds a throughput objective for the multi-commodity flow model, weighting each commodity's
 * per-tunnel flow variable by its demand and maximizing the total.
 */
package lps.mcf;

import demands.Commodity;
import demands.DemandMatrix;

import graph.Graph;
import graph.Tunnel;

import gurobi.GRB;
import gurobi.GRBException;
import gurobi.GRBLinExpr;
import gurobi.GRBVar;

import lps.base_lps.GenericMCF;

public class MaxFlow extends GenericMCF{

    public MaxFlow(Graph g) throws GRBException {
        super(g);
        _tunnelsSumLeqOne = true;
        _preserveCapacity = true;
        _useDemands = false;
    }

    @Override
    protected void setOptimization(DemandMatrix matrix) throws GRBException {
        _objective = new GRBLinExpr();
        for (Tunnel t : _g.getAllTunnels()){
            int src = t.getSrc();
            int dst = t.getDst();
            // Tunnels whose endpoints carry no demand add nothing; otherwise every commodity
            // between those endpoints gets its own term.
            if (matrix.hasDemand(src, dst)){
                for (Commodity demand : matrix.getDemands(src, dst)){
                    GRBVar fTunnel = _lpMap.getFlowOnTunnel(demand, t.getId());
                    // A commodity of demand 4 whose variable solves to 0.5 contributes 2 to the
                    // objective.
                    _objective.addTerm(demand.getDemand(), fTunnel);
                }
            }
        }
        _model.setObjective(_objective, GRB.MAXIMIZE);
        _lpMap.setObjective(_objective);
    }
}
