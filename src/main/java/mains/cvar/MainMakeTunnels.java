package mains.cvar;

import graph.Graph;
import graph.Utils;

import gurobi.GRBException;

import java.io.IOException;

import lps.LPUtils;

/**
 * Writes the tunnels of every node pair, built from unit-capacity max flows.
 * Arguments: topology, graph root folder.
 */
public class MainMakeTunnels {

	public static String getTunnelPath(String folder) {
		// The name is fixed, so a rerun overwrites the topology's tunnels.
		return folder + "/tunnels.obj";
	}

	public static void main(String[] args) throws IOException, GRBException, ClassNotFoundException {
		Utils.SimulatedTopos topo = Utils.SimulatedTopos.valueOf(args[0]);
		String baseGraphFolder = args[1] + "/" + topo.toString();
		Graph g = Utils.getGraph(topo, baseGraphFolder);
		// The graph is loaded without tunnels from this file; they are built from scratch.
		utils.Utils.serialize(getTunnelPath(baseGraphFolder), LPUtils.getTunnelsFromFlow(g));
	}
}
