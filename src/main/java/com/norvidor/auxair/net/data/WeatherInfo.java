package com.norvidor.auxair.net.data;

import java.io.Serializable;

/**
 * Weather of a city as the weather service returns it (Gson bean). area holds rows of
 * [name, code], the city being the third row.
 */
public class WeatherInfo implements Serializable {

	private static final long serialVersionUID = -1598042345412306741L;

	private String[][] area;

	private Pm25 pm25;

	public String[][] getArea() {
		return area;
	}

	public Pm25 getPm25() {
		return pm25;
	}

	public static class Pm25 implements Serializable {

		private static final long serialVersionUID = 7302791473562096414L;

		private String pm25;

		public String getPm25() {
			return pm25;
		}
	}
}
