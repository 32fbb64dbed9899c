/*
 * Produces Pareto-shaped values by inverse transform of a uniform draw, shifted by a location and
 * clamped into [0, _trunc].
 */
package utils.random;

public class ParetoRandomGen extends RandomGen{

	private static final long serialVersionUID = 8493848753310061339L;
	private double _shape;
	private double _scale;
	private double _location;
	private double _trunc = 0.012;
	
	public ParetoRandomGen(){
		this(-0.000046185886194264, 3.8521980085549576, 0.000048275422264771646);
	}
	
	public ParetoRandomGen(double loc, double shape, double scale){
		_shape = shape;
		_location = loc;
		_scale = scale;
	}
	
	@Override
	public double next() {
		double res = _rand.nextDouble();		
		// A uniform draw u becomes scale / u^(1/shape). When u is near 1 the result is about
		// scale. When u is 0 the result is infinity, which the final clamp turns into _trunc.
		res = _scale / Math.pow(res, 1.0/_shape);		
		res = Math.max(_location + res, 0);
		return Math.min(res, _trunc);
	}

	@Override
	public String getParamsString() {
		return new StringBuilder("pareto_").append(_shape).append("_").append(_location).append("_").append(_scale).toString();
	}

	@Override
	public GENERATORS getType() {
		return GENERATORS.PARETO;
	}

}
