package examples.cvar.twonodes_threeedges;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static utils.Stdout.capture;
import static utils.Stdout.value;

import org.junit.jupiter.api.Test;

class MainTest {

	@Test
	void allocationsAndGuaranteesPerScenario() throws Exception {
		String out = capture(() -> Main.main(new String[0]));
		assertEquals(30, value(out, "Max flow value is: "), 1e-6);
		// with two of three links down, each commodity keeps only its rate on the third: 10/3
		assertEquals(1.0 / 3, value(out, "Simple FFC value is: "), 1e-6);
		// every link is shared evenly: one failure loses 1/3 (probability 0.1015983), two lose
		// 2/3 (0.0002007); the top 0.1% holds all of the latter and 0.0007993 of the former
		assertEquals(1.0 / 3, value(out, "VaR value: "), 1e-6);
		// The added term is 1/(1 - 0.999) * 0.0002007 * (2/3 - 1/3).
		assertEquals(1.0 / 3 + 1000 * 0.0002007 / 3, value(out, "CVaR value: "), 1e-6);

		int guarantees = 0;
		int failed = 0;
		for (String line : out.split("\n")) {
			if (line.contains("--- prob: ")) {
				// failed holds the failure count for the guarantee lines printed under this
				// scenario line.
				failed = line.split("true").length - 1;
			} else if (line.contains(" --> ")) {
				String[] fracBand = line.substring(line.indexOf(" --> ") + 5).split(",");
				// Each commodity keeps (3 - failed)/3 of its tunnels' rate, a share of a demand of
				// 10.
				assertEquals((3 - failed) / 3.0, Double.parseDouble(fracBand[0]), 1e-6, line);
				assertEquals(10 * (3 - failed) / 3.0, Double.parseDouble(fracBand[1]), 1e-6, line);
				guarantees++;
			}
		}
		// 7 scenarios (at most two failures) times 3 commodities
		assertEquals(21, guarantees);
	}
}
