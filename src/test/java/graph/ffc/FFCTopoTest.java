/*
 * Runs FFCTopo and parses its output for the tunnels from node 3 to node 6. It checks that there
 * are sixteen of them and that no link id, printed in angle brackets, appears in two tunnels.
 */
package graph.ffc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static utils.Stdout.capture;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class FFCTopoTest {

	@Test
	void unitMaxFlowGivesEdgeDisjointTunnels() throws Exception {
		String out = capture(() -> FFCTopo.main(new String[0]));
		// node 3 has four links to each of its four neighbours
		assertEquals(16, Double.parseDouble(out.split("\n")[0].trim()), 1e-6);
		HashSet<String> links = new HashSet<>();
		int tunnels = 0;
		for (String line : out.split("\n")) {
			if (!line.startsWith("Tunnel(")) {
				continue;
			}
			tunnels++;
			assertTrue(line.contains(" 3 -> 6:"), line);
			Matcher m = Pattern.compile("<(\\d+)>").matcher(line);
			while (m.find()) {
				// HashSet.add returns false for an id already seen, whether it came from an
				// earlier tunnel or earlier in this line.
				assertTrue(links.add(m.group(1)), "link used twice: " + m.group(1));
			}
		}
		assertEquals(16, tunnels);
	}
}
