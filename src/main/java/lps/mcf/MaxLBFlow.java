/*
 * Maximizes the smallest total tunnel flow across commodities. One variable in [0, 1] is kept at
 * or below each commodity's summed tunnel flow variables, and the model maximizes it.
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

public class MaxLBFlow extends GenericMCF{
    public MaxLBFlow(Graph g) throws GRBException {
        super(g);
        _tunnelsSumLeqOne = true;
        _boundFlows = true;
        _useDemands = false;
        _preserveCapacity = true;
    }

    @Override
    protected void setOptimization(DemandMatrix matrix) throws GRBException {
        GRBVar miniObj = _model.addVar(0, 1, 0, GRB.CONTINUOUS,
                "miniobj");
        _objective = new GRBLinExpr();
        _objective.addTerm(1, miniObj);
        for (Commodity comm : matrix.getAllCommodities()){
            GRBLinExpr ttlFlow = new GRBLinExpr();
            for(Tunnel t : _g.getTunnels(comm.getSrc(), comm.getDst())){
                GRBVar fTunnel = _lpMap.getFlowOnTunnel(comm, t.getId());
                // If the tunnel variables solve to 0.3 and 0.4, the sum is 0.7, so miniObj can
                // reach at most 0.7 for this commodity.
                ttlFlow.addTerm(1, fTunnel);
            }
            // Source, destination and commodity id all go into the name so that the constraints of
            // commodities sharing endpoints can be told apart.
            String constr_name =  "objective:" + comm.getSrc() + "_"
                    + comm.getDst() + "_" + comm.getId();
            _model.addConstr(miniObj, GRB.LESS_EQUAL, ttlFlow, constr_name);
        }
        _model.setObjective(_objective, GRB.MAXIMIZE);
        _lpMap.setObjective(_objective);
    }
}
