/*
 * Helpers shared by the simulations: one trims each source–destination pair's tunnel list to its
 * first k entries, and the other loads a topology graph, building it only once and then caching it
 * on disk as graph.obj in the given folder.
 */
package graph;

import graph.b4.B4Topo;
import graph.ffc.FFCTopo;
import graph.msft.MsftTopo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import utils.Pair;

public class Utils {
	
	public enum SimulatedTopos {
		FFC,
		MSFT,
		B4
	}
	
	
	public static HashMap<Pair<Integer>, ArrayList<Tunnel>> getKTunnels(int k, HashMap<Pair<Integer>, ArrayList<Tunnel>> tunnels) {

		HashMap<Pair<Integer>, ArrayList<Tunnel>> limitedTunnels = new HashMap<>();

		for (Pair<Integer> pair : tunnels.keySet()) {
			limitedTunnels.put(pair, new ArrayList<>());
		}

		for (Pair<Integer> pair : tunnels.keySet()) {
			ArrayList<Tunnel> curTunnels = tunnels.get(pair);
			// List order is kept, so with k=3 and five tunnels, entries 0–2 are kept; a pair with
			// fewer than k tunnels keeps all of them, and k≤0 leaves every list empty.
			for (int i = 0; i < Math.min(k, curTunnels.size()); i++) {
				limitedTunnels.get(pair).add(curTunnels.get(i));
			}
		}
		return limitedTunnels;
	}
	
	
	public static Graph getGraph(SimulatedTopos topo, String folder) throws ClassNotFoundException, IOException {
		String graphPath = folder + "/graph.obj";
		Graph g;
		if (utils.Utils.doesExist(graphPath)) {
			g = (Graph) utils.Utils.deserialize(graphPath);
		} else {
			switch (topo) {
			case FFC:
				g = FFCTopo.getGraph();
				break;

			case B4:
				g = B4Topo.getGraph();
				break;

			case MSFT:
			default:
				g = MsftTopo.getGraph();
				break;
			}
			utils.Utils.makeFolder(folder);
			utils.Utils.serialize(graphPath, g);
		}
		return g;
	}
}
