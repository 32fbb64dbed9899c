/*
 * Checks the tunnel text formats. writeTunnelsFile writes one line per pair, "src dst:" then
 * comma-separated node paths, which readTunnels reads back. writeTunnelsDir writes one
 * src_dst.tunnels file per pair. In a multigraph, tunnels are read as link ids.
 */
package utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import graph.Graph;
import graph.Tunnel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilsTest {

	private static final String DIR = "src/test/resources/general/";

	@TempDir
	Path dir;

	@Test
	void tunnelFilesHoldEveryPair() throws Exception {
		Graph g = Utils.readGraphFromFile(DIR + "triangle.csv");
		HashMap<Pair<Integer>, ArrayList<Tunnel>> tunnels = Utils.readTunnels(DIR + "tunnels.txt", g, false);
		// An empty tunnel list for 0 → 1 checks that such a pair still gets its line and reads
		// back as an empty list.
		tunnels.put(new Pair<Integer>(0, 1), new ArrayList<Tunnel>());

		Utils.writeTunnelsFile(dir.toString(), tunnels, g);
		List<String> lines = Files.readAllLines(dir.resolve("tunnels.txt"));
		// a line for each of the 6 pairs, the one with no tunnels too
		assertEquals(6, lines.size());
		assertEquals("0 1:", lines.get(0));
		assertEquals("0 2:0-2,0-1-2", lines.get(1));
		HashMap<Pair<Integer>, ArrayList<Tunnel>> read = Utils.readTunnels(dir + "/tunnels.txt", g, false);
		assertEquals(0, read.get(new Pair<Integer>(0, 1)).size());
		assertEquals(2, read.get(new Pair<Integer>(0, 2)).size());

		// Each path goes on its own line of the pair's file, in the same order as in the single
		// file.
		Utils.writeTunnelsDir(dir.toString(), tunnels, g);
		assertEquals(List.of("1-2", "1-0-2"), Files.readAllLines(dir.resolve("tunnels/1_2.tunnels")));
	}

	@Test
	void multiedgeTunnelsAreReadByLinkId() throws Exception {
		Graph g = new Graph();
		g.setMultiGraph();
		// 0 -> 1 gets links 1 and 3, 1 -> 0 links 2 and 4
		g.addLink(0, 1, 10);
		g.addLink(0, 1, 10);
		Path file = dir.resolve("tunnels.txt");
		// This gives three tunnels: link 1, link 3, and links 1 and 3 joined by a dash into one
		// two-edge tunnel.
		Files.writeString(file, "0 1:1,3,1-3\n");

		ArrayList<Tunnel> tunnels = Utils.readTunnels(file.toString(), g).get(new Pair<Integer>(0, 1));
		assertEquals(3, tunnels.size());
		assertEquals(3, tunnels.get(1).getEdges().get(0).getLinkId());
		assertEquals(2, tunnels.get(2).getEdges().size());
	}
}
