/*
 * Mixes two uniform generators, using its own stream to pick which child supplies each draw.
 */
package utils.random;

public class BimodalRandomGen extends RandomGen {
	private RandomGen _rand1;
	private RandomGen _rand2;
	private double _prob = 0.95;
	
	public BimodalRandomGen(){
		_rand1 = new UniformRandomGen(0.01, 0.1);
		_rand2 = new UniformRandomGen(0.00001, 0.001);
	}

	/**
	 * Reseeds the children too, from the reseeded stream, so all draws repeat for the same seed.
	 */
	@Override
	public void seed(long seed){
		super.seed(seed);
		_rand1.seed(_rand.nextLong());
		_rand2.seed(_rand.nextLong());
	}

	@Override
	public double next() 
	{
		// With _prob at 0.95, about 95 in 100 draws come from [0.01, 0.1]. The rest come from
		// [0.00001, 0.001].
		double res = _rand.nextDouble();
		if (res < _prob)
			return _rand1.next();
		else
			return _rand2.next();
	}
	
	@Override
	public String getParamsString() {
		return new StringBuilder("bimodal_").append(_prob).append("_").append(_rand1.getParamsString()).append("_with_").append(_rand2.getParamsString()).toString();
	}

	@Override
	public GENERATORS getType() {
		return GENERATORS.BIMODAL;
	}
	
}
