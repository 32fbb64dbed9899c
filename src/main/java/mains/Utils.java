/*
 * Offers a static base-folder lookup and a helper that installs k tunnels per node pair on a
 * graph, caching the full tunnel map on disk.
 */
package mains;

import graph.Graph;
import graph.Tunnel;

import gurobi.GRBException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import lps.LPUtils;

import utils.Pair;

public class Utils {
	//TODO: complete
	public static String getBaseFolderPath() {
		return "";
	}
	
	public void setKTunnels(Graph g, String baseTopoFolder, int k) throws GRBException, IOException, ClassNotFoundException {
		HashMap<Pair<Integer>, ArrayList<Tunnel>> tunnels;
		

		String tunnelsPath = baseTopoFolder + "/tunnels.obj";
		// A cached tunnels.obj is reused if present; otherwise tunnels come from
		// LPUtils.getTunnelsFromFlow and are written there.
		if (utils.Utils.doesExist(tunnelsPath)) {
			tunnels = (HashMap<Pair<Integer>, ArrayList<Tunnel>>) utils.Utils.deserialize(tunnelsPath);
		} else {
			tunnels = LPUtils.getTunnelsFromFlow(g);
			utils.Utils.serialize(tunnelsPath, tunnels);
		}
		
		// The cache holds the full map, so k is applied only here.
		g.setTunnels(graph.Utils.getKTunnels(k, tunnels));
	}
}
