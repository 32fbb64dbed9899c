/*
 * Reuses the MaxFlow objective with the inherited _boundFlows flag switched on.
 */
package lps.mcf;

import graph.Graph;

import gurobi.GRBException;

public class MaxFlowBounded extends MaxFlow{

    public MaxFlowBounded(Graph g) throws GRBException {
        super(g);
        _boundFlows = true;
        _preserveCapacity = true;
        _useDemands = false;
    }
}
