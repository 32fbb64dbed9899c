/*
 * Builds a min-max link-utilization objective for one or more demand matrices. For each matrix it
 * first maps every link to the tunnels crossing it. It then requires the demand-weighted flow over
 * each link to stay within the link capacity times a per-matrix scale and a utilization variable
 * mu. The mus of all matrices are summed and minimized, so the solver spreads flow to keep the
 * most loaded links as light as it can.
 */
package lps.mcf;

import demands.Commodity;
import demands.DemandMatrix;

import graph.Graph;
import graph.Tunnel;
import graph.resource_groups.Link;

import gurobi.GRB;
import gurobi.GRBException;
import gurobi.GRBLinExpr;
import gurobi.GRBVar;

import java.util.ArrayList;

import lps.base_lps.GenericMCF;

/**
 * implements varying traffic constraints
 */

public class MinMaxUtil extends GenericMCF{
    public MinMaxUtil(Graph g) throws GRBException {
        super(g);
        _tunnelsSumLeqOne = false;
        _preserveCapacity = false; // Only care about link utilization
        _useDemands = true;
        _boundFlows = true;
    }

    @Override
    protected void setOptimization(DemandMatrix matrix) throws GRBException {
        ArrayList<DemandMatrix> matrices = new ArrayList<DemandMatrix>();
        // A single matrix goes through the multi-matrix path with a scale of 1, so its link
        // capacities are used unchanged.
        double[] opt_res = new double[]{1};
        matrices.add(matrix);
        setOptimization(matrices, opt_res);
    }

    @Override
    protected void setOptimization(ArrayList<DemandMatrix> matrices,
            double[] opt_res) throws GRBException {
        _objective = new GRBLinExpr();
        for (int i = 0; i < matrices.size(); i++){
            GRBVar mu = _model.addVar(0, GRB.INFINITY, 0.0, GRB.CONTINUOUS,
                    "mu" + String.valueOf(i));
            DemandMatrix matrix = matrices.get(i);
            // Links, tunnels and nodes come from the matrix's own graph rather than from _g.
            Graph g = matrix.getMatrixGraph();

            // Precompute: tunnels that cross each link
            ArrayList<Tunnel>[] edge_tunnels =
                    new ArrayList[g.getLastAllocatedLinkId() + 1];
            // Slots 1 through the last allocated link id get lists; slot 0 stays null.
            for (int j = 1; j < g.getLastAllocatedLinkId() + 1; j++)
                edge_tunnels[j] = new ArrayList<Tunnel>();
            for (Integer src : g.getNodes()){
                for (Integer dst : g.getNodes()){
                    if (matrix.hasDemand(src, dst)){
                        for (Tunnel t : g.getTunnels(src, dst)){
                            // A tunnel is added once for each of its edge entries, and only
                            // tunnels of node pairs with demand appear in any list.
                            for (Link e : t.getEdges())
                                edge_tunnels[e.getLinkId()].add(t);
                        }
                    }
                }
            }

            // Define Objective Function and Constraints #
            for (Link e : g.getAllNetworkLinks()){
                GRBLinExpr flowsOnEdge = new GRBLinExpr();
                for (Tunnel t : edge_tunnels[e.getLinkId()]){
                    for (Commodity demand : matrix.getDemands(t.getSrc(), t.getDst())){
                        GRBVar fTunnel = _lpMap.getFlowOnTunnel(demand, t.getId());
                        flowsOnEdge.addTerm(demand.getDemand(), fTunnel);
                    }
                }

                String constraintName = "over_edge:" + e.getLinkFrom()
                        + "_" + e.getLinkTo();
                GRBLinExpr muMulCap = new GRBLinExpr();
                // For capacity 10 and scale 1, demand-weighted flows summing to 8 on the link
                // force mu to at least 0.8.
                muMulCap.addTerm(e.getLinkCapacity() * opt_res[i], mu);
                _model.addConstr(flowsOnEdge, GRB.LESS_EQUAL, muMulCap,
                        constraintName);
            }
            _objective.addTerm(1, mu);
        }
        _model.setObjective(_objective, GRB.MINIMIZE);
        _lpMap.setObjective(_objective);
    }
}
