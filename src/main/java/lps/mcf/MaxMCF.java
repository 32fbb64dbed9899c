package lps.mcf;

import demands.Commodity;
import demands.DemandMatrix;

import graph.Graph;

import gurobi.GRB;
import gurobi.GRBException;
import gurobi.GRBLinExpr;
import gurobi.GRBVar;

import lps.base_lps.GenericMCF;

/**
 * Minimizes mu; the carried fraction of every demand is then derived from its inverse.
 */
public class MaxMCF extends GenericMCF{

    /**
     * Solve the largest fraction W that can be carried by current network
     * while under current capacity constraint
     */
    public MaxMCF(Graph g) throws GRBException {
        super(g);
        _useDemands = true;
        _preserveCapacity = true;
        _boundFlows = true;
    }

    @Override
    protected void setOptimization(DemandMatrix matrix) throws GRBException {
        // mu has no constraint here, so its meaning depends on constraints added by the base
        // class.
        GRBVar mu = _model.addVar(0, GRB.INFINITY, 0.0, GRB.CONTINUOUS,
                "mu");
        _objective = new GRBLinExpr();
        _objective.addTerm(1.0, mu);
        _model.setObjective(_objective, GRB.MINIMIZE);
        _lpMap.setObjective(_objective);
    }

    /** Post process the LP output and re-allocate based on results
     **/
    @Override
    protected void assignAllowedBandwidth(DemandMatrix matrix) throws GRBException {
        // Fraction is capped at one; e.g. mu 2 gives 0.5 of each demand, mu 0.5 still gives 1.0.
        double mcfValue = Math.min(1.0, 1.0 / getResult().getObjectiveValue());
        for (Commodity c : matrix.getAllCommodities()){
            allowedBandwidth.put(c, mcfValue * c.getDemand());
        }
    }
}
