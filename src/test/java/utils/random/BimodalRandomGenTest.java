/*
 * Checks that reseeding a BimodalRandomGen with the same seed repeats its 50 draws.
 */
package utils.random;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class BimodalRandomGenTest {

	private static double[] draws(RandomGen rand, long seed) {
		// Reseeding the one shared generator before each batch is what lets the second batch match
		// the first.
		rand.seed(seed);
		double[] res = new double[50];
		for (int i = 0; i < res.length; i++) {
			res[i] = rand.next();
		}
		return res;
	}

	@Test
	void theSameSeedRepeatsTheDraws() {
		RandomGen rand = new BimodalRandomGen();
		assertArrayEquals(draws(rand, 7), draws(rand, 7));
	}
}
