/*
 * Produces one packed RGB int per call by stepping colour values kept in fields. nextColor follows
 * a fixed ramp, while easyColor and experimetalColor spread a colour cycle over a given length and
 * restart when that length changes. nextColor and easyColor share the red, green and blue ints,
 * and the two length-based methods share length, so mixed calls on one instance affect each other.
 */
package util;

import java.awt.Color;

public class Colors {
	private int rot = 255;
	private int gruen = 0;
	private int blau = 0;
	private float rotf;
	private float gruenf;
	private float blauf;
	private float exp;
	private int length;

	public int nextColor() {
		// The initial red fails this test, so the first call returns (0,125,255). The steps then
		// run up to (255,210,0) before the next reset, giving 18 colours per cycle.
		if (rot <= 240 && gruen <= 250 && blau >= 15) {
			rot = rot + 15;
			gruen = gruen + 5;
			blau = blau - 15;
		} else {
			rot = 0;
			gruen = 125;
			blau = 255;
		}
		return new Color(rot, gruen, blau).getRGB();
	}

	public int experimetalColor(int length) {
		if (this.length == 0)
			this.length = length;
		if (this.length != length) {
			this.length = length;
			exp = 0;
		}
		// Each call advances exp by 2.5π/length, so length calls sweep 0 to 2.5π: red, yellow at
		// π/2, green at π, cyan at 3π/2, blue at 2π and magenta at 2.5π.
		float add = (float) (Math.PI * 2.5 / length);
		rotf = functionRed(exp);
		gruenf = functionGreen(exp);
		blauf = functionBlue(exp);
		exp = exp + add;
		return new Color(rotf, gruenf, blauf).getRGB();
	}

	public int easyColor(int length) {
		if (this.length == 0) {
			this.length = length;
		}
		if (this.length != length) {
			this.length = length;
			rot = 255;
			gruen = 0;
			blau = 0;
		}
		// The factor 5 spreads five ramps (green up, red down, blue up, green down, red up) over
		// length calls using integer division. Length 51 gives 25 per step. A length above 1275
		// gives 0, so the colour never changes, and length 0 throws ArithmeticException.
		int counter = (255 * 5) / length;
		if (rot == 255 && gruen < 255) {
			gruen = gruen + counter;
		} else if (rot > 0 && gruen >= 255) {
			rot = rot - counter;
			gruen = 255;
		} else if (rot <= 0 && gruen == 255)
			rot = 0;
		if (rot == 0 && blau < 255 && gruen == 255)
			blau = blau + counter;
		else if (rot == 0 && gruen > 0 && blau >= 255) {
			gruen = gruen - counter;
			blau = 255;
		} else if (gruen <= 0 && blau == 255)
			gruen = 0;
		if (gruen == 0 && blau == 255 && rot < 255)
			rot = rot + counter;
		if (gruen > 255)
			gruen = 255;
		if (blau > 255)
			blau = 255;
		if (rot > 255)
			rot = 255;
		if (rot < 0)
			rot = 0;
		if (gruen < 0)
			gruen = 0;
		return new Color(rot, gruen, blau).getRGB();
	}

	private float functionRed(float counter) {
		if (counter >= 0 && counter < (Math.PI / 2))
			return 1;
		else if (counter >= (Math.PI / 2) && counter < Math.PI)
			return (float) Math.sin(counter);
		else if (counter >= Math.PI && counter < (2 * Math.PI))
			return 0;
		else if (counter >= (2 * Math.PI) && counter < (3 * Math.PI))
			return (float) Math.sin(counter);
		else {
			this.exp = 0;
			return 1;
		}
	}

	private float functionGreen(float counter) {
		if (counter >= 0 && counter < (Math.PI / 2))
			return (float) Math.sin(counter);
		else if (counter >= (Math.PI / 2) && counter < (3 * Math.PI / 2))
			return 1;
		else if (counter >= (3 * Math.PI / 2) && counter < (2 * Math.PI))
			return (float) Math.abs(Math.sin(counter));
		else
			return 0;
	}

	private float functionBlue(float counter) {
		if (counter >= 0 && counter < Math.PI)
			return 0;
		else if (counter >= Math.PI && counter < (3 * Math.PI / 2))
			return (float) Math.abs(Math.sin(counter));
		else
			return 1;
	}

}
