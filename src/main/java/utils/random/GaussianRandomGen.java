/*
 * Draws a normal value with the given mean and standard deviation, then clamps it into [0, 1].
 */
package utils.random;

public class GaussianRandomGen extends RandomGen {

	private static final long serialVersionUID = 6942003911429292539L;
	private double _mean;
	private double _std;

	public GaussianRandomGen(){
		this(0, 1);
	}
	
	public GaussianRandomGen(double mean, double std){
		_mean = mean;
		_std = std;
	}
	
	@Override
	public double next() {
		
		double res = _rand.nextGaussian();
		// With the default mean 0 and std 1, about half of all draws are negative and come back as
		// exactly 0.
		res = Math.max(res * _std + _mean , 0);		
		return Math.min(res, 1);
	}

	@Override
	public String getParamsString() {
		return new StringBuilder("gaussian_").append(_mean).append("_").append(_std).toString();
	}

	@Override
	public GENERATORS getType() {
		return GENERATORS.GAUSSIAN;
	}

}
